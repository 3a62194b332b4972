/*
 * Lets the user log in with a phone number and SMS code, sending both the code request and the
 * login request through LoginViewModel. A successful login opens WebViewActivity. Its URL joins
 * Host.getH5Url() with the path that GlobalConfig.getH5BaseUrl builds from the response's newLogin
 * value.
 */
package com.talralin.patientapp.user.ui.login

import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.user.databinding.ActivityBindPhoneBinding
import com.talralin.web.WebViewActivity

class VCodeActivity : BaseActivity<LoginViewModel, ActivityBindPhoneBinding>() {
    override fun initViews() {
        super.initViews()

        mBinding.btnLogin.setOnClickListener {
            val phone = mBinding.etInputPhone.text.toString()
            val smsCode = mBinding.etInputCode.text.toString()
            // This screen always passes an empty unionId.
            mViewModel.codeLogin(phone, "", smsCode)
        }
        mBinding.tvSendCode.setOnClickListener {
            val phone = mBinding.etInputPhone.text.toString()
            mViewModel.sendCode(phone)
        }
        mBinding.title.leftView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.vcLoginResult.observe(this) {
            startActivity(
                WebViewActivity.newInstance(
                    this@VCodeActivity, Host.getH5Url() + GlobalConfig.getH5BaseUrl(
                        it.newLogin
                    )
                )
            )
        }
    }
}
