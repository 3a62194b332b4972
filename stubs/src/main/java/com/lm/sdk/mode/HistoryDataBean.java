package com.lm.sdk.mode;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  one stored reading of the ring (time in seconds). */
public class HistoryDataBean {
    public String mac;
    public long time;
    public int stepCountingType;
    public int stepCount;
    public int heartRate;
    public int bloodOxygen;
    public int heartRateVariability;
    public int stressIndex;
    public int temperature;
    public int exerciseIntensity;
    /** 0 awake, 1 light, 2 deep, 3 REM. */
    public int sleepType;
    public String respiratoryRate = "";
    public int timeZone;
    public int measurementMarker;
    public int reserve;
    public int rrCount;
    public byte[] rrBytes;
}
