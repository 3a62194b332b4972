/*
 * Holds one scan result's device, name, address and signal strength, all fixed when it is
 * constructed.
 */
package com.yucheng.ycbtsdk.bean;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the YC ring SDK (ycbtsdk, not served):  a scanned ring. */
public class ScanDeviceBean {
    private final BluetoothDevice device;
    private final String deviceName;
    private final String deviceMac;
    private final int deviceRssi;

    public ScanDeviceBean(BluetoothDevice device, String deviceName, String deviceMac, int deviceRssi) {
        this.device = device;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.deviceRssi = deviceRssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }
}
