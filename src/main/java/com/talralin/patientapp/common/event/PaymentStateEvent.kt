/*
 * Event holding a nullable payment state string, null by default.
 */
package com.talralin.patientapp.common.event

data class PaymentStateEvent(

    var state: String? = null

)
