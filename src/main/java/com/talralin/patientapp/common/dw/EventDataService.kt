package com.talralin.patientapp.common.dw

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 埋点事件的本地存储服务，由数据模块实现，经 ARouter 按路径 /data/event/api 取得
 */
interface EventDataService : IProvider {
    fun saveEventData(vararg dataArray: Event)

    suspend fun queryEventData(limit: Int): List<Event>

    fun queryEventDataCount(): Int

    fun deleteEventData(vararg dataArray: Event)

    fun deleteAllEventData()
}
