/*
 * A single test starts VCodeActivity directly. It types a phone, asks for a code, waits for the
 * backend to record the SMS, then types the six-digit code from that SMS and taps login. The login
 * must end by starting WebViewActivity.
 */
package com.talralin.patientapp.user.ui.login

import android.widget.EditText
import android.widget.TextView
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.R
import com.talralin.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J14: the code login screen nothing opens, started directly. */
@RunWith(RobolectricTestRunner::class)
class VCodeActivityTest {
    @Test
    fun sendsACodeAndLogsIn() {
        Testing.startApp()
        val mobile = "13500000003"
        val activity = Robolectric.buildActivity(VCodeActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etInputPhone).setText(mobile)
        activity.findViewById<TextView>(R.id.tvSendCode).performClick()
        Testing.waitUntil { Testing.backend.smsSentTo(mobile).isNotEmpty() }
        // Takes the six-digit code from the last SMS for this mobile; the !! throws if the message
        // has none.
        activity.findViewById<EditText>(R.id.etInputCode).setText(Regex("\\d{6}").find(Testing.backend.smsSentTo(mobile).last())!!.value)
        activity.findViewById<TextView>(R.id.btnLogin).performClick()
        val app = RuntimeEnvironment.getApplication()
        // peekNextStartedActivity only looks and does not remove, so the nextStartedActivity on
        // the following line still returns the same intent.
        Testing.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
