package com.lm.sdk;

import android.bluetooth.BluetoothDevice;

import com.lm.sdk.mode.HistoryDataBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served): the device side. The
 * start or a test puts rings in range with {@link #add}; the SDK stand-in finds them in a scan,
 * connects, binds and measures through them and reads the history records stored on them.
 * Temperatures are in hundredths of a degree, times in seconds.
 */
public class SimulatedRing {
    static final byte[] SCAN_MARKER = "LMRING".getBytes(StandardCharsets.US_ASCII);

    public final BluetoothDevice device;
    public String name;
    public int rssi = -60;
    public boolean reachable = true;
    public int battery = 80;
    public String firmwareVersion = "1.0.0";
    public String hardwareVersion = "A1";
    /** The newest firmware the ring cloud offers for this ring; null when it has none newer. */
    public String latestFirmware;
    public int collectionInterval = 1800;
    public int steps;
    public int heartRate = 72;
    public int heartRateVariability = 45;
    public int stress = 30;
    public int bloodOxygen = 98;
    public int temperature = 3650;
    public int systolic = 118;
    public int diastolic = 76;
    public String glucose = "5.6";

    final List<HistoryDataBean> unread = new ArrayList<>();

    private SimulatedRing(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    /** A ring comes into range. */
    public static synchronized SimulatedRing add(BluetoothDevice device, String name) {
        SimulatedRing ring = new SimulatedRing(device, name);
        RingSdkState.get().rings.add(ring);
        return ring;
    }

    static synchronized SimulatedRing find(String address) {
        for (SimulatedRing ring : RingSdkState.get().rings) {
            if (ring.device.getAddress().equalsIgnoreCase(address)) return ring;
        }
        return null;
    }

    /** The rings in range. */
    public static synchronized List<SimulatedRing> all() {
        return new ArrayList<>(RingSdkState.get().rings);
    }

    /** The ring records a reading that the app has not read yet. */
    public synchronized void record(HistoryDataBean bean) {
        bean.mac = device.getAddress();
        unread.add(bean);
    }

    /** The ring's battery changes; a connected ring pushes the new level to the app. */
    public void setBatteryLevel(int level) {
        battery = level;
        LmAPILite.pushBattery(this);
    }

    /** The ring's advertisement. */
    public byte[] scanRecord() {
        return SCAN_MARKER.clone();
    }
}
