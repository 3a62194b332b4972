package com.realsil.sdk.dfu;

import android.content.Context;

/**
 * Stand-in for the Realtek firmware-update SDK (rtk-dfu, not served): the app only initialises it;
 * no firmware is written here.
 */
public final class RtkDfu {
    private static boolean debug;

    private RtkDfu() {
    }

    public static void initialize(Context context, boolean debugEnabled) {
        debug = debugEnabled;
    }
}
