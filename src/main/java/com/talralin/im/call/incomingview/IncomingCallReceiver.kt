/*
 * A broadcast receiver that only logs each broadcast it receives under its tag, reading nothing
 * from the intent.
 */
package com.talralin.im.call.incomingview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.talralin.patientapp.common.log.LogCUtils

class IncomingCallReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "IncomingCallReceiver"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        LogCUtils.d(TAG, "onReceive")
    }
}
