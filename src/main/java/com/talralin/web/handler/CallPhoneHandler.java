/*
 * Places a phone call for the page using the number in the request's data object. When call
 * permission is missing, it first opens the permission screen. The page never receives a reply,
 * whatever the outcome.
 */
package com.talralin.web.handler;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.PhoneUtils;
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity;
import com.talralin.patientapp.common.api.OnBasicInterface;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class CallPhoneHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView webView, JSONObject object) {
        Log.i(TAG, "handleJs: CallPhoneHandler object = "+ object.toString());
        // Requests must carry a data object, because optJSONObject returns null without one and
        // this line then throws; a missing phoneNumber gives an empty string.
        String phoneNumber = object.optJSONObject("data").optString("phoneNumber");
        // An empty number ends the request silently.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        //检查拨打电话权限
        if (!PermissionDescriptionActivity.Companion.phoneIsGranted()){
            // The call is placed only from onSuccess, after the permission screen reports a grant;
            // a refusal in no() drops the request.
            PermissionDescriptionActivity.Companion.newInstance(webView.getContext(), 3, new OnBasicInterface() {
                @Override
                public void onSuccess(Object o) {
                    PhoneUtils.call(phoneNumber);
                }

                @Override
                public void no(Object o) {

                }
            });
        }else {
            PhoneUtils.call(phoneNumber);
        }
    }


    @Override
    public String action() {
        return "makePhoneCall";
    }
}
