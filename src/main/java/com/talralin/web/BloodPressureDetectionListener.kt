/*
 * Relays a blood pressure or glucose measurement from the ring SDK to the web page. Progress and
 * error callbacks push a JSON status through the activity's web view injector. Waveform chunks
 * collect in the shared builder, and success passes the whole waveform and the device address to
 * LogicalApi.getBloodPressureOrSugar for the final result.
 */
package com.talralin.web

import com.lm.sdk.LogicalApi
import com.lm.sdk.lmApiInter.IBloodPressureAPPListenerLite
import org.json.JSONObject

class BloodPressureDetectionListener(
    private val activity: WebViewActivity,
    private val waveString: StringBuilder,
    private val type: String
) : IBloodPressureAPPListenerLite {
    /**
     * One object is reused for every push, so each send overwrites code, progress and data before
     * it is serialised.
     */
    val toJs = JSONObject()
    val allInfo = JSONObject()  // 用于存储所有信息

    // 血压或血糖测量进度回调接口
    override fun progress(progress: Int) {
        println("\n血压或血糖测量:$progress")
        //发送响应数据
        toJs.put("code", 0)
        toJs.put("progress", progress)
        toJs.put("data", null)
        activity.webViewInjector.sendBloodPressureAndGlucose(toJs.toString())
    }

    // 血压测量结果回调接口
    override fun resultData(heartRate: Int, systolicPressure: Int, diastolicPressure: Int) {
        println("\n心率${heartRate},低压:${systolicPressure},高压:${diastolicPressure}")
    }

    // 返回波形数据的回调 byte seq 血压或血糖波形数据包序号 byte num 一个包的数据个数 String waveData 波形值
    override fun waveformData(seq: Byte, number: Byte, waveData: String?) {
        println("\nwaveData:$waveData")
        if (waveData != null) {
            // Chunks are appended in arrival order, and the builder is read only when success
            // fires.
            waveString.append(waveData)
        }
        allInfo.put("onWaveformSeq", seq)
        allInfo.put("onWaveformNum", number)
        allInfo.put("onWaveformDatas", waveData)
    }

    // 血压错误回调接口
    override fun error(code: Int) {
        println("\n血压或血糖测量:$code")

        // Errors report progress 100 with code 500, so the page can treat the measurement as
        // finished.
        toJs.put("code", 500)
        toJs.put("progress", 100)
        toJs.put("data", "血压或血糖测量失败")
        activity.webViewInjector.sendBloodPressureAndGlucose(toJs.toString())
    }

    // 血压结束回调接口
    override fun success() {
        println("\n血压或血糖测量:success")
        // 获取设备信息
        val deviceInfo = activity.deviceInfo
        var address: String ? =null
        // If deviceInfo is missing, fails to parse or lacks an address, address stays null and the
        // request is still sent.
        try {
            if (deviceInfo != null) {
                val json = JSONObject(deviceInfo)
                address = json.getString("address")
            }
        } catch (e: Exception) {
            println("解析设备信息失败: ${e.message}")
        }

        // Any type other than glucose, including unknown values, is measured as blood pressure.
        val testType = when(type) {
            "pressure" -> "血压"
            "glucose" -> "血糖"
            else -> "血压"
        }
        //调用获取血压和血糖的结果
        LogicalApi.getBloodPressureOrSugar(
            address,
            waveString.toString(),
            testType,
            BloodPressureResultCallback(
                session = this,
                activity,
            )
        )
    }

    // 血压停止测量回调接口
    override fun stop() {
        println("血压血糖停止测量:stop")
    }
}
