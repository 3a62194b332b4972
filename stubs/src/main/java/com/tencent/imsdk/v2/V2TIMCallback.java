package com.tencent.imsdk.v2;

/** Stand-in for the IM SDK (imsdk-plus, native, not served): a call's outcome. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
