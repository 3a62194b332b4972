package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the IM SDK's conversation list (imsdk-plus, native, not served): the total unread
 * count, which the IM service side sets.
 */
public class V2TIMConversationManager {
    private final Set<V2TIMConversationListener> listeners = new LinkedHashSet<>();
    private long totalUnread;
    private int unreadQueries;

    V2TIMConversationManager() {
    }

    public synchronized void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (!V2TIMManager.getInstance().isLoggedIn()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        unreadQueries++;
        long count = totalUnread;
        V2TIMManager.post(() -> callback.onSuccess(count));
    }

    public synchronized void addConversationListener(V2TIMConversationListener listener) {
        listeners.add(listener);
    }

    // ---- IM service side ----

    /** New messages arrive or are read: the total changes and the listeners hear of it. */
    public synchronized void setTotalUnreadMessageCount(long count) {
        totalUnread = count;
        for (V2TIMConversationListener listener : new ArrayList<>(listeners)) {
            V2TIMManager.post(() -> listener.onTotalUnreadMessageCountChanged(count));
        }
    }

    /** How many unread-count queries the service answered. */
    public synchronized int getUnreadQueryCount() {
        return unreadQueries;
    }
}
