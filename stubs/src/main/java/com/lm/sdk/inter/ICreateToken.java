package com.lm.sdk.inter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  result of setting the ring cloud's access token. */
public interface ICreateToken {
    void getTokenSuccess();

    void error(String msg);
}
