/*
 * Event with no fields, so its type alone is the signal.
 */
package com.talralin.patientapp.common.event

class RefreshCallEvent {
}
