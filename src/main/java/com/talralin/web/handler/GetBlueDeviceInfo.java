/*
 * Reports the connected Bluetooth device state to the page in one callback. The hosting
 * WebViewActivity supplies the device info as a JSON string and an optional system control object,
 * which is converted through Gson and has two keys renamed. BCLState tells the page which parts
 * were available: 1 means no device info, 2 means device info only, and 3 means both.
 */
package com.talralin.web.handler;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetBlueDeviceInfo implements JsHandler {
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    private SharedPreferences sharedPreferences;

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: GetBlueDeviceInfo");
        try {
            mWebView = webView;
            fromJs = object;
            String blueInfo =null;

            JSONObject blueInfoJson = null;
            WebViewActivity webViewActivity = null;
            if (webView.getContext() instanceof WebViewActivity) {
                webViewActivity = (WebViewActivity)webView.getContext();
                // getDeviceInfo must return JSON object text; a parse failure raises
                // JSONException, which the catch prints, and then no reply is sent.
                blueInfo = webViewActivity.getDeviceInfo();
                blueInfoJson = new JSONObject(blueInfo);
                // appRefresh runs on every request from a WebViewActivity, before the reply is
                // built.
                webViewActivity.appRefresh();
            }
            JSONObject toJs = new JSONObject();
            toJs.put("code",0);
            toJs.put("result","成功");

            JSONObject data = new JSONObject();
            // A non-null blueInfo implies webViewActivity is set, because both are assigned only
            // inside the instanceof branch.
            if (blueInfo !=null){
                int bCLState;
                data.put("blueInfo",blueInfoJson);
                // This empty placeholder is always overwritten by one of the branches below.
                data.put("deviceSupportInfo", "");
                if (webViewActivity.getSystemControlInfo() == null) {
                    data.put("deviceSupportInfo", "");
                    bCLState = 2;
                } else {
                    Gson gson = new Gson();
                    // Gson turns the control info object into JSON text so its keys can be edited
                    // through JSONObject.
                    String jsonStr = gson.toJson(webViewActivity.getSystemControlInfo());
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.has("battery")) {
                        // battery is read as text and parsed, for example "85" becomes
                        // batteryLevel 85; non-numeric text throws NumberFormatException, which
                        // the JSONException catch does not stop.
                        int battery = Integer.parseInt(jsonObject.getString("battery"));
                        jsonObject.remove("battery");
                        jsonObject.put("batteryLevel", battery);
                    }

                    if (jsonObject.has("collectionInterval")) {
                        // The same conversion renames collectionInterval to collectInterval as an
                        // int.
                        int collectionInterval = Integer.parseInt(jsonObject.getString("collectionInterval"));
                        jsonObject.remove("collectionInterval");
                        jsonObject.put("collectInterval", collectionInterval);
                    }
                    data.put("deviceSupportInfo", jsonObject);
                    bCLState = 3;
                }

                data.put("BCLState", bCLState);
            }else {
                data.put("blueInfo","");
                data.put("deviceSupportInfo", "");
                data.put("BCLState", 1);
            }
            toJs.put("data",data);
            WebViewInjector.invokeCallback(mWebView, fromJs, toJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getBleDeviceInfo";
    }
}
