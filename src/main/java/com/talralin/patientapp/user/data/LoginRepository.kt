/*
 * Logs in through the user service, either by code or through wxLogin. On success it saves the
 * session through UserDao and returns the raw result either way. Both paths save the same
 * CodeLogin shape, so the wxLogin response is converted before saving.
 */
package com.talralin.patientapp.user.data

import com.talralin.patientapp.common.network.BaseObjectResult
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.api.UserService
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.UserDao

object LoginRepository {

    /**
     * The service is built on first use, not when the object loads.
     */
    private val apiUser: UserService by lazy {
        RetrofitManager.instance.apiUser()
    }

    suspend fun codeLogin(
        mobile: String?,
        unionId: String?,
        vCode: String?
    ): BaseObjectResult<BasicResponse.CodeLogin> {
        // Null arguments are sent as empty strings.
        val result = apiUser.codeLogin(BasicRequest.CodeLogin(mobile.orEmpty(), unionId.orEmpty(), vCode.orEmpty()))
        if (result.isSuccess()) {
            UserDao.saveUserInfo(result.data!!)
        }
        return result
    }

    suspend fun wxLogin(
        avatarUrl: String?,
        vCode: String?,
        nickName: String?
    ): BaseObjectResult<BasicResponse.WxLogin> {
        val result = apiUser.wxLogin(BasicRequest.WxLogin(avatarUrl.orEmpty(), vCode.orEmpty(), nickName.orEmpty()))
        if (result.isSuccess()) {
            // A null token, unionId, userId or userSig becomes an empty string in the saved
            // record.
            result.data!!.apply {
                UserDao.saveUserInfo(
                    BasicResponse.CodeLogin(
                        access_token ?: "",
                        unionId ?: "",
                        userId ?: "",
                        userSig ?: "",
                        newLogin
                    )
                )
            }
        }
        return result
    }

}
