/*
 * Contract for native code that serves one bridge action, named by action(), when the page sends a
 * request for it.
 */
package com.talralin.web.api;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public interface JsHandler {
    void handleJs(WebView webView, JSONObject object);

    String action();
}
