/*
 * Reads both call users from TUICallState on every access, substituting a fresh empty User when a
 * value is unset.
 */
package com.talralin.im.call.tui.viewmodel

import com.talralin.im.call.data.User
import com.talralin.im.call.tui.TUICallState

/**
 * 悬浮窗读取的通话双方
 */
class FloatingWindowViewModel {
    val selfUser: User
        get() = TUICallState.instance.selfUser.value ?: User()

    val remoteUser: User
        get() = TUICallState.instance.remoteUser.value ?: User()
}
