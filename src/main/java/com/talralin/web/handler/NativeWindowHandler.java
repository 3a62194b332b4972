/*
 * Tells the page the height of the system status bar, measured by AppUtils for the WebView's
 * context. The value goes under data.statusBarHeight with result "ok".
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.patientapp.common.utils.AppUtils;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeWindowHandler implements JsHandler {

    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: nativeWindowInfo");

        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject data = new JSONObject();
            // Reads the field assigned just above, so mWebView must be set before this line.
            data.put("statusBarHeight", AppUtils.INSTANCE.getStatusBarHeight(this.mWebView.getContext()));
            JSONObject result = new JSONObject();
            result.put("result", "ok");
            result.put("data", data);
            // A JSONException while building the data skips this reply.
            WebViewInjector.invokeCallback(mWebView, fromJs, result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String action() {
        return "nativeWindowInfo";
    }
}
