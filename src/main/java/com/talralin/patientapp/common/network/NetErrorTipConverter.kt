/*
 * Turns a thrown error into text shown to the user.
 */
package com.talralin.patientapp.common.network

interface NetErrorTipConverter {
    fun convertTip(e: Throwable): String
}
