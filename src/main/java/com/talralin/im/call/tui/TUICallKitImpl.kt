/*
 * Handles the callee side of a one-to-one call: it takes signaling events for an incoming
 * invitation, shows the incoming-call UI, and answers, rejects or ends the call over both the IM
 * signaling channel and a TRTC room. The invitation, cancel and timeout entry points record the
 * invite ID, the callee's user ID and the room ID. accept then reads that shared state to send the
 * signaling accept and enter the room, so invitation must run before accept. The TRTC listener,
 * attached in joinRoom, passes room events to the single callObserver taken from TUICallState and
 * tears the room down on errors or departures. Camera, audio route and remote-view methods act on
 * the same shared TRTCCloud and mirror their state into TUICallState.
 */
package com.talralin.im.call.tui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.TUIKitConstants
import com.talralin.im.call.data.User
import com.talralin.im.call.incomingview.IncomingFloatView
import com.talralin.im.call.incomingview.IncomingNotificationView
import com.talralin.im.call.manager.CallModel
import com.talralin.im.call.tui.view.videolayout.TUIVideoView
import com.talralin.im.call.utils.DeviceUtils
import com.talralin.im.call.utils.PermissionRequest
import com.talralin.im.call.utils.UserInfoUtils
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.api.ValueCallback
import com.talralin.patientapp.common.event.CallEvent
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.storage.UserDao
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.permission.PermissionRequester
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Meant to be reached through createInstance. Building an instance attaches TUICallState's
 * observer and registers it with the default EventBus.
 */
class TUICallKitImpl(var mContext: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by invitation and used by every signaling call in sendModel. It stays null until
     * the first invitation arrives.
     */
    private var inviteID: String? = null
    /**
     * Lazy, so the shared TRTCCloud is fetched only on the first call that touches it.
     */
    private val mTRTCCloud by lazy { TRTCCloud.sharedInstance(mContext) }
    /**
     * Starts as the logged-in user's ID, read once at construction. invitation can replace it with
     * the first invitee. joinRoom uses it as the TRTC user ID.
     */
    private var userId: String = UserDao.getUser().userId
    /**
     * Filled in by openCamera, so switchCamera does nothing before the camera has been opened
     * once.
     */
    private var deviceManager: TXDeviceManager? = null
    private var callObserver: TUICallObserver? = null
    /**
     * Stays 0 until an invitation payload carries a room ID.
     */
    private var roomId = 0

    init {
        // Only one observer is kept: whatever TUICallState holds at construction time.
        addObserver(TUICallState.instance.mTUICallObserver)
        // This lets onMessageEvent receive events posted to the default bus.
        EventBus.getDefault().register(this)
    }

    companion object {
        private const val TAG = "TRTC TUICallKitImpl"
        private lateinit var instance: TUICallKitImpl

        /**
         * The check runs inside the lock, so concurrent first calls build one instance. The first
         * caller's context is kept for good. A later call with a different context gets the
         * existing instance and its old context.
         */
        fun createInstance(context: Context): TUICallKitImpl {
            synchronized(TUICallKitImpl::class.java) {
                if (!Companion::instance.isInitialized) {
                    instance = TUICallKitImpl(context)
                }
            }
            return instance
        }
    }

    /**
     * Attached in joinRoom just before enterRoom, so it only reports on rooms entered through
     * accept.
     */
    private val mTRTCCloudListener: TRTCCloudListener = object : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            LogCUtils.e(TAG, "onError: $errCode $errMsg")
            callObserver?.onError(errCode, errMsg)
            // Leaving here leads the SDK to deliver onExitRoom, which does the final stop calls.
            exitRoom()
        }

        override fun onEnterRoom(result: Long) {
            LogCUtils.d(TAG, "onEnterRoom result:$result")
            // A negative result means the room entry failed. Here the room is left before the
            // observer hears about it, the reverse of the order used in onError.
            if (result < 0) {
                exitRoom()
                callObserver?.onError(-1, "进房失败")
            }
        }

        override fun onExitRoom(reason: Int) {
            LogCUtils.d(TAG, "onExitRoom reason:$reason")
            // Only reasons 0, 1 and 2 report the call end and stop the preview, audio, publishing
            // and CDN relay. Any other reason is only logged.
            if (reason == 0 || reason == 1 || reason == 2) {
                callObserver?.onCallEnd()
                mTRTCCloud.stopLocalPreview()
                mTRTCCloud.stopLocalAudio()
                mTRTCCloud.stopPublishing()
                mTRTCCloud.stopPublishCDNStream()
            }
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            LogCUtils.d(TAG, "onRemoteUserEnterRoom userId:$userId")
            callObserver?.onUserJoin(userId)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            LogCUtils.d(TAG, "onRemoteUserLeaveRoom userId:$userId, reason:$reason")
            // Any remote user leaving also takes this client out of the room, so in a one-to-one
            // call the call closes with the peer.
            callObserver?.onUserLeave(userId)
            exitRoom()
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            LogCUtils.d(TAG, "onUserVideoAvailable userId:$userId, available:$available")
            callObserver?.onUserVideoAvailable(userId, available)
        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
        ) {
            // Only the first entry of the remote list is compared. A missing local value or an
            // empty list posts nothing.
            if (localQuality == null || remoteQuality.isNullOrEmpty()) {
                return
            }
            // The value posted depends on local quality first. Local above 3 posts 1 whatever the
            // remote is. Local at most 3 posts 2 if the remote is above 3, otherwise 0. Example:
            // local 2 and remote 5 post 2, while local 4 and remote 1 post 1. postValue is used
            // because SDK callbacks need not arrive on the main thread.
            if (localQuality.quality > 3 && remoteQuality[0].quality > 3) {
                TUICallState.instance.networkState.postValue(1)
            } else if (localQuality.quality > 3 && remoteQuality[0].quality <= 3) {
                TUICallState.instance.networkState.postValue(1)
            } else if (localQuality.quality <= 3 && remoteQuality[0].quality > 3) {
                TUICallState.instance.networkState.postValue(2)
            } else {
                TUICallState.instance.networkState.postValue(0)
            }
        }

        // These three connection callbacks only log, so the UI is not told about drops or
        // reconnects.
        override fun onConnectionLost() {
            super.onConnectionLost()
            LogCUtils.d(TAG, "onConnectionLost")
        }

        override fun onTryToReconnect() {
            super.onTryToReconnect()
            LogCUtils.d(TAG, "onTryToReconnect")
        }

        override fun onConnectionRecovery() {
            super.onConnectionRecovery()
            LogCUtils.d(TAG, "onConnectionRecovery")
        }
    }

    private fun addObserver(observer: TUICallObserver?) {
        callObserver = observer
    }

    /**
     * The beauty and encoder settings are applied before enterRoom, so the first published frames
     * already use them.
     */
    private fun joinRoom() {
        //美白 美颜
        val beautyManager = mTRTCCloud.beautyManager
        beautyManager.setBeautyStyle(1)
        beautyManager.setBeautyLevel(6f)
        val videoEncParam = TRTCCloudDef.TRTCVideoEncParam()
        videoEncParam.videoResolution = 114
        videoEncParam.videoFps = 20
        videoEncParam.videoBitrate = 1000
        videoEncParam.minVideoBitrate = 60
        videoEncParam.videoResolutionMode = 1
        videoEncParam.enableAdjustRes = true
        mTRTCCloud.setVideoEncoderParam(videoEncParam)

        // The userSig is read fresh on every join. roomId comes from the last invitation, or 0 if
        // none carried one.
        val trtcParams = TRTCCloudDef.TRTCParams()
        trtcParams.sdkAppId = GlobalConfig.imSdk
        trtcParams.userId = userId
        trtcParams.userSig = UserDao.getUser().userSig
        trtcParams.roomId = roomId
        // Route 0 is the same value setAudioRoute uses for Speakerphone, so a call starts on the
        // speaker.
        mTRTCCloud.setAudioRoute(0)
        mTRTCCloud.startLocalAudio(1)
        // The listener is added before enterRoom so the onEnterRoom result is not missed.
        mTRTCCloud.addListener(mTRTCCloudListener)
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    fun openCamera(isFrontCamera: Boolean, txCloudVideoView: TUIVideoView?) {
        LogCUtils.d(TAG, "openCamera")
        // The device manager is cached even when no view is given, which is enough for
        // switchCamera to work later.
        if (deviceManager == null) {
            deviceManager = mTRTCCloud.deviceManager
        }
        if (txCloudVideoView == null) {
            // A null view leaves the camera off and isCameraOpen unchanged.
            return
        }
        mTRTCCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
        TUICallState.instance.isCameraOpen.value = true
    }

    /////////////////////////////// 外部接口 ////////////////////////////////////////

    fun accept() {
        // The accept signal (action 7) goes out for the stored inviteID, and the room is entered
        // right away. The signaling result is only logged, so joinRoom runs even if the accept
        // fails.
        LogCUtils.d(TAG, "accept")
        sendModel(userId, 7)
        joinRoom()
    }

    fun reject() {
        LogCUtils.d(TAG, "reject")
        // Action 3 does not read the user ID argument, so an empty string is passed. The observer
        // is then told the local user rejected, and exitRoom runs whether or not a room was
        // entered.
        sendModel("", 3)
        callObserver?.onUserReject(userId)
        exitRoom()
    }


    fun hangup() {
        // Only the observer and the TRTC room are involved here. No signaling message is sent on
        // this path.
        LogCUtils.d(TAG, "hangup")
        callObserver?.onUserLeave(userId)
        exitRoom()
    }

    fun switchCamera(camera: TUICallDefine.Camera) {
        LogCUtils.d(TAG, "switchCamera")
        // true selects the front camera and false the rear. The state update below runs even when
        // deviceManager is still null.
        deviceManager?.switchCamera(camera == TUICallDefine.Camera.Front)
        TUICallState.instance.isFrontCamera.value = camera
    }

    fun closeCamera() {
        LogCUtils.d(TAG, "closeCamera")
        mTRTCCloud.stopLocalPreview()
        TUICallState.instance.isCameraOpen.value = false
    }

    fun setAudioRoute(device: TUICallDefine.AudioPlaybackDevice) {
        LogCUtils.d(TAG, "setAudioRoute")
        // Speakerphone maps to route 0, and every other device maps to route 1.
        if (device === TUICallDefine.AudioPlaybackDevice.Speakerphone) {
            mTRTCCloud.setAudioRoute(0)
        } else {
            mTRTCCloud.setAudioRoute(1)
        }
        TUICallState.instance.audioPlaybackDevice.value = device
    }

    /**
     * Local preview and audio are stopped before leaving. The rest of the cleanup happens in the
     * listener's onExitRoom.
     */
    private fun exitRoom() {
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.stopLocalAudio()
        mTRTCCloud.exitRoom()
    }

    // action: 2 cancel, 3 reject, 5 hang up, 6 line busy, 7 accept
    private fun sendModel(userId: String, action: Int) {
        val extraMap: MutableMap<String, Any> = HashMap()

        extraMap[CallModel.SIGNALING_EXTRA_KEY_VERSION] = TUIKitConstants.version
        extraMap[CallModel.SIGNALING_EXTRA_KEY_CALL_TYPE] = 2
        when (action) {
            7 -> {
                val data = Gson().toJson(extraMap)
                V2TIMManager.getSignalingManager().accept(inviteID, data, object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        LogCUtils.e(
                            TAG, "accept callID:" + inviteID
                                    + ", error:" + code + " desc:" + desc
                        )
                    }

                    override fun onSuccess() {
                        LogCUtils.d(TAG, "accept success callID:$inviteID")
                    }
                })
            }

            3 -> {
                val data = Gson().toJson(extraMap)
                V2TIMManager.getSignalingManager().reject(inviteID, data, object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        LogCUtils.e(
                            TAG, "reject callID:" + inviteID
                                    + ", error:" + code + " desc:" + desc
                        )
                    }

                    override fun onSuccess() {
                        LogCUtils.d(TAG, "reject success callID:$inviteID")
                    }
                })
            }

            6 -> {
                extraMap[CallModel.SIGNALING_EXTRA_KEY_LINE_BUSY] = ""
                val data = Gson().toJson(extraMap)
                V2TIMManager.getSignalingManager().reject(inviteID, data, object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        LogCUtils.e(
                            TAG, "reject  callID:" + inviteID
                                    + ", error:" + code + " desc:" + desc
                        )
                    }

                    override fun onSuccess() {
                        LogCUtils.d(TAG, "reject success callID:$inviteID")
                    }
                })
            }

            5 -> {
                extraMap[CallModel.SIGNALING_EXTRA_KEY_CALL_END] = ""
                val data = Gson().toJson(extraMap)
                V2TIMManager.getSignalingManager()
                    .invite(userId, data, false, null, 0, object : V2TIMCallback {
                        override fun onError(code: Int, desc: String) {
                            LogCUtils.e(
                                TAG, "invite-->hangup callID: " + inviteID
                                        + ", error:" + code + " desc:" + desc
                            )
                        }

                        override fun onSuccess() {
                            LogCUtils.d(TAG, "invite-->hangup success callID:$inviteID")
                        }
                    })
            }

            2 -> {
                val data = Gson().toJson(extraMap)
                V2TIMManager.getSignalingManager().cancel(inviteID, data, object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        LogCUtils.e(
                            TAG, "cancel callID:" + inviteID
                                    + ", error:" + code + " desc:" + desc
                        )
                    }

                    override fun onSuccess() {
                        LogCUtils.d(TAG, "cancel success callID:$inviteID")
                    }
                })
            }
        }
    }

    /**
     * Only top-level keys are copied, and nested objects stay as org.json objects. Invalid JSON
     * throws here, and invitation catches it. Values keep the runtime type org.json gives them,
     * which the room-ID cast in invitation relies on.
     */
    private fun jsonToMap(jsonString: String): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        val jsonObject = JSONObject(jsonString)
        for (key in jsonObject.keys()) {
            map[key] = jsonObject[key]
        }
        return map
    }

    fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) {
        LogCUtils.d(
            TAG,
            "onInvitationCancelled inviteID:$inviteID, inviter:$inviter, data:$data"
        )
        // The observer hears of the cancel before the room is left. The inviteID argument is not
        // compared with the stored one.
        callObserver?.onCallCancelled(inviteID)
        exitRoom()
    }

    /**
     * 邀请超时
     */
    fun onInvitationTimeout(inviteID: String?) {
        LogCUtils.d(TAG, "onInvitationTimeout inviteID:$inviteID")
        // The same order as for a cancel: notify first, then leave.
        callObserver?.onUserNoResponse(inviteID)
        exitRoom()
    }

    fun invitation(
        inviteID: String,
        inviter: String,
        inviteeList: List<String>?,
        data: String
    ) {
        // The steps run in a fixed order: store the invite ID, pick the callee, then parse the
        // payload.
        try {
            this.inviteID = inviteID
            // Only the first invitee is kept. A null or empty list leaves the previous userId in
            // place.
            if (!inviteeList.isNullOrEmpty()) {
                userId = inviteeList[0]
            }
            val jsonMap = jsonToMap(data)
            // A payload with the call-end key is a remote hang-up sent as an invite. The room is
            // left, and the method returns before the observer or any UI is involved.
            if (jsonMap.containsKey(CallModel.SIGNALING_EXTRA_KEY_CALL_END)) {
                exitRoom()
                return
            }
            if (jsonMap.containsKey(CallModel.SIGNALING_EXTRA_KEY_ROOM_ID)) {
                val roomIdValue = jsonMap[CallModel.SIGNALING_EXTRA_KEY_ROOM_ID]
                if (roomIdValue != null) {
                    // Example: a payload whose room-ID key holds 1234 sets roomId to 1234, which
                    // the next joinRoom uses. A payload without the key keeps the previous roomId.
                    roomId = roomIdValue as Int
                }
            }

        } catch (e: Exception) {
            // org.json's JSONException, or a ClassCastException for a room id that is no integer
            LogCUtils.e(TAG, "onReceiveNewInvitation:$e")
        }
        // This is reached even after a parse error, so the UI still appears with whatever state
        // was stored before the failure.
        callObserver?.onCallReceived(inviter, inviteeList, data)
        handleNewCall()
    }


    /**
     * Everything runs posted to the main thread. A locked screen always gets the full-screen view.
     * Otherwise the overlay permission alone decides: with it the floating view is shown, and
     * without it the full-screen view. The background and foreground branches make the same
     * choice.
     */
    private fun handleNewCall() {
        mainHandler.post(Runnable {
            val hasFloatPermission =
                PermissionRequester.newInstance("PermissionOverlayWindows").has()
            val isAppInBackground = !DeviceUtils.isAppRunningForeground(mContext)
            LogCUtils.i(
                TAG,
                "isAppInBackground: " + isAppInBackground
                        + ", floatPermission: " + hasFloatPermission
                        + ", notificationPermission: " + PermissionRequest.isNotificationEnabled()
                        + " , isFCMDataNotification: " + isFCMDataNotification()
            )
            if (DeviceUtils.isScreenLocked(mContext)) {
                LogCUtils.d(TAG, " screen is locked, try to pop up call full screen view")
                startFullScreenView()
                return@Runnable
            }
            if (isAppInBackground) {
                // Background startup
                if (hasFloatPermission) {
                    // Floating window permission
                    startSmallScreenView(IncomingFloatView(mContext))
                } else {
                    startFullScreenView()
                }
            } else {
                // foreground startup
                if (hasFloatPermission) {
                    // Floating window permission
                    startSmallScreenView(IncomingFloatView(mContext))
                    return@Runnable
                } else {
                    startFullScreenView()
                }
            }
        })
    }

    /**
     * This is true only when the push service is registered and reports brand ID 2001.
     */
    private fun isFCMDataNotification(): Boolean {
        val brandId = TUICore.callService("TIMPushService", "getTIMPushBrandId", null)
        return (TUICore.getService("TIMPushService") != null) && (brandId == 2001)
    }

    /**
     * Posted to the main thread so it can be called from signaling or EventBus threads. If
     * PermissionDescriptionActivity.liveIsGranted() is false, that screen is shown first. Success
     * then opens AnswerActivity, and refusal rejects the call.
     */
    fun startFullScreenView() {
        mainHandler.post {
            if (PermissionDescriptionActivity.liveIsGranted()) {
                AnswerActivity.start(mContext)
            } else {
                PermissionDescriptionActivity.newInstance(mContext,5,
                    object : OnBasicInterface {
                        override fun onSuccess(data: Any?) {
                            AnswerActivity.start(mContext)
                        }

                        override fun no(data: Any?) {
                            reject()
                        }
                    })

            }
        }
    }

    /**
     * The remote user comes from TUICallState, or a blank User when none is set. The profile
     * lookup adds the avatar and nickname. Only IncomingFloatView and IncomingNotificationView are
     * handled, and any other view type is ignored.
     */
    private fun startSmallScreenView(view: Any) {
        val remoteUser = TUICallState.instance.remoteUser.value ?: User()
        val userIds = ArrayList<String>()
        remoteUser.let { userIds.add(it.id) }
        UserInfoUtils.getUserListInfo(userIds, object : ValueCallback<Any?> {

            override fun onSuccess(data: Any?) {
                // An empty or null result returns early, so nothing is shown on that path. The
                // error path below, by contrast, still shows the view with the data it has.
                val userList: List<User>? = data as List<User>?
                if (userList.isNullOrEmpty()) {
                    return
                }
                remoteUser.avatar = userList[0].avatar
                remoteUser.nickname = userList[0].nickname
                when (view) {
                    is IncomingFloatView -> view.showIncomingView(remoteUser)
                    is IncomingNotificationView -> view.showNotification(remoteUser)
                }
            }

            override fun onError(errCode: Int, errMsg: String) {
                // when get user profile failed, still try to pop up views
                when (view) {
                    is IncomingFloatView -> view.showIncomingView(remoteUser)
                    is IncomingNotificationView -> view.showNotification(remoteUser)
                }
            }
        })
    }


    /**
     * A null view does nothing. Otherwise the remote user's big video stream is drawn.
     */
    fun startRemoteView(userId: String, txCloudVideoView: TUIVideoView?) {
        if (txCloudVideoView == null) {
            return
        }
        mTRTCCloud.startRemoteView(
            userId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            txCloudVideoView
        )
    }

    /**
     * This moves an already-started remote stream to another view without restarting it.
     */
    fun updateRemoteView(userId: String, txCloudVideoView: TUIVideoView) {
        mTRTCCloud.updateRemoteView(
            userId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            txCloudVideoView
        )
    }

    fun stopRemoteView(userId: String) {
        mTRTCCloud.stopRemoteView(userId)
    }

    /**
     * Any posted object arrives here. Only a CallEvent with callStatus 1 and busId 1 opens the
     * full-screen incoming view.
     */
    @Subscribe
    fun onMessageEvent(event: Any) {
        if (event is CallEvent) {
            if (event.callStatus == 1) {
                if (event.busId != null && event.busId == 1) {
                    LogCUtils.d(TAG, "onMessageEvent event.callStatus == 1 && event.busId == 1")
                    startFullScreenView()
                }
            }
        }
    }

}
