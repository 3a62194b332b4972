/*
 * Shares a WeChat mini program card from a page call. The data fields map to a ShareBean, which
 * fills a WXMiniProgramObject and its message, and the card goes to a chat session once Glide has
 * loaded the cover image. Unlike ShareWXHandler, no dialog is shown and there is no failure toast.
 */
package com.talralin.web.handler;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talralin.patientapp.common.base.BaseApplication;
import com.talralin.patientapp.common.storage.model.ShareBean;
import com.talralin.web.api.JsHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 微信小程序分享操作
 */
public class ShareWXMiniHandler implements JsHandler {
    private static final String TAG = "webView.handler";

    @Override
    public void handleJs(WebView view, JSONObject object) {
        Log.i(TAG, "handleJs: shareWxMini object = " + object.toString());
        JSONObject jsobj = object.optJSONObject("data");
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        ShareBean shareBean = GsonUtils.fromJson(jsobj.toString(), ShareBean.class);
        Log.i(TAG, "handleJs: shareBean = " + shareBean.toString());

        // The card is built only when Gson produced a bean.
        if (shareBean != null) {
            // getPath() fills both webpageUrl and path, so the fallback link and the mini program
            // page get the same string.
            WXMiniProgramObject miniObj = new WXMiniProgramObject();

            //兼容低版本的网页链接
            miniObj.webpageUrl = shareBean.getPath();

            //0-正式版 1-开发版 2-体验版
            miniObj.miniprogramType = shareBean.getMiniprogramType();

            //小程序原始id
            miniObj.userName = shareBean.getUserName();
            //小程序页面路径
            miniObj.path = shareBean.getPath();
            // This is final because the Glide callback fills thumbData and sends it after handleJs
            // returns.
            final WXMediaMessage msg = new WXMediaMessage(miniObj);
            msg.title = shareBean.getTitle();
            msg.description = shareBean.getDescription();

            //小程序消息封面图片
            Glide.with(view.getContext())
                    .load(shareBean.getImagePath())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The drawable is converted to bytes without resizing.
                            msg.thumbData = ConvertUtils.drawable2Bytes(resource);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // This fixed transaction string comes back in the SDK's response for
                            // this share.
                            req.transaction = "qlkMiniProgram2";
                            req.message = msg;
                            // Mini program cards are sent only to a chat session here, never to
                            // the timeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            api.sendReq(req);
                        }

                        // onLoadFailed is not overridden, so a failed image load ends without
                        // sending anything or telling the user.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    public String action() {
        return "shareWxMini";
    }
}
