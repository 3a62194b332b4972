/*
 * Handles the selectBleDevice call from the page. It reads a Bluetooth address from the request's
 * data object, turns it into a device through the default adapter, and asks the hosting
 * WebViewActivity to connect. The reply (code 0, "开始连接") goes back through
 * WebViewInjector.invokeCallback whether or not a connection was started, so the page learns only
 * that the request arrived.
 */
package com.talralin.web.handler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public final class SelectBleDevice implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    /**
     * The whole request object, not just its data, is passed unchanged to invokeCallback together
     * with the reply.
     */
    private JSONObject fromJs;// 接受js发来的json数据

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: SelectBleDevice");
        try {
            JSONObject data;
            mWebView = webView;
            fromJs = object;
            // Without a data object the connect step is skipped, but the success reply is still
            // sent.
            data = object.optJSONObject("data");
            Context context = webView.getContext();
            if (context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) context;
                Log.i(TAG, "data在这" + data);
                if (data != null) {
                    // optString gives an empty string when the key is absent, which the emptiness
                    // check below rejects.
                    String address = data.optString("address");
                    Log.i(TAG, "address在这" + address);
                    if (address != null && !address.isEmpty()) {
                        // getDefaultAdapter returns null on hardware without Bluetooth, and then
                        // nothing is connected.
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null) {
                            // A malformed address such as "AB:CD" makes getRemoteDevice throw
                            // IllegalArgumentException. The catch below takes it, and no reply
                            // reaches the page.
                            BluetoothDevice device = adapter.getRemoteDevice(address);
                            activity.connectToDevice(device);
                        }
                    }
                }
            }

            // 构造返回给H5端的JSON数据
            JSONObject returnToJs = new JSONObject();
            returnToJs.put("code", 0);
            returnToJs.put("message", "成功");
            returnToJs.put("data", "开始连接");

            // 使用WebViewInjector.invokeCallback回调js方法
            WebViewInjector.invokeCallback(mWebView, fromJs, returnToJs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "selectBleDevice";
    }
}
