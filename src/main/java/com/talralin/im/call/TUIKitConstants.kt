/*
 * Holds one compile-time constant, inlined wherever call code reads it.
 */
package com.talralin.im.call

object TUIKitConstants {
    /**
     * 通话信令的版本号
     */
    const val version = 4
}
