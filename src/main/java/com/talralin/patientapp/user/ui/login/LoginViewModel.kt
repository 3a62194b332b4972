/*
 * Runs the login requests and hands their results to observers through LiveData. WeChat login and
 * code login publish the whole response, while sending a verification code keeps only the returned
 * token. Each request goes through launchOnlyResult with a request block and a success callback.
 * WeChat login errors are posted to defUI.toastEvent, code login errors show a toast directly, and
 * sendCode passes no error callback.
 */
package com.talralin.patientapp.user.ui.login

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.talralin.patientapp.common.base.BaseViewModel
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.user.data.LoginRepository

class LoginViewModel : BaseViewModel() {
    val wxLoginResult = MutableLiveData<BasicResponse.WxLogin>()//微信登录
    val vcLoginResult = MutableLiveData<BasicResponse.CodeLogin>()//验证码登录
    val sendCodeResult = MutableLiveData<String>()//发送验证码
    val resultInstallParams = MutableLiveData<String>()//获取安装参数

    fun wxLogin(
        avatarUrl: String, vCode: String, nickName: String
    ) {
        launchOnlyResult({ LoginRepository.wxLogin(avatarUrl, vCode, nickName) }, {
            wxLoginResult.postValue(it)
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        })
    }

    fun sendCode(phoneNo: String) {
        launchOnlyResult({
            RetrofitManager.instance.apiUser().sendVerifyCode(
                    BasicRequest.PhoneNo(
                            phoneNo
                    )
            )
        }, {
            // This assigns with value rather than postValue, so the callback must run on the main
            // thread.
            sendCodeResult.value = it.token
        })
    }

    fun codeLogin(mobile: String, unionId: String, vCode: String) {
        launchOnlyResult({ LoginRepository.codeLogin(mobile, unionId, vCode) }, {
            vcLoginResult.postValue(it)
        }, {
            ToastUtils.showShort(it.errMsg)
        })
    }
}
