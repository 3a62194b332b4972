package com.tencent.qcloud.tuicore;

import android.content.Context;

/** Stand-in for TUICore's initializer (not served): hands out the application context. */
public class ServiceInitializer {

    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
