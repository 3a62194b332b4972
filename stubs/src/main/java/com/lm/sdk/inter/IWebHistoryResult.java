package com.lm.sdk.inter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  history records sent on to the ring cloud. */
public interface IWebHistoryResult {
    void uploadSuccess(int count);

    void serviceError(String errMessage);
}
