package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a blood pressure or glucose measurement (its waveform). */
public interface IBloodPressureAPPListenerLite {
    void progress(int progress);

    void resultData(int heartRate, int systolicPressure, int diastolicPressure);

    void waveformData(byte seq, byte number, String waveData);

    void stop();

    void error(int code);

    void success();
}
