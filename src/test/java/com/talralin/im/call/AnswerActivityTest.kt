/*
 * Drives AnswerActivity through a doctor's call in Robolectric and checks the screen against the
 * signaling and room objects from CallFixture. Each test logs in first. open() has the doctor call
 * and builds the screen from the intent that the call started. click() taps a view and drains the
 * main looper, so posted work has run before any assertion.
 */
package com.talralin.im.call

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralin.im.CallFixture
import com.talralin.im.R
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.talralin.patientapp.testing.Testing
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.talralin.patientapp.common.R as CommonR

/** J26: the answer screen accepts, rejects and hangs up, drives speaker and camera, and closes when the call ends. */
@RunWith(RobolectricTestRunner::class)
class AnswerActivityTest {
    private lateinit var invite: String
    private lateinit var activity: AnswerActivity
    private val state get() = TUICallState.instance
    private val room get() = CallFixture.room

    /**
     * The next started activity is the answer screen that the invitation launched, so building
     * from that intent gives the activity the intent the app really sent.
     */
    private fun open(data: String = CallFixture.callData()) {
        invite = CallFixture.doctorCalls(data)
        activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(CallFixture.app).nextStartedActivity).setup().get()
    }

    @Before
    fun setUp() = CallFixture.loggedIn()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun icon(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * A second call timer would show up as one more live thread with this name, so the count
     * before and after a reconnect tells whether a new timer was started.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.count { it.name == "time-count-thread" && it.isAlive }

    private fun acceptAndDoctorJoins() {
        click(R.id.ivAccept)
        room.remoteUserEnter(CallFixture.DOCTOR)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptedCallRunsWithTimerAndNetworkTextUntilTheDoctorLeaves() {
        open()
        assertTrue(visible(R.id.ivAccept) && visible(R.id.ivReject) && !visible(R.id.ivHangup))
        acceptAndDoctorJoins()
        // Exactly one signal was sent, the accept for this invitation, and the room entered is the
        // room_id from the call data, 1234.
        assertEquals(listOf("accept" to invite), CallFixture.signaling.sentSignals.map { it.action to it.inviteID })
        assertEquals(CallFixture.ROOM, room.roomId)
        assertEquals(TUICallDefine.Status.Accept, state.selfUser.value!!.callStatus)
        assertTrue(visible(R.id.ivHangup) && !visible(R.id.ivAccept))

        // Two seconds of looper time let the timer tick, so the text reads like 通话时长：00:01 or
        // 00:02; only the part up to the tens digit of the seconds is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Testing.waitUntil { visible(R.id.tvTime) }
        assertTrue(text(R.id.tvTime).startsWith("通话时长：00:0"))
        // the doctor's link drops and comes back: the one call timer runs on
        val timers = timerThreads()
        room.remoteUserEnter(CallFixture.DOCTOR)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(timers, timerThreads())

        // The first argument is the local quality and the third the doctor's. So 5 locally gives
        // the "your network is poor" text, and 5 on the doctor's side gives the "other side's
        // network is poor" text.
        room.reportNetworkQuality(5, CallFixture.DOCTOR, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前通话你的网络不佳", text(R.id.tvNetStatus))
        room.reportNetworkQuality(1, CallFixture.DOCTOR, 5)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前通话对方网络不佳", text(R.id.tvNetStatus))

        // The doctor leaving ends the call: the status returns to None, the room is exited (room
        // id 0) and the screen finishes.
        room.remoteUserLeave(CallFixture.DOCTOR, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertEquals(0, room.roomId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun speakerCameraAndSwitchFollowTheirState() {
        open()
        // The tap before accepting leaves the earpiece selected. After joining, taps alternate
        // between speakerphone (audio route 0, speaker icon) and earpiece (route 1, closed icon).
        click(R.id.llSpeaker)
        assertEquals(TUICallDefine.AudioPlaybackDevice.Earpiece, state.audioPlaybackDevice.value)
        acceptAndDoctorJoins()
        click(R.id.llSpeaker)
        assertEquals(TUICallDefine.AudioPlaybackDevice.Speakerphone, state.audioPlaybackDevice.value)
        assertEquals(0, room.audioRoute)
        assertEquals(CommonR.mipmap.icon_speaker, icon(R.id.ivSpeaker))
        click(R.id.llSpeaker)
        assertEquals(1, room.audioRoute)
        assertEquals(CommonR.mipmap.icon_speaker_close, icon(R.id.ivSpeaker))

        click(R.id.llCamera)
        assertNotNull(room.localPreview)
        assertEquals(true, state.isCameraOpen.value)
        click(R.id.llCamera)
        assertNull(room.localPreview)
        assertEquals(CommonR.mipmap.icon_camera_close, icon(R.id.ivCamera))

        // The camera starts at the front, so the first tap moves to the back one and the second
        // returns to the front.
        click(R.id.llSwitchCamera)
        assertFalse(room.deviceManager.isFrontCamera)
        assertEquals(TUICallDefine.Camera.Back, state.isFrontCamera.value)
        click(R.id.llSwitchCamera)
        assertTrue(room.deviceManager.isFrontCamera)
    }

    @Test
    fun rejectAndHangupEndTheCall() {
        open()
        click(R.id.ivReject)
        assertEquals(listOf("reject" to invite), CallFixture.signaling.sentSignals.map { it.action to it.inviteID })
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertTrue(activity.isFinishing)

        // A second call is opened in the same test after the reject ended the first one; this time
        // it is accepted and then hung up.
        open()
        acceptAndDoctorJoins()
        click(R.id.ivHangup)
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertEquals(0, room.roomId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timeoutAndRoomFailureEndTheCall() {
        open()
        CallFixture.signaling.timeoutInvitation(invite, listOf(CallFixture.PATIENT))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // A room_id of 0 makes accepting fail, so no room is entered and the call ends at once.
        open(CallFixture.callData("\"room_id\":0"))
        click(R.id.ivAccept)
        assertEquals(0, room.roomId)
        assertEquals(TUICallDefine.Status.None, state.selfUser.value!!.callStatus)
        assertTrue(activity.isFinishing)
    }
}
