/*
 * Declares the callbacks through which call events are reported: errors as code and message,
 * invitations with sponsor and invitee list, per-user enter, leave, reject, no-response and busy
 * events, cancellation, timeout, call end, and media availability and volume changes.
 */
package com.talralin.im.call;

import java.util.List;
import java.util.Map;

public interface TRTCAVCallListener {

    void onError(int errCode, String errMsg);

    void onInvited(String sponsor, List<String> inviteeList, boolean isFromGroup, int callType);

    void onGroupCallInviteeListUpdate(List<String> inviteeList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    /**
     * Delivers every reported volume in one map from strings to integers.
     */
    void onUserVoiceVolume(Map<String, Integer> volumeMap);

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);
}
