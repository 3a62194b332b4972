/*
 * Asks the hosting WebViewActivity whether the app version needs an update and returns the answer
 * to the page asynchronously. The reply nests needUpdate and softwareVersion inside data, with
 * code 0 and a success message.
 */
package com.talralin.web.handler;

import android.util.Log;

import com.talralin.web.WebViewActivity;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVersionNeedUpdate implements JsHandler {
    private static final String TAG ="webView.handler";
    private Boolean needUpdate;
    private WebView mWebView;
    private JSONObject fromJs;
    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: CheckVersionNeedUpdate");

        // The callback reads these fields rather than the parameters, so a second request made
        // before the first answer arrives redirects that answer to the newer request.
        mWebView = webView;
        fromJs = object;

        // Outside a WebViewActivity, the page receives no reply.
        if (webView.getContext() instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity)webView.getContext();
            webViewActivity.checkCurrentVersionNeedUpdate(new WebViewActivity.VersionCheckCallback() {
                @Override
                public void onVersionCheckResult(boolean needUpdate, String version) {
                    JSONObject allInfo = new JSONObject();
                    JSONObject data = new JSONObject();
                    try {
                        // needUpdate and version are passed through exactly as the activity
                        // supplied them, and the code is 0 in every case.
                        allInfo.put("needUpdate",needUpdate);
                        allInfo.put("softwareVersion",version);
                        data.put("data",allInfo);
                        data.put("code", 0);
                        data.put("message", "成功");
                        WebViewInjector.invokeCallback(mWebView,fromJs, data);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public String action() {
        return "checkVersionNeedUpdate";
    }
}
