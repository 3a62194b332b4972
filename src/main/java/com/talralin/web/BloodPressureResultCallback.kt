/*
 * Turns the SDK's final blood pressure or glucose result into JSON for the page. It writes into
 * the session's shared allInfo and toJs objects and sends them with progress 100.
 */
package com.talralin.web

import com.lm.sdk.inter.IWebBloodPressureAndSugarResult

/**
 * 血压结果回调
 */
class BloodPressureResultCallback(
    private val session: BloodPressureDetectionListener,
    private val activity: WebViewActivity
) : IWebBloodPressureAndSugarResult {
    override fun bloodPressureResult(diastolic: String?, systolic: String?) {
        println("最后结果血压：$systolic，低压:$diastolic")

        // The same allInfo object is reused, so a glucose result after a pressure one still
        // carries the pressure keys, with only type overwritten.
        session.allInfo.put("systolicPressure", systolic)
        session.allInfo.put("diastolicPressure", diastolic)
        session.allInfo.put("type", "pressure")

        session.toJs.put("code", 0)
        session.toJs.put("progress", 100)
        session.toJs.put("data", session.allInfo)

        activity.webViewInjector.sendBloodPressureAndGlucose(session.toJs.toString())
    }

    override fun bloodSugarResult(sugarResult: String?) {
        println("最后结果血糖：$sugarResult")

        session.allInfo.put("bloodGlucoseData", sugarResult)
        session.allInfo.put("type", "glucose")

        session.toJs.put("code", 0)
        session.toJs.put("progress", 100)
        session.toJs.put("data", session.allInfo)

        activity.webViewInjector.sendBloodPressureAndGlucose(session.toJs.toString())
    }

    override fun serviceError(errMessage: String?) {
        println("最后结果接口出错：$errMessage")

        // Here data becomes a plain message string, which replaces any earlier allInfo object in
        // toJs.
        session.toJs.put("code", 500)
        session.toJs.put("progress", 100)
        session.toJs.put("data", "血压或血糖测量失败")

        activity.webViewInjector.sendBloodPressureAndGlucose(session.toJs.toString())
    }
}
