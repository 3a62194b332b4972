/*
 * Turns any Throwable from a request into a ResponseThrowable tagged with an ERROR category, so
 * callers handle a single error type.
 */
package com.talralin.patientapp.common

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object ExceptionHandle {


    /**
     * Branches are tried in order. An existing ResponseThrowable is returned as is so it is never
     * wrapped twice, and an UnknownHostException gets the same timeout category as a socket
     * timeout.
     */
    fun handleException(e: Throwable): ResponseThrowable {
        return when (e) {
            //自定义
            is ResponseThrowable -> e

            //网络相关异常
            is HttpException -> ResponseThrowable(ERROR.HTTP_ERROR, e)

            //解析失败
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> ResponseThrowable(ERROR.PARSE_ERROR, e)

            //连接失败
            is ConnectException -> ResponseThrowable(ERROR.NETWORK_ERROR, e)

            //证书失败
            is SSLException -> ResponseThrowable(ERROR.SSL_ERROR, e)

            //连接超时
            is SocketTimeoutException -> ResponseThrowable(ERROR.TIMEOUT_ERROR, e)

            is UnknownHostException -> ResponseThrowable(ERROR.TIMEOUT_ERROR, e)

            //其他未知异常
            else -> {
                // For RuntimeException("boom") the message is kept, giving
                // ResponseThrowable(ERROR.UNKNOWN.key, "boom", e). A null or empty message falls
                // back to the constructor that takes only ERROR.UNKNOWN.
                var errMsg = e.message
                if (errMsg.isNullOrEmpty()) ResponseThrowable(ERROR.UNKNOWN, e)
                else ResponseThrowable(ERROR.UNKNOWN.key, errMsg, e)
            }
        }
    }

}
