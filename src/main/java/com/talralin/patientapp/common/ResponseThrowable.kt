/*
 * Exception that carries a numeric code and a message, taken from an ERROR entry's key and value,
 * from explicit arguments, or from a response's code() and msg(). The optional throwable becomes
 * the cause.
 */
package com.talralin.patientapp.common

import com.talralin.patientapp.common.network.IBaseObjectResponse

/**
network error
 *
*/
open class ResponseThrowable : Exception {
    var code = 0
    var errMsg = ""

    constructor(error: ERROR, e: Throwable? = null) : super(e) {
        code = error.key
        errMsg = error.value
    }

    constructor(code: Int, msg: String, e: Throwable? = null) : super(e) {
        this.code = code
        errMsg = msg
    }

    constructor(base: IBaseObjectResponse<*>, e: Throwable? = null) : super(e) {
        code = base.code()
        errMsg = base.msg()
    }
}
