/*
 * Checks for an app update when the page calls checkVersionUpdate. handleJs takes the hosting
 * WebViewActivity and starts checkVersion, which requests version info from the app manager API on
 * the schedulers from NetworkScheduler. Type 2 or 3 opens an UpdateAppDialog; any other type shows
 * a toast saying the app is current. No callback is sent back to the page.
 */
package com.talralin.web.handler;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talralin.patientapp.common.dialog.UpdateAppDialog;
import com.talralin.patientapp.common.network.BaseObjectObserver;
import com.talralin.patientapp.common.network.NetworkScheduler;
import com.talralin.patientapp.common.network.RetrofitManager;
import com.talralin.patientapp.common.network.entity.BasicResponse;
import com.talralin.web.WebViewActivity;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 检查应用版本更新
 */
public class UpdateAppHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView view, JSONObject object) {
        Log.d(TAG, "handleJs: ");
        // The page must be hosted by WebViewActivity; this cast sits outside the try, so any other
        // context throws ClassCastException here.
        WebViewActivity activity = (WebViewActivity) view.getContext();
        try {
            // The try covers only building and subscribing; results and network errors arrive
            // later in the observer callbacks.
            checkVersion(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkVersion(WebViewActivity activity) {
        RetrofitManager.Companion.getInstance().apiAppManager()
                .checkVersion()
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObjectObserver<BasicResponse.UpdateApp>() {

                    @Override
                    public void onSuccess(BasicResponse.UpdateApp o) {
                        // The base observer's handling runs first, before this dialog or toast
                        // logic.
                        super.onSuccess(o);
                        LogUtils.d("data = " + o);
                        // 需要升级
                        if (o.getType() == 2 || o.getType() == 3) {
                            UpdateAppDialog dialog = new UpdateAppDialog(activity, o);
                            // Taps outside don't close the dialog, so the user has to respond
                            // through its own controls.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            // 不需要升级
                        } else {
                            ToastUtils.showShort("已是最新版本");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // A failure is only logged here and never reported to the page.
                        LogUtils.d("onFail msg= " + msg);
                    }
                });
    }

    @Override
    public String action() {
        return "checkVersionUpdate";
    }
}
