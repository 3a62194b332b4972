package com.talralin.im.tuik

import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

object ConversationManager {
    private const val TAG = "im_sdk"

    /**
     * IM中的未读取消息总数
     */
    fun getTotalUnreadMessageCount() {
        // Skipped unless the IM login status is logged-in, so a call made before login requests
        // nothing and logs nothing.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            V2TIMManager.getConversationManager()
                .getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
                    override fun onSuccess(count: Long) {
                        LogCUtils.i(TAG, "success")
                    }

                    override fun onError(code: Int, desc: String) {
                        LogCUtils.i(TAG, "failure, code:" + code + ", desc:" + desc)
                    }
                })
        }
    }

    /**
     * Each call adds another listener and none is removed here, so calling it twice logs every
     * change twice.
     */
    fun addConversationListener() {
        V2TIMManager.getConversationManager()
            .addConversationListener(object : V2TIMConversationListener() {
                override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                    super.onTotalUnreadMessageCountChanged(totalUnreadCount)
                    LogCUtils.i(TAG, "onTotalUnreadMessageCountChanged p0 = " + totalUnreadCount)
                }
            })
    }
}
