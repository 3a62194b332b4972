/*
 * Feeds ScanActivity synthetic QR results and checks what it does with each one. A code under the
 * test backend's qr/doctor/ path for a known doctor sends the doctor id to the caller's event
 * listener and closes the activity. A code from another host only changes the tip text. An unknown
 * doctor code shows a toast, and scanning goes on. The activity is opened through newInstance from
 * a plain caller activity, and the backend's answers are awaited by idling the main looper.
 */
package com.talralin.patientapp.common.activity

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnEventInterface
import com.talralin.patientapp.testing.Testing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J8: a scanned doctor QR code is looked up on the backend and the doctor id goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val doctors = mutableListOf<Any?>()
    private lateinit var activity: ScanActivity

    @Before
    fun setUp() {
        Testing.startApp()
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ScanActivity.newInstance(caller, object : OnEventInterface {
            override fun event(any: Any?) { doctors.add(any) }
        })
        activity = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun scan(text: String) {
        // The frame bytes are empty and the metadata zeros; the test varies only the decoded text,
        // always as a QR_CODE result, and calls the activity as the scanner's callback would.
        activity.onScanResultCallback(AnalyzeResult(ByteArray(0), 0, FrameMetadata(0, 0, 0), Result(text, null, null, BarcodeFormat.QR_CODE)))
    }

    private val tip get() = activity.findViewById<TextView>(R.id.tvTip).text.toString()

    @Test
    fun platformDoctorCodeReturnsTheDoctorIdAndCloses() {
        scan(Testing.backend.url() + "qr/doctor/A7K2")
        Testing.waitUntil { doctors.isNotEmpty() }
        // The backend's answer for A7K2 is expected to carry the doctor id 10086, handed on
        // unchanged as the event value.
        assertEquals(listOf<Any?>("10086"), doctors)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun foreignCodeAndUnknownDoctorKeepScanning() {
        scan("https://elsewhere.example/some/page")
        Testing.waitUntil { tip == "非平台医生二维码，请重新扫描" }

        scan(Testing.backend.url() + "qr/doctor/NOPE")
        Testing.waitUntil { Testing.latestToast() == "未获取到医生信息" }
        assertTrue(doctors.isEmpty())
        assertFalse(activity.isFinishing)
    }
}
