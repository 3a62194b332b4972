/*
 * Handles unbindBluetoothDevice. It asks the hosting WebViewActivity to remove its device binding,
 * then replies with code 0 and empty data through WebViewInjector.invokeCallback. The reply is
 * sent even when the context is not a WebViewActivity and nothing was unbound, so success only
 * means the request was handled.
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

// 解除绑定设备
//unbindBluetoothDevice
public final class UnbindBluetoothDevice implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;// 接受js发来的json数据

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: UnbindBluetoothDevice");
        try {
            mWebView = webView;  // 将传来的webView对象存入mWebView，以便于回调js方法
            fromJs = object;// 将传来的object对象存入fromJs，以便回调js方法
            JSONObject returnToJs = new JSONObject();

            Context context = webView.getContext();
            if (context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) context;
                // removeBind is called before the reply is built, so the page hears back only
                // after that call returns.
                activity.removeBind();
            }
            // 构造返回给H5端的JSON数据
            returnToJs.put("code", 0);
            returnToJs.put("data", "");
            // This is the same reply shape as the other handlers: code 0, empty data, message
            // "成功".
            returnToJs.put("message", "成功");
            // 使用WebViewInjector.invokeCallback回调js方法
            WebViewInjector.invokeCallback(mWebView, fromJs, returnToJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "unbindBluetoothDevice";
    }
}
