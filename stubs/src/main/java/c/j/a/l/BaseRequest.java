// Part of the OkGo stand-in (c.j.a.*; OkGo is served by no registry): what GET and POST requests
// share (OkGo's Request): url, headers, retry count, and the asynchronous execute.
package c.j.a.l;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import c.j.a.d.a_2;
import c.j.a.k.d_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    protected final String url;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private int retryCount;

    public BaseRequest(String url) {
        this.url = url;
    }

    /** How many times a call that failed to get an answer is sent again. */
    @SuppressWarnings("unchecked")
    public R a(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** Sets a header. */
    @SuppressWarnings("unchecked")
    public R a(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The request to send, headers added by the caller. */
    protected abstract Request.Builder build();

    /**
     * Sends the request with the shared client. The callback converts a 2xx answer on the network
     * thread; onSuccess or onError then runs on the main thread.
     */
    public void execute(final a_2<T> callback) {
        Request request;
        try {
            Request.Builder builder = build();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // A malformed url or header is reported like a failed call.
            deliver(callback, false, null, -1);
            return;
        }
        Call call = c.j.a.a_2.b_2.a.a().newCall(request);
        call.enqueue(new Callback() {
            private int attempts;

            @Override
            public void onFailure(Call failed, IOException e) {
                if (!failed.isCanceled() && attempts < retryCount) {
                    attempts++;
                    failed.clone().enqueue(this);
                    return;
                }
                deliver(callback, false, null, -1);
            }

            @Override
            public void onResponse(Call ok, Response response) {
                int code = response.code();
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, false, null, code);
                    return;
                }
                try {
                    deliver(callback, true, callback.convertResponse(response), code);
                } catch (Throwable t) {
                    response.close();
                    deliver(callback, false, null, code);
                }
            }
        });
    }

    private void deliver(final a_2<T> callback, final boolean success, T body, int code) {
        final d_2<T> result = new d_2<>();
        result.a = body;
        result.code = code;
        c.j.a.a_2.b_2.a.mainHandler.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        });
    }
}
