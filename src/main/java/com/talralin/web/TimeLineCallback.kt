/*
 * Receives movement timeline segments or a service error from the SDK and only prints them, with
 * the segments serialized as JSON.
 */
package com.talralin.web

import com.blankj.utilcode.util.GsonUtils
import com.lm.sdk.inter.IWebTimeLineResult
import com.lm.sdk.mode.MovementSegment

/**
 * 时间线回调
 */
class TimeLineCallback : IWebTimeLineResult {
    override fun timelineResult(listPartition: MutableList<out MovementSegment>?) {
        println("获取时间线数据:${GsonUtils.toJson(listPartition)}")
    }

    override fun serviceError(errMessage: String?) {
        println("获取时间线错误: $errMessage")
    }
}
