package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for OpenInstall (install attribution, a vendor jar that is not served): after init it hands
 * the app the channel and parameters of the link this install came from. setInstallParams is the
 * attribution service's side: the start or a test records what the link carried.
 */
public final class OpenInstall {
    private static boolean initialized;
    private static boolean clipBoardEnabled;
    private static String channel = "";
    private static String data = "";

    private OpenInstall() {
    }

    public static void clipBoardEnabled(boolean enabled) {
        clipBoardEnabled = enabled;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    /** The install's parameters, on the main thread; empty when init has not run or the install came from no link. */
    public static synchronized void getInstall(AppInstallAdapter adapter) {
        AppData appData = initialized ? new AppData(channel, data) : new AppData("", "");
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(appData));
    }

    // ---- attribution service side ----

    public static synchronized void setInstallParams(String channel, String data) {
        OpenInstall.channel = channel;
        OpenInstall.data = data;
    }
}
