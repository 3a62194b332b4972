/*
 * Logs a user in by phone number and SMS code, sending along the unionId it receives in its launch
 * Intent. Text watchers on both fields recolor the login button whenever both are filled. The
 * send-code button starts a 60-second countdown and asks LoginViewModel for a code, and the login
 * button validates input before calling codeLogin with the phone, unionId and code. When
 * vcLoginResult emits, the activity logs into IM, opens the H5 page chosen by the result's
 * newLogin flag, reports a registration to OpenInstall and finishes.
 */
package com.talralin.patientapp.user.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.fm.openinstall.OpenInstall
import com.talralin.im.ImManager
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.user.databinding.ActivityBindPhoneBinding
import com.talralin.web.WebViewActivity

/**
 * 绑定手机号登录
 */
class BindPhoneActivity : BaseActivity<LoginViewModel, ActivityBindPhoneBinding>() {
    /**
     * Holds the running countdown so a new request, or onDestroy, can cancel it; it stays null
     * until the first code request.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts empty and is filled in initData from the launch extra, then sent with every code
     * login.
     */
    private var unionId = ""
    override fun initViews() {
        super.initViews()
        BarUtils.setStatusBarColor(window, Color.WHITE)
        mBinding.etInputPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Both fields call updateUI after each edit, so the button background reflects the
            // current text of both inputs.
            override fun afterTextChanged(s: Editable?) {
                updateUI()
            }

        })
        mBinding.etInputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateUI()
            }
        })
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not send a
        // second login request.
        mBinding.btnLogin.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View) {
                val mobile = mBinding.etInputPhone.text.toString()
                val code = mBinding.etInputCode.text.toString()
                // Checks run in this order: empty phone, phone format, empty code. The first
                // failure shows a toast and returns without calling the ViewModel.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("手机号码为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(mobile)) {
                    ToastUtils.showShort("手机号码格式不正确")
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码为空")
                    return
                }
                //调用接口
                mViewModel.codeLogin(mobile, unionId, code)
            }
        })
        mBinding.tvSendCode.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View) {
                val mobile = mBinding.etInputPhone.text.toString()
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("手机号码为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(mobile)) {
                    ToastUtils.showShort("手机号码格式不正确")
                    return
                }
                // 发送验证码
                counterTimer()
                // The countdown starts before the code request is made, so the resend control is
                // locked right away, whatever the request's outcome.
                mViewModel.sendCode(mobile)
            }
        })
        mBinding.title.leftView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // The unionId extra is required, and a launch without it throws here; newInstance always
        // supplies it.
        unionId = intent.getStringExtra("unionId")!!
    }

    override fun addObserve() {
        super.addObserve()
        // Runs for each login result emitted. it.newLogin picks the H5 path appended to the host
        // URL, and finish removes this screen after the web page is opened.
        mViewModel.vcLoginResult.observe(this, Observer {
            ImManager.loginIM(this)
            startActivity(WebViewActivity.newInstance(this, "${Host.getH5Url()}${GlobalConfig.getH5BaseUrl(it.newLogin)}"))
            //添加注册上报，渠道统计
            OpenInstall.reportRegister()
            finish()
        })
    }

    private fun updateUI() {
        val mobile = mBinding.etInputPhone.text.toString()
        val code = mBinding.etInputCode.text.toString()
        // Resets to the gray background first and switches to the active one only when both fields
        // are non-empty. The button stays clickable either way, since validation happens on click.
        mBinding.btnLogin.setBackgroundResource(R.drawable.bg_gray_r50)
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            mBinding.btnLogin.setBackgroundResource(R.drawable.bg_ff5941_r50)
        }
    }

    /**
     * 60秒倒计时
     */
    fun counterTimer() {
        // Cancels any previous timer so two countdowns never update the label at once.
        cancelCounterTimer()
        // Ticks every 1000 ms for 60000 ms. millisUntilFinished / 1000 truncates, so 59400 ms left
        // shows as 59.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mBinding.tvSendCode.text = "重新获取(" + millisUntilFinished / 1000 + "s)"
                // The label is made unclickable on each tick and clickable again in onFinish, so a
                // new code can be requested only after the countdown ends.
                mBinding.tvSendCode.isClickable = false
                mBinding.tvSendCode.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_C3C3C3
                    )
                )
            }

            override fun onFinish() {
                mBinding.tvSendCode.text = "重新获取"
                mBinding.tvSendCode.isClickable = true
                mBinding.tvSendCode.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FF4D4D
                    )
                )
            }
        }.start()
    }

    private fun cancelCounterTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from writing to this activity's views once it is
        // destroyed.
        cancelCounterTimer()
    }

    companion object {
        /**
         * Builds the Intent this activity expects, carrying unionId under the same key that
         * initData reads.
         */
        fun newInstance(context: Context, unionId: String): Intent {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra("unionId", unionId)
            return intent
        }
    }
}
