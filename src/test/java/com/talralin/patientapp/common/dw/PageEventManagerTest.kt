package com.talralin.patientapp.common.dw

import com.talralin.patientapp.common.HiDataManager
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.testing.Testing
import com.zenrilix.data.DatabaseManager
import org.junit.Assert.assertEquals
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
        repeat(9) { manager.onEventMessage("btn_$it", "click") }

        Testing.waitUntil { uploadedEvents() == before + 10 && HiDataManager.queryEventDataCount() == 0 }
        val sent = Testing.backend.state().getAsJsonArray("events").drop(before).map { it.asJsonObject }
        assertEquals(10, sent.first()["e_type"].asInt)
        assertEquals(listOf("btn_0", "btn_8"), listOf(sent[1], sent[9]).map { it["e_ele_name"].asString })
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
        assertEquals(30, stored.e_type)
        assertEquals("我的", stored.e_page_name)
    }
}
