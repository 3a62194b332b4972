package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/** Stand-in for OpenInstall (not served): receives the parameters of the link that opened the app. */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
