/*
 * Adapts the app's Event model to the Room event table. Saves and deletes copy each Event field
 * into an EventEntity, and queries copy entities back into Events. Saves, deletes and the full
 * clear are launched on GlobalScope with the IO dispatcher and return at once, so a query issued
 * right after a save may not see the new rows yet. Reads and the count run on the calling thread
 * through the same lazily fetched DAO.
 */
package com.zenrilix.data

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.zenrilix.data.dao.EventDataDao
import com.zenrilix.data.entity.EventEntity
import com.talralin.patientapp.common.dw.Event
import com.talralin.patientapp.common.dw.EventDataService
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EventDataServiceImpl : EventDataService {

    // 延迟初始化
    private val eventDataDao: EventDataDao by lazy { DatabaseManager.getInstance().eventDao }

    override fun init(context: Context?) {
        LogUtils.d("init")
    }

    override fun saveEventData(vararg dataArray: Event) {
        // The background job gets a shallow copy of the argument array, while the Event objects
        // themselves stay shared with the caller.
        operationEventData(dataArray.copyOf(), true)
    }

    override suspend fun queryEventData(limit: Int): List<Event> {
        val entityList = mutableListOf<EventEntity>()
        // A limit of zero or below means no limit. For example, queryEventData(0) returns every
        // row, while queryEventData(20) returns at most 20.
        if (limit <= 0) {
            entityList.addAll(eventDataDao.queryData())
        } else {
            entityList.addAll(eventDataDao.queryData(limit))
        }
        if (entityList.isNotEmpty()) {
            return entityList.map {
                Event(
                    it.id,
                    it.e_carrier,
                    it.e_ele_name,
                    it.e_first_start,
                    it.e_local_time_end,
                    it.e_local_time_start,
                    it.e_net_type,
                    it.e_page_name,
                    it.e_page_title,
                    it.e_page_url,
                    it.e_reason,
                    it.e_ref_title,
                    it.e_resume,
                    it.e_scene,
                    it.e_type,
                    it.e_v_num,
                    it.e_v_per,
                    it.e_wifi
                )
            }
        }
        return emptyList()
    }

    override fun queryEventDataCount(): Int {
        return eventDataDao.queryCount()
    }

    override fun deleteEventData(vararg dataArray: Event) {
        operationEventData(dataArray.copyOf(), false)
    }

    override fun deleteAllEventData() {
        GlobalScope.launch(Dispatchers.IO) {
            eventDataDao.deleteAllEvent()
        }
    }

    /**
     * 操作事件数据
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun operationEventData(dataArray: Array<out Event>, isSave: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            // The entities are built inside the job, so field copying also runs off the caller's
            // thread. The id is carried over so that delete can match rows by primary key.
            val entityArray = Array(dataArray.size) {
                EventEntity(
                    id = dataArray[it].id,
                    e_carrier = dataArray[it].e_carrier,
                    e_type = dataArray[it].e_type,
                    e_v_num = dataArray[it].e_v_num,
                    e_v_per = dataArray[it].e_v_per,
                    e_wifi = dataArray[it].e_wifi,
                    e_resume = dataArray[it].e_resume,
                    e_first_start = dataArray[it].e_first_start,
                    e_local_time_start = dataArray[it].e_local_time_start,
                    e_local_time_end = dataArray[it].e_local_time_end,
                    e_net_type = dataArray[it].e_net_type,
                    e_page_name = dataArray[it].e_page_name,
                    e_page_title = dataArray[it].e_page_title,
                    e_page_url = dataArray[it].e_page_url,
                    e_ele_name = dataArray[it].e_ele_name,
                    e_scene = dataArray[it].e_scene,
                    e_ref_title = dataArray[it].e_ref_title,
                    e_reason = dataArray[it].e_reason,
                )
            }
            // One conversion serves both operations, and the flag picks either an insert, which
            // skips rows whose key already exists, or a delete.
            if (isSave) {
                eventDataDao.saveEvent(*entityArray)
            } else {
                eventDataDao.deleteEvent(*entityArray)
            }
        }
    }
}
