/*
 * Gson-mapped response envelope implementing IBaseObjectResponse.
 */
package com.talralin.patientapp.common.network

import com.google.gson.annotations.SerializedName

/**
 * Accepts either a "msg" or a "message" JSON key.
 */
data class BaseObjectResult<T>(@SerializedName(value = "msg", alternate = ["message"]) val message: String, val code: Int, val data: T) : IBaseObjectResponse<T> {
    override fun code(): Int = code

    override fun msg(): String = message

    override fun data(): T = data

    /**
     * Both 200 and 0 count as success.
     */
    override fun isSuccess(): Boolean = code == 200 || code == 0
}
