/*
 * Answers each call at once from the fields of the SimulatedYcRing found by MAC and posts every
 * callback to the main looper, where the SDK works over Bluetooth; the connection state and the
 * listeners sit in static fields.
 */
package com.yucheng.ycbtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yucheng.ycbtsdk.bean.ScanDeviceBean;
import com.yucheng.ycbtsdk.response.BleConnectResponse;
import com.yucheng.ycbtsdk.response.BleDataResponse;
import com.yucheng.ycbtsdk.response.BleDeviceToAppDataResponse;
import com.yucheng.ycbtsdk.response.BleRealDataResponse;
import com.yucheng.ycbtsdk.response.BleScanResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the YC ring SDK (ycbtsdk, not served), with the members the app calls: scanning for,
 * connecting to and measuring with the {@link SimulatedYcRing}s in range; answers on the main thread.
 */
public final class YCBTClient {
    private static final int CONNECTED = 10;
    private static final Set<BleConnectResponse> stateListeners = new LinkedHashSet<>();
    private static BleRealDataResponse realDataResponse;
    private static BleDeviceToAppDataResponse deviceToAppResponse;
    private static SimulatedYcRing connected;
    private static int state = 3;

    private YCBTClient() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Ignores both arguments and does nothing, and the other calls here work without it.
     */
    public static void initClient(Context context, boolean debug) {
    }

    public static synchronized void registerBleStateChange(BleConnectResponse listener) {
        stateListeners.add(listener);
    }

    public static synchronized void unRegisterBleStateChange(BleConnectResponse listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void deviceToApp(BleDeviceToAppDataResponse response) {
        deviceToAppResponse = response;
    }

    public static synchronized void appRegisterRealDataCallBack(BleRealDataResponse response) {
        realDataResponse = response;
    }

    /**
     * The period in seconds is ignored: each reachable ring is reported at once, and no end of
     * scan follows.
     */
    public static synchronized void startScanBle(BleScanResponse response, int seconds) {
        for (SimulatedYcRing ring : new ArrayList<>(SimulatedYcRing.rings)) {
            if (!ring.reachable) continue;
            ScanDeviceBean bean = new ScanDeviceBean(ring.device, ring.name, ring.device.getAddress(), ring.rssi);
            post(() -> response.onScanResponse(0, bean));
        }
    }

    public static synchronized int connectState() {
        return state;
    }

    public static synchronized void connectBle(String mac, BleConnectResponse response) {
        SimulatedYcRing ring = SimulatedYcRing.find(mac);
        Set<BleConnectResponse> listeners = new LinkedHashSet<>(stateListeners);
        listeners.add(response);
        boolean ok = ring != null && ring.reachable;
        connected = ok ? ring : null;
        state = ok ? CONNECTED : 1;
        int code = state;
        for (BleConnectResponse listener : listeners) post(() -> listener.onConnectResponse(code));
    }

    public static void settingHeartMonitor(int onOff, int interval, BleDataResponse response) {
        answer(response, null);
    }

    public static void settingBloodOxygenModeMonitor(boolean on, int interval, BleDataResponse response) {
        answer(response, null);
    }

    /** 1282 sport, 1284 sleep, 1286 heart rate, 1288 blood pressure, 1289 combined. */
    public static synchronized void healthHistoryData(int dataType, BleDataResponse response) {
        // History holds one record built from the ring's current fields, and sleep (1284) gives an
        // empty list.
        SimulatedYcRing ring = connected;
        if (ring == null) {
            post(() -> response.onDataResponse(-1, 0, null));
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("dataType", dataType);
        List<Map<String, Object>> data = new ArrayList<>();
        switch (dataType) {
            case 1282: data.add(Collections.singletonMap("sportStep", ring.steps)); break;
            case 1286: data.add(Collections.singletonMap("heartValue", ring.heartRate)); break;
            case 1288: {
                Map<String, Object> blood = new HashMap<>();
                blood.put("bloodSBP", ring.systolic);
                blood.put("bloodDBP", ring.diastolic);
                data.add(blood);
                break;
            }
            case 1289: data.add(Collections.singletonMap("OOValue", ring.bloodOxygen)); break;
            default: break;
        }
        result.put("data", data);
        answer(response, result);
    }

    /** type 0 heart rate, 1 blood pressure, 2 blood oxygen; the reading follows as live data. */
    public static synchronized void appStartMeasurement(int onOff, int type, BleDataResponse response) {
        SimulatedYcRing ring = connected;
        if (ring == null) {
            post(() -> response.onDataResponse(-1, 0, null));
            return;
        }
        answer(response, null);
        BleRealDataResponse live = realDataResponse;
        if (onOff != 1 || live == null) return;
        HashMap<String, Object> reading = new HashMap<>();
        int dataType;
        if (type == 0) {
            dataType = 1537;
            reading.put("heartValue", ring.heartRate);
        } else if (type == 2) {
            dataType = 1538;
            reading.put("bloodOxygenValue", ring.bloodOxygen);
        } else {
            dataType = 1539;
            reading.put("bloodSBP", ring.systolic);
            reading.put("bloodDBP", ring.diastolic);
        }
        post(() -> live.onRealDataResponse(dataType, reading));
    }

    private static void answer(BleDataResponse response, HashMap<String, Object> result) {
        post(() -> response.onDataResponse(0, 0, result));
    }
}
