// Stand-in for OkGo's OkGo class (com.lzy.okgo, served by no registry), kept under the scrambled
// name c.j.a.a_2 the code calls: the shared holder of the OkHttp client and the app context.
package c.j.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class a_2 {
    /** Application context, set by OkHttpHelp.initOkHttp. */
    public Context a;
    /** The client every request is sent with, set by OkHttpHelp.initOkHttp when the app starts. */
    public OkHttpClient c_4;
    /** Posts callbacks to the main thread. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Holder of the single instance, read as a_2.b_2.a. */
    public static class b_2 {
        public static final a_2 a = new a_2();
    }

    public OkHttpClient a() {
        return c_4;
    }
}
