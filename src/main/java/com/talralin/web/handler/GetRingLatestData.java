/*
 * Returns the ring's stored history to the page. The hosting WebViewActivity supplies it as a JSON
 * string, which is parsed into an object under data, and the reply carries code 0 and a fixed
 * message.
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

public final class GetRingLatestData implements JsHandler {

    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: GetRingLatestData");

        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject toJs = new JSONObject();
            if (webView.getContext() instanceof WebViewActivity){
                String historyData = ((WebViewActivity)webView.getContext()).getHistoryData();
                // Null or empty history yields an empty string for data instead of an object, so
                // the page must handle both shapes; with any other context type the data key is
                // left out entirely.
                if (historyData == null || historyData.isEmpty()){
                    toJs.put("data","");
                }else {
                    // A string that is not a JSON object throws JSONException here, which skips
                    // the reply.
                    toJs.put("data",new JSONObject(historyData));
                }
            }

            toJs.put("code", 0);
            toJs.put("message", "成功");

            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String action() {
        return "getRingLatestData";
    }
}
