package com.lm.sdk;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lm.sdk.inter.IWebHistoryResult;
import com.lm.sdk.lmApiInter.IBatteryListenerLite;
import com.lm.sdk.lmApiInter.IBindConnectRefreshListenerLite;
import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite;
import com.lm.sdk.lmApiInter.IBloodPressureAPPListenerLite;
import com.lm.sdk.lmApiInter.IHeartListenerLite;
import com.lm.sdk.lmApiInter.IHistoryListenerLite;
import com.lm.sdk.lmApiInter.IOneTestListenerLite;
import com.lm.sdk.lmApiInter.IOtaListenerLite;
import com.lm.sdk.lmApiInter.IResponseListenerLite;
import com.lm.sdk.lmApiInter.IStepListenerLite;
import com.lm.sdk.lmApiInter.ISystemControlListenerLite;
import com.lm.sdk.lmApiInter.ITempListenerLite;
import com.lm.sdk.mode.HistoryDataBean;
import com.lm.sdk.mode.SystemControlLiteBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.lm.sdk.RingSdkState.post;

/**
 * Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served): the ring commands the
 * app sends, carried out on the connected {@link SimulatedRing}; answers arrive on the main thread.
 */
public final class LmAPILite {
    private static final int BLE_NAME_MAX_BYTES = 20;

    private LmAPILite() {
    }

    public static void init(Application application) {
        RingSdkState.get();
    }

    public static void setDebug(boolean debug) {
    }

    public static synchronized void addWLSCmdListener(Context context, IResponseListenerLite listener) {
        RingSdkState.get().responseListeners.put(context, listener);
    }

    public static synchronized void removeWLSCmdListener(Context context) {
        RingSdkState.get().responseListeners.remove(context);
    }

    /** New history is read from the ring to this listener whenever the app binds or connects. */
    public static synchronized void READ_HISTORY_AUTO(IHistoryListenerLite listener) {
        RingSdkState.get().autoHistoryListener = listener;
    }

    /** Reads new history from the ring and sends it on to the ring cloud (needs the cloud token). */
    public static synchronized void READ_HISTORY_AUTO_UPDATE_TO_SERVER(String address, IHistoryListenerLite listener,
                                                                     IWebHistoryResult result) {
        RingSdkState state = RingSdkState.get();
        SimulatedRing ring = state.connected;
        if (ring == null || address == null || !ring.device.getAddress().equalsIgnoreCase(address)) {
            post(() -> result.serviceError("ring " + address + " not connected"));
            return;
        }
        if (state.cloudToken == null) {
            post(() -> result.serviceError("ring cloud token missing"));
            return;
        }
        int count = readHistory(ring, listener);
        post(() -> result.uploadSuccess(count));
    }

    /** Connects to the device, or with null disconnects (used by BLEUtils). */
    public static synchronized void connectDevice(BluetoothDevice device) {
        RingSdkState state = RingSdkState.get();
        if (device == null) {
            state.connected = null;
            state.connectedDevice = null;
            return;
        }
        SimulatedRing ring = SimulatedRing.find(device.getAddress());
        for (IResponseListenerLite listener : state.listeners()) post(() -> listener.lmBleConnecting(0));
        if (ring == null || !ring.reachable) {
            state.connected = null;
            for (IResponseListenerLite listener : state.listeners()) post(() -> listener.lmBleConnectionFailed(133));
            return;
        }
        state.connected = ring;
        state.connectedDevice = device;
        for (IResponseListenerLite listener : state.listeners()) post(() -> listener.lmBleConnectionSucceeded(0));
    }

    /** The ring connected now, or null (used by BLEUtils). */
    public static synchronized SimulatedRing connectedRing() {
        return RingSdkState.get().connected;
    }

    public static synchronized void APP_BIND(IBindConnectRefreshListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("APP_BIND");
        if (ring == null) return;
        SystemControlLiteBean bean = describe(ring);
        post(() -> listener.appBind(bean));
        readHistory(ring, RingSdkState.get().autoHistoryListener);
    }

    public static synchronized void APP_CONNECT(int type, IBindConnectRefreshListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("APP_CONNECT");
        if (ring == null) return;
        SystemControlLiteBean bean = describe(ring);
        post(() -> listener.appConnect(bean));
        readHistory(ring, RingSdkState.get().autoHistoryListener);
    }

    public static synchronized void APP_REFRESH(int type, IBindConnectRefreshListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("APP_REFRESH");
        if (ring == null) return;
        SystemControlLiteBean bean = describe(ring);
        post(() -> listener.appRefresh(bean));
    }

    public static synchronized void RESET(ISystemControlListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("RESET");
        if (ring == null) return;
        ring.steps = 0;
        ring.unread.clear();
        post(listener::reset);
    }

    public static synchronized void SET_COLLECTION(int seconds, ISystemControlListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("SET_COLLECTION");
        if (ring == null) return;
        boolean ok = seconds > 0;
        if (ok) ring.collectionInterval = seconds;
        post(() -> listener.setCollection(ok));
    }

    public static synchronized void GET_COLLECTION(ISystemControlListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("GET_COLLECTION");
        if (ring == null) return;
        int interval = ring.collectionInterval;
        post(() -> listener.getCollection(interval));
    }

    /** Renames the ring's Bluetooth name (at most 20 bytes of UTF-8). */
    public static synchronized void SET_BLUE_TOOTH_NAME(String name, ISystemControlListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("SET_BLUE_TOOTH_NAME");
        if (ring == null) return;
        boolean ok = name != null && !name.isEmpty() && name.getBytes(StandardCharsets.UTF_8).length <= BLE_NAME_MAX_BYTES;
        if (ok) ring.name = name;
        post(() -> listener.setBlueToolName(ok));
    }

    public static synchronized void ONE_KEY_TEST(IOneTestListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("ONE_KEY_TEST");
        if (ring == null) return;
        post(() -> listener.oneTestErrorCode(0));
    }

    public static synchronized void STEP_COUNTING(IStepListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("STEP_COUNTING");
        if (ring == null) return;
        int steps = ring.steps;
        post(() -> listener.stepCount(steps));
    }

    public static synchronized void CLEAR_COUNTING(IStepListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("CLEAR_COUNTING");
        if (ring == null) return;
        ring.steps = 0;
        post(listener::clearStepCount);
    }

    /** The level now; the listener also hears the levels the ring pushes later. */
    public static synchronized void GET_BATTERY(int type, IBatteryListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("GET_BATTERY");
        if (ring == null) return;
        RingSdkState.get().batteryListener = listener;
        int level = ring.battery;
        post(() -> listener.battery(type, level));
    }

    static synchronized void pushBattery(SimulatedRing ring) {
        RingSdkState state = RingSdkState.get();
        IBatteryListenerLite listener = state.batteryListener;
        if (state.connected != ring || listener == null) return;
        int level = ring.battery;
        post(() -> listener.battery_push(1, level));
    }

    public static synchronized void READ_TEMP(ITempListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("READ_TEMP");
        if (ring == null) return;
        int temperature = ring.temperature;
        post(() -> listener.testing(temperature));
        post(() -> listener.resultData(temperature));
    }

    public static synchronized void GET_HEART_ROTA(int type, int seconds, IHeartListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("GET_HEART_ROTA");
        if (ring == null) return;
        int hr = ring.heartRate, hrv = ring.heartRateVariability, stress = ring.stress, temp = ring.temperature;
        for (int p : new int[]{0, 50, 100}) post(() -> listener.progress(p));
        post(() -> listener.resultData(hr, hrv, stress, temp));
        post(listener::success);
    }

    public static synchronized void GET_HEART_Q2_WITH_TIME(int type, int seconds, IBloodOxygenListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("GET_HEART_Q2_WITH_TIME");
        if (ring == null) return;
        int hr = ring.heartRate, spo2 = ring.bloodOxygen, temp = ring.temperature;
        for (int p : new int[]{0, 50, 100}) post(() -> listener.progress(p));
        post(() -> listener.resultData(hr, spo2, temp));
        post(listener::success);
    }

    /** Streams the pulse waveform of a blood pressure / glucose measurement; the ring cloud works out the values. */
    public static synchronized void BLOOD_PRESSURE_APP(int seconds, byte mode, byte type, IBloodPressureAPPListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("BLOOD_PRESSURE_APP");
        if (ring == null) return;
        for (int seq = 0; seq < 3; seq++) {
            int progress = seq * 50;
            String wave = waveform(ring, seq);
            byte s = (byte) seq;
            post(() -> listener.progress(progress));
            post(() -> listener.waveformData(s, (byte) 8, wave));
        }
        post(listener::success);
    }

    /** Upgrades the connected ring's firmware to the version the ring cloud offers. */
    public static synchronized void OTA_UPDATE(String version, IOtaListenerLite listener) {
        SimulatedRing ring = RingSdkState.get().connectedOrTimeOut("OTA_UPDATE");
        if (ring == null) return;
        if (version == null || !version.equals(ring.latestFirmware)) {
            post(() -> listener.error(404));
            return;
        }
        for (int p : new int[]{0, 50, 100}) post(() -> listener.progress(p));
        ring.firmwareVersion = version;
        post(() -> listener.success(version));
    }

    private static String waveform(SimulatedRing ring, int seq) {
        StringBuilder wave = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            double phase = 2 * Math.PI * (seq * 8 + i) * ring.heartRate / 60.0 / 25.0;
            wave.append(String.format("%04x", (int) (2048 + 512 * Math.sin(phase))));
        }
        return wave.toString();
    }

    private static SystemControlLiteBean describe(SimulatedRing ring) {
        SystemControlLiteBean bean = new SystemControlLiteBean();
        bean.firmwareVersion = ring.firmwareVersion;
        bean.hardwareVersion = ring.hardwareVersion;
        bean.battery = ring.battery;
        bean.collectionInterval = ring.collectionInterval;
        return bean;
    }

    /** Moves the ring's unread records into the SDK's store, telling the listener of each. */
    private static int readHistory(SimulatedRing ring, IHistoryListenerLite listener) {
        List<HistoryDataBean> records;
        synchronized (ring) {
            records = new ArrayList<>(ring.unread);
            ring.unread.clear();
        }
        RingSdkState.get().store.addAll(records);
        if (listener == null) return records.size();
        if (records.isEmpty()) {
            post(listener::noNewDataAvailable);
            return 0;
        }
        for (int i = 0; i < records.size(); i++) {
            HistoryDataBean bean = records.get(i);
            double progress = 100.0 * (i + 1) / records.size();
            post(() -> listener.progress(progress, bean));
        }
        post(listener::success);
        return records.size();
    }
}
