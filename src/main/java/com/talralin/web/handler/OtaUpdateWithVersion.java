/*
 * Starts a firmware update to the version in data.softwareVersion through the hosting
 * WebViewActivity. It answers at once with code 0, a fixed message and empty data, so the page
 * learns that the upgrade began, not how it ended.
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

public final class OtaUpdateWithVersion implements JsHandler {

    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;
    private Boolean needUpdate;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: OtaUpdateWithVersion");

        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject data = object.optJSONObject("data");
            JSONObject toJs = new JSONObject();

            if (webView.getContext() instanceof WebViewActivity) {
                // optString yields an empty string when softwareVersion is absent, and that value
                // is still passed to updateWithVersion.
                String softwareVersion = data.optString("softwareVersion");
                ((WebViewActivity)webView.getContext()).updateWithVersion(softwareVersion);
            }

            // The reply is built even when no update started because the context is another type.
            toJs.put("code", 0);
            toJs.put("message", "开始升级固件");
            toJs.put("data", "");

            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "otaUpdateWithVersion";
    }
}
