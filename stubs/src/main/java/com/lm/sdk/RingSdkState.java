package com.lm.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lm.sdk.lmApiInter.IBatteryListenerLite;
import com.lm.sdk.lmApiInter.IHistoryListenerLite;
import com.lm.sdk.lmApiInter.IResponseListenerLite;
import com.lm.sdk.mode.HistoryDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the LM ring SDK (com.lm.sdk, not served): what the SDK keeps between calls. */
final class RingSdkState {
    private static RingSdkState current;

    final List<SimulatedRing> rings = new ArrayList<>();
    final Map<Context, IResponseListenerLite> responseListeners = new LinkedHashMap<>();
    final List<HistoryDataBean> store = new ArrayList<>();
    IHistoryListenerLite autoHistoryListener;
    IBatteryListenerLite batteryListener;
    SimulatedRing connected;
    BluetoothDevice connectedDevice;
    String cloudToken;

    static synchronized RingSdkState get() {
        if (current == null) current = new RingSdkState();
        return current;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    List<IResponseListenerLite> listeners() {
        return new ArrayList<>(responseListeners.values());
    }

    /** The connected ring, or null after telling the listeners that the command timed out. */
    SimulatedRing connectedOrTimeOut(String command) {
        if (connected != null) return connected;
        for (IResponseListenerLite listener : listeners()) post(() -> listener.timeOut(command + ": ring not connected"));
        return null;
    }
}
