package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a heart rate measurement. */
public interface IHeartListenerLite {
    void progress(int progress);

    void resultData(int heartRate, int heartRateVariability, int stress, int temp);

    void stopHeart();

    void waveformData(int serialNumber, int numberOfData, String data);

    void rriData(int serialNumber, int numberOfData, String data);

    void error(int code, String msg);

    void success();
}
