/*
 * Binds the toAuthFace bridge action to a handler whose handleJs leaves both the WebView and the
 * request untouched and sends no reply.
 */
package com.talralin.web.handler;

import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class AuthFaceHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView webView, JSONObject object) {

    }

    @Override
    public String action() {
        return "toAuthFace";
    }
}
