/*
 * Copies the request's text into the system clipboard and shows a short toast confirming the copy;
 * nothing is sent back to the page.
 */
package com.talralin.web.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public final class ClipboardHandler implements JsHandler {
    @Override
    public void handleJs(final WebView webView, final JSONObject object) {

        // The work is posted to the thread that owns the view, where the clipboard call and the
        // toast run.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The catch also covers a missing data object, since optJSONObject then returns
                // null; the failure is only printed.
                try {
                    // A missing text field yields an empty string, which is still copied.
                    String text = object.optJSONObject("data").optString("text");
                    ClipboardManager cmb = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", text));
                    ToastUtils.showShort("已复制到剪贴板");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String action() {
        return "onClipboard";
    }
}
