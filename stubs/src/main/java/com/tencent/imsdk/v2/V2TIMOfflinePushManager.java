package com.tencent.imsdk.v2;

/**
 * Stand-in for the IM SDK's offline push registration (imsdk-plus, native, not served): the service
 * keeps the device's vendor push channel for the logged-in user.
 */
public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    V2TIMOfflinePushManager() {
    }

    public synchronized void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (!V2TIMManager.getInstance().isLoggedIn()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        this.config = config;
        V2TIMManager.post(callback::onSuccess);
    }

    // ---- IM service side ----

    /** The push channel registered for this device, or null. */
    public synchronized V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
