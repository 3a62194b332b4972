/*
 * Answers the page's getMonitorCharging call with the ring's battery level. When the WebView sits
 * in a WebViewActivity, it asks the activity for battery info. When the callback delivers the
 * level, it builds a reply with code 0, a fixed message and data holding batteryLevel, then passes
 * it to WebViewInjector.invokeCallback with the original request. If the context is any other
 * type, no reply is sent.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetMonitorCharging implements JsHandler {

    private static final String TAG = "webView.handler";
    /**
     * Kept for the battery callback, which reads these fields when it fires rather than the method
     * arguments.
     */
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: GetMonitorCharging");

        this.mWebView = webView;
        this.fromJs = object;
        JSONObject toJs = new JSONObject();
        JSONObject allInfo = new JSONObject();
        if (webView.getContext() instanceof WebViewActivity) {
            ((WebViewActivity)webView.getContext()).getBatteryInfo(0, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer batteryLevel) {
                    // Runs whenever the activity invokes the callback; a JSONException here is
                    // only printed, and the page then gets no reply.
                    try {
                        allInfo.put("batteryLevel", batteryLevel);
                        toJs.put("code", 0);
                        toJs.put("message", "成功");
                        toJs.put("data", allInfo);
                        WebViewInjector.invokeCallback(mWebView, fromJs, toJs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                }
            });

        }
    }

    @Override
    public String action() {
        return "getMonitorCharging";
    }
}
