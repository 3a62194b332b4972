/*
 * Callback for WebViewActivity.changeBlueName, told whether the ring accepted the name.
 */
package com.talralin.web

/**
 * 修改戒指蓝牙名称的结果
 */
interface RingNameChangeListener {
    fun onRingNameChangeResult(success: Boolean)
}
