/*
 * Event posted on EventBus after a BLE disconnect.
 */
package com.talralin.web

data class BleDisconnectEvent(val disconnected: Boolean = true)
