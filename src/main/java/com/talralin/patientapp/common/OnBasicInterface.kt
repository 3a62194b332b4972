package com.talralin.patientapp.common

/**
 * Calling onSuccess without an argument passes an empty string, not null.
 */
interface OnBasicInterface {
    /**
     *Invoke on success
     *@param any return object
     */
    fun onSuccess(any: Any? = "")
}
