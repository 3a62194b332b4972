/*
 * Renames the ring device for the page in two steps. handleJs asks the hosting WebViewActivity to
 * change the name and passes itself as listener. onRingNameChangeResult later sends the outcome to
 * the page. The WebView and request are kept in fields between the two steps, so a result always
 * answers whichever request was stored last.
 */
package com.talralin.web.handler;

import android.text.TextUtils;
import android.util.Log;

import com.talralin.web.RingNameChangeListener;
import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeRingName implements JsHandler, RingNameChangeListener {
    private WebView mWebView;
    private JSONObject fromJs;
    private static final String TAG ="webView.handler";
    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: changeRingName");
        try {
            mWebView = webView;
            fromJs = object;
            JSONObject data = new JSONObject();
            String name = object.optJSONObject("data").optString("name");
            // When the context is not a WebViewActivity, no reply is sent and no listener call
            // follows.
            if (webView.getContext() instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity)webView.getContext();
                // An empty or missing name is answered at once with code 500 and a prompt message,
                // without contacting the activity.
                if (!TextUtils.isEmpty(name)){
                    webViewActivity.changeBlueName(name,this);
                }else{
                    data.put("code",500);
                    data.put("message","请输入名字");
                    data.put("data","");
                    WebViewInjector.invokeCallback(mWebView,fromJs, data);
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "changeRingName";
    }

    @Override
    public void onRingNameChangeResult(boolean success) {
        try {
            // The reply carries code 0 with a success message or code 500 with a failure message,
            // and an empty data string in both cases.
            JSONObject data = new JSONObject();
            if (success){
                data.put("code", 0);
                data.put("message", "成功");
            }else {
                data.put("code",500);
                data.put("message","失败");
            }
            data.put("data","");
            // The reply uses the fields set by the latest handleJs, not necessarily the request
            // that started this rename.
            WebViewInjector.invokeCallback(mWebView,fromJs, data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
