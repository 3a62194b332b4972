/*
 * Handles updateRingData. It schedules the hosting WebViewActivity's getUnuploadHistoryData on the
 * main thread after a 4000 ms delay and replies with code 0 right away. The reply therefore comes
 * before any upload, and it says nothing about whether data was found or sent.
 */
package com.talralin.web.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即上传手环数据接口
 */
public final class UpdateRingDataNow implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;// 接受js发来的json数据

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: UpdateRingDataNow");
        try {
            mWebView = webView;  // 将传来的webView对象存入mWebView，以便于回调js方法
            fromJs = object;// 将传来的object对象存入fromJs，以便回调js方法
            JSONObject returnToJs = new JSONObject();

            Context context = webView.getContext();
            if (context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) context;
                // 延迟4秒后获取未上传的历史数据
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.getUnuploadHistoryData();
                    }
                }, 4000);
            }
            // 构造返回给H5端的JSON数据
            returnToJs.put("code", 0);
            returnToJs.put("message", "成功");
            returnToJs.put("data", "");
            // The callback fires now, without waiting for the delayed fetch.
            WebViewInjector.invokeCallback(mWebView, fromJs, returnToJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        // The page calls this action as "updateRingData", which differs from the class name.
        return "updateRingData";
    }
}
