package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  the ring's step counter. */
public interface IStepListenerLite {
    void stepCount(int stepCount);

    void clearStepCount();
}
