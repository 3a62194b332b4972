/*
 * Tells the page whether the Bluetooth adapter is switched on, replying with data.state 1 when it
 * is enabled and 0 otherwise.
 */
package com.talralin.web.handler;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetBluetoothState implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: GetBluetoothState");

        try {
            mWebView = webView;
            fromJs = object;
            JSONObject toJs = new JSONObject();
            JSONObject data = new JSONObject();
            boolean isEnabled = false;

            // getDefaultAdapter returns null on devices without Bluetooth, which is reported as
            // state 0.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                isEnabled = true;
            }
            // Both branches send code 0 and the success message; only data.state differs between
            // them.
            if (!isEnabled) {
                toJs.put("code",0);
                data.put("state",0);
                toJs.put("message", "成功");
                toJs.put("data",data);
            } else {
                toJs.put("code",0);
                data.put("state",1);
                toJs.put("message", "成功");
                toJs.put("data",data);
            }
            WebViewInjector.invokeCallback(mWebView,fromJs, toJs);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getBluetoothState";
    }
}
