/*
 * Pairs each network error kind with a numeric key from 1000 to 1006 and a message.
 */
package com.talralin.patientapp.common

/**
 * 网络请求的错误类型
 */
enum class ERROR(val key: Int, val value: String) {
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "解析错误"),
    NETWORK_ERROR(1002, "网络错误"),
    HTTP_ERROR(1003, "协议出错"),
    SSL_ERROR(1004, "证书出错"),
    TIMEOUT_ERROR(1006, "连接超时")
}
