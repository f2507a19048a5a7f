/*
 * Downloads a video for the preview view. Each call builds a DownloadTask whose state changes are
 * sent to the view. It then starts a fresh background HandlerThread. On that thread the resolver
 * model turns the given URL into the real video address, and the task runs with that address and
 * the file name. Because the resolving runs off the main thread, the resolver may block on network
 * work.
 */
package app.extract.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.extract.contract.ExtractPreviewView;
import app.extract.contract.ExtractUrlResolver;
import app.download.DownloadTask;
import app.extract.repository.ExtractDownloadRepositoryImpl;
import app.mvp.presenter.BasePresenter;

public class ExtractDownloadPresenter extends BasePresenter<ExtractUrlResolver, ExtractPreviewView> {

    public HandlerThread handlerThread;
    public Handler handler;

    @Override
    public ExtractUrlResolver createModel() {
        return new ExtractDownloadRepositoryImpl();
    }

    public final void downloadVideo(final String url, final String fileName) {
        final DownloadTask task = new DownloadTask(getContext());
        task.setOnDownloadListener(new DownloadTask.DownloadListener() {
            @Override
            public void onStateChanged(int state, String text) {
                // The task's states 0-3 are the view's save codes 0-3.
                view.showMessage(state, text);
            }
        });
        // A new thread is created on every call, and these fields are overwritten each time, so
        // they refer only to the latest download.
        handlerThread = new HandlerThread("downloadHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The task receives its arguments in this order: resolved address first, then file
                // name.
                task.execute(new String[]{model.resolveVideoUrl(url), fileName});
                Log.e("**********", "url " + model.resolveVideoUrl(url));
                // The thread has done its one job.
                Looper.myLooper().quitSafely();
            }
        });
    }
}
