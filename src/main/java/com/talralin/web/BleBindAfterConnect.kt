/*
 * Waits four seconds, then sends the bind command when the stored bind status is 0 and the connect
 * command otherwise; exceptions are only printed.
 */
package com.talralin.web

import kotlinx.coroutines.delay

class BleBindAfterConnect(private val activity: WebViewActivity) {
    suspend fun run() {
        // 延迟4秒
        delay(4000)

        try {
            val sharedPreferences = activity.sharedPreferences
            // With no preferences the status is null, which is not 0, so connect is sent rather
            // than bind.
            val bindStatus = sharedPreferences?.getInt(activity.BIND_STATUS_KEY, 0)
            println("绑定状态: $bindStatus")

            if (bindStatus == 0) {
                // 未绑定状态，发送绑定命令
                activity.appBind()
                println("APP_BIND命令已发送")
            } else {
                // 已绑定状态，发送连接命令
                activity.appConnect()
                println("APP_CONNECT命令已发送")
            }
        } catch (e: Exception) {
            println("绑定命令执行异常: ${e.message}")
        }
    }
}
