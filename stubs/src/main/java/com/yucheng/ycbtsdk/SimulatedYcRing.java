package com.yucheng.ycbtsdk;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YC ring SDK (ycbtsdk, not served): the device side. The start or a test puts rings
 * in range; YCBTClient finds, connects and measures through them.
 */
public class SimulatedYcRing {
    static final List<SimulatedYcRing> rings = new ArrayList<>();

    public final BluetoothDevice device;
    public final String name;
    public int rssi = -55;
    public boolean reachable = true;
    public int steps = 3200;
    public int heartRate = 75;
    public int bloodOxygen = 97;
    public int systolic = 120;
    public int diastolic = 80;

    private SimulatedYcRing(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    /** A ring comes into range. */
    public static synchronized SimulatedYcRing add(BluetoothDevice device, String name) {
        SimulatedYcRing ring = new SimulatedYcRing(device, name);
        rings.add(ring);
        return ring;
    }

    /** All rings go out of range. */
    public static synchronized void clear() {
        rings.clear();
    }

    static synchronized SimulatedYcRing find(String mac) {
        for (SimulatedYcRing ring : rings) {
            if (ring.device.getAddress().equalsIgnoreCase(mac)) return ring;
        }
        return null;
    }
}
