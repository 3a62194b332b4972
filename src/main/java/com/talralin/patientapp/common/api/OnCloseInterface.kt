/*
 * Extends the two-outcome callback with a close notification carrying an optional value.
 */
package com.talralin.patientapp.common.api

interface OnCloseInterface : OnBasicInterface {

    fun onClose(any: Any? = "")
}
