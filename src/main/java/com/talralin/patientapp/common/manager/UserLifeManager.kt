/*
 * Ends a user session by clearing the stored user and then opening the login screen through
 * ARouter, in that order.
 */
package com.talralin.patientapp.common.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.talralin.patientapp.common.Constants
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.storage.UserDao

object UserLifeManager {
    fun loginOut() {
        LogCUtils.d("登陆 UserLifeManager", "loginOut")
        UserDao.clearUser()
        loginIn()
    }

    private fun loginIn() {
        ARouter.getInstance().build(Constants.RouterPath.LOGIN).navigation()
    }
}
