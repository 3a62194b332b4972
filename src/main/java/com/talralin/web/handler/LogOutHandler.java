/*
 * Logs the user out when the page calls logout. If hosted in a WebViewActivity, it disconnects the
 * ring over BLE and clears the activity's system control info. It then posts a refresh event and a
 * logout event on the default EventBus before calling UserLifeManager.loginOut. No callback is
 * sent to the page.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lm.sdk.utils.BLEUtils;
import com.talralin.patientapp.common.event.LoginOutEvent;
import com.talralin.patientapp.common.event.RefreshWebViewEvent;
import com.talralin.patientapp.common.manager.UserLifeManager;
import com.talralin.web.WebViewActivity;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class LogOutHandler implements JsHandler {
    private static final String TAG = "登陆 webView.handler";

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.d(TAG, "handleJs: handleJs:LogOutHandler");

        if (webView.getContext() instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) webView.getContext();
            // The BLE teardown needs the activity, while the events and loginOut below run for any
            // context.
            BLEUtils.disconnectBLE(activity);
            activity.setSystemControlInfoNull();
        }
        //通知刷新
        EventBus.getDefault().post(new RefreshWebViewEvent());

        EventBus.getDefault().post(new LoginOutEvent());

        UserLifeManager.INSTANCE.loginOut();
    }

    @Override
    public String action() {
        return "logout";
    }
}
