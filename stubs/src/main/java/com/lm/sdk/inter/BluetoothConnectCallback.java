package com.lm.sdk.inter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  link events of the connected ring. */
public interface BluetoothConnectCallback {
    void onConnectReceived(String state, byte[] data);

    void onGetRssi(int rssi);
}
