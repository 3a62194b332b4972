/*
 * Opens a WeChat mini program named by the request. It copies data.appId, data.path and
 * data.appType into a WXLaunchMiniProgram request and sends it through an IWXAPI created for the
 * WebView's context. No callback is sent back to the page.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.web.api.JsHandler;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class LaunchMiniProgramHandler implements JsHandler {

    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: LaunchMiniProgramHandler object = " + object.toString());
        JSONObject data = object.optJSONObject("data");
        // The page's appId field becomes the request's userName.
        String userName = data.optString("appId");
        String path = data.optString("path");
        // optInt gives 0 when appType is missing or not a number, and the value goes unchanged
        // into miniprogramType.
        int appType = data.optInt("appType");
        int miniprogramType = appType;
        Log.i(TAG, "userName = " + userName + " path = " + path + " appType = " + appType + " miniprogramType = " + miniprogramType);

        IWXAPI api = WXAPIFactory.createWXAPI(webView.getContext(), "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始id
        req.path = path;
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    @Override
    public String action() {
        return "launchMiniProgram";
    }
}
