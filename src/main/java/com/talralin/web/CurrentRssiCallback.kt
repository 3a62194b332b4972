/*
 * Stores each RSSI reported after connecting into the shared IntRef, so code holding the same ref
 * sees the latest value.
 */
package com.talralin.web

import com.lm.sdk.inter.BluetoothConnectCallback

import kotlin.jvm.internal.Ref

class CurrentRssiCallback(
    private val currentRssi: Ref.IntRef
) : BluetoothConnectCallback {
    
    override fun onConnectReceived(state: String?, data: ByteArray?) {
        println("连接到蓝牙后的信号数据：$state")
    }

    override fun onGetRssi(rssi: Int) {
        currentRssi.element = rssi
    }
}
