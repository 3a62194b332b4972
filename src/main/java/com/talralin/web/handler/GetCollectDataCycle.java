/*
 * Returns the data collection interval to the page. Inside a WebViewActivity, the value arrives
 * asynchronously through a Kotlin Function1 callback. In any other context, a fixed 1800 is sent
 * at once. Either way, the reply carries code 0 with data.interval.
 */
package com.talralin.web.handler;

import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetCollectDataCycle implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: GetCollectDataCycle");
        try {
            mWebView = webView;
            fromJs = object;
            // These objects are final so the anonymous callback can capture and fill them when the
            // activity answers.
            final JSONObject toJs = new JSONObject();
            final JSONObject allInfo = new JSONObject();

            if (webView.getContext() instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity)webView.getContext();
                // A Function1 implemented in Java must return Unit.INSTANCE, because the Kotlin
                // caller expects a Unit value.
                webViewActivity.getCollectCycle(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer second) {
                        try {
                            // The interval received from the activity is passed through unchanged.
                            allInfo.put("interval",second);
                            toJs.put("code",0);
                            toJs.put("message", "成功");
                            toJs.put("data",allInfo);
                            // The reply uses the fields, so it answers whichever request was
                            // stored most recently when the callback fires.
                            WebViewInjector.invokeCallback(mWebView,fromJs, toJs);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        return Unit.INSTANCE;
                    }
                });
            }else {
                // 1800 is the fixed fallback used when the context is not a WebViewActivity.
                allInfo.put("interval", 1800);
                toJs.put("code",0);
                toJs.put("message", "成功");
                toJs.put("data",allInfo);
                WebViewInjector.invokeCallback(mWebView, fromJs, toJs);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getCollectDataCycle";
    }
}
