/*
 * Robolectric tests that start the two ring screens directly and feed them simulated rings by MAC
 * address. RingDataActivity uses SimulatedYcRing, and RingDataActivityYx uses SimulatedRing. The
 * tests read the device rows, the displayed values, the binding stored in "ring_device_prefs" and
 * the connecting dialog. The helper idle runs the main looper and moves the clock by the given
 * seconds, so that delayed work such as timeouts and reconnect attempts gets its turn.
 */
package com.talralin.patientapp.user.ui.login

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lm.sdk.SimulatedRing
import com.lm.sdk.mode.HistoryDataBean
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.R
import com.yucheng.ycbtsdk.SimulatedYcRing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J16 and J17: the two ring test screens, started directly as nothing in the app opens them. */
@RunWith(RobolectricTestRunner::class)
class RingScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access reads the preferences again. Mode 0 is private, and the file name
     * must match the one the screen writes.
     */
    private val prefs get() = app.getSharedPreferences("ring_device_prefs", 0)

    @Before
    fun setUp() {
        Testing.startApp()
        // Only the YC simulator is cleared here; rings added to SimulatedRing are not cleared by
        // this setUp.
        SimulatedYcRing.clear()
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * With the default of 0 seconds, idle runs only the tasks already due and does not move the
     * clock.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun ycScreenListsConnectsAndShowsHistoryAndLiveValues() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:01")
        SimulatedYcRing.add(device, "YC Ring")
        val activity = Robolectric.buildActivity(RingDataActivity::class.java).setup().get()
        idle()
        // The only added ring is the container's first row, and on this screen a row is a single
        // TextView.
        val row = activity.findViewById<LinearLayout>(R.id.deviceContainer).getChildAt(0) as TextView
        assertTrue(row.text.contains("YC Ring") && row.text.contains("AA:BB:CC:00:00:01"))

        row.performClick()
        idle()
        // None of these values are set in this test; they come from the data the simulated YC ring
        // reports once connected.
        assertEquals("步数: 3200", text(activity, R.id.sportStepText))
        assertEquals("心率: 75 bpm", text(activity, R.id.heartRateText))
        assertEquals("血压: 120/80 mmHg", text(activity, R.id.bloodPressureText))
        assertEquals("血氧: 97%", text(activity, R.id.OOValueText))

        activity.findViewById<Button>(R.id.bloodPressureDetectButton).performClick()
        idle()
        assertEquals("血压: 120/80 mmHg", text(activity, R.id.bloodPressureText))
        // Pressing detect leaves the last reading of 120/80 in place and only toasts that
        // monitoring has started.
        assertEquals("开始血压监测...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lmScreenBindsShowsTheRingAndUnbindClearsTheStoredRing() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:02")
        // Sets the name on the shadow device, as well as on the simulated ring, so the scan result
        // carries "LM Ring".
        shadowOf(device).setName("LM Ring")
        val ring = SimulatedRing.add(device, "LM Ring")
        // The time is in seconds. The recorded 66 bpm is what later shows as "心率: 66次/分钟".
        ring.record(HistoryDataBean().apply { time = System.currentTimeMillis() / 1000; stepCount = 88; heartRate = 66; bloodOxygen = 99 })
        // first start: the screen asks for the Bluetooth permissions and its scan finds nothing until they are granted
        val activity = Robolectric.buildActivity(RingDataActivityYx::class.java).setup().get()
        idle()
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.deviceContainerYx).childCount)
        // Grants exactly what the screen asked for and replays the result. A new IntArray is all
        // zeros, which is PERMISSION_GRANTED for every entry.
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        // On this screen a row is a LinearLayout, and its second child is the bind button.
        val row = activity.findViewById<LinearLayout>(R.id.deviceContainerYx).getChildAt(0) as LinearLayout
        (row.getChildAt(1) as Button).performClick()
        // Five seconds of clock let the connect, the reads of the ring info and the binding write
        // finish.
        idle(5)

        assertEquals("AA:BB:CC:00:00:02", prefs.getString("device_mac", null))
        assertEquals(1, prefs.getInt("bind_status", 0))
        assertEquals("当前绑定设备: AA:BB:CC:00:00:02 (已连接)", text(activity, R.id.currentDeviceText))
        assertEquals("固件版本: 1.0.0", text(activity, R.id.firmwareVersionText))
        assertEquals("电量: 80%", text(activity, R.id.batteryLevelText))
        assertEquals("心率: 66次/分钟", text(activity, R.id.heartRateTextYx))
        // The screen sets the ring's collection interval to 1200 once the ring is bound.
        assertEquals(1200, ring.collectionInterval)

        // The screen prints the blood pressure the ring cloud works out from the measured waveform.
        val printed = java.io.ByteArrayOutputStream()
        // Catches what the screen prints to System.out. The finally block puts the stream back
        // even if the click throws, so later tests print normally, and UTF-8 on both sides keeps
        // the Chinese text comparable.
        val out = System.out
        System.setOut(java.io.PrintStream(printed, true, "UTF-8"))
        try {
            activity.findViewById<Button>(R.id.bloodPressureDetectButtonYx).performClick()
            idle()
        } finally {
            System.setOut(out)
        }
        assertTrue(printed.toString("UTF-8").contains("血压：118，低压:76"))

        // Unbinding takes effect inside the click: the checks that follow run with no idle.
        activity.findViewById<Button>(R.id.unbindDeviceButton).performClick()
        assertEquals(0, prefs.getInt("bind_status", -1))
        assertNull(prefs.getString("device_mac", null))
        assertEquals("当前绑定设备: 无", text(activity, R.id.currentDeviceText))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deviceInfoLayout).visibility)
    }

    @Test
    fun leavingTheLmScreenEndsItsScan() {
        // With both permissions already granted, the screen can start its scan at once, without
        // asking.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        SimulatedRing.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:04"), "LM Ring")
        val controller = Robolectric.buildActivity(RingDataActivityYx::class.java).create().start().resume()
        // the user leaves before the scan reports the ring
        controller.pause().stop().destroy()
        idle()
        assertEquals(0, controller.get().findViewById<LinearLayout>(R.id.deviceContainerYx).childCount)
    }

    @Test
    fun aYcConnectionThatTimesOutTakesDownTheConnectingDialog() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:05")
        val ring = SimulatedYcRing.add(device, "YC Ring")
        val activity = Robolectric.buildActivity(RingDataActivity::class.java).setup().get()
        idle()
        // The ring is made unreachable only after listing, so its row exists but the connection
        // attempt fails.
        ring.reachable = false
        activity.findViewById<LinearLayout>(R.id.deviceContainer).getChildAt(0).performClick()
        // The connecting dialog shows inside the click; after the due tasks run, it must be gone
        // again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun lmScreenReconnectsTheBoundRingAfterAFailure() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:03")
        val ring = SimulatedRing.add(device, "LM Ring")
        ring.reachable = false
        // commit writes synchronously, so the binding is stored before the screen reads it on
        // start.
        prefs.edit().putInt("bind_status", 1).putString("device_mac", "AA:BB:CC:00:00:03").commit()
        val activity = Robolectric.buildActivity(RingDataActivityYx::class.java).setup().get()
        idle()
        assertEquals("当前绑定设备: AA:BB:CC:00:00:03 (连接失败)", text(activity, R.id.currentDeviceText))

        ring.reachable = true
        // The ring becomes reachable again, and 11 seconds of clock give the screen's retry a
        // chance to reconnect the bound ring.
        idle(11)
        assertEquals("当前绑定设备: AA:BB:CC:00:00:03 (已连接)", text(activity, R.id.currentDeviceText))
    }
}
