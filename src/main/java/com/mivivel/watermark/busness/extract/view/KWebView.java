/*
 * Loads a page in a WebView with JavaScript and DOM storage on, and after each page load polls the
 * page's HTML every 200 ms by injecting a script that passes it to the JsBridge registered as
 * java_obj. The bridge forwards the HTML only once it contains the marker text for the selected
 * platform, or forwards an empty string after 300 polls. Forwarding clears the shared disposables,
 * which stops the polling, and hands the data to ExtractVideoActivity.requestExtract. The polling
 * is also stopped when the view is detached or a new page finishes loading.
 */
package com.mivivel.watermark.busness.extract.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivel.watermark.busness.extract.activity.ExtractVideoActivity;
import app.extract.listener.ExtractWebViewListener;
import app.extract.repository.ExtractPlatform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class KWebView extends WebView {

    public interface ExtractCallback {
    }

    /**
     * Selects which marker string getSource requires, by its ordinal.
     */
    public ExtractPlatform platform = ExtractPlatform.DOUYIN;
    public ExtractCallback listener;
    /**
     * Counts getSource calls and is reset to 0 when it passes 300; at one poll per 200 ms that is
     * roughly 60 seconds.
     */
    public int               sourceCheckCount = 0;
    /**
     * Holds the polling subscription; clearing it is how polling is stopped.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public KWebView(Context context) {
        super(context);
        init();
    }
    public KWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public KWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing here stops the interval from injecting script into a view that has left the
        // window.
        this.disposables.clear();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void init() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        addJavascriptInterface(new JsBridge(KWebView.this), "java_obj");

        setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Drops any polling left from an earlier page, so only one interval runs per view.
                KWebView.this.disposables.clear();
                // push the page's HTML to the bridge every 200 ms until it is accepted
                disposables.add(Observable.interval(200, 200, TimeUnit.MILLISECONDS, Schedulers.computation()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).
                        subscribe(tick ->
                                view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                        ));

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Loads every navigation in this same view and returns true so the platform does
                // not handle the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public class JsBridge {

        public KWebView webView;

        public JsBridge(KWebView view) {
            this.webView = view;
        }

        /**
         * Posts the clearing to the UI thread and calls requestExtract with the activity of the
         * listener cast to ExtractWebViewListener; if listener is null, only the polling stops.
         */
        public void notifySource(String data) {
            ((Activity) webView.getContext()).runOnUiThread(() -> {
                webView.disposables.clear();
            });
            if (listener != null) {
                ExtractVideoActivity.requestExtract(((ExtractWebViewListener) listener).activity, data);
            }
        }

        @JavascriptInterface
        public void getSource(String html) {
            // On the 301st call the counter resets and an empty string is forwarded; the HTML
            // check below still runs for that same call.
            if (++sourceCheckCount > 300) {
                sourceCheckCount = 0;
                notifySource("");
            }
            // the page is only handed on once it holds the marker of the current platform
            switch (platform.ordinal()) {
                case 1: {
                    if (!html.contains("playwm")) { return; }
                    break;
                }
                case 2:{
                    if (!html.contains("video_id")) { return; }
                    break;
                }
                case 3: {
                    if (!html.contains("srcNoMark\":\"http")) { return; }
                    break;
                }
                // Any ordinal other than 1, 2 or 3 returns here, so pages for that platform are
                // never forwarded by this check.
                default:
                    return;
            }
            notifySource(html);
        }
    }
}
