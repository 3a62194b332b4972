/*
 * Starts a blood-oxygen measurement on the hosting WebViewActivity and at once answers the page
 * with code 0, progress 0 and a fixed text, without waiting for any result. The reply is sent even
 * when the context is not a WebViewActivity and nothing was started.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetRingBloodOxygen implements JsHandler {

    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: GetRingBloodOxygen");

        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject toJs = new JSONObject();
            if (webView.getContext() instanceof WebViewActivity) {
                ((WebViewActivity)webView.getContext()).startBloodOxygenDetection();
            }
            // Progress 0 marks only the start; this handler sends no later updates.
            toJs.put("code", 0);
            toJs.put("progress", 0);
            toJs.put("data", "开始测量血氧");

            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getRingBloodOxygen";
    }
}
