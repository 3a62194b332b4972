/*
 * Tests that feed WXEntryActivity the auth response WeChat would send. weChatAnswers builds the
 * activity from an explicit intent and calls onResp directly with a SendAuth.Resp. For an account
 * without a phone, the backend's answer leads to BindPhoneActivity, and binding a phone there with
 * an SMS code logs in and opens WebViewActivity. A later auth with the same code logs straight in,
 * and a cancelled auth only toasts and finishes.
 */
package com.talralin.patientapp.wxapi

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.R
import com.talralin.patientapp.user.ui.login.BindPhoneActivity
import com.talralin.web.WebViewActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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

/** J13: WeChat's auth code logs in; an account without a phone binds one first (BindPhoneActivity). */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Testing.startApp()
        // Starting logged out means that the token checked later can only come from the WeChat
        // login.
        UserDao.clearUser()
    }

    /** WeChat (absent here) answers the auth request with this code. */
    private fun weChatAnswers(code: String?, errCode: Int = 0): WXEntryActivity {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, Intent(app, WXEntryActivity::class.java)).setup().get()
        // The default errCode of 0 is BaseResp.ErrCode.ERR_OK, a successful auth carrying the
        // given code.
        activity.onResp(SendAuth.Resp().apply { this.code = code; this.errCode = errCode })
        return activity
    }

    @Test
    fun anUnboundAccountBindsAPhoneThenLogsInDirectly() {
        val first = weChatAnswers("alice")
        Testing.waitUntil { first.isFinishing }
        val bind = shadowOf(app).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, bind.component!!.className)
        // The backend maps the auth code "alice" to the union id "union-alice", which the bind
        // screen receives as an extra.
        assertEquals("union-alice", bind.getStringExtra("unionId"))

        // Built from the very intent that was started, so the unionId extra reaches the bind
        // screen.
        val screen = Robolectric.buildActivity(BindPhoneActivity::class.java, bind).setup().get()
        // Moves the clock two seconds before the first tap, and again before the login tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<EditText>(R.id.etInputPhone).setText("13600000002")
        screen.findViewById<TextView>(R.id.tvSendCode).performClick()
        Testing.waitUntil { Testing.backend.smsSentTo("13600000002").isNotEmpty() }
        val code = Regex("\\d{6}").find(Testing.backend.smsSentTo("13600000002").last())!!.value
        screen.findViewById<EditText>(R.id.etInputCode).setText(code)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<TextView>(R.id.btnLogin).performClick()
        Testing.waitUntil { screen.isFinishing }
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Clears the local user only. The backend still holds the phone bound above, so this
        // second auth must go straight to WebViewActivity.
        UserDao.clearUser()
        val again = weChatAnswers("alice")
        Testing.waitUntil { again.isFinishing }
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(UserDao.getUser().access_token.isNotEmpty())
        Testing.waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
    }

    @Test
    fun aCancelledAuthOnlyTellsTheUser() {
        // A cancelled auth has a null code; the entry shows a toast and finishes without starting
        // anything.
        val activity = weChatAnswers(null, BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("操作取消", Testing.latestToast())
        assertTrue(activity.isFinishing)
    }
}
