/*
 * Checks whether notifications are enabled and opens this app's overlay permission settings page.
 */
package com.talralin.im.call.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.talralin.patientapp.common.base.BaseApplication

object PermissionRequest {

    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled()

    /**
     * 打开系统的悬浮窗权限设置页
     */
    fun requestFloatPermission(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        // Required because the context may not be an Activity, and startActivity from a
        // non-activity context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
