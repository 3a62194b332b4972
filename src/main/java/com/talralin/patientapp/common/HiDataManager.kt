/*
 * Forwards event queries, saves and deletes to an event data service that is looked up once, on
 * first use. Only queryEventData moves work off the caller's thread: it loads on the IO
 * dispatcher, then reports on the main thread. The other calls run on whichever thread calls them.
 */
package com.talralin.patientapp.common

import com.talralin.patientapp.common.base.BaseCallback
import com.talralin.patientapp.common.dw.Event
import com.talralin.patientapp.common.dw.EventDataService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HiDataManager {
    val eventService: EventDataService by lazy {
        ServiceManager.getService(Constants.RouterPath.EVENT_DATA_SERVICE)
    }

    fun queryEventData(limit: Int, callback: BaseCallback<List<Event>>) {
        GlobalScope.launch(Dispatchers.IO) {
            val events = eventService.queryEventData(limit)
            withContext(Dispatchers.Main) {
                // Code 0 is always passed here; if the query throws, the callback is skipped.
                callback.callback(0, events)
            }
        }
    }

    fun queryEventDataCount(): Int {
        return eventService.queryEventDataCount()
    }

    fun saveEventData(vararg data: Event) {
        eventService.saveEventData(*data)
    }

     fun deleteEventData(data: List<Event>) {
        eventService.deleteEventData(*data.toTypedArray())
    }

    fun deleteAllEventData() {
        eventService.deleteAllEventData();
    }
}
