package com.talralin.patientapp.common.utils

object DeviceUtil {

    /**
     * 请求头与 H5 环境中的平台标识
     */
    @JvmStatic
    fun getOs(): String = "android"
}
