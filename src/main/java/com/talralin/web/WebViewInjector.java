/*
 * Bridges the H5 page and native code: the constructor builds a table of JsHandler objects keyed
 * by action, and injectToWebView exposes this object to the page as NativeBridge. Each postMessage
 * is parsed on the main thread and handed to the matching handler, or answered with 404. Replies
 * go back through invokeCallback, and events go out through push. Both post JavaScript to the
 * WebView stored by injectToWebView, so push does nothing until that has been called.
 */
package com.talralin.web;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.talralin.web.api.JsHandler;
import com.talralin.web.handler.AuthFaceHandler;
import com.talralin.web.handler.BackHandler;
import com.talralin.web.handler.CallPhoneHandler;
import com.talralin.web.handler.ChangeRingName;
import com.talralin.web.handler.CheckVersionNeedUpdate;
import com.talralin.web.handler.ClipboardHandler;
import com.talralin.web.handler.DownloadHandler;
import com.talralin.web.handler.EnvironmentHandler;
import com.talralin.web.handler.GetBlueDeviceInfo;
import com.talralin.web.handler.GetBluetoothList;
import com.talralin.web.handler.GetBluetoothState;
import com.talralin.web.handler.GetCollectDataCycle;
import com.talralin.web.handler.GetMonitorCharging;
import com.talralin.web.handler.GetRingBloodOxygen;
import com.talralin.web.handler.GetRingBloodPressureAndGlucose;
import com.talralin.web.handler.GetRingHeartRate;
import com.talralin.web.handler.GetRingLatestData;
import com.talralin.web.handler.GetRingTemp;
import com.talralin.web.handler.GetTokenHandler;
import com.talralin.web.handler.InstallHandler;
import com.talralin.web.handler.LaunchMiniProgramHandler;
import com.talralin.web.handler.LogOutHandler;
import com.talralin.web.handler.LoginInfoHandler;
import com.talralin.web.handler.NativeWindowHandler;
import com.talralin.web.handler.OpenBluetoothSetting;
import com.talralin.web.handler.OtaUpdateWithVersion;
import com.talralin.web.handler.PaymentHandler;
import com.talralin.web.handler.PhotoHandler;
import com.talralin.web.handler.ScanHandler;
import com.talralin.web.handler.SelectBleDevice;
import com.talralin.web.handler.SetCollectDataCycle;
import com.talralin.web.handler.ShareWXHandler;
import com.talralin.web.handler.ShareWXMiniHandler;
import com.talralin.web.handler.ToLoginHandler;
import com.talralin.web.handler.UnbindBluetoothDevice;
import com.talralin.web.handler.UpdateAppHandler;
import com.talralin.web.handler.UpdateRingDataNow;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 与原生的桥：页面调用 window.NativeBridge.postMessage(json)，json 为
 * {"action": 方法名, "callbackId": 回调 id, "data": {...}}，在主线程交给同名 action 的 JsHandler；
 * 结果经 window.nativeCallback(callbackId, result) 回给页面，原生主动推送经 window.onNativeEvent(name, payload)。
 */
public class WebViewInjector {
    public static final String BRIDGE_NAME = "NativeBridge";
    private static final String TAG = "WebViewInjector";
    /**
     * JavascriptInterface methods run on a WebView background thread; dispatch and
     * evaluateJavascript are both posted to this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private WebView webView;

    public WebViewInjector() {
        JsHandler[] all = {
                new AuthFaceHandler(), new BackHandler(), new CallPhoneHandler(), new ChangeRingName(),
                new CheckVersionNeedUpdate(), new ClipboardHandler(), new DownloadHandler(), new EnvironmentHandler(),
                new GetBlueDeviceInfo(), new GetBluetoothList(), new GetBluetoothState(), new GetCollectDataCycle(),
                new GetMonitorCharging(), new GetRingBloodOxygen(), new GetRingBloodPressureAndGlucose(),
                new GetRingHeartRate(), new GetRingLatestData(), new GetRingTemp(), new GetTokenHandler(),
                new InstallHandler(), new LaunchMiniProgramHandler(), new LogOutHandler(), new LoginInfoHandler(),
                new NativeWindowHandler(), new OpenBluetoothSetting(), new OtaUpdateWithVersion(), new PaymentHandler(),
                new PhotoHandler(), new ScanHandler(), new SelectBleDevice(), new SetCollectDataCycle(),
                new ShareWXHandler(), new ShareWXMiniHandler(), new ToLoginHandler(), new UnbindBluetoothDevice(),
                new UpdateAppHandler(), new UpdateRingDataNow()
        };
        for (JsHandler handler : all) {
            // Handlers are keyed by their own action(); if two share a name, the later one in the
            // array wins.
            handlers.put(handler.action(), handler);
        }
    }

    public void injectToWebView(WebView webView) {
        this.webView = webView;
        // Must run before the page loads, and it stores the WebView used by push and by 404
        // replies.
        webView.addJavascriptInterface(this, BRIDGE_NAME);
    }

    /**
     * 页面消息（JS 线程调用），在主线程分发
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // Dispatch is moved to the main thread because handlers work with views and the WebView.
        MAIN.post(() -> {
            try {
                JSONObject fromJs = new JSONObject(message);
                // A message without "action" looks up "" and falls through to the 404 reply.
                JsHandler handler = handlers.get(fromJs.optString("action"));
                if (handler == null) {
                    Log.w(TAG, "no handler for " + message);
                    JSONObject result = new JSONObject();
                    result.put("code", 404);
                    result.put("message", "不支持的方法");
                    // The error reaches the page only if the message carried a callbackId.
                    invokeCallback(webView, fromJs, result);
                    return;
                }
                handler.handleJs(webView, fromJs);
            } catch (JSONException e) {
                Log.e(TAG, "bad message: " + message, e);
            }
        });
    }

    /**
     * 把结果回给发消息的页面回调
     */
    public static void invokeCallback(WebView webView, JSONObject fromJs, JSONObject result) {
        // Static so handlers can reply through the WebView they were given. A missing WebView,
        // message or callbackId sends nothing.
        if (webView == null || fromJs == null) return;
        String callbackId = fromJs.optString("callbackId");
        if (callbackId.isEmpty()) return;
        // The id is quoted and the result is inserted as a JSON literal, with null sent as {}. For
        // example, id "7" with {"code":404} runs window.nativeCallback("7",{"code":404,...}).
        evaluate(webView, "window.nativeCallback(" + JSONObject.quote(callbackId) + "," + (result == null ? "{}" : result) + ")");
    }

    private static void evaluate(WebView webView, String script) {
        // Posting again lets callers on any thread reply.
        MAIN.post(() -> webView.evaluateJavascript(script, null));
    }

    private void push(String event, String payload) {
        if (webView == null) return;
        // The payload is inserted as is, so it must already be valid JSON.
        evaluate(webView, "window.onNativeEvent(" + JSONObject.quote(event) + "," + payload + ")");
    }

    public void networkType(String type) {
        // The network type is plain text, so it is quoted into a JSON string before being pushed.
        push("networkType", JSONObject.quote(type));
    }

    public void sendBatteryStatus(String json) {
        push("batteryStatus", json);
    }

    public void sendBloodPressureAndGlucose(String json) {
        push("bloodPressureAndGlucose", json);
    }

    public void sendBluetoothList(String json) {
        push("bluetoothList", json);
    }

    public void sendConnectState(String json) {
        push("bleConnectState", json);
    }

    public void sendHeartRate(String json) {
        push("heartRate", json);
    }

    public void sendBloodOxygen(String json) {
        push("bloodOxygen", json);
    }

    public void sendTemperature(String json) {
        push("temperature", json);
    }

    public void sendOtaProgress(String json) {
        push("otaProgress", json);
    }
}
