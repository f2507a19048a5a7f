// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// h_2: the SDK's manager: initialization and the auth page.
package c.g.a.c;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import c.g.a.f.f_2;
import c.g.a.f.g_2;
import c.g.a.g.AuthPageActivity;
import c.g.a.g.c_2;
import c.g.a.g.r;

import java.util.concurrent.ExecutorService;

public class h_2 {
    private static final String TAG = "OneKeyLogin";
    private static final h_2 INSTANCE = new h_2();

    /** The app's initialization listener; this stand-in reports nothing to it. */
    public Object a;
    /** The application context. */
    public Context b;
    /** The app's login listener: told the answer of the auth page's login button. */
    public f_2 d;
    /** The app's auth-page listener (it declares no callbacks). */
    public g_2 e_4;
    /** Runs the initialization task. */
    public ExecutorService h_4;
    /** Auth page configurations: i (unused here), j portrait, k landscape. */
    public c_2 i;
    public c_2 j;
    public c_2 k;
    /** Set by the app before it opens the auth page; this stand-in does not read it. */
    public boolean l;
    /** While the auth page is open: its loading container, which holds the config's loading view. */
    public ViewGroup m;

    String appId;

    public static h_2 b() {
        return INSTANCE;
    }

    /** Records the app id and the context the SDK works with. */
    public void a(Context context, String appId) {
        this.appId = appId;
        r.a().a = context;
    }

    /**
     * Opens the auth page, showing the portrait configuration (the landscape one if no portrait).
     * b is the application context, so the page starts in a task of its own.
     */
    public void a(int processType, String operator, long startUptime, long startTime) {
        Intent intent = new Intent(b, AuthPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        b.startActivity(intent);
        c.g.a.h.g_2.b(TAG, "auth page opened, process " + processType);
    }

    /** Reports a failed auth-page request. */
    public void a(int code, String operator, int processType, String step, String flag, String result,
                  String timestamp, long uptime, long startUptime, String innerCode, String innerDesc,
                  boolean report, boolean finish) {
        c.g.a.h.g_2.a(TAG, "process " + processType + " failed at " + timestamp + ": code=" + code
                + ", operator=" + operator + ", result=" + result + ", innerCode=" + innerCode
                + ", innerDesc=" + innerDesc);
    }
}
