/*
 * Base listener for call events: every method has an empty body, so a subclass overrides only the
 * events it handles and ignores the rest. The class holds no state and calls nothing itself.
 */
package com.talralin.im.call.tui

/**
 * 通话事件的回调，按需重写
 */
open class TUICallObserver {
    /**
     * Left empty, an error that no subclass handles is dropped without trace, so listeners that
     * care about failures must override this.
     */
    open fun onError(code: Int, msg: String?) {}

    open fun onCallReceived(callerId: String, calleeIdList: List<String>?, userData: String?) {}

    open fun onCallCancelled(callerId: String?) {}

    open fun onCallBegin(room: Int, callMediaType: TUICallDefine.MediaType?, callRole: TUICallDefine.Role) {}

    open fun onCallEnd() {}

    open fun onCallMediaTypeChanged(oldCallMediaType: TUICallDefine.MediaType, newCallMediaType: TUICallDefine.MediaType) {}

    open fun onUserReject(userId: String?) {}

    open fun onUserNoResponse(userId: String?) {}

    open fun onUserLineBusy(userId: String?) {}

    open fun onUserJoin(userId: String?) {}

    open fun onUserLeave(userId: String?) {}

    open fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {}

    open fun onUserAudioAvailable(userId: String?, isAudioAvailable: Boolean) {}

    open fun onUserVoiceVolumeChanged(volumeMap: MutableMap<String, Int>?) {}

    open fun onUserNetworkQualityChanged(networkQualityList: List<TUICallDefine.NetworkQualityInfo>) {}

    open fun onKickedOffline() {}

    open fun onUserSigExpired() {}
}
