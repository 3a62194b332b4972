package com.lm.sdk.mode;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  one day of a batch sleep query. */
public class SleepBatchBean {
    public String date;
    public Sleep2thBean sleep;
}
