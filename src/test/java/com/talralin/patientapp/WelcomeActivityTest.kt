/*
 * Robolectric tests of WelcomeActivity, each starting the app with no stored user and a chosen
 * consent flag. Without consent an agreement dialog shows. Agreeing stores consent and starts the
 * SDKs, seen as a receiver registered for the open SDK's refresh action. Declining finishes with
 * nothing started, and the dialog's two links open the terms pages. With consent the screen counts
 * down and routes to login, or to a web page when a user is stored. The welcome link holds the
 * routing until its page returns.
 */
package com.talralin.patientapp

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralin.patientapp.common.WebViewBus
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.dialog.AgreementDialog
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.ui.login.LoginActivity
import com.talralin.web.NotAgreePrivacyWebViewActivity
import com.talralin.web.WebViewActivity
import com.talralin.web.WebViewBusActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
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

/** J1 consent, J2 the terms before consent, J3 splash and routing, J4 the welcome link (launcher WelcomeActivity). */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Testing.startApp()
        UserDao.clearUser()
    }

    /**
     * The consent flag is read before launching, because only a consented launch fetches the
     * config, and only then is the wait for it needed.
     */
    private fun launch(): WelcomeActivity {
        val agreed = AppConfigManager.getConfig().isAgreePrivacy
        return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().also { if (agreed) configFetched() }
    }

    /** After consent the config switch comes from the backend and is stored over the config read before. */
    private fun configFetched() = Testing.waitUntil { AppConfigManager.getConfig().enableBuryingPoint }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun consent(agree: Boolean) {
        // enableBuryingPoint is reset to false, so configFetched, which waits for it to become
        // true, sees the backend's value and not a stale one.
        AppConfigManager.edit(AppConfigManager.getConfig().apply { isAgreePrivacy = agree; enableBuryingPoint = false })
    }

    private fun sdksStarted() = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(ConstantsAPI.ACTION_REFRESH_WXAPP) }

    /** The activities started since the last call, ARouter's after its interceptors have run. */
    private fun started(): List<String> {
        val names = mutableListOf<String>()
        // The queue is drained again and again until something has been started, because the
        // routing can start activities after the caller has returned.
        Testing.waitUntil {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { names.add(it.component!!.className) }
            names.isNotEmpty()
        }
        return names
    }

    private fun countdown(activity: Activity) = activity.findViewById<TextView>(R.id.time).text.toString()

    @Test
    fun firstStartAsksConsentAgreeingStartsTheSdksAndWithoutAUserTheCountdownEndsAtLogin() {
        consent(false)
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        assertFalse(sdksStarted())

        dialog.findViewById<View>(R.id.tvOk).performClick()
        assertTrue(AppConfigManager.getConfig().isAgreePrivacy)
        assertTrue(sdksStarted())
        configFetched()
        Testing.waitUntil { countdown(activity).startsWith("跳过 ") }
        // The label reads like "跳过 3 s"; any digit from 1 to 3 is accepted because some time may
        // already have passed when it is read.
        assertTrue(countdown(activity).matches(Regex("跳过 [1-3] s")))
        Testing.waitUntil { activity.findViewById<ImageView>(R.id.ivBg).drawable != null }

        // Four seconds outlast a countdown of at most 3 s, so the routing has run and only the
        // login screen was started.
        idle(4)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(LoginActivity::class.java.name), started())

        // a later start skips the dialog
        ShadowDialog.reset()
        consent(true)
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun decliningExitsTheAppWithNoSdkStarted() {
        consent(false)
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNo).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(AppConfigManager.getConfig().isAgreePrivacy)
        assertFalse(sdksStarted())
    }

    @Test
    fun theTwoTermsLinksOpenTheirPagesBeforeConsent() {
        consent(false)
        launch()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent)
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // There are two clickable spans: the first opens the user agreement and the second the
        // privacy policy, both without giving consent.
        assertEquals(2, spans.size)
        val urls = spans.map {
            it.onClick(text)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(NotAgreePrivacyWebViewActivity::class.java.name, intent.component!!.className)
            intent.getStringExtra("url")!!
        }
        assertTrue(urls[0].endsWith("webh5/#/article/agreement"))
        assertTrue(urls[1].endsWith("webh5/#/article/privacyPolicy"))
        assertFalse(AppConfigManager.getConfig().isAgreePrivacy)
    }

    @Test
    fun withAStoredUserSkipLogsInToImAndOpensTheH5ScreenOrTheCertificationPage() {
        consent(true)
        val user = Testing.loginAtBackend()
        // Each pair is the newLogin flag and the expected page: an existing user goes to the H5
        // home page, and a new login goes to certification with scene=register.
        for ((newLogin, page) in listOf(false to "webh5/#/", true to "webh5/#/me/certification?scene=register")) {
            UserDao.saveUserInfo(user.copy(newLogin = newLogin))
            val activity = launch()
            Testing.waitUntil { countdown(activity).startsWith("跳过 ") }
            idle(1) // no tap in the last moment, so this one is no double tap
            activity.findViewById<View>(R.id.time).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(Testing.backend.url() + page, intent.getStringExtra("url"))
            assertTrue(activity.isFinishing)
        }
        // The IM login runs in the background after the skips, so the test waits for it before
        // checking the logged-in user id.
        Testing.waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        assertEquals(user.userId, V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun theWelcomeLinkStopsTheCountdownAndComingBackContinues() {
        consent(true)
        val activity = launch()
        val info = activity.findViewById<View>(R.id.ivInfo)
        Testing.waitUntil { info.visibility == View.VISIBLE }
        info.performClick()
        val forResult = shadowOf(activity).nextStartedActivityForResult
        assertEquals(999, forResult.requestCode)
        val bus = forResult.intent.getSerializableExtra("busData") as WebViewBus
        assertEquals(Testing.backend.url() + "webh5/#/article/welcome", bus.webUrl)
        assertEquals(WebViewBusActivity::class.java.name, forResult.intent.component!!.className)

        // Five seconds, longer than the countdown, pass while the page is open, and the screen
        // does not finish because the routing waits for the result.
        idle(5)
        assertFalse(activity.isFinishing)
        assertEquals(listOf(WebViewBusActivity::class.java.name), started())
        // the link page is left: it clears the web data it kept, then the routing goes on
        Robolectric.buildActivity(WebViewBusActivity::class.java, forResult.intent).setup().destroy()
        // Even a cancelled result lets the routing go on, and with no stored user it ends at
        // login.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(LoginActivity::class.java.name), started())
    }
}
