/*
 * Bridges the IM SDK's signaling callbacks to the call kit. initCall registers one listener and
 * creates the kit. After that, invitations carrying call data, cancellations and timeouts are
 * forwarded to the kit, while accept, reject and modify events are only logged. Every forwarding
 * callback reads the same kit reference, so initCall must run before any of them fires.
 */
package com.talralin.im.call.manager

import android.content.Context
import com.talralin.im.call.tui.TUICallKitImpl
import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import org.json.JSONObject

object AVCallManager {

    private const val TAG = "TRTC AVCallManager"

    /**
     * Assigned only in initCall. Because it is lateinit, any forwarding callback that runs before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var trtcCallKit: TUICallKitImpl

    /**
     * Each run adds the listener and replaces trtcCallKit with a newly created instance.
     */
    fun initCall(context: Context) {
        //设置信令监听
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)

        trtcCallKit = TUICallKitImpl.createInstance(context)
    }

    /**
     * Created once when the object initializes, so every initCall registers this same instance.
     */
    private val signalingListener = object : V2TIMSignalingListener() {
        /**
         * 收到通话邀请：如果不是音视频通话数据，或缺少邀请ID、邀请者，则忽略；
         * 否则交给 [TUICallKitImpl] 处理。
         *
         * @param inviteID      邀请ID
         * @param inviter       邀请者的ID
         * @param groupID       群ID
         * @param inviteeList   被邀请人
         * @param data          邀请者发送邀请时定制的data
         */
        override fun onReceiveNewInvitation(
            inviteID: String?,
            inviter: String?,
            groupID: String?,
            inviteeList: List<String>?,
            data: String?
        ) {
            LogCUtils.d(
                TAG, "onReceiveNewInvitation",
                "inviteID:$inviteID, inviter:$inviter, groupID:$groupID, inviteeList:$inviteeList, data:$data"
            )
            // Non-call signaling, and a signal without data, is dropped before the null checks.
            if (data == null || !isCallingData(data)) {
                return
            }
            // These null checks let inviteID and inviter be passed on as non-null Strings. A call
            // signal lacking either is dropped, and the log above is its only trace.
            if (inviteID == null) {
                return
            }
            if (inviter == null) {
                return
            }
            // groupID is logged but not forwarded. The kit receives the invitee list as it
            // arrived, possibly null, and the raw data string.
            trtcCallKit.invitation(inviteID, inviter, inviteeList, data)
        }

        /**
         * @param inviteID 邀请ID
         * @param invitee  被邀请人的用户ID
         * @param data     邀请者发送邀请时定制的data(保留字段)。
         */
        override fun onInviteeAccepted(inviteID: String?, invitee: String?, data: String?) {
            // Only logged; nothing here reaches the kit.
            super.onInviteeAccepted(inviteID, invitee, data)
            LogCUtils.d(
                TAG, "onInviteeAccepted",
                "inviteID:$inviteID, invitee:$invitee, data:$data"
            )
        }

        /**
         * @param inviteID 邀请ID
         * @param invitee  被邀请人的用户ID
         * @param data     邀请者发送邀请时定制的data(保留字段)。
         */
        override fun onInviteeRejected(inviteID: String?, invitee: String?, data: String?) {
            super.onInviteeRejected(inviteID, invitee, data)
            LogCUtils.d(
                TAG, "onInviteeRejected",
                "inviteID:$inviteID, invitee:$invitee, data:$data"
            )
        }

        /**
         * 邀请被取消时，交给 [TUICallKitImpl] 处理。
         *
         * @param inviteID 邀请ID
         * @param inviter  发起人的ID
         * @param data     保留字段
         */
        override fun onInvitationCancelled(inviteID: String?, inviter: String?, data: String?) {
            super.onInvitationCancelled(inviteID, inviter, data)
            LogCUtils.d(
                TAG, "onInvitationCancelled",
                "inviteID:$inviteID, inviter:$inviter, data:$data"
            )
            // Unlike the invitation path, nothing is filtered here. Any cancelled invitation, call
            // data or not, is forwarded with its nullable values unchanged.
            trtcCallKit.onInvitationCancelled(inviteID, inviter,data)
        }

        override fun onInvitationModified(inviteID: String?, data: String?) {
            super.onInvitationModified(inviteID, data)
            LogCUtils.d(
                TAG, "onInvitationModified",
                "inviteID:$inviteID, data:$data"
            )
        }

        /**
         * 邀请超时时，交给 [TUICallKitImpl] 处理。
         *
         * @param inviteID    邀请ID
         * @param inviteeList 邀请列表
         */
        override fun onInvitationTimeout(inviteID: String?, inviteeList: List<String>?) {
            super.onInvitationTimeout(inviteID, inviteeList)
            LogCUtils.d(
                TAG, "onInvitationTimeout",
                "inviteID:$inviteID, inviteeList:$inviteeList"
            )
            // Only the invite ID is forwarded; inviteeList is logged but dropped, and no call-data
            // check is made.
            trtcCallKit.onInvitationTimeout(inviteID)
        }

        private fun isCallingData(data: String?): Boolean {
            try {
                // Malformed or non-object text makes the constructor throw, and the catch below
                // turns that into false.
                val jsonObject = JSONObject(data)
                // Data qualifies in either of two independent ways: the business ID key holds
                // exactly the expected value, or the call type key is present with any value. For
                // example, an object with a different business ID still returns true if it has a
                // call type key.
                if (jsonObject.has(CallModel.SIGNALING_EXTRA_KEY_BUSINESS_ID)
                    && jsonObject.getString(CallModel.SIGNALING_EXTRA_KEY_BUSINESS_ID) == CallModel.SIGNALING_EXTRA_VALUE_BUSINESS_ID
                ) {
                    return true
                }
                if (jsonObject.has(CallModel.SIGNALING_EXTRA_KEY_CALL_TYPE)) {
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            // Valid JSON with neither marker, such as {}, is not call data.
            return false
        }
    }
}
