/*
 * Receives device self-test error codes from the SDK and only prints them.
 */
package com.talralin.web

import com.lm.sdk.lmApiInter.IOneTestListenerLite

class RingCheckListener : IOneTestListenerLite {
    override fun oneTestErrorCode(errData: Int) {
        println("设备自检错误码:$errData")
    }
}
