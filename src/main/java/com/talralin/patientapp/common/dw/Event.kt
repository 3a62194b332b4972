package com.talralin.patientapp.common.dw

import com.blankj.utilcode.util.NetworkUtils

/**
 * 一条埋点事件，字段与 com.zenrilix.data.entity.EventEntity 一一对应
 */
data class Event(
    val id: Long = 0,
    val e_carrier: String,
    val e_ele_name: String,
    val e_first_start: Boolean,
    val e_local_time_end: Long,
    val e_local_time_start: Long,
    val e_net_type: String,
    val e_page_name: String,
    val e_page_title: String,
    val e_page_url: String,
    val e_reason: String,
    val e_ref_title: String,
    val e_resume: Boolean,
    val e_scene: String,
    val e_type: Int,
    val e_v_num: Int,
    val e_v_per: Int,
    val e_wifi: Boolean,
) {
    companion object {
        /**
         * @param name 页面名（页面事件）或事件名（其他事件）
         * @param content 事件内容
         * @param type 10 启动，20 关闭，30 页面，40 事件
         * @param isOpen 冷启动为 true，热启动为 false
         */
        fun createEvent(
            name: String, content: String, type: Int, isWifi: Boolean, startTime: Long, endTime: Long,
            isFirstToday: Boolean, isOpen: Boolean
        ): Event = Event(
            e_carrier = NetworkUtils.getNetworkOperatorName() ?: "",
            e_ele_name = if (type == 40) name else "",
            e_first_start = isFirstToday,
            e_local_time_end = endTime,
            e_local_time_start = startTime,
            e_net_type = NetworkUtils.getNetworkType().name,
            e_page_name = if (type == 40) "" else name,
            e_page_title = name,
            e_page_url = "",
            e_reason = content,
            e_ref_title = "",
            e_resume = !isOpen,
            e_scene = "",
            e_type = type,
            e_v_num = 0,
            e_v_per = 0,
            e_wifi = isWifi
        )
    }
}
