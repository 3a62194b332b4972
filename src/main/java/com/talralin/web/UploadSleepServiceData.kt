/*
 * Copies one Sleep2thBean into the server's sleep request body, posts it through the user API and
 * logs the outcome. Failures are only logged, not retried or returned.
 */
package com.talralin.web

import com.lm.sdk.mode.Sleep2thBean
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest

/**
 * 将数据上传到服务器
 * @param sleepBean 睡眠数据
 */

internal suspend fun uploadSleepServiceData(
    sleepBean: Sleep2thBean
) {
    // Fields map one to one by name, and only tips is defaulted, so a null tip becomes an empty
    // string.
    val sleepServiceData = BasicRequest.SleepServiceData(
        startTime = sleepBean.startTime,
        endTime = sleepBean.endTime,
        sleepTime = sleepBean.sleepTime,
        deepTime = sleepBean.deepTime,
        lowTime = sleepBean.lowTime,
        ydTime = sleepBean.ydTime,
        qxTime = sleepBean.qxTime,
        seconds = sleepBean.seconds,
        hours = sleepBean.hours,
        minutes = sleepBean.minutes,
        sjTime = sleepBean.sjTime,
        xiaolv = sleepBean.xiaolv,
        shenshui = sleepBean.shenshui,
        score = sleepBean.score,
        wakeupCount = sleepBean.wakeupCount,
        waso = sleepBean.waso,
        tips = sleepBean.tips ?: "",
        sleepDataType = sleepBean.sleepDataType,
        voMax = sleepBean.voMax
    )
    val api = RetrofitManager.instance.apiUser()
    // Suspends until the call returns, and an exception thrown by the call propagates to the
    // caller instead of reaching the failure log.
    val resultBean = api.updateBluetoothSleepService(sleepServiceData)
    if (resultBean.isSuccess()) {
        println("上传睡眠服务信息成功: $resultBean")
    } else {
        println("上传睡眠服务信息失败: $resultBean")
    }
}
