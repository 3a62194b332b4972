package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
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
    private static int registrations;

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

    /** The parameters of the link in the intent that opened the app (query parameter "channel"), if any. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        android.net.Uri link = intent == null ? null : intent.getData();
        if (link == null) return;
        String channel = link.getQueryParameter("channel");
        AppData appData = new AppData(channel == null ? "" : channel, link.toString());
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(appData));
    }

    /** Counts a registration for the install's channel. */
    public static synchronized void reportRegister() {
        registrations++;
    }

    // ---- attribution service side ----

    public static synchronized int getRegistrations() {
        return registrations;
    }


    public static synchronized void setInstallParams(String channel, String data) {
        OpenInstall.channel = channel;
        OpenInstall.data = data;
    }
}
