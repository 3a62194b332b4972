package com.lm.sdk.lmApiInter;

import com.lm.sdk.mode.HistoryDataBean;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  history records read from the ring. */
public interface IHistoryListenerLite {
    void success();

    void progress(double progress, HistoryDataBean bean);

    void noNewDataAvailable();

    void clearHistory();

    void error(int code);
}
