/*
 * Robolectric tests of what an incoming invitation does. setUp lets every MediaPlayer play and
 * records each one created, then logs in. A call sets the status to Waiting with the doctor as the
 * remote user, plays one player and opens AnswerActivity, and cancelling stops the ring. With
 * overlay permission, a banner in the window manager shows the caller and can accept. Non-call
 * signals, call-end data and missing data open nothing, while a room_id sent as text still rings.
 */
package com.talralin.im.call

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.talralin.im.CallFixture
import com.talralin.im.R
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource

/** J25: an invitation rings and opens the answer screen, or the banner when the app may draw over others. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val players = mutableListOf<MediaPlayer>()
    private val state get() = TUICallState.instance

    @Before
    fun setUp() {
        // the phone can play the ringtone
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        CallFixture.loggedIn()
    }

    private fun windowViews(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(CallFixture.app.getSystemService(WindowManager::class.java)).views

    @Test
    fun aCallRingsAndOpensTheAnswerScreenUntilTheCallerCancels() {
        val invite = CallFixture.doctorCalls()
        assertEquals(TUICallDefine.Status.Waiting, state.selfUser.value!!.callStatus)
        assertEquals(CallFixture.DOCTOR, state.remoteUser.value!!.id)
        // single() also checks that exactly one player was created for the call.
        assertTrue(players.single().isPlaying)
        assertEquals(AnswerActivity::class.java.name, shadowOf(CallFixture.app).nextStartedActivity.component!!.className)

        CallFixture.signaling.cancelInvitation(invite, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertFalse(players.single().isPlaying)
    }

    @Test
    fun withOverlayPermissionABannerShowsTheDoctorAndAcceptsTheCall() {
        ShadowSettings.setCanDrawOverlays(true)
        val invite = CallFixture.doctorCalls()
        // The banner is the only view in the window manager, and its title is the nickname set by
        // CallFixture followed by the word for doctor.
        val banner = windowViews().single()
        assertEquals("王医生", banner.findViewById<TextView>(R.id.tv_float_title).text.toString())
        assertTrue(state.enableIncomingBanner)

        banner.findViewById<View>(R.id.btn_float_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("accept" to invite), CallFixture.signaling.sentSignals.map { it.action to it.inviteID })
        assertEquals(AnswerActivity::class.java.name, shadowOf(CallFixture.app).nextStartedActivity.component!!.className)
        assertTrue(windowViews().isEmpty())
        assertFalse(state.enableIncomingBanner)
    }

    @Test
    fun otherSignalsAndCallEndDataOpenNothing() {
        CallFixture.doctorCalls("{\"cmd\":\"hello\"}")
        // Call data carrying call_end is an end notice rather than a new call, so it sets no
        // status, opens no screen and plays no ringtone.
        CallFixture.doctorCalls(CallFixture.callData("\"call_end\":\"\""))
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertNull(shadowOf(CallFixture.app).nextStartedActivity)
        assertTrue(players.isEmpty())
    }

    @Test
    fun aSignalWithoutDataIsDroppedAndATextRoomIdStillRings() {
        CallFixture.doctorCalls(null)
        assertNull(shadowOf(CallFixture.app).nextStartedActivity)
        // A room_id given as the string "1234" instead of a number is still read as a room.
        CallFixture.doctorCalls(CallFixture.callData("\"room_id\":\"1234\""))
        assertEquals(TUICallDefine.Status.Waiting, state.selfUser.value!!.callStatus)
    }

}
