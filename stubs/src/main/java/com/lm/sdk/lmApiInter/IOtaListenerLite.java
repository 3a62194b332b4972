package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a firmware upgrade. */
public interface IOtaListenerLite {
    void progress(int progress);

    void success(String version);

    void error(int code);
}
