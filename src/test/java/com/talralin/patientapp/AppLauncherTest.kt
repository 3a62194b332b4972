/*
 * Robolectric tests of app-wide call and session handling after consent; setUp logs in and calls
 * AppLauncher.onAgreeStart. Without overlay permission, a ringing call's answer screen stays when
 * the app goes to the background and is reopened when the app returns. With the permission, the
 * screen finishes and FloatWindowService starts. Logging out clears the token and opens login, and
 * creating the login screen ends the IM session. An expired IM signature also leads to login with
 * the signature cleared.
 */
package com.talralin.patientapp

import android.os.Looper
import com.talralin.im.CallFixture
import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.tui.view.floatview.FloatWindowService
import com.talralin.patientapp.common.manager.UserLifeManager
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import com.talralin.patientapp.user.ui.login.LoginActivity
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** J6 the app going to the background and back during a call, J11 logout; the SDKs started after consent. */
@RunWith(RobolectricTestRunner::class)
class AppLauncherTest {
    private val app get() = CallFixture.app

    @Before
    fun setUp() {
        CallFixture.loggedIn()
        AppLauncher.onAgreeStart(app)
    }

    /**
     * Drains the started-activity queue until it is empty and is true if any entry was
     * LoginActivity; the drained entries are no longer available to later checks.
     */
    private fun loginScreenOpened(): Boolean =
        generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == LoginActivity::class.java.name }

    @Test
    fun backgroundMinimisesTheRingingCallAndForegroundReopensTheAnswerScreen() {
        CallFixture.doctorCalls()
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The queue is cleared so that the next check sees only activities started after the app
        // returns to the front.
        shadowOf(app).clearNextStartedActivities() // the app came to the front with this screen

        // without the overlay permission the answer screen stays when the app goes to the background
        answer.pause().stop()
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(answer.get().isFinishing)
        // back in front while it still rings: the answer screen is opened again
        answer.restart().resume()
        // The answer screen is reopened some time after the resume, so the test waits until an
        // activity is queued before taking it.
        Testing.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AnswerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        ShadowSettings.setCanDrawOverlays(true)
        answer.pause().stop()
        assertTrue(answer.get().isFinishing)
        assertEquals(FloatWindowService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun logoutClearsTheUserOpensLoginAndTheLoginScreenEndsTheImSession() {
        UserLifeManager.loginOut()
        assertTrue(UserDao.getUser().access_token.isEmpty())
        Testing.waitUntil { loginScreenOpened() }
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        Testing.waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT }
    }

    @Test
    fun anExpiredSignatureInTheImCloudLogsTheUserOut() {
        V2TIMManager.getInstance().expireUserSig()
        Testing.waitUntil { loginScreenOpened() }
        assertTrue(UserDao.getUser().userSig.isEmpty())
    }
}
