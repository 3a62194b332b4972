/*
 * Answers the page's getToken call with result "ok" and an empty data object. No token or other
 * value is read or returned; the request is used only to route the reply.
 */
package com.talralin.web.handler;

import androidx.annotation.NonNull;

import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetTokenHandler implements JsHandler {
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            // Uses the result/data shape rather than the code/message shape of the ring handlers.
            result.put("result", "ok");
            result.put("data", data);
            WebViewInjector.invokeCallback(mWebView, fromJs, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String action() {
        return "getToken";
    }
}
