package common.resources;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result-message formatting and string resources looked up by name.
 */
public class ResourceUtils {

    /** Builds the JSON result text {"code":code,"message":message,"detail":detail}. */
    public static String format(int code, String message, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("detail", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The string resource named {@code key} in the app's package, or {@code def} when absent. */
    public static String getString(Context context, String key, String def) {
        if (context == null || key == null) {
            return def;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? def : context.getString(id);
    }
}
