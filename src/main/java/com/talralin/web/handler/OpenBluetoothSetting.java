/*
 * Handles the web page's openBluetoothSeting action by starting the system Bluetooth settings
 * screen and replying through WebViewInjector.invokeCallback. The reply to the page carries code 0
 * and the success message in both branches. Only data differs: 1 when the settings activity
 * started, and 0 when no activity could handle the intent. The web view and the request are kept
 * in fields before the callback reads them.
 */
package com.talralin.web.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenBluetoothSetting implements JsHandler {

    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: OpenBluetoothSetting");

        try {
            this.mWebView = webView;
            this.fromJs = object;
            JSONObject toJs = new JSONObject();

            try {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                webView.getContext().startActivity(intent);
                toJs.put("code", 0);
                toJs.put("message", "成功");
                toJs.put("data", 1);
            } catch (ActivityNotFoundException e) {
                // A device without this settings screen is not reported as an error, so the page
                // must read data to learn the screen did not open.
                toJs.put("code", 0);
                toJs.put("message", "成功");
                toJs.put("data", 0);
            }

            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "openBluetoothSeting";
    }
}
