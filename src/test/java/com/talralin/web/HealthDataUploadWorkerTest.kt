/*
 * Tests that connect a simulated LM ring to WebViewActivity through H5Page bridge calls, then read
 * the test backend's state for the user that loginAtBackend created. The first test checks that
 * ring history, ring info and sleep reach the backend, with later uploads adding only new
 * readings, and that destroying the screen drops the ring's connection. The second test stores a
 * token the server rejects and expects WorkManager to hold the upload, re-enqueued after one
 * attempt.
 */
package com.talralin.web

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.lm.sdk.BLEService
import com.lm.sdk.LogicalApi
import com.lm.sdk.SimulatedRing
import com.lm.sdk.mode.HistoryDataBean
import com.talralin.patientapp.testing.Testing
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.UserDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** J23: ring history, ring info and sleep reach the backend; closing the screen disconnects the ring. */
@RunWith(RobolectricTestRunner::class)
class HealthDataUploadWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val address = "AA:BB:CC:DD:EE:02"
    /**
     * Seconds since the epoch, the unit of the time field in HistoryDataBean.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * Every reading has 70 bpm, 12 steps and a two-byte rrBytes; sleepType 0 is the default.
     */
    private fun reading(time: Long, sleepType: Int = 0) = HistoryDataBean().apply {
        this.time = time
        heartRate = 70
        stepCount = 12
        this.sleepType = sleepType
        rrBytes = byteArrayOf(1, 2)
    }

    /**
     * first throws if the backend has no user with this mobile, so the number must match the user
     * that loginAtBackend creates.
     */
    private fun user() = Testing.backend.state().getAsJsonArray("users").first { it.asJsonObject["mobile"].asString == "13900000009" }.asJsonObject

    @Test
    fun historySinceTheServersLastTimeRingInfoAndSleepAreUploaded() {
        Testing.startApp()
        Testing.loginAtBackend()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        val ring = SimulatedRing.add(device, "LM Ring")
        ring.record(reading(now - 600))
        ring.record(reading(now - 300))
        // Noon today in local time, in seconds; the Calendar's seconds and milliseconds are left
        // as they were.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }.timeInMillis / 1000
        // Eight half-hour readings at noon minus 6 h plus i × 30 min, which is 06:30 for i = 1
        // through 10:00 for i = 8. Odd i gives sleepType 1 and even i gives 2, four of each, and
        // the test expects the first sleep entry to total 4 hours.
        for (i in 1..8) ring.record(reading(noon - 6 * 3600 + i * 1800, if (i % 2 == 0) 2 else 1))

        val controller = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.newInstance(app, "about:blank")).setup()
        val page = H5Page(controller.get())
        page.call("selectBleDevice", org.json.JSONObject().put("address", address))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The upload needs the ring cloud token, so the test waits for it before asking for data.
        Testing.waitUntil { LogicalApi.hasCloudToken() }

        // The bridge answers code 0 at once, while the upload itself finishes later, which is why
        // the test waits for the backend to hold the two recent readings.
        assertEquals(0, page.call("updateRingData")!!.getInt("code"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Testing.waitUntil { user().getAsJsonArray("ringHistory").size() == 2 }

        // A newer reading recorded after the first upload; the second upload must bring the total
        // to 3, adding only this one.
        ring.record(reading(now - 60))
        controller.get().appConnect()
        page.call("updateRingData")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Testing.waitUntil { user().getAsJsonArray("ringHistory").size() == 3 }

        // A battery change on the ring reaches the backend's ringDevice without any bridge call.
        ring.setBatteryLevel(60)
        Testing.waitUntil { user().getAsJsonObject("ringDevice")?.get("batteryLevel")?.asInt == 60 }
        assertEquals(address, user().getAsJsonObject("ringDevice")["macAddress"].asString)
        Testing.waitUntil { user().getAsJsonArray("sleep").size() > 0 }
        assertEquals(4, user().getAsJsonArray("sleep")[0].asJsonObject["hours"].asInt)

        // Destroying the screen must leave BLEService with no connected device.
        controller.destroy()
        Testing.waitUntil { BLEService.getmBluetoothDevice() == null }
    }

    @Test
    fun anUploadTheServerRefusesIsTriedAgain() {
        Testing.startApp()
        Testing.loginAtBackend()
        val ring = SimulatedRing.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), "LM Ring")
        ring.record(reading(now - 300))
        val page = H5Page(Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.newInstance(app, "about:blank")).setup().get())
        page.call("selectBleDevice", org.json.JSONObject().put("address", address))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Testing.waitUntil { LogicalApi.hasCloudToken() }

        // the server no longer takes the stored token
        UserDao.saveUserInfo(BasicResponse.CodeLogin("expired", "", "20001", "", false))
        page.call("updateRingData")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // An ENQUEUED work whose runAttemptCount is 1 has run once and was queued again for
        // another attempt; get() blocks until the query's result is ready.
        Testing.waitUntil {
            WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().any { it.runAttemptCount == 1 }
        }
    }

}
