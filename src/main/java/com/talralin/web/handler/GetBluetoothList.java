/*
 * Starts or stops a Bluetooth LE scan in the hosting WebViewActivity, depending on the request's
 * type, and acknowledges at once with code 0. Scan results are not part of this reply.
 */
package com.talralin.web.handler;

import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetBluetoothList implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: GetBluetoothList");
        try {
            mWebView = webView;
            fromJs = object;
            // Without a data object, no scan is started or stopped, but the acknowledgement is
            // still sent.
            JSONObject data = object.optJSONObject("data");
            if (data!=null){
                String type = data.optString("type");
                // optString never returns null, so any type other than startLeScan, including a
                // missing one, which reads as an empty string, stops the scan.
                if (type!=null && type.equals("startLeScan")) {

                    if (webView.getContext() instanceof WebViewActivity) {
                        WebViewActivity webViewActivity = (WebViewActivity)webView.getContext();
                        webViewActivity.searchScan();
                    }
                }else {
                    if (webView.getContext() instanceof WebViewActivity) {
                        WebViewActivity webViewActivity = (WebViewActivity)webView.getContext();
                        webViewActivity.stopScan();
                    }
                }
            }
            // The acknowledgement is the same whether or not a WebViewActivity was found.
            JSONObject toJs = new JSONObject();
            toJs.put("code", 0);
            toJs.put("result", "ok");
            toJs.put("data", "成功");

            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getBluetoothList";
    }
}
