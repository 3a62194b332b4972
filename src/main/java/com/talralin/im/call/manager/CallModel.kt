/*
 * Holds the key strings for fields of call signaling data, plus the value paired with the
 * businessID key.
 */
package com.talralin.im.call.manager

/**
 * 通话信令 data 中的字段
 */
object CallModel {
    const val SIGNALING_EXTRA_KEY_VERSION = "version"
    const val SIGNALING_EXTRA_KEY_CALL_TYPE = "call_type"
    const val SIGNALING_EXTRA_KEY_ROOM_ID = "room_id"
    const val SIGNALING_EXTRA_KEY_LINE_BUSY = "line_busy"
    const val SIGNALING_EXTRA_KEY_CALL_END = "call_end"
    const val SIGNALING_EXTRA_KEY_BUSINESS_ID = "businessID"
    const val SIGNALING_EXTRA_VALUE_BUSINESS_ID = "av_call"
}
