package com.yucheng.ycbtsdk.response;

import java.util.HashMap;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  live readings (1537 heart rate, 1538 blood oxygen, 1539 blood pressure). */
public interface BleRealDataResponse {
    void onRealDataResponse(int dataType, HashMap dataMap);
}
