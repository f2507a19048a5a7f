// Stand-in for a helper class of the one-key-login SDK (c.f.b.a.b.a.e$h; the '$' is part of the
// top-level class name): string, package and preference helpers and the result text.
package c.f.b.a.b.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.security.MessageDigest;

public final class e$h {
    /** Preferences file of the SDK's settings. */
    private static final String PREFS = "one_key_login_settings";

    /** Wall time of the last allowed auth-page request. */
    public static long g_4;

    private e$h() {
    }

    /** Whether the text is neither null nor empty. */
    public static boolean f(String text) {
        return text != null && text.length() > 0;
    }

    /** Returns {@code value}; throws NullPointerException with {@code message} when it is null. */
    public static <T> T a(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** MD5 of the app's signing certificate in hex, or "" when it cannot be read. */
    public static String c(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's package name. */
    public static String b_5(Context context) {
        return context.getPackageName();
    }

    /** A long setting of the SDK, {@code def} when unset. */
    public static long b(Context context, String key, long def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, def);
    }

    /** The result text of a process: its code, message and inner description as JSON. */
    public static String a(int code, String message, String innerDesc) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message)
                + ",\"innerDesc\":" + JSONObject.quote(innerDesc) + "}";
    }
}
