package com.lm.sdk.mode;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  what the ring reports about itself. */
public class SystemControlLiteBean {
    public String firmwareVersion;
    public String hardwareVersion;
    public int battery;
    public int collectionInterval;
}
