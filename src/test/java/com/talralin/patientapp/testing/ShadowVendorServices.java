package com.talralin.patientapp.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for two SDKs that AppLauncher starts after consent and that reach their makers'
 * servers at once: under Robolectric neither the X5 core download nor the crash-report upload is
 * made. Every other member of both SDKs runs as served.
 */
public final class ShadowVendorServices {
    private ShadowVendorServices() {
    }

    /** X5 (TBS): no core is downloaded here, so the page keeps the system WebView, as on a phone without it. */
    @Implements(className = "com.tencent.smtt.sdk.QbSdk")
    public static class ShadowQbSdk {
        @Implementation
        public static void initX5Environment(Context context, com.tencent.smtt.sdk.QbSdk.PreInitCallback callback) {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        }
    }

    /** Bugly: crash reporting is not switched on, as no crash-report server is reachable here. */
    @Implements(className = "com.tencent.bugly.crashreport.CrashReport")
    public static class ShadowCrashReport {
        @Implementation
        public static void initCrashReport(Context context, String appId, boolean debug) {
        }
    }
}
