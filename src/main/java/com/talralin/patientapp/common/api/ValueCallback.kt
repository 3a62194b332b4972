/*
 * Typed result callback: success delivers a T, failure an integer code and message.
 */
package com.talralin.patientapp.common.api

interface ValueCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, message: String)
}
