/*
 * Event objects carrying a call status integer and an optional bus id.
 */
package com.talralin.patientapp.common.event

class CallEvent(var callStatus: Int = 0, var busId: Int? = 0) {
}
