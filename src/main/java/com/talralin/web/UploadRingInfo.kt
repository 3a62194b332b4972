/*
 * Sends the ring's battery, connection, version and address details to the user API in one request
 * and logs whether the server accepted it.
 */
package com.talralin.web

import com.blankj.utilcode.util.GsonUtils
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest

/**
 * 上传戒指信息
 */
internal suspend fun uploadRingInfo(
    batteryLevel: Int,
    bluetoothConnected: Int,
    deviceName: String?,
    firmwareVersion: String?,
    hardwareVersion: String?,
    macAddress: String,
    collectionInterval: Int,
    userId: String?
) {
    // Nullable strings go through toString, so a null name, version or user id is sent as the text
    // "null". The collection interval is sent as refreshTime.
    val ringDevice = BasicRequest.BluetoothRingDevice(
        batteryLevel = batteryLevel,
        bluetoothConnected = bluetoothConnected,
        deviceName = deviceName.toString(),
        firmwareVersion = firmwareVersion.toString(),
        hardwareVersion = hardwareVersion.toString(),
        macAddress = macAddress,
        refreshTime = collectionInterval,
        userId = userId.toString()
    )

    val api = RetrofitManager.instance.apiUser()
    val resultBean = api.updateBluetoothRingDevice(ringDevice)
    if (resultBean.isSuccess()) {
        println("上传设备信息成功: $resultBean, 请求参数：${GsonUtils.toJson(ringDevice)}")
    } else {
        println("上传设备信息失败: $resultBean")
    }
}
