/*
 * Exercises the event store through HiDataManager and the recent-search DAO of DatabaseManager's
 * single instance. setUp deletes all events, so event counts start at 0 in each test.
 * HiDataManager's save and delete calls finish in the background, so each is followed by a wait on
 * the event count. The search DAO is checked right after each call returns.
 */
package com.zenrilix.data

import com.talralin.patientapp.common.HiDataManager
import com.talralin.patientapp.common.dw.Event
import com.talralin.patientapp.testing.Testing
import com.zenrilix.data.entity.RecentSearchEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: the event store behind /data/event/api and the recent-search store. */
@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private val db get() = DatabaseManager.getInstance()

    @Before
    fun setUp() {
        Testing.startApp()
        db.eventDao.deleteAllEvent()
    }

    /**
     * Builds an event whose only varying part is its element name, so the test tells events apart
     * by e_ele_name.
     */
    private fun event(name: String) = Event.createEvent(name, "", 40, false, 1L, 2L, false, false)

    @Test
    fun eventsAreSavedQueriedAndDeletedById() {
        HiDataManager.saveEventData(event("a"), event("b"), event("c"))
        Testing.waitUntil { HiDataManager.queryEventDataCount() == 3 }
        val service = HiDataManager.eventService
        // A limit of 2 gives two rows, while 0 gives all three in the order they were saved.
        assertEquals(2, runBlocking { service.queryEventData(2) }.size)
        val all = runBlocking { service.queryEventData(0) }
        assertEquals(listOf("a", "b", "c"), all.map { it.e_ele_name })

        HiDataManager.deleteEventData(all.take(2))
        Testing.waitUntil { HiDataManager.queryEventDataCount() == 1 }
        assertEquals("c", runBlocking { service.queryEventData(0) }.single().e_ele_name)
        HiDataManager.deleteAllEventData()
        Testing.waitUntil { HiDataManager.queryEventDataCount() == 0 }
    }

    @Test
    fun recentSearchesAreKeptPerBusinessNewestFirst() {
        val dao = db.rSearchDao
        // Clears only business 1 first. Business 2 is never cleared, and the last check finds its
        // single entry.
        dao.deleteSearches(1)
        dao.saveSearch(RecentSearchEntity(text = "头痛", business = 1), RecentSearchEntity(text = "发热", business = 1),
            RecentSearchEntity(text = "其他", business = 2))
        // 头痛 was saved before 发热, and they are read back newest first. The second argument caps
        // the count, so 1 gives only 发热.
        assertEquals(listOf("发热", "头痛"), dao.querySearches(1, 10).map { it.text })
        assertEquals(listOf("发热"), dao.querySearches(1, 1).map { it.text })
        dao.deleteSearches(1)
        assertEquals(0, dao.querySearches(1, 10).size)
        assertEquals(listOf("其他"), dao.querySearches(2, 10).map { it.text })
    }
}
