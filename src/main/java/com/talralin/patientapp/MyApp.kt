package com.talralin.patientapp

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.storage.AppConfigManager

class MyApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Must load before any activity starts, because WelcomeActivity reads the config in a
        // field initializer.
        AppConfigManager.init()
        ARouter.init(this)
    }
}
