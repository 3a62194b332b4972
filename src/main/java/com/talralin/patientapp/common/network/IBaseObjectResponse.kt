/*
 * Contract for a response envelope with code, message, data and success check.
 */
package com.talralin.patientapp.common.network

/**
 * 网络请求返回数据基类
 *
 * @param <T> 泛型实体参数
 */
interface IBaseObjectResponse<T> {

    fun code(): Int

    fun msg(): String

    fun data(): T

    fun isSuccess(): Boolean
}
