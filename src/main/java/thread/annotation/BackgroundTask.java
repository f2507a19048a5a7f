package thread.annotation;

import android.os.Handler;
import android.os.Looper;

import com.mivivel.watermark.common.task.TaskCallback;

import java.lang.reflect.Method;

/**
 * Work run on a pool thread (execute), whose outcome reaches the TaskCallback on the main thread:
 * deliverResult(result, null) calls onSuccess(result), deliverResult(x, error) calls
 * onFailed(error). An exception thrown by execute is delivered as a failure.
 */
public abstract class BackgroundTask implements Runnable {

    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * The work; it reports its outcome with deliverResult.
     */
    protected abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            deliverResult(null, e);
        }
    }

    /**
     * Posts the outcome to the callback on the main looper. Without a callback nothing is posted.
     */
    public void deliverResult(Object result, Exception error) {
        TaskCallback receiver = callback;
        if (receiver == null) {
            return;
        }
        MethodInfo info = new MethodInfo();
        try {
            if (error != null) {
                info.method = TaskCallback.class.getMethod("onFailed", Exception.class);
                info.arg = error;
            } else {
                info.method = TaskCallback.class.getMethod("onSuccess", Object.class);
                info.arg = result;
            }
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        info.receiver = receiver;
        new Handler(Looper.getMainLooper()).post(new MethodInvokeTask(this, info));
    }

    /**
     * A call to make later: method on receiver with the single argument arg.
     */
    public static class MethodInfo {
        public Method method;
        public Object receiver;
        public Object arg;
    }
}
