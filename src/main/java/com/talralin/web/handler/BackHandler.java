/*
 * Handles the page's back request: it steps the WebView back through its history, or finishes the
 * hosting activity when there is no earlier page.
 */
package com.talralin.web.handler;

import android.app.Activity;
import android.util.Log;

import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public final class BackHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(final WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: BackHandler");
        // Posting runs the history check and navigation on the thread that owns the view, which is
        // where WebView methods must be called.
        webView.post(new Runnable() {
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // The cast requires the view to have been created with an Activity context;
                    // any other context type throws ClassCastException.
                    Activity activity = (Activity) webView.getContext();
                    activity.finish();
                }
            }
        });
    }

    @Override
    public String action() {
        return "navBarToBack";
    }
}
