/*
 * Registers the chooseMedia action but only logs the call; no media is chosen and no callback is
 * sent to the page.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class PhotoHandler implements JsHandler {

    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.i(TAG, "handleJs: PhotoHandler");
    }

    @Override
    public String action() {
        return "chooseMedia";
    }
}
