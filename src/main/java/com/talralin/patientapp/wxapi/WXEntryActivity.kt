/*
 * Handles WeChat SDK callbacks for login authorization and sharing. On launch the intent is handed
 * to the SDK, which calls back onReq or onResp. A successful auth code goes to LoginViewModel, and
 * the activity stays open until wxLoginResult is observed. That result then routes to phone
 * binding or the H5 web view, and the activity finishes. Any other auth or share outcome shows a
 * toast and finishes.
 */
package com.talralin.patientapp.wxapi

import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.talralin.im.ImManager
import com.talralin.patientapp.AppLauncher
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.user.ui.login.BindPhoneActivity
import com.talralin.patientapp.user.ui.login.LoginViewModel
import com.talralin.web.WebViewActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.talralin.patientapp.databinding.ActivityWxentryBinding

class WXEntryActivity : BaseActivity<LoginViewModel, ActivityWxentryBinding>(),
    IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the newest WeChat delivery rather than
        // the one that first created the activity.
        setIntent(intent)
    }

    override fun initData() {
        super.initData()
        Log.i(TAG, "initData: WXEntryActivity")
        // Passing this as the handler makes the SDK dispatch the parsed callback to onReq or
        // onResp below.
        AppLauncher.regToWx(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        ToastUtils.showShort("onReq: openId =" + req.openId)
    }

    override fun onResp(resp: BaseResp) {
        // The message is chosen before the type is known. ERR_OK falls into the else branch, so a
        // successful response of an unhandled type still toasts the unknown-error text.
        val result: String = when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> "请求被拒绝"
            BaseResp.ErrCode.ERR_USER_CANCEL -> "操作取消"
            else -> "未知错误"
        }
        when (resp.type) {
            // 登录授权
            ConstantsAPI.COMMAND_SENDAUTH -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Returning here skips finish, because the screen must stay alive for the observer
                // in addObserve to receive the login result.
                val code = (resp as SendAuth.Resp).code
                wxLogin(code)
                return
            }
            // 分享
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A successful share closes silently, with no toast.
                finish()
                return
            }
            else -> {
            }
        }
        ToastUtils.showShort(result)
        finish()
    }

    /**
     * 微信登录
     */
    private fun wxLogin(code: String) {
        // Only the auth code is supplied. The other two arguments are empty strings.
        mViewModel.wxLogin("", code, "")
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.wxLoginResult.observe(this, Observer {
            if (it != null) {
                // A non-empty unionId sends the user to phone binding instead of logging in, and
                // the later IM login and web view steps are skipped.
                if (!TextUtils.isEmpty(it.unionId)) {
                    startActivity(it.unionId?.let { unionId ->
                        BindPhoneActivity.newInstance(this@WXEntryActivity, unionId)
                    })
                    finish()
                    return@Observer
                }
                ImManager.loginIM(this)
                startActivity(
                    WebViewActivity.newInstance(
                        this@WXEntryActivity,
                        Host.getH5Url() + GlobalConfig.getH5BaseUrl(it.newLogin)
                    )
                )
            }
            // Also reached when the result is null, so a null result closes the screen without
            // navigating.
            finish()
        })
    }
}
