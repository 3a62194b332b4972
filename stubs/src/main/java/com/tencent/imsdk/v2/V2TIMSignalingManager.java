package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM SDK's signalling (imsdk-plus, native, not served). The app's accept, reject,
 * cancel and invite go to the IM service and are kept as sent signals; the methods under "IM service
 * side" let the caller, as the remote user, send an invitation, cancel it or let it time out.
 */
public class V2TIMSignalingManager {
    private static final int ERR_INVITATION_NOT_FOUND = 8010;

    /** One signal the app sent. */
    public static final class Signal {
        public final String action;
        public final String inviteID;
        public final String userID;
        public final String data;

        Signal(String action, String inviteID, String userID, String data) {
            this.action = action;
            this.inviteID = inviteID;
            this.userID = userID;
            this.data = data;
        }
    }

    private final Set<V2TIMSignalingListener> listeners = new LinkedHashSet<>();
    private final Map<String, String> pendingReceived = new HashMap<>();
    private final List<Signal> sent = new ArrayList<>();
    private int nextInvite = 1;

    V2TIMSignalingManager() {
    }

    public synchronized void addSignalingListener(V2TIMSignalingListener listener) {
        listeners.add(listener);
    }

    public synchronized String invite(String invitee, String data, boolean onlineUserOnly, Object offlinePushInfo,
                                      int timeout, V2TIMCallback callback) {
        if (!V2TIMManager.getInstance().isLoggedIn()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        String inviteID = "invite-" + nextInvite++;
        sent.add(new Signal("invite", inviteID, invitee, data));
        V2TIMManager.post(callback::onSuccess);
        return inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer("accept", inviteID, data, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer("reject", inviteID, data, callback);
    }

    public synchronized void cancel(String inviteID, String data, V2TIMCallback callback) {
        for (Signal signal : sent) {
            if (signal.action.equals("invite") && signal.inviteID.equals(inviteID)) {
                sent.add(new Signal("cancel", inviteID, signal.userID, data));
                V2TIMManager.post(callback::onSuccess);
                return;
            }
        }
        V2TIMManager.post(() -> callback.onError(ERR_INVITATION_NOT_FOUND, "invitation " + inviteID + " not found"));
    }

    private synchronized void answer(String action, String inviteID, String data, V2TIMCallback callback) {
        if (inviteID == null || pendingReceived.remove(inviteID) == null) {
            V2TIMManager.post(() -> callback.onError(ERR_INVITATION_NOT_FOUND, "invitation " + inviteID + " not found"));
            return;
        }
        sent.add(new Signal(action, inviteID, V2TIMManager.getInstance().getLoginUser(), data));
        V2TIMManager.post(callback::onSuccess);
    }

    // ---- IM service side ----

    /** The remote user invites; returns the invitation id. */
    public synchronized String receiveInvitation(String inviter, List<String> inviteeList, String data) {
        String inviteID = "invite-" + nextInvite++;
        pendingReceived.put(inviteID, inviter);
        for (V2TIMSignalingListener listener : new ArrayList<>(listeners)) {
            V2TIMManager.post(() -> listener.onReceiveNewInvitation(inviteID, inviter, null, inviteeList, data));
        }
        return inviteID;
    }

    /** The remote user cancels the invitation. */
    public synchronized void cancelInvitation(String inviteID, String data) {
        String inviter = pendingReceived.remove(inviteID);
        for (V2TIMSignalingListener listener : new ArrayList<>(listeners)) {
            V2TIMManager.post(() -> listener.onInvitationCancelled(inviteID, inviter, data));
        }
    }

    /** Nobody answered the invitation in time. */
    public synchronized void timeoutInvitation(String inviteID, List<String> inviteeList) {
        pendingReceived.remove(inviteID);
        for (V2TIMSignalingListener listener : new ArrayList<>(listeners)) {
            V2TIMManager.post(() -> listener.onInvitationTimeout(inviteID, inviteeList));
        }
    }

    /** The signals the app sent, oldest first. */
    public synchronized List<Signal> getSentSignals() {
        return new ArrayList<>(sent);
    }
}
