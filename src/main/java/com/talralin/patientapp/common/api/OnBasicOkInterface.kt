/*
 * Callback interface with one success method that takes no arguments.
 */
package com.talralin.patientapp.common.api

interface OnBasicOkInterface {
    fun onSuccess()
}
