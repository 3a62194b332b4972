/*
 * Robolectric tests that drive LoginActivity through its views against the test backend. setUp
 * starts the app, clears the stored user, builds the screen and moves the main looper's clock on.
 * Each test then types into the fields with type and clicks with tap, which runs the looper for
 * one second after each click. The tests check toasts, the started activity, the stored user and
 * the IM login state. smsCode reads the code back from the SMS that the backend recorded for the
 * mobile.
 */
package com.talralin.patientapp.user.ui.login

import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.R
import com.talralin.patientapp.user.dialog.AgreeLoginDialog
import com.talralin.web.WebViewActivity
import com.tencent.imsdk.v2.V2TIMManager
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J12 phone + SMS code login with its checks, J13's not-installed path and J15 double back. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Records the activities that the screen starts, so that tests can read them through
     * shadowOf(app).
     */
    private val app = RuntimeEnvironment.getApplication()
    private val mobile = "13700000001"
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        Testing.startApp()
        // Each test starts logged out, so a token found after a login can only have come from that
        // login.
        UserDao.clearUser()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // the phone has been up a while, so the first tap is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Sets all three inputs on every call. An empty string clears a field, and this is how the
     * validation test moves from one case to the next.
     */
    private fun type(phone: String, code: String, agree: Boolean) {
        activity.findViewById<EditText>(R.id.etInputPhone).setText(phone)
        activity.findViewById<EditText>(R.id.etInputCode).setText(code)
        activity.findViewById<CheckBox>(R.id.cbAgree).isChecked = agree
    }

    private fun tap(id: Int) {
        activity.findViewById<TextView>(id).performClick()
        // Runs the work that the click posted and moves the clock one second, enough for the
        // send-code countdown to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Takes the last SMS sent to the mobile, so a resent code wins over an earlier one. For
     * example, a message holding "123456" gives "123456", and the !! throws if the message has no
     * run of six digits.
     */
    private fun smsCode() = Regex("\\d{6}").find(Testing.backend.smsSentTo(mobile).last())!!.value

    @Test
    fun codeLoginSavesTheUserLogsInToImAndOpensTheH5Screen() {
        type(mobile, "", true)
        tap(R.id.tvSendCode)
        Testing.waitUntil { Testing.backend.smsSentTo(mobile).isNotEmpty() }
        // After a send, the button shows a countdown such as "重新获取(…" and ignores clicks until it
        // ends.
        assertTrue(activity.findViewById<TextView>(R.id.tvSendCode).text.startsWith("重新获取("))
        assertFalse(activity.findViewById<TextView>(R.id.tvSendCode).isClickable)

        type(mobile, smsCode(), true)
        tap(R.id.btnLogin)
        Testing.waitUntil { activity.isFinishing }
        assertTrue(UserDao.getUser().access_token.isNotEmpty())
        // nextStartedActivity removes the intent it returns, so a second read would give the next
        // started activity.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.endsWith("webh5/#/me/certification?scene=register"))
        Testing.waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
    }

    @Test
    fun eachCheckStopsTheLoginWithItsMessage() {
        // The triples run in order on the same screen. Each toast is asserted right after its tap,
        // so these checks complete before the one-second idle inside tap returns.
        for ((phone, code, message) in listOf(
            Triple("", "123456", "手机号码为空"),
            Triple("12345", "123456", "手机号码格式不正确"),
            Triple(mobile, "", "验证码为空"),
        )) {
            type(phone, code, true)
            tap(R.id.btnLogin)
            assertEquals(message, Testing.latestToast())
        }
        // "000000" passes the local checks, so only the backend can reject it; its toast arrives
        // later, hence the waitUntil.
        type(mobile, "000000", true)
        tap(R.id.btnLogin)
        Testing.waitUntil { Testing.latestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutAgreementTheDialogAsksFirstAndItsOkCarriesOn() {
        type(mobile, "", false)
        tap(R.id.tvSendCode)
        // The cast throws if the latest dialog is of any other type, which also proves that the
        // agreement dialog opened.
        val dialog = ShadowDialog.getLatestDialog() as AgreeLoginDialog
        // No SMS goes out while the agreement is unchecked. The OK button both ticks the box and
        // then sends the code.
        assertTrue(Testing.backend.smsSentTo(mobile).isEmpty())
        dialog.findViewById<TextView>(R.id.tvOk).performClick()
        assertTrue(activity.findViewById<CheckBox>(R.id.cbAgree).isChecked)
        Testing.waitUntil { Testing.backend.smsSentTo(mobile).isNotEmpty() }
    }

    @Test
    fun weChatLoginNeedsWeChatAndBackTwiceExits() {
        type(mobile, "", true)
        tap(R.id.tvWxLogin)
        assertEquals("您还未安装微信客户端！", Testing.latestToast())

        // The first back press only warns and keeps the screen open; a second press made without
        // idling in between finishes it.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", Testing.latestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedLoginScreenKeepsTheTypedPhone() {
        // Uses its own controller, separate from setUp's activity, because recreate needs the
        // controller.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.get().findViewById<EditText>(R.id.etInputPhone).setText(mobile)
        // recreate runs the save and restore path, so the phone survives only if the field's state
        // is kept across recreation.
        controller.recreate()
        assertEquals(mobile, controller.get().findViewById<EditText>(R.id.etInputPhone).text.toString())
    }

}
