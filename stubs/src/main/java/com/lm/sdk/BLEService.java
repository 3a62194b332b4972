package com.lm.sdk;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the LM ring SDK's Bluetooth service (com.lm.sdk, not served): the ring connected now. */
public class BLEService {

    public static BluetoothDevice getmBluetoothDevice() {
        return RingSdkState.get().connectedDevice;
    }
}
