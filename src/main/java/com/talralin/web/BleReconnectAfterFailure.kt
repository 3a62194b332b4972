/*
 * Three seconds after a failed connect, this retries with the saved MAC address, or only logs when
 * none was saved.
 */
package com.talralin.web

import kotlinx.coroutines.delay

class BleReconnectAfterFailure(
    private val savedMac: String?,
    private val activity: WebViewActivity
) {
    suspend fun run() {
        delay(3000)
        println("主动连接失败后的重连")
        if (savedMac != null) {
            activity.reconnectionBlue(savedMac)
        } else {
            println("savedMac为空，需要再次配对或搜索连接")
        }
    }
}
