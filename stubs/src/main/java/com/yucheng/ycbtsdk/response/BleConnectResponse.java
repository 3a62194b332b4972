package com.yucheng.ycbtsdk.response;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  the link state (1 timed out, 3 disconnected, 4 disconnecting, 6 connecting, 10 connected). */
public interface BleConnectResponse {
    void onConnectResponse(int code);
}
