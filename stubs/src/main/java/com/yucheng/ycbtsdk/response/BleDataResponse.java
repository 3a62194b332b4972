package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  the answer to a command (code 0 is success). */
public interface BleDataResponse {
    void onDataResponse(int code, float ratio, HashMap resultMap);
}
