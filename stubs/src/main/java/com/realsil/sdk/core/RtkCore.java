package com.realsil.sdk.core;

import android.content.Context;

/** Stand-in for the Realtek core SDK (rtk-core, not served): keeps its configuration. */
public final class RtkCore {
    private static RtkConfigure configure;

    private RtkCore() {
    }

    public static void initialize(Context context, RtkConfigure rtkConfigure) {
        configure = rtkConfigure;
    }
}
