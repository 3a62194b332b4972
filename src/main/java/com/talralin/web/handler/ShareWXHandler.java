/*
 * Shares a web page to WeChat from a page call. The data object is mapped to a ShareBean and a
 * ShareDialog is shown, and the callback the dialog fires chooses the target: onSuccess sends to a
 * chat session and no sends to the timeline. Both build the same WXWebpageObject message and load
 * the cover image with Glide. The request is sent only after the image has loaded; if loading
 * fails, the user sees a toast and nothing is shared.
 */
package com.talralin.web.handler;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talralin.patientapp.common.api.OnBasicInterface;
import com.talralin.patientapp.common.base.BaseApplication;
import com.talralin.patientapp.common.dialog.ShareDialog;
import com.talralin.patientapp.common.storage.model.ShareBean;
import com.talralin.web.api.JsHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 微信分享操作
 */
public class ShareWXHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView view, JSONObject object) {
        Log.i(TAG, "handleJs: shareWx object = " + object.toString());
        JSONObject jsobj = object.optJSONObject("data");
        // checkSignature is true, and the app id is registered with WeChat before any sendReq
        // below uses this api instance.
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // Every value of the share comes from this bean: path, title, description and cover image
        // path.
        ShareBean shareBean = GsonUtils.fromJson(jsobj.toString(), ShareBean.class);
        Log.i(TAG, "handleJs: shareBean = " + shareBean.toString());
        //生成对话框
        new ShareDialog(view.getContext(), new OnBasicInterface() {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, "ok: 1111111111111111111");
                // webpageUrl is the link opened when the shared card is tapped.
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = shareBean.getPath();
                // The message is final because the Glide callback completes it after handleJs has
                // returned.
                final WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                wxMediaMessage.title = shareBean.getTitle();
                wxMediaMessage.description = shareBean.getDescription();
                // Glide loads the image asynchronously, so sendReq runs later, inside
                // onResourceReady.
                Glide.with(view.getContext())
                        .load(shareBean.getImagePath())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The loaded drawable is converted to bytes as it is, with no
                                // resizing in this code.
                                wxMediaMessage.thumbData = ConvertUtils.drawable2Bytes(resource);
                                SendMessageToWX.Req request = new SendMessageToWX.Req();
                                // The transaction string comes back in the SDK's response, and
                                // both branches use the same value.
                                request.transaction = "7webpage";
                                request.message = wxMediaMessage;
                                request.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话
                                api.sendReq(request);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // On failure the request is never built, so only the toast tells
                                // the user.
                                ToastUtils.showShort("下载封面图片失败");
                            }

                            // CustomTarget requires this override; no resource is held here, so
                            // there is nothing to release.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
            }

            @Override
            public void no(Object o) {
                // This branch matches onSuccess step for step and differs only in the scene set
                // below.
                Log.i(TAG, "no: 1111111111111111111");
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = shareBean.getPath();
                final WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                wxMediaMessage.title = shareBean.getTitle();
                wxMediaMessage.description = shareBean.getDescription();
                Glide.with(view.getContext())
                        .load(shareBean.getImagePath())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                wxMediaMessage.thumbData = ConvertUtils.drawable2Bytes(resource);
                                SendMessageToWX.Req request = new SendMessageToWX.Req();
                                request.transaction = "7webpage";
                                request.message = wxMediaMessage;
                                request.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
                                api.sendReq(request);

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Same failure handling as the chat branch: toast only, nothing
                                // sent.
                                ToastUtils.showShort("下载封面图片失败");
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
            }
        }).show();
    }

    @Override
    public String action() {
        return "shareWx";
    }
}
