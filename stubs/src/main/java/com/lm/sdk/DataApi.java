package com.lm.sdk;

import com.lm.sdk.mode.HistoryDataBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the LM ring SDK's local history store (com.lm.sdk, not served): the records read from rings. */
public class DataApi {
    public static final DataApi instance = new DataApi();

    private DataApi() {
    }

    /** Records of the ring with this MAC between the two times (seconds, inclusive), oldest first. */
    public List<HistoryDataBean> queryHistoryDataOrderByTimeAsc(long startTime, long endTime, String mac) {
        List<HistoryDataBean> found = new ArrayList<>();
        synchronized (LmAPILite.class) {
            for (HistoryDataBean bean : RingSdkState.get().store) {
                if (bean.mac != null && bean.mac.equalsIgnoreCase(mac) && bean.time >= startTime && bean.time <= endTime) {
                    found.add(bean);
                }
            }
        }
        found.sort(Comparator.comparingLong(b -> b.time));
        return found;
    }
}
