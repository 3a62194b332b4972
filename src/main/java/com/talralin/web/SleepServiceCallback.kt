/*
 * Receives sleep results from the SDK service. A single-night result is logged and uploaded
 * through the activity unless it is entirely empty, while batch results and errors are only
 * logged.
 */
package com.talralin.web

import com.lm.sdk.inter.IWebSleepResult
import com.lm.sdk.mode.Sleep2thBean
import com.lm.sdk.mode.SleepBatchBean
import com.talralin.patientapp.common.storage.CacheManager

/**
 * 睡眠数据服务回调
 */
class SleepServiceCallback(
    private val todayDateString: String,
    private val activity: WebViewActivity
) : IWebSleepResult {
    override fun sleepDataSuccess(sleepDataBean: Sleep2thBean) {
        println("拿取日子: $todayDateString")
        println("获取睡眠数据成功: ${CacheManager.gson.toJson(sleepDataBean)}")
            println(
                "\n入睡时间:${sleepDataBean.startTime}\n" +
                        "清醒时间:${sleepDataBean.endTime}\n" +
                        "睡眠小时:${sleepDataBean.hours}\n" +
                        "睡眠分钟:${sleepDataBean.minutes}\n" +
                        "睡眠评分:${sleepDataBean.score}"
            )

        // Upload sleep service data
        if (sleepDataBean.startTime != 0L || sleepDataBean.endTime != 0L ||
            sleepDataBean.hours != 0 || sleepDataBean.minutes != 0
        ) {
            // A result is skipped only when start, end, hours and minutes are all zero, so a bean
            // with only hours set to 7 is still uploaded; the score alone does not count.
            activity.uploadSleepServiceData(sleepDataBean)
        }
    }

    override fun sleepDataBatchSuccess(sleepDataBean: MutableList<out SleepBatchBean>) {
        println("获取批量睡眠数据成功: ${CacheManager.gson.toJson(sleepDataBean)}")
    }

    override fun error(errMessage: String) {
        println("获取睡眠数据失败: $errMessage")
    }
}
