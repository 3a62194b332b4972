package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  the Bluetooth link to the ring. */
public interface IResponseListenerLite {
    void lmBleConnecting(int code);

    void lmBleConnectionSucceeded(int code);

    void lmBleConnectionFailed(int code);

    void timeOut(String error);

    void saveData(String strData);
}
