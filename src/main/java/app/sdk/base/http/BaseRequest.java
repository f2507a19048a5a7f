package app.sdk.base.http;

import android.content.Context;

/**
 * A request to {@code url} with the query {@code params}; subclasses judge the response.
 */
public abstract class BaseRequest {

    public final Context context;

    public final String url;

    public String params;

    public BaseRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Returns whether the response was accepted. */
    public abstract boolean onResponse(int statusCode, byte[] content);
}
