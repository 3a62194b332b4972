/*
 * Handles setCollectDataCycle. It parses the "cycle" field of the request data as an integer,
 * hands it to the hosting WebViewActivity's setCollectCycle, and then replies with code 0. A reply
 * is sent only when the request carries a data object; without one the call returns with no
 * callback.
 */
package com.talralin.web.handler;

import android.content.Context;
import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

// 设置采集间隔
// setCollectDataCycle
public final class SetCollectDataCycle implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;// 接受js发来的json数据

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: SetCollectDataCycle");
        try {
            JSONObject data;
            mWebView = webView;  // 将传来的webView对象存入mWebView，以便于回调js方法
            fromJs = object;// 将传来的object对象存入fromJs，以便回调js方法
            data = object.optJSONObject("data");
            JSONObject returnToJs = new JSONObject();

            if (data != null) {
                String cycleStr = data.optString("cycle");
                // This stays null when cycle is absent, empty or unparsable, and null is still
                // passed to setCollectCycle.
                Integer collectCycle = null;
                if (!cycleStr.isEmpty()) {
                    try {
                        // For example, "30" yields 30, and a JSON number 30 also works because
                        // optString turns it into "30". "30s" or "3.5" throw NumberFormatException
                        // and leave null.
                        collectCycle = Integer.valueOf(cycleStr);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "Invalid cycle value: " + cycleStr, e);
                    }
                }
                Context context = webView.getContext();
                // Any other host context skips the setter, but the success reply below is still
                // sent.
                if (context instanceof WebViewActivity) {
                    WebViewActivity activity = (WebViewActivity) context;
                    activity.setCollectCycle(collectCycle);
                }
                // 构造返回给H5端的JSON数据
                returnToJs.put("code", 0);
                returnToJs.put("data", "");
                returnToJs.put("message", "成功");
                // 使用WebViewInjector.invokeCallback回调js方法
                WebViewInjector.invokeCallback(mWebView, fromJs, returnToJs);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "setCollectDataCycle";
    }
}
