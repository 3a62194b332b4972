package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  the ring's self-test. */
public interface IOneTestListenerLite {
    void oneTestErrorCode(int errData);
}
