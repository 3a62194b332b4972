package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a blood oxygen measurement. */
public interface IBloodOxygenListenerLite {
    void progress(int progress);

    void resultData(int heartRate, int bloodOxygen, int temp);

    void stopQ2();

    void waveformData(int serialNumber, int numberOfData, String waveDate);

    void error(int code, String msg);

    void success();
}
