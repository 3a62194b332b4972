package com.lm.sdk.lmApiInter;

import com.lm.sdk.mode.SystemControlLiteBean;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  what the ring reports after bind, connect or refresh. */
public interface IBindConnectRefreshListenerLite {
    void appBind(SystemControlLiteBean systemControlBean);

    void appConnect(SystemControlLiteBean systemControlBean);

    void appRefresh(SystemControlLiteBean systemControlBean);
}
