package com.tencent.imsdk.v2;

/** Stand-in for the IM SDK (imsdk-plus, native, not served): a call's result. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
