package com.talralin.patientapp.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.talralin.patientapp.common.base.BaseApplication

object SystemUtils {

    /**
     * 当前是否有可用网络
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasNetwork(): Boolean {
        val cm = BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
