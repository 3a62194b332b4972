/*
 * Handles battery readings from the ring SDK. Pushed readings are sent to the web page as a JSON
 * result and also uploaded with device details, while direct readings go only to the optional
 * callback.
 */
package com.talralin.web

import com.lm.sdk.lmApiInter.IBatteryListenerLite

import org.json.JSONObject

class BatteryInfoCallback(
    private val callback: ((Int) -> Unit)?,
    private val activity: WebViewActivity
) : IBatteryListenerLite {
    
    override fun battery_push(type: Int, electricity: Int) {
        println("获取类型:${type}电量:$electricity")
        // The page receives {"data":{"batteryLevel":n},"code":0,"message":...}, so a reading of 80
        // becomes batteryLevel 80.
        val toJs = JSONObject()
        val dataObj = JSONObject()
        dataObj.put("batteryLevel", electricity)
        toJs.put("data", dataObj)
        toJs.put("code", 0)
        toJs.put("message", "成功")

        activity.webViewInjector.sendBatteryStatus(toJs.toString())

        // Upload battery and device info to backend
        val deviceInfoJson = activity.deviceInfo
        var deviceName = ""
        var macAddress = ""
        if (deviceInfoJson != null) {
            // A malformed device info string leaves the name and MAC empty rather than stopping
            // the upload.
            try {
                val deviceInfoObj = JSONObject(deviceInfoJson)
                deviceName = deviceInfoObj.optString("name", "")
                macAddress = deviceInfoObj.optString("address", "")
            } catch (e: Exception) {
                println("解析设备信息失败: ${e.message}")
            }
        }

        val riskType = if (activity.systemControlInfo != null) 3 else 2
        val softVersion = activity.softwareVersionSt ?: ""
        val hardVersion = activity.hardwareVersionSt ?: ""

        // The upload still runs, with empty strings, when device info or versions are missing.
        activity.uploadRingInfo(
            electricity,
            riskType,
            deviceName,
            softVersion,
            hardVersion,
            macAddress,
            activity.serviceUserId
        )
    }

    override fun battery(type: Int, electricity: Int) {
        println("获取类型:${type}电量:$electricity")
        callback?.invoke(electricity)
    }
}
