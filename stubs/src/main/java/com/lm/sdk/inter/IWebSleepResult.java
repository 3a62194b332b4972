package com.lm.sdk.inter;

import com.lm.sdk.mode.Sleep2thBean;
import com.lm.sdk.mode.SleepBatchBean;

import java.util.List;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a night's sleep worked out from the history. */
public interface IWebSleepResult {
    void sleepDataSuccess(Sleep2thBean sleepDataBean);

    void sleepDataBatchSuccess(List<? extends SleepBatchBean> sleepDataBean);

    void error(String errMessage);
}
