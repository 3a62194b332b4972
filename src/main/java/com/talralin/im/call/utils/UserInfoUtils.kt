/*
 * Fetches IM profiles for a list of user ids and converts them to User objects.
 */
package com.talralin.im.call.utils

import com.talralin.im.call.data.User
import com.talralin.patientapp.common.api.ValueCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

object UserInfoUtils {

    /**
     * 从 IM 取用户资料（昵称、头像），结果为 List<User>
     */
    fun getUserListInfo(userIds: List<String>, callback: ValueCallback<Any?>) {
        V2TIMManager.getInstance().getUsersInfo(userIds, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(infos: List<V2TIMUserFullInfo>) {
                // Each profile becomes a User whose id, nickname and avatar are set from it; the
                // callback receives the list as Any?, so the caller must cast it back to
                // List<User>.
                callback.onSuccess(infos.map {
                    User().apply {
                        id = it.userID
                        nickname = it.nickName
                        avatar = it.faceUrl
                    }
                })
            }

            // Passes the SDK's code and description through unchanged.
            override fun onError(code: Int, desc: String) {
                callback.onError(code, desc)
            }
        })
    }
}
