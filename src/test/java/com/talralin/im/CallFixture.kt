package com.talralin.im

import android.Manifest
import android.os.Looper
import com.talralin.im.call.tui.TUICallState
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.trtc.TRTCCloud
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A logged-in patient with IM started; the doctor (the remote caller) and the IM and room services. */
object CallFixture {
    const val PATIENT = "20001"
    const val DOCTOR = "10086"
    const val ROOM = 1234
    val app get() = RuntimeEnvironment.getApplication()
    val signaling get() = V2TIMManager.getSignalingManager()
    val room: TRTCCloud get() = TRTCCloud.sharedInstance(app)

    fun callData(extra: String = "\"room_id\":$ROOM") = "{\"businessID\":\"av_call\",\"call_type\":2,\"version\":4,$extra}"

    /** The patient is logged in to IM, with camera and microphone granted. */
    fun loggedIn() {
        Testing.startApp()
        TUICallState.instance.mTUICallObserver.onCallEnd() // no call left from an earlier test
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        UserDao.saveUserInfo(BasicResponse.CodeLogin("token", "", PATIENT, "sig-$PATIENT", false))
        V2TIMManager.getInstance().setUserProfile(DOCTOR, "王", "")
        ImManager.loginIM(app)
        Testing.waitUntil { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The doctor calls the patient; returns the invitation id. */
    fun doctorCalls(data: String? = callData()): String {
        val id = signaling.receiveInvitation(DOCTOR, listOf(PATIENT), data)
        shadowOf(Looper.getMainLooper()).idle()
        return id
    }
}
