/*
 * Answers the toLogin page call by logging it only; it sends no callback to the page and starts no
 * screen.
 */
package com.talralin.web.handler;

import android.util.Log;

import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public final class ToLoginHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: ToLoginHandler");
    }

    @Override
    public String action() {
        return "toLogin";
    }
}
