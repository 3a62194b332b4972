package com.tencent.imsdk.v2;

/** Stand-in for the IM SDK (imsdk-plus, native, not served): the vendor push channel of this device. */
public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    public long getBusinessID() {
        return businessID;
    }

    public String getToken() {
        return token;
    }
}
