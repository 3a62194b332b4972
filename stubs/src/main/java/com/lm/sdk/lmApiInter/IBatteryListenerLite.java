package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  battery level, asked for or pushed by the ring. */
public interface IBatteryListenerLite {
    void battery(int type, int electricity);

    void battery_push(int type, int electricity);
}
