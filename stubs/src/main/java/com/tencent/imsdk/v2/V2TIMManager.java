/*
 * Unlike the real SDK, which connects to the IM server in the background, initSDK here reports
 * connecting and success at once, only to listeners already added. Login accepts any non-empty
 * signature not marked expired; the real SDK has the IM server verify it against the app ID and
 * user, which this stub never does.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's IM SDK (imsdk-plus: native libraries, not served), with the members the app
 * calls. It keeps the login state and the listeners it is given and answers on the main thread, as
 * the SDK does. The methods under "IM service side" are for its caller (the start or a test) in the
 * role of the IM cloud: user profiles, expiring a user's signature, and (in V2TIMSignalingManager) the
 * remote caller's invitations.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_SIG_EXPIRED = 70001;
    static final int ERR_USER_NOT_FOUND = 70107;

    private static V2TIMManager instance;

    private final Set<V2TIMSDKListener> sdkListeners = new LinkedHashSet<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Set<String> expiredSigs = new HashSet<>();
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser = "";
    private String loginSig = "";
    private int sdkAppID;

    private final V2TIMSignalingManager signaling = new V2TIMSignalingManager();
    private final V2TIMConversationManager conversation = new V2TIMConversationManager();
    private final V2TIMOfflinePushManager offlinePush = new V2TIMOfflinePushManager();

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) instance = new V2TIMManager();
        return instance;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return getInstance().signaling;
    }

    public static V2TIMConversationManager getConversationManager() {
        return getInstance().conversation;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return getInstance().offlinePush;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        if (config != null && config.logListener != null) {
            V2TIMLogListener log = config.logListener;
            post(() -> log.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, "initSDK sdkAppID=" + sdkAppID));
        }
        for (V2TIMSDKListener listener : new ArrayList<>(sdkListeners)) {
            post(listener::onConnecting);
            post(listener::onConnectSuccess);
        }
        return true;
    }

    public synchronized void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty() || expiredSigs.contains(userSig)) {
            post(() -> callback.onError(ERR_USER_SIG_EXPIRED, "userSig is expired or invalid"));
            return;
        }
        loginStatus = V2TIM_STATUS_LOGINING;
        post(() -> {
            synchronized (this) {
                loginStatus = V2TIM_STATUS_LOGINED;
                loginUser = userID;
                loginSig = userSig;
            }
            callback.onSuccess();
        });
    }

    public synchronized void logout(V2TIMCallback callback) {
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = "";
        loginSig = "";
        if (callback != null) post(callback::onSuccess);
    }

    public synchronized void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> found = new ArrayList<>();
        for (String id : userIDList) {
            if (!profiles.containsKey(id)) {
                post(() -> callback.onError(ERR_USER_NOT_FOUND, "user " + id + " does not exist"));
                return;
            }
            found.add(profiles.get(id));
        }
        post(() -> callback.onSuccess(found));
    }

    synchronized boolean isLoggedIn() {
        return loginStatus == V2TIM_STATUS_LOGINED;
    }

    // ---- IM service side ----

    /** Registers or updates a user's profile. */
    public synchronized void setUserProfile(String userID, String nickName, String faceUrl) {
        profiles.put(userID, new V2TIMUserFullInfo(userID, nickName, faceUrl));
    }

    /** The logged-in user's signature expires: the session ends and later logins with it fail. */
    public synchronized void expireUserSig() {
        if (loginSig.isEmpty()) return;
        expiredSigs.add(loginSig);
        loginStatus = V2TIM_STATUS_LOGOUT;
        loginUser = "";
        loginSig = "";
        for (V2TIMSDKListener listener : new ArrayList<>(sdkListeners)) {
            post(listener::onUserSigExpired);
        }
    }
}
