/*
 * Receives WeChat payment results and turns them into a PaymentStateEvent on the default EventBus
 * plus a toast. initData hands the intent to the SDK, which calls onResp. Success posts the event
 * with "ok". Error and cancel post the default-constructed event. The activity finishes whatever
 * the outcome.
 */
package com.talralin.patientapp.wxapi

import android.content.Intent
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.talralin.patientapp.AppLauncher
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.event.PaymentStateEvent
import com.talralin.patientapp.databinding.ActivityWxpayEntryBinding
import com.talralin.patientapp.user.ui.login.LoginViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

//微信支付结果回调
class WXPayEntryActivity : BaseActivity<LoginViewModel, ActivityWxpayEntryBinding>(),
    IWXAPIEventHandler {
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent pointing at the latest delivery.
        setIntent(intent)
    }

    override fun initData() {
        super.initData()
        AppLauncher.regToWx(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d(TAG, "onReq: ")
    }

    override fun onResp(resp: BaseResp) {
        // Responses that are not payments skip straight to finish without an event or toast.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish,errCode=${resp.errCode}")
            // Codes other than these three, such as ERR_AUTH_DENIED, post no event, so subscribers
            // hear nothing about that payment.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    EventBus.getDefault().post(PaymentStateEvent("ok"))
                    ToastUtils.showShort("支付成功")
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    EventBus.getDefault().post(PaymentStateEvent())
                    ToastUtils.showShort("支付错误")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    EventBus.getDefault().post(PaymentStateEvent())
                    ToastUtils.showShort("用户取消")
                }
            }
        }
        finish()
    }
}
