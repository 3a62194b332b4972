/*
 * Scans a QR code for the page. If camera permission is already granted it opens ScanActivity
 * directly; otherwise it first shows PermissionDescriptionActivity and scans only after that
 * activity's success callback. The scan result's text is returned under doctorId with result "ok".
 */
package com.talralin.web.handler;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talralin.patientapp.common.activity.PermissionDescriptionActivity;
import com.talralin.patientapp.common.activity.ScanActivity;
import com.talralin.patientapp.common.api.OnBasicInterface;
import com.talralin.patientapp.common.api.OnEventInterface;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanHandler implements JsHandler {

    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: ScanHandler object = " + object.toString());
        // Both branches end in startScan, so the request reaches the scanner the same way whether
        // or not permission had to be asked.
        if (PermissionDescriptionActivity.Companion.cameraIsGranted()) {
            startScan(webView.getContext(), webView, object);
        } else {
            PermissionDescriptionActivity.Companion.newInstance(webView.getContext(), 0, new OnBasicInterface() {

                @Override
                public void onSuccess(@Nullable Object o) {
                    startScan(webView.getContext(), webView, object);
                }

                // When permission is refused nothing is sent, so the page gets no callback.
                @Override
                public void no(@Nullable Object o) {

                }
            });
        }
    }

    private void startScan(Context context, WebView webView, JSONObject object) {
        ScanActivity.Companion.newInstance(context, new OnEventInterface() {

            @Override
            public void event(@Nullable Object o) {
                // 这里接收扫描结果
                if (o != null) {
                    // Only reached for a non-null result, which is converted with toString; a null
                    // result leaves the page without a callback.
                    try {
                        JSONObject result = new JSONObject();
                        result.put("result", "ok");
                        result.put("doctorId",o.toString());
                        WebViewInjector.invokeCallback(webView, object, result);
                    } catch (JSONException e) {
                        // A JSONException is rethrown unchecked here instead of being printed as
                        // in the other handlers.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    @Override
    public String action() {
        return "qrCodeScan";
    }
}
