/*
 * Robolectric tests of minimising a ringing call. setUp logs in, has the doctor call and builds
 * AnswerActivity from the intent it started. With overlay permission, back finishes the screen and
 * starts FloatWindowService. Creating the service adds a FloatingWindowView to the window manager.
 * Tapping that view reopens the answer screen and stops the service, and destroying the service
 * removes the view and unregisters it from EventBus. Cancelling the invitation also stops the
 * service, and without the permission back shows a tip leading to the overlay setting.
 */
package com.talralin.im.call

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.talralin.im.CallFixture
import com.talralin.im.R
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.call.tui.view.floatview.FloatWindowService
import com.talralin.im.call.tui.view.floatview.FloatingWindowView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** J27: back minimises the call to the float window, a tap returns to it, the call's end closes it. */
@RunWith(RobolectricTestRunner::class)
class FloatWindowTest {
    private val app get() = CallFixture.app
    private lateinit var activity: AnswerActivity
    private lateinit var invite: String

    @Before
    fun setUp() {
        CallFixture.loggedIn()
        invite = CallFixture.doctorCalls()
        activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * The float window is added through the window manager rather than to an activity, so its
     * views are found in this list.
     */
    private fun windowViews(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    @Test
    fun backMinimisesToTheFloatWindowAndATapReturns() {
        ShadowSettings.setCanDrawOverlays(true)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        val start: Intent = shadowOf(app).nextStartedService
        assertEquals(FloatWindowService::class.java.name, start.component!!.className)

        // the system creates the service
        val service = Robolectric.buildService(FloatWindowService::class.java, start).create().get()
        // single() fails if the float view was added zero times or more than once.
        val floatView = windowViews().single { it is FloatingWindowView }
        assertTrue(TUICallState.instance.enableFloatWindow)
        assertEquals("等待通话", floatView.findViewById<TextView>(R.id.tv_call_status).text.toString())

        floatView.performClick()
        assertEquals(AnswerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // stopSelf only marks the service as stopped here and does not call onDestroy, so the test
        // calls it itself to check the cleanup.
        service.onDestroy()
        assertFalse(TUICallState.instance.enableFloatWindow)
        assertTrue(windowViews().none { it is FloatingWindowView })
        assertFalse(EventBus.getDefault().isRegistered(floatView))
    }

    @Test
    fun theCallsEndStopsTheFloatWindow() {
        ShadowSettings.setCanDrawOverlays(true)
        activity.onBackPressed()
        Robolectric.buildService(FloatWindowService::class.java, shadowOf(app).nextStartedService).create()
        CallFixture.signaling.cancelInvitation(invite, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FloatWindowService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun withoutOverlayPermissionATipLeadsToTheSetting() {
        activity.onBackPressed()
        // Without the permission, back keeps the call screen open and shows the tip instead of
        // minimising.
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as FloatTipDialog
        dialog.findViewById<View>(R.id.tv_setting).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }
}
