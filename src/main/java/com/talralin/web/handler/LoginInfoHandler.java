/*
 * Hands the stored user to the page. UserDao.getUser is serialized with Gson, re-parsed into a
 * JSONObject and returned under data with result "ok".
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.talralin.patientapp.common.storage.UserDao;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginInfoHandler implements JsHandler { 
    
    private static final String TAG = "webView.handler";
    private WebView mWebView;
    private JSONObject fromJs;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: LoginInfoHandler");

        try {
            this.mWebView = webView;
            this.fromJs = object; 
            Log.d(TAG, "handleJs: userInfo requested");
            // The serialized text must be a JSON object; anything else makes the JSONObject
            // constructor throw, and the catch below then drops the reply.
            JSONObject data = new JSONObject(GsonUtils.toJson(UserDao.getUser()));
            JSONObject result = new JSONObject();
            result.put("result", "ok");
            result.put("data", data);
            // The reply reaches the page through the callback details carried in the original
            // request.
            WebViewInjector.invokeCallback(mWebView, fromJs, result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String action() {
        return "getLoginInfo";
    }
}
