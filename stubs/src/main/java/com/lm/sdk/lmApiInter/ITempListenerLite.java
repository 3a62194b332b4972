package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a temperature measurement. */
public interface ITempListenerLite {
    void resultData(int temp);

    void testing(int temp);

    void error(int code);
}
