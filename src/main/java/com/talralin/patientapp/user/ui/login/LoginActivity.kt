/*
 * Runs the login screen, which signs the user in either with a phone number and SMS code or
 * through WeChat authorization. Edits to either field and taps on the agreement checkbox call
 * updateUI, which only recolors the login button; the real checks happen when a button is clicked.
 * Sending a code, phone login and WeChat login each need the agreement box checked; if it is not,
 * AgreeLoginDialog is shown, and confirming it checks the box and carries on with the same action.
 * A login result from the view model logs into IM, opens the H5 home page and closes this screen.
 */
package com.talralin.patientapp.user.ui.login

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.fm.openinstall.OpenInstall
import com.talralin.im.ImManager
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.dw.PageEventManager
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.user.databinding.ActivityLoginBinding
import com.talralin.patientapp.user.dialog.AgreeLoginDialog
import com.talralin.web.WebViewActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 登陆
 */
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private var mExitTime: Long = 0
    /**
     * Stays null until the first code is sent, and is replaced on every later send.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initViews() {
        super.initViews()
        LogCUtils.d( "登陆 LoginActivity", "initViews")
        mBinding.tvVersionCode.visibility = View.GONE
        // The WeChat API object is created once here and captured by the WeChat click listener
        // below, so every WeChat login uses this instance.
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        // Both watchers call updateUI after every edit, so the button color follows what the
        // fields currently hold.
        mBinding.etInputPhone.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                updateUI()
            }
        })
        mBinding.etInputCode.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                updateUI()
            }
        })
        // The debouncing listener ignores rapid repeat taps. The checks run in order (empty phone,
        // phone format, empty code, agreement), and the first one that fails shows a toast and
        // stops.
        mBinding.btnLogin.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View?) {
                val phone = mBinding.etInputPhone.text.toString()
                val code = mBinding.etInputCode.text.toString()
                val checked = mBinding.cbAgree.isChecked
                // The event is recorded before validation, so it counts every tap, including taps
                // that fail the checks.
                PageEventManager.getInstance().onEventMessage("注册登录页", "手机登录")
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("手机号码格式不正确")
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码为空")
                    return
                }
                if (!checked) {
                    // The dialog's onSuccess submits the phone and code read at click time. no()
                    // does nothing, so declining simply drops the login. The return below keeps
                    // the request from going out before consent.
                    AgreeLoginDialog(context, object : OnBasicInterface {
                        override fun onSuccess(any: Any?) {
                            mBinding.cbAgree.isChecked = true
                            mViewModel.codeLogin(phone, "", code)
                        }

                        override fun no(any: Any?) {}
                    }).show()
                    return
                }
                mViewModel.codeLogin(phone, "", code)
            }
        })
        mBinding.tvWxLogin.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View?) {
                PageEventManager.getInstance().onEventMessage("注册登录页", "使用微信登录")
                login(api)
            }
        })
        // This path checks only the phone and the agreement; no code is needed yet.
        mBinding.tvSendCode.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View?) {
                val phone = mBinding.etInputPhone.text.toString()
                val checked = mBinding.cbAgree.isChecked
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("手机号码格式不正确")
                    return
                }
                if (!checked) {
                    AgreeLoginDialog(context, object : OnBasicInterface {
                        override fun onSuccess(any: Any?) {
                            mBinding.cbAgree.isChecked = true
                            counterTimer()
                            mViewModel.sendCode(phone)
                        }

                        override fun no(any: Any?) {}
                    }).show()
                    return
                }
                // The countdown starts before the send request is made, so the button is locked
                // from this tap onward.
                counterTimer()
                mViewModel.sendCode(phone)
            }
        })
        mBinding.cbAgree.setOnClickListener { view: View? -> updateUI() }
        // Each setClickSpan applies to the text appended just before it. The three links open
        // WebViewActivity at the H5 host plus an article path.
        SpanUtils.with(mBinding.tvAgree)
            .append("我已阅读并同意")
            .append("《服务条款》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(WebViewActivity.newInstance(context, Host.getH5Url() + "webh5/#/article/agreement"))
                }

                // Draws the link in the app's accent color, without underline or shadow.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_FF6767)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .append("、")
            .append("《隐私政策》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(WebViewActivity.newInstance(context, Host.getH5Url() + "webh5/#/article/privacyPolicy"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_FF6767)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .append("和")
            .append("《互联网诊疗患者知情同意书》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(WebViewActivity.newInstance(context, Host.getH5Url() + "webh5/#/article/medicalConsent"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_FF6767)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .create()
        // A transparent highlight stops a tapped link from flashing the default selection
        // background.
        mBinding.tvAgree.highlightColor = resources.getColor(com.talralin.patientapp.common.R.color.transparent)
    }

    override fun initData() {
        super.initData()
        // If the IM SDK is still logged in from an earlier session, it is logged out on arriving
        // here, so the next account starts clean.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            ImManager.logoutIM()
        }
    }

    override fun addObserve() {
        super.addObserve()
        // On a login result the steps run in order: log into IM, open the web page whose path
        // GlobalConfig picks from bean.newLogin, report a registration to OpenInstall, then finish
        // so Back does not return here. The report is sent for every result, not only for new
        // accounts.
        mViewModel.vcLoginResult.observe(this) { bean ->
            ImManager.loginIM(this)
            startActivity(WebViewActivity.newInstance(this, Host.getH5Url() + GlobalConfig.getH5BaseUrl(bean.newLogin)))
            OpenInstall.reportRegister() //上报注册数据
            finish()
        }
        // This only hides the version text, which initViews has already hidden.
        mViewModel.resultInstallParams.observe(this) { json: String? -> mBinding.tvVersionCode.visibility = View.GONE }
    }

    /**
     * Applies the same agreement check to WeChat: if the box is unchecked, the dialog must be
     * confirmed before wxLogin runs.
     */
    private fun login(api: IWXAPI) {
        val checked = mBinding.cbAgree.isChecked
        if (!checked) {
            val agreeLoginDialog = AgreeLoginDialog(context, object : OnBasicInterface {
                override fun onSuccess(any: Any?) {
                    mBinding.cbAgree.isChecked = true
                    wxLogin(api)
                }

                override fun no(any: Any?) {
                }
            })
            agreeLoginDialog.show()
        } else {
            wxLogin(api)
        }
    }

    /**
     * This method only sends the authorization request; its reply is not handled in this class. If
     * WeChat is not installed, it shows a toast and sends nothing.
     */
    private fun wxLogin(api: IWXAPI) {
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还未安装微信客户端！")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    /**
     * The button is reset to gray first and turns red only when the phone and code are non-empty
     * and the box is checked. For example, with a phone entered but an empty code, it stays gray.
     */
    private fun updateUI() {
        val phone = mBinding.etInputPhone.text.toString()
        val code = mBinding.etInputCode.text.toString()
        val agree = mBinding.cbAgree.isChecked
        mBinding.btnLogin.setBackgroundResource(R.drawable.bg_gray_r50)
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && agree) {
            mBinding.btnLogin.setBackgroundResource(R.drawable.bg_ff5941_r50)
        }
    }

    /**
     * Any running countdown is cancelled first, so repeated sends never leave two timers writing
     * to the button. Each tick shows the whole seconds left by integer division, e.g. 59800 ms
     * gives 59. The button is unclickable until onFinish restores its text, color and
     * clickability.
     */
    fun counterTimer() {
        cancelCounterTimer()
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.tvSendCode.text = "重新获取(" + millisUntilFinished / 1000 + "s)"
                mBinding.tvSendCode.isClickable = false
                mBinding.tvSendCode.setTextColor(ContextCompat.getColor(context, R.color.color_C3C3C3))
                mBinding.tvSendCode.background = ContextCompat.getDrawable(context, R.drawable.bg_c3c3c3_r20)
            }

            override fun onFinish() {
                mBinding.tvSendCode.text = "重新获取"
                mBinding.tvSendCode.isClickable = true
                mBinding.tvSendCode.setTextColor(ContextCompat.getColor(context, R.color.color_FF4D4D))
                mBinding.tvSendCode.background = ContextCompat.getDrawable(context, R.drawable.bg_fc7373_r20)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * This stops the callbacks but keeps the reference, so countDownTimer is never set back to
     * null.
     */
    private fun cancelCounterTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from updating views after the activity is destroyed.
        cancelCounterTimer()
    }

    override fun onBackPressed() {
        // A second press within 2000 ms exits the app. For example, a press at 10000 stores that
        // time; a press at 11500 (a gap of 1500) exits, while a press at 12500 shows the hint
        // again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            BaseApplication.getInstance().exitApp(this)
        }
    }
}
