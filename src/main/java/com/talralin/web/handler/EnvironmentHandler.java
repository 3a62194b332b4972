/*
 * Answers the page's environment query with a single callback holding app, user and device
 * details. handleJs builds a headerInfo object and a deviceInfo object, adds networkType when
 * utilcode can report one, and returns everything with result ok. getNavigationBarHeight supplies
 * bottomSafeAreaHeight in pixels.
 */
package com.talralin.web.handler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talralin.patientapp.common.storage.UserDao;
import com.talralin.patientapp.common.utils.DeviceUtil;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: EnvironmentHandler");
        try {
            Context context = webView.getContext();
            JSONObject header = new JSONObject();
            header.put("appName", AppUtils.getAppName());
            header.put("versionName", AppUtils.getAppVersionName());
            header.put("versionCode",
                    AppUtils.getAppVersionCode());
            header.put("appType", "patientApp");
            // The access token here and c_uid below both come from the stored user returned by
            // UserDao.getUser().
            header.put("accessToken", UserDao.getUser().getAccess_token());
            header.put("brand", DeviceUtils.getManufacturer());
            header.put("SystemVersion", DeviceUtils.getSDKVersionName());
            header.put("SystemModel", DeviceUtils.getModel());
            header.put("platform", DeviceUtil.getOs());
            // The value is in pixels and is 0 whenever the height cannot be read; see
            // getNavigationBarHeight.
            header.put("bottomSafeAreaHeight", getNavigationBarHeight(context));

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("c_src", 70);
            deviceInfo.put("c_dev_id", DeviceUtils.getUniqueDeviceId());
            deviceInfo.put("c_uid", UserDao.getUser().getUserId());
            deviceInfo.put("c_app_v", AppUtils.getAppVersionName());
            // Screen width and height in pixels, as reported by utilcode's ScreenUtils.
            deviceInfo.put("c_width", ScreenUtils.getScreenWidth());
            deviceInfo.put("c_height", ScreenUtils.getScreenHeight());
            deviceInfo.put("c_mode", Build.MODEL);
            deviceInfo.put("c_brand", Build.BRAND);
            deviceInfo.put("c_os", "Android");
            deviceInfo.put("c_os_v", DeviceUtils.getSDKVersionName());

            JSONObject data = new JSONObject();
            data.put("result", "ok");
            data.put("headerInfo", header);
            data.put("deviceInfo", deviceInfo);

            //环境配置接口添加网络状态
            try {
                // The inner try keeps a failed network lookup from losing the whole reply; the
                // callback is still sent, just without networkType.
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
                if(networkType!=null && !TextUtils.isEmpty(networkType.name())){
                    // 去掉 "NETWORK_" 前缀
                    String strNetworkType = networkType.name().substring(8);
                    data.put("networkType", strNetworkType);
                }
            } catch (Exception e) {
                // 处理异常情况
                Log.e(TAG, "Network type error", e);
            }
            // Only a JSONException thrown while building the objects above stops this callback
            // from being sent.
            WebViewInjector.invokeCallback(webView, object, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "getEnvironmentConfig";
    }

    /**
     * Returns the bottom navigation bar height in pixels, or 0 for a null context or when no
     * height can be found.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;

        if (context == null) {
            return navigationBarHeight;
        }

        // From API 30 (R), the height is the bottom inset of the navigation bars taken from the
        // decor view's root insets, which needs an Activity context; any other context leaves 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // >=android 11 上 需要使用新的api
            if (context instanceof Activity) {
                WindowInsets rootWindowInsets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
                // getRootWindowInsets returns null until the decor view is attached, and the
                // height then stays 0.
                if (rootWindowInsets != null) {
                    Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                    navigationBarHeight = insets.bottom;
                }
            }
        } else {
            Resources resources = context.getResources();
            // Below API 30, the height is read from the framework dimen; getIdentifier returns 0
            // when that resource is absent, leaving 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //底部有虚拟按钮的设备
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }
}
