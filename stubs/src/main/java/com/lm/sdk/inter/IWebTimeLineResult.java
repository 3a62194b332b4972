package com.lm.sdk.inter;

import com.lm.sdk.mode.MovementSegment;

import java.util.List;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a day's movement segments. */
public interface IWebTimeLineResult {
    void timelineResult(List<? extends MovementSegment> listPartition);

    void serviceError(String errMessage);
}
