package com.yucheng.ycbtsdk.response;

import com.yucheng.ycbtsdk.bean.ScanDeviceBean;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  a ring found by a scan. */
public interface BleScanResponse {
    void onScanResponse(int code, ScanDeviceBean scanDeviceBean);
}
