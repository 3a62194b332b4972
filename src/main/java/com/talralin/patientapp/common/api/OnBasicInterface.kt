/*
 * Callback pair for a negative or successful outcome, each with an optional value.
 */
package com.talralin.patientapp.common.api

interface OnBasicInterface {
    fun no(any: Any? = "")

    fun onSuccess(any: Any? = "")
}
