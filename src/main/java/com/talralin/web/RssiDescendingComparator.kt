/*
 * Orders scanned devices strongest signal first, so an rssi of -40 sorts ahead of -70.
 */
package com.talralin.web

import java.util.Comparator

class RssiDescendingComparator : Comparator<WebViewActivity.SimpleBleDevice> {
    override fun compare(
        left: WebViewActivity.SimpleBleDevice,
        right: WebViewActivity.SimpleBleDevice
    ): Int {
        // 按 rssi 降序排列
        return compareValues(right.rssi, left.rssi)
    }
}
