package com.tencent.imsdk.v2;

/** Stand-in for the IM SDK (imsdk-plus, native, not served): conversation events. */
public abstract class V2TIMConversationListener {
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
