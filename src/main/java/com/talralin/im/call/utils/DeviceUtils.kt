/*
 * Answers two device-state questions from system services, each computed fresh on every call.
 */
package com.talralin.im.call.utils

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context

object DeviceUtils {

    /**
     * 应用进程是否在前台
     */
    fun isAppRunningForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as empty and gives false; only a process with this package's
        // name at foreground importance counts.
        return am.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    /**
     * 是否锁屏
     */
    fun isScreenLocked(context: Context): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return km.isKeyguardLocked
    }
}
