package com.talralin.patientapp.common.dw

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

/**
 * 埋点上报的请求体：设备信息加一批事件
 */
data class EventData(
    val c_dev_id: String,
    val c_app_v: String?,
    val c_width: Int,
    val c_height: Int,
    val c_model: String,
    val c_brand: String,
    val c_os: Long,
    val c_os_v: String?,
    val c_mini_v: String?,
    val c_mini_basic_lib_v: String?,
    val c_src: Int,
    val c_uid: String,
    val c_up_time: Long,
    val key: String,
    val itemList: List<Event>
) {
    companion object {
        fun createEventData(
            list: List<Event>, width: String, height: String, osVersion: String, platform: Int,
            uid: String, upTime: Long, sign: String, deviceId: String
        ): EventData = EventData(
            c_dev_id = deviceId,
            c_app_v = AppUtils.getAppVersionName(),
            c_width = width.toIntOrNull() ?: 0,
            c_height = height.toIntOrNull() ?: 0,
            c_model = DeviceUtils.getModel(),
            c_brand = DeviceUtils.getManufacturer(),
            c_os = Build.VERSION.SDK_INT.toLong(),
            c_os_v = osVersion,
            c_mini_v = null,
            c_mini_basic_lib_v = null,
            c_src = platform,
            c_uid = uid,
            c_up_time = upTime,
            key = sign,
            itemList = list
        )
    }
}
