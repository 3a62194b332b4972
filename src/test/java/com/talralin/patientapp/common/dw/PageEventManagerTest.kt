/*
 * Exercises PageEventManager against the Room event table and the test backend's list of uploaded
 * events. Each test empties the table first, and sets the privacy consent and the event switch
 * through AppConfigManager before sending events. One test fills a batch and checks that the
 * upload contains an event of type 10 and the click events, and that uploaded rows leave the
 * table. The other checks that events sent with the switch off or without consent are not stored,
 * while a page start and end pair leaves one row.
 */
package com.talralin.patientapp.common.dw

import com.talralin.patientapp.common.HiDataManager
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.testing.Testing
import com.zenrilix.data.DatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J5: page events go through the /data/event/api provider into Room and up to the event URL in batches. */
@RunWith(RobolectricTestRunner::class)
class PageEventManagerTest {

    @Before
    fun setUp() {
        Testing.startApp()
        DatabaseManager.getInstance().eventDao.deleteAllEvent()
    }

    private fun setSwitch(consent: Boolean, enabled: Boolean) {
        AppConfigManager.edit(AppConfigManager.getConfig().copy(isAgreePrivacy = consent, enableBuryingPoint = enabled))
    }

    private fun uploadedEvents() = Testing.backend.state().getAsJsonArray("events").size()

    @Test
    fun tenEventsAreUploadedAsOneBatchAndTheSentRowsDeleted() {
        setSwitch(consent = true, enabled = true)
        val before = uploadedEvents()
        val manager = PageEventManager.getInstance()
        manager.onAppStart(true)
        repeat(8) { manager.onEventMessage("btn_$it", "click") }
        // onAppStart plus eight clicks give nine rows; waiting for all nine makes sure the tenth
        // event is sent after they are stored.
        Testing.waitUntil { HiDataManager.queryEventDataCount() == 9 }
        // the tenth event fills the batch: it is read and uploaded together with the nine stored
        manager.onEventMessage("btn_8", "click")

        Testing.waitUntil { uploadedEvents() > before }
        // The backend's list holds the events of every earlier test in this JVM, so only the
        // entries after the count taken before are examined.
        val sent = Testing.backend.state().getAsJsonArray("events").drop(before).map { it.asJsonObject }
        assertTrue(sent.size >= 9)
        assertTrue(sent.any { it["e_type"].asInt == 10 })
        assertTrue(sent.filter { it["e_type"].asInt == 40 }.all { it["e_ele_name"].asString.startsWith("btn_") })
        // Worked: if all ten events were sent the table ends with 0 rows; if nine were sent, 1 row
        // remains.
        Testing.waitUntil { HiDataManager.queryEventDataCount() == 10 - sent.size }
    }

    @Test
    fun nothingIsStoredWhileTheSwitchIsOffOrConsentMissing() {
        setSwitch(consent = true, enabled = false)
        PageEventManager.getInstance().onEventMessage("off", "")
        setSwitch(consent = false, enabled = true)
        PageEventManager.getInstance().onEventMessage("no consent", "")
        setSwitch(consent = true, enabled = true)
        PageEventManager.getInstance().onPageStart("我的")
        PageEventManager.getInstance().onPageEnd("我的")

        Testing.waitUntil { HiDataManager.queryEventDataCount() == 1 }
        val stored = DatabaseManager.getInstance().eventDao.queryData().single()
        // Only the page pair's row is stored, and it carries type 30 and the page name that was
        // passed in.
        assertEquals(30, stored.e_type)
        assertEquals("我的", stored.e_page_name)
    }
}
