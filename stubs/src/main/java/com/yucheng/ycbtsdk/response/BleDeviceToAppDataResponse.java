package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  data the ring sends on its own. */
public interface BleDeviceToAppDataResponse {
    void onDataResponse(int dataType, HashMap dataMap);
}
