/*
 * Builds and sends the app's HTTP requests through the shared a_2.b_2.a instance, on which
 * initOkHttp stores the configured client in c_4. Each request method first runs hasNet, which
 * notifies the callback with onError(null) and stops when offline, and then passes the URL through
 * UrlBuilder.buildUrl. The user variants read the TokenBean from AppConfig and add an
 * Authorization header made of tokenType, a space and accessToken. Responses return through the
 * given BaseCallback, and cancelAll clears every queued and running call on the client's
 * dispatcher.
 */
package com.mivivel.watermark.net;

import android.text.TextUtils;

import c.f.b.a.b.a.e$h;
import c.j.a.a_2;
import app.util.AppUtils;
import app.network.NetworkUtils;
import app.network.UrlBuilder;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.net.bean.TokenBean;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpHelp {
    public static final long TIME = 35 * 1000;

    public static OkHttpClient getHttpClient() {
        return a_2.b_2.a.a();
    }

    /**
     * Configures the shared instance: 35000 ms for all three timeouts, an in-memory cookie jar, the
     * application context, and the client kept in c_4.
     */
    public static void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        int timeoutMs = 35 * 1000;
        builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        a_2 instance = a_2.b_2.a;

        // 配置Cookie（保存在内存中）
        builder.cookieJar(new c.j.a.f.a_2(new c.j.a.f.b.a_2()));
        // 初始化上下文
        instance.a = MainApplication.instance;
        // The client is built only after every builder setting is in place, because a built
        // OkHttpClient does not pick up later builder changes.
        OkHttpClient client = builder.build();
        e$h.a(client, "okHttpClient == null");
        instance.c_4 = client;
    }

    /**
     * 撤销操作
     */
    public static void cancelAll() {
        a_2 instance = a_2.b_2.a;
        // Waiting calls are cancelled first and in-flight calls second, so both of the
        // dispatcher's lists end up cancelled.
        for (Call call : instance.a().dispatcher().queuedCalls()) {
            call.cancel();
        }

        for (Call call : instance.a().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public static void postOkHttp(String url, String bodyData, BaseCallback baseCallback) {
        // When offline, hasNet has already told the callback, so the method just returns.
        if (!hasNet(baseCallback)) {
            return;
        }
        url = UrlBuilder.buildUrl(url);
        // The body is sent as a JSON string, and every caller in AppNet passes an empty one.
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        c.j.a.l.b_2<String> post = new c.j.a.l.b_2<>(url);
        post.a(2);
        post.n = bodyData;
        post.m = contentType;
        post.execute(baseCallback);
    }

    public static void postOkUserHttp(String url, String bodyData, BaseCallback baseCallback) {
        if (!hasNet(baseCallback)) {
            return;
        }
        url = UrlBuilder.buildUrl(url);
        TokenBean token = AppConfig.getToken();
        // If the token type or access token is empty, the header is still added with an empty
        // string as its value.
        String authorization = "";
        if (AppUtils.isNotNull(token)) {
            if (!TextUtils.isEmpty(token.getTokenType()) && !TextUtils.isEmpty(token.getAccessToken())) {
                authorization = token.getTokenType() + " " + token.getAccessToken();
            }
        }
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        c.j.a.l.b_2<String> postOkUser = new c.j.a.l.b_2<>(url);
        postOkUser.a(2);
        postOkUser.a("Authorization", authorization);
        postOkUser.n = bodyData;
        postOkUser.m = contentType;
        postOkUser.execute(baseCallback);
    }

    public static void getOkUserHttp(String url, Map<String, String> map, BaseCallback baseCallback) {
        if (!hasNet(baseCallback)) {
            return;
        }
        url = UrlBuilder.buildUrl(url);
        TokenBean token = AppConfig.getToken();
        if (AppUtils.isNotNull(token)) {
            // Unlike postOkUserHttp, the two token parts are joined here with no check for empty
            // values.
            String authorization = token.getTokenType() + " " + token.getAccessToken();
            c.j.a.l.a_2<String> getOkUser = new c.j.a.l.a_2<>(url);
            getOkUser.a(2);
            getOkUser.a("Authorization", authorization);
            // A null or empty map adds no parameters; otherwise each entry is passed on with the
            // flag true.
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    getOkUser.h_4.a(entry.getKey(), entry.getValue(), true);
                }
            }
            getOkUser.execute(baseCallback);
        }
    }

    /**
     * Chooses the token-bearing post or the plain post from isUser, leaving all other arguments
     * unchanged.
     */
    public static void postOkHttp(String url, String bodyData, boolean isUser, BaseCallback baseCallback) {
        if (isUser) {
            postOkUserHttp(url, bodyData, baseCallback);
        } else {
            postOkHttp(url, bodyData, baseCallback);
        }
    }

    /**
     * When offline it returns false after firing onError(null), and BaseCallback.onError then
     * checks connectivity again to choose between NO_NETWORK and OTHER.
     */
    public static boolean hasNet(BaseCallback baseCallback) {
        if (NetworkUtils.isNetworkConnected()) {
            return true;
        } else {
            if (AppUtils.isNotNull(baseCallback)) {
                baseCallback.onError(null);
            }
            return false;
        }
    }
}
