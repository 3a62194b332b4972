package com.lm.sdk.inter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  blood pressure or glucose worked out from a waveform. */
public interface IWebBloodPressureAndSugarResult {
    void bloodPressureResult(String diastolic, String systolic);

    void bloodSugarResult(String result);

    void serviceError(String errMessage);
}
