package com.lm.sdk.mode;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a night's sleep (times in seconds). */
public class Sleep2thBean {
    public long startTime;
    public long endTime;
    public long sleepTime;
    public long deepTime;
    public long lowTime;
    public long ydTime;
    public long qxTime;
    public long seconds;
    public int hours;
    public int minutes;
    public long sjTime;
    public double xiaolv;
    public double shenshui;
    public int score;
    public int wakeupCount;
    public int waso;
    public String tips;
    public int sleepDataType;
    public int voMax;
}
