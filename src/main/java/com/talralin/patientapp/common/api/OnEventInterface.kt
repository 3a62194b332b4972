/*
 * Single-method callback for a generic event with an optional value.
 */
package com.talralin.patientapp.common.api

interface OnEventInterface {

    fun event(any: Any? = "")
}
