package com.lm.sdk.inter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  the newest firmware the ring cloud offers. */
public interface IWebFirmwareResult {
    void firmwareResult(boolean needUpdate, String latestVersion);

    void serviceError(String errMessage);
}
