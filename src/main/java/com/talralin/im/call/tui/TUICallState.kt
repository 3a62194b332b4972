/*
 * Keeps the state of one call in LiveData fields and updates it from the call-engine callbacks
 * that reach mTUICallObserver. An incoming call fills selfUser and remoteUser with Waiting status,
 * starts a bell and posts CallEvent(1). A joining user switches both users to Accept, starts a
 * per-second duration counter on a background HandlerThread and posts CallEvent(2). Errors,
 * cancellation, rejection, no response, busy lines, leaving users and session loss all go through
 * resetCall, which stops the counter before clear restores the defaults and posts CallEvent(0).
 * Every LiveData write uses postValue, so observers receive the change later on the main thread.
 */
package com.talralin.im.call.tui

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.talralin.im.call.data.User
import com.talralin.im.call.function.CallingBellFeature
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.event.CallEvent
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.storage.UserDao
import org.greenrobot.eventbus.EventBus

class TUICallState {
    companion object {
        const val TAG = "TRTC TUICallState"
        /**
         * Shared object; onCallReceived reads and mutates the users through it rather than through
         * the receiver.
         */
        val instance = TUICallState()
    }


    /**
     * Posts new User objects instead of resetting the old ones, so a User already held by an
     * observer keeps its fields; the plain flags change at once. The duration counter is left
     * running here, and resetCall stops it before calling this.
     */
    fun clear() {
        selfUser.postValue(User())
        remoteUser.postValue(User())
        timeCount.postValue(0)
        isCameraOpen.postValue(false)
        networkState.postValue(0)
        isFrontCamera.postValue(TUICallDefine.Camera.Front)
        audioPlaybackDevice.postValue(TUICallDefine.AudioPlaybackDevice.Earpiece)
        enableFloatWindow = false
        reverse1v1CallRenderView = false
        enableIncomingBanner = false
        isForeground = true
        EventBus.getDefault().post(CallEvent(0))
    }

    var selfUser: MutableLiveData<User> = MutableLiveData(User())
    var remoteUser: MutableLiveData<User> = MutableLiveData(User())

    /**
     * Seconds counted by the runnable in startTimeCount, and reset to 0 by both stopTimeCount and
     * clear.
     */
    var timeCount: MutableLiveData<Int?> = MutableLiveData(0)
    private var timeHandlerThread: HandlerThread? = null
    private var timeHandler: Handler? = null
    private var timeRunnable: Runnable? = null



    var isCameraOpen: MutableLiveData<Boolean> = MutableLiveData(false)



    var networkState: MutableLiveData<Int> = MutableLiveData(0)

    var isFrontCamera: MutableLiveData<TUICallDefine.Camera> = MutableLiveData(TUICallDefine.Camera.Front)

    var audioPlaybackDevice: MutableLiveData<TUICallDefine.AudioPlaybackDevice> = MutableLiveData(TUICallDefine.AudioPlaybackDevice.Earpiece)

    var enableFloatWindow = false

    var reverse1v1CallRenderView = false

    var enableIncomingBanner = false

    /**
     * Whether the application is in the foreground
     */
    var isForeground = true


    private fun startTimeCount() {
        // If a runnable already exists, no thread is started, the count is neither reset to 0 nor
        // posted again, so a second onUserJoin keeps the running duration.
        if (timeRunnable != null) return
        timeHandlerThread = HandlerThread("time-count-thread")
        timeHandlerThread!!.start()
        timeHandler = Handler(timeHandlerThread!!.looper)

        timeCount.postValue(0)

        // Increments the call duration once per second
        timeRunnable = Runnable {
            // The runnable is first posted with no delay, so starting from 0 the count becomes 1
            // as soon as the user joins and 2 one second later.
            timeCount.postValue(timeCount.value?.plus(1))
            // Reschedules itself every 1000 ms on the timer thread until stopTimeCount removes it;
            // once the call has ended on the main thread there is nothing left to post.
            timeRunnable?.let { runnable -> timeHandler?.apply { postDelayed(runnable, 1000) } }
        }
        timeHandler?.post(timeRunnable!!)
    }



    /**
     * With no counter running, the handler and thread are null and only the post of 0 takes place.
     * quitSafely lets messages that are already due finish before the looper stops.
     */
    private fun stopTimeCount() {
        timeHandler?.apply {
            removeCallbacks(timeRunnable!!)
            timeHandler = null
        }
        timeRunnable = null
        timeCount.postValue(0)

        timeHandlerThread?.apply {
            quitSafely()
            timeHandlerThread = null
        }
    }

    /**
     * Matches the id against self first, then remote; a null or empty id returns null, just like
     * an id that matches neither user.
     */
    private fun findUser(userId: String?): User? {
        if (TextUtils.isEmpty(userId)) {
            return null
        }
        if (userId == selfUser.value?.id) {
            return selfUser.value
        }
        if (userId == remoteUser.value?.id) {
            return remoteUser.value
        }
        return null
    }

    private fun updateUserOnEnter(userId: String?) {
        // An unknown user who joins is taken as the remote user
        var user = findUser(userId)
        // No match, so the existing remote User is renamed in place: after clear its id is empty,
        // and a join by "u1" turns it into user "u1".
        if (user == null) {
            user = remoteUser.value
            user?.id = userId ?: ""
        }
        // Self is mutated in place and posted only on the first transition, so a repeated join
        // does not notify selfUser observers again.
        if (selfUser.value?.callStatus != TUICallDefine.Status.Accept) {
            selfUser.value?.callStatus = TUICallDefine.Status.Accept
            selfUser.postValue(selfUser.value)
        }
        user?.callStatus = TUICallDefine.Status.Accept
        remoteUser.postValue(user)
    }

    private fun resetCall() {
        stopTimeCount()
        clear()
    }



    /**
     * Most callbacks only log; state changes come from onCallReceived, onUserJoin and the terminal
     * callbacks that call resetCall.
     */
    val mTUICallObserver = object : TUICallObserver() {
        override fun onError(code: Int, msg: String?) {
            LogCUtils.i(TAG, "onError ")
            ToastUtils.showShort(msg)
            resetCall()
        }

        override fun onCallReceived(callerId: String, calleeIdList: List<String>?, userData: String?) {
            LogCUtils.i(TAG, "onCallReceived ")


            // Local user information
            instance.selfUser.value?.apply {
                id = UserDao.getUser().userId
                callRole = TUICallDefine.Role.Called
                callStatus = TUICallDefine.Status.Waiting
            }
            selfUser.postValue(instance.selfUser.value)

            // Remote user information
            val user = instance.remoteUser.value
            user?.apply {
                id = callerId
                callRole = TUICallDefine.Role.Caller
                callStatus = TUICallDefine.Status.Waiting
            }
            instance.remoteUser.postValue(user)
            // Receive a call bell
            CallingBellFeature(BaseApplication.getContext())
            EventBus.getDefault().post(CallEvent(1))


        }

        override fun onCallCancelled(callerId: String?) {
            LogCUtils.i(TAG, "onCallCancelled -> {callerId: $callerId}")
            resetCall()
        }

        // Only logs; the duration counter starts on onUserJoin instead.
        override fun onCallBegin(room: Int, callMediaType: TUICallDefine.MediaType?, callRole: TUICallDefine.Role) {
            LogCUtils.i(TAG, "onCallBegin  {room: $room, callRole: $callRole}")

        }

        override fun onCallEnd() {
            LogCUtils.i(TAG, "onCallEnd -e")
            resetCall()
        }

        override fun onCallMediaTypeChanged(oldCallMediaType: TUICallDefine.MediaType, newCallMediaType: TUICallDefine.MediaType) {
            LogCUtils.i(TAG, "onCallMediaTypeChanged ")
        }

        override fun onUserReject(userId: String?) {
            LogCUtils.i(TAG, "onUserReject -> {userId: $userId}")
            resetCall()
        }

        override fun onUserNoResponse(userId: String?) {
            LogCUtils.i(TAG, "onUserNoResponse -> {userId: $userId}")
            resetCall()
        }

        override fun onUserLineBusy(userId: String?) {
            LogCUtils.i(TAG, "onUserLineBusy -> {userId: $userId}")
            resetCall()
        }

        override fun onUserJoin(userId: String?) {
            LogCUtils.i(TAG, "onUserJoin -> {userId: $userId}")
            // A null or empty id is ignored, so no counter starts and no event is posted.
            if (userId.isNullOrEmpty()) {
                return
            }
            // Starting the counter first is harmless on a repeated join, because startTimeCount
            // returns early while a runnable exists.
            startTimeCount()
            updateUserOnEnter(userId)
            EventBus.getDefault().post(CallEvent(2))
        }

        override fun onUserLeave(userId: String?) {
            LogCUtils.i(TAG, "onUserLeave -> {userId: $userId}")
            // Only one remote user is tracked, so any leaving user ends the whole call state.
            resetCall()
        }

        override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
            LogCUtils.i(TAG, "onUserVideoAvailable -> {userId: $userId, isVideoAvailable: $isVideoAvailable}")

        }

        override fun onUserAudioAvailable(userId: String?, isAudioAvailable: Boolean) {
            LogCUtils.i(TAG, "onUserAudioAvailable ")
        }

        override fun onUserVoiceVolumeChanged(volumeMap: MutableMap<String, Int>?) {
            LogCUtils.i(TAG, "onUserVoiceVolumeChanged ")
        }

        override fun onUserNetworkQualityChanged(networkQualityList: List<TUICallDefine.NetworkQualityInfo>) {
            LogCUtils.i(TAG, "onUserNetworkQualityChanged ")
        }

        override fun onKickedOffline() {
            LogCUtils.i(TAG, "onKickedOffline ")
            resetCall()
        }

        override fun onUserSigExpired() {
            LogCUtils.i(TAG, "onUserSigExpired ")
            resetCall()
        }
    }
}
