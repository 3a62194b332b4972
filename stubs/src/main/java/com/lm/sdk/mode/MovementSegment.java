package com.lm.sdk.mode;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a stretch of movement (times in seconds). */
public class MovementSegment {
    public long startTime;
    public long endTime;
    public int steps;
}
