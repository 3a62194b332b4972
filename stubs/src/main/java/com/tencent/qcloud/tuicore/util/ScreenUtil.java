package com.tencent.qcloud.tuicore.util;

import android.content.Context;

/** Stand-in for TUICore's screen helper (not served). */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
