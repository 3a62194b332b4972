/*
 * Signs the stored user in and out of the Tencent IM SDK. loginIM reads userId and userSig from
 * UserDao. It does nothing when the SDK already reports logged-in or logging-in. Only after a
 * successful login does it set up offline push and then the call manager. Missing credentials or
 * two specific error codes end the app session through UserLifeManager, while logoutIM only logs
 * the SDK result.
 */
package com.talralin.im

import android.content.Context
import android.text.TextUtils
import com.talralin.im.call.manager.AVCallManager
import com.talralin.im.push.TUIOfflinePushService
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.manager.UserLifeManager
import com.talralin.patientapp.common.storage.UserDao
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

object ImManager {
    private const val TAG = "登陆 ImManager"

    /**
     * 登陆
     */
    fun loginIM(context: Context) {
        // Both credentials must be non-empty; otherwise the else branch logs the user out of the
        // app rather than attempting an IM login.
        if (!TextUtils.isEmpty(UserDao.getUser().userId) && !TextUtils.isEmpty(UserDao.getUser().userSig)) {
            // These status checks stop a duplicate login while one is done or in progress, so the
            // push and call setup in onSuccess is not repeated.
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                LogCUtils.i(TAG, "===IM已经登录")
                return;//已经登陆
            }
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINING) {
                LogCUtils.i(TAG, "===IM登录中。。。")
                return
            }
            V2TIMManager.getInstance().login(UserDao.getUser().userId, UserDao.getUser().userSig,
                object : V2TIMCallback {
                    override fun onSuccess() {
                        LogCUtils.i(TAG, "im login success")

                        // The push service is initialised before registerPush, and both run only
                        // after the SDK accepts the login.
                        TUIOfflinePushService.getInstance().init(BaseApplication.getInstance())
                        TUIOfflinePushService.getInstance().registerPush()
                        AVCallManager.initCall(BaseApplication.getContext())
                    }

                    override fun onError(code: Int, desc: String) {
                        LogCUtils.d(TAG, "failure, code:$code, desc:$desc")
                        // Only these two codes end the app session; any other error is just
                        // logged, so a later loginIM call can try again.
                        if (code == 6206 || code == 70001) UserLifeManager.loginOut()

                    }
                })
        } else {
            LogCUtils.i(TAG, "===IM登录失败，userId或userSig为空")
            UserLifeManager.loginOut()
        }
    }

    /**
     * 退出登陆
     */
    fun logoutIM() {
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                LogCUtils.i(TAG, "im logout success")
            }

            override fun onError(code: Int, desc: String) {
                LogCUtils.i(TAG, "im logout failure, code:$code, desc:$desc")
            }
        })
    }
}
