package com.lm.sdk.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lm.sdk.LmAPILite;
import com.lm.sdk.SimulatedRing;
import com.lm.sdk.inter.BluetoothConnectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LM ring SDK's Bluetooth helpers (com.lm.sdk, not served): scanning for, connecting
 * to and disconnecting from the simulated rings in range.
 */
public class BLEUtils {
    /** Title of the keep-alive notification while connected. */
    public static String contentTitle;
    private static final List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>();
    private static boolean connecting;
    private static boolean gotToken;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setConnecting(boolean connecting) {
        BLEUtils.connecting = connecting;
    }

    public static void setGetToken(boolean gotToken) {
        BLEUtils.gotToken = gotToken;
    }

    /**
     * Each ring in range is reported while the scan runs. Without the scan permission (fine location
     * before Android 12) the phone reports none.
     */
    public static synchronized void startLeScan(Context context, BluetoothAdapter.LeScanCallback callback) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return;
        if (!scans.contains(callback)) scans.add(callback);
        for (SimulatedRing ring : SimulatedRing.all()) {
            if (!ring.reachable) continue;
            post(() -> {
                synchronized (BLEUtils.class) {
                    if (!scans.contains(callback)) return;
                }
                callback.onLeScan(ring.device, ring.rssi, ring.scanRecord());
            });
        }
    }

    public static synchronized void stopLeScan(Context context, BluetoothAdapter.LeScanCallback callback) {
        scans.remove(callback);
    }

    public static void connectLockByBLE(Context context, BluetoothDevice device) {
        LmAPILite.connectDevice(device);
    }

    public static void disconnectBLE(Context context) {
        LmAPILite.connectDevice(null);
    }

    public static boolean removeBond(BluetoothDevice device) {
        return true;
    }

    /** The signal strength of the connected ring. */
    public static void readRssi(BluetoothConnectCallback callback) {
        SimulatedRing ring = LmAPILite.connectedRing();
        if (ring != null) {
            int rssi = ring.rssi;
            post(() -> callback.onGetRssi(rssi));
        }
    }
}
