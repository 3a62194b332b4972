/*
 * Callback through which an implementer receives an updated unread message count.
 */
package com.talralin.im.api

interface MessageUnreadWatcher {
    fun updateUnread(count:Int)
}
