/*
 * Drives the ring handlers of WebViewActivity through H5Page against a SimulatedRing registered
 * for one Bluetooth address. Each test checks two kinds of result: the direct answer of page.call,
 * and the messages collected by page.pushes, read as the last push of a given name. setUp starts
 * the app, logs in at the test backend, grants the scan and connect permissions, enables the
 * shadow adapter and names the remote device, all before the activity is built. Every test but the
 * first calls bindRing before using measurement or setting handlers.
 * firmwareUpgradeUnbindAndSettings sets the ring's latest firmware before binding.
 */
package com.talralin.web

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.provider.Settings
import com.lm.sdk.LogicalApi
import com.lm.sdk.SimulatedRing
import com.talralin.patientapp.testing.Testing
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J22: the ring handlers, called by the page, drive the simulated ring; results come back or are pushed. */
@RunWith(RobolectricTestRunner::class)
class RingHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow adapter resolves this address to the simulated ring, and selectBleDevice and the
     * bluetoothList assertion use the same string.
     */
    private val address = "AA:BB:CC:DD:EE:01"
    /**
     * Set anew in each setUp. Tests read or change its battery, name, interval and firmware
     * directly to compare them with what the page reports.
     */
    private lateinit var ring: SimulatedRing
    private lateinit var activity: WebViewActivity
    private lateinit var page: H5Page

    @Before
    fun setUp() {
        Testing.startApp()
        Testing.loginAtBackend()
        // the phone lets the app scan for Bluetooth devices
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        // The device gets the same name in the shadow and in SimulatedRing.add, and the first test
        // expects that name back as blueInfo.name.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("LM Ring")
        ring = SimulatedRing.add(device, "LM Ring")
        // The activity loads only about:blank, and the page's calls come from H5Page.
        activity = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.newInstance(app, "about:blank")).setup().get()
        page = H5Page(activity)
    }

    /** The page scans, picks the ring, and the app binds it 4 s after the link is up. */
    private fun bindRing() {
        // Scans first, then selects by the same address the shadow device was created with.
        page.call("getBluetoothList", JSONObject().put("type", "startLeScan"))
        page.call("selectBleDevice", JSONObject().put("address", address))
        // Idling 5 s of main-looper time passes the 4 s bind delay with 1 s to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // the ring cloud's token comes from the backend once the ring is bound
        Testing.waitUntil { LogicalApi.hasCloudToken() }
        // Pumps once more after the token wait, so the tests read pushes that include those made
        // during the bind.
        page.pump()
    }

    /**
     * Calls getBleDeviceInfo afresh each time and unwraps its data object. The !! fails the test
     * with an exception if the handler answers nothing.
     */
    private fun deviceInfo() = page.call("getBleDeviceInfo")!!.getJSONObject("data")

    @Test
    fun scanSelectAndBindThenTheRingIsDescribed() {
        // Before binding, the Bluetooth state reads 1 and BCLState reads 2. After bindRing,
        // BCLState reads 3.
        assertEquals(1, page.call("getBluetoothState")!!.getJSONObject("data").getInt("state"))
        assertEquals(2, deviceInfo().getInt("BCLState"))
        bindRing()
        // The last bluetoothList push carries the scan result, with the simulated ring as its
        // first entry.
        val list = JSONObject(page.pushes("bluetoothList").last()).getJSONArray("data")
        assertEquals(address, list.getJSONObject(0).getString("address"))
        // Any bleConnectState push may say bound; it need not be the last one.
        assertTrue(page.pushes("bleConnectState").any { JSONObject(it).getJSONObject("data").getString("state") == "bound" })

        val info = deviceInfo()
        assertEquals(3, info.getInt("BCLState"))
        assertEquals("LM Ring", info.getJSONObject("blueInfo").getString("name"))
        // The later tests start from these values of 80 and 1800, changing the battery to 55 and
        // checking that a refused cycle keeps 1800.
        assertEquals(80, info.getJSONObject("deviceSupportInfo").getInt("batteryLevel"))
        assertEquals(1800, info.getJSONObject("deviceSupportInfo").getInt("collectInterval"))

        // Clearing the system control info drops BCLState from 3 back to 2, the value seen before
        // binding.
        activity.setSystemControlInfoNull()
        assertEquals(2, deviceInfo().getInt("BCLState"))
    }

    @Test
    fun measurementsReachThePage() {
        bindRing()
        // Each measurement handler answers by push, so the test reads the last heartRate,
        // bloodOxygen and temperature push after each call.
        page.call("getRingHeartRate")
        assertEquals(72, JSONObject(page.pushes("heartRate").last()).getJSONObject("data").getInt("heartRate"))
        page.call("getRingBloodOxygen")
        assertEquals(98, JSONObject(page.pushes("bloodOxygen").last()).getJSONObject("data").getInt("bloodOxygen"))
        page.call("getRingTemp")
        assertEquals(36.5, JSONObject(page.pushes("temperature").last()).getJSONObject("data").getDouble("temperature"), 0.001)
        // getMonitorCharging answers in its return value rather than by push.
        assertEquals(80, page.call("getMonitorCharging")!!.getJSONObject("data").getInt("batteryLevel"))

        // The change of battery from 80 to 55 is seen only after pump, as a batteryStatus push.
        ring.setBatteryLevel(55)
        page.pump()
        assertEquals(55, JSONObject(page.pushes("batteryStatus").last()).getJSONObject("data").getInt("batteryLevel"))
    }

    @Test
    fun pressureAndGlucoseGiveTheirOwnResults() {
        bindRing()
        // Both kinds share the push name bloodPressureAndGlucose. The type field in data tells
        // them apart, while progress sits at the top level beside data.
        page.call("getRingBloodPressureAndGlucose", JSONObject().put("type", "pressure"))
        val pressure = JSONObject(page.pushes("bloodPressureAndGlucose").last())
        assertEquals(100, pressure.getInt("progress"))
        assertEquals("pressure", pressure.getJSONObject("data").getString("type"))
        // Pressure values arrive as strings, "118" and "76", not as numbers.
        assertEquals("118", pressure.getJSONObject("data").getString("systolicPressure"))
        assertEquals("76", pressure.getJSONObject("data").getString("diastolicPressure"))

        page.call("getRingBloodPressureAndGlucose", JSONObject().put("type", "glucose"))
        val glucose = JSONObject(page.pushes("bloodPressureAndGlucose").last()).getJSONObject("data")
        assertEquals("glucose", glucose.getString("type"))
        // Glucose is likewise a string, "5.6".
        assertEquals("5.6", glucose.getString("bloodGlucoseData"))
    }

    @Test
    fun nameAndCycleAreCheckedBeforeTheRingChanges() {
        bindRing()
        // An empty name and a twelve-character name both get code 500. "My Ring", seven
        // characters, gets 0 and reaches the ring.
        assertEquals(500, page.call("changeRingName", JSONObject().put("name", ""))!!.getInt("code"))
        assertEquals(500, page.call("changeRingName", JSONObject().put("name", "一个非常非常长的指环名字"))!!.getInt("code"))
        assertEquals(0, page.call("changeRingName", JSONObject().put("name", "My Ring"))!!.getInt("code"))
        assertEquals("My Ring", ring.name)

        // A cycle of "5s" is not taken, and the ring keeps 1800. "600" sent as a string is read
        // back as the int 600 by both the ring and getCollectDataCycle.
        page.call("setCollectDataCycle", JSONObject().put("cycle", "5s"))
        assertEquals(1800, ring.collectionInterval)
        page.call("setCollectDataCycle", JSONObject().put("cycle", "600"))
        assertEquals(600, ring.collectionInterval)
        assertEquals(600, page.call("getCollectDataCycle")!!.getJSONObject("data").getInt("interval"))
    }

    @Test
    fun firmwareUpgradeUnbindAndSettings() {
        // Set before binding, so the check made after binding reports needUpdate with
        // softwareVersion 1.1.0.
        ring.latestFirmware = "1.1.0"
        bindRing()
        val check = page.call("checkVersionNeedUpdate")!!.getJSONObject("data")
        assertTrue(check.getBoolean("needUpdate"))
        assertEquals("1.1.0", check.getString("softwareVersion"))
        // After the upgrade, the ring's firmware reads 1.1.0 and the last otaProgress push is at
        // 100.
        page.call("otaUpdateWithVersion", JSONObject().put("softwareVersion", "1.1.0"))
        assertEquals("1.1.0", ring.firmwareVersion)
        assertEquals(100, JSONObject(page.pushes("otaProgress").last()).getInt("progress"))

        // Unbinding returns BCLState to 2, empties blueInfo to {} and stores bind_status 0 in
        // ring_device_prefs. The -1 default shows the key was written.
        page.call("unbindBluetoothDevice")
        assertEquals(2, deviceInfo().getInt("BCLState"))
        assertEquals("{}", deviceInfo().getJSONObject("blueInfo").toString())
        assertEquals(0, app.getSharedPreferences("ring_device_prefs", 0).getInt("bind_status", -1))

        // Answers 1 and starts the system Bluetooth settings screen, read as the next started
        // activity.
        assertEquals(1, page.call("openBluetoothSeting")!!.getInt("data"))
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
