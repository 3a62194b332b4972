package com.lm.sdk.mode;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  a ring seen in a Bluetooth scan. */
public class BleDeviceInfo {
    public transient BluetoothDevice device; // transient: the app logs this object with Gson
    public int rssi;
    public boolean hidDevice;
    public int communicationProtocolVersion = 2;
    public boolean bindingIndicatorBit = true;
    public boolean chargingIndicator;
    public int stepAccumulation;
}
