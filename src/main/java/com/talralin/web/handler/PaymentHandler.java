/*
 * Runs a WeChat Pay request for the page and reports its outcome later. handleJs registers the
 * handler on the default EventBus, maps data into a PaymentBean and sends a PayReq built from its
 * query fields. The reply comes from onMessageEvent when a PaymentStateEvent arrives on the main
 * thread; it forwards the event's state and then unregisters. Each failure path in handleJs posts
 * a PaymentStateEvent itself, so the page still gets a callback.
 */
package com.talralin.web.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.talralin.patientapp.common.base.BaseApplication;
import com.talralin.patientapp.common.event.PaymentStateEvent;
import com.talralin.patientapp.common.storage.model.PaymentBean;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PaymentHandler implements JsHandler {

    private static final String TAG = "webView.handler";
    /**
     * Saved for onMessageEvent, which replies later; a second payment before the event arrives
     * replaces them.
     */
    private JSONObject fromJs;
    private JSONObject data;

    private WebView mWebView;

    @Override
    public void handleJs(@NonNull WebView webView, @NonNull JSONObject object) {
        Log.d(TAG, "handleJs: PaymentHandler");
        if (object == null || webView == null) return;
        try {
            // Registering only when not already registered keeps EventBus from throwing on a
            // repeat registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mWebView = webView;
            fromJs = object;
            data = object.optJSONObject("data");
            PaymentBean dataBean = GsonUtils.fromJson(data.toString(), PaymentBean.class);
            // With no query there is nothing to pay; posting the event lets onMessageEvent answer
            // and unregister.
            if (dataBean == null || dataBean.getQuery() == null) {
                EventBus.getDefault().post(new PaymentStateEvent());
                return;
            }

            IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            PaymentBean.QueryDTO dto = dataBean.getQuery();
            Log.d(TAG, "dataBean: " + dto.toString());
            PayReq req = new PayReq();
            req.appId = dto.getAppId();
            req.partnerId = "YOUR_PARTNER_ID";//商户号
            req.prepayId = dto.getPrepayId();
            req.packageValue = dto.getPackageValue();
            req.nonceStr = dto.getNonceStr();
            req.timeStamp = dto.getTimeStamp();
            req.sign = dto.getPaySign();//签名
            boolean sent = wxapi.sendReq(req);
            // When sendReq returns false, failure is reported at once; otherwise the answer waits
            // for a PaymentStateEvent posted elsewhere.
            if (!sent) {
                EventBus.getDefault().post(new PaymentStateEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PaymentStateEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        if (object instanceof PaymentStateEvent) {
            try {
                PaymentStateEvent event = (PaymentStateEvent) object;
                JSONObject result = new JSONObject();
                result.put("result", event.getState());
                WebViewInjector.invokeCallback(mWebView, fromJs, result);
            } catch (Exception e) {
                e.printStackTrace();
                // If building the result fails, the original request data is sent back instead.
                WebViewInjector.invokeCallback(mWebView, fromJs, data);
            }
            // One reply per registration; the next handleJs registers again.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String action() {
        return "launchPayment";
    }
}
