/*
 * Waits three seconds, then reconnects using the saved MAC, or does nothing without one.
 */
package com.talralin.web

import kotlinx.coroutines.delay

/**
 * 蓝牙重连逻辑
 */
internal suspend fun reconnectAfterDelay(
    savedMac: String?,
    activity: WebViewActivity
) {
    // 等待3秒
    delay(3_000)
    savedMac?.let {
        // 使用保存的MAC地址重连
        activity.reconnectionBlue(it)
    }
}
