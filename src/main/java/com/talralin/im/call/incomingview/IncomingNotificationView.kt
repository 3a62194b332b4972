/*
 * Posts a high-priority call notification for an incoming caller; tapping it and its full-screen
 * intent both open the answer screen.
 */
package com.talralin.im.call.incomingview

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.data.User

/**
 * 来电通知：全屏意图打开接听页
 */
class IncomingNotificationView(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "tuicallkit_incoming_call"
        /**
         * One fixed id, so a second call to showNotification replaces the posted notification
         * instead of adding another.
         */
        const val NOTIFICATION_ID = 9909
    }

    fun showNotification(user: User) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; below it, the builder's priority stands in for
            // channel importance.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "来电", NotificationManager.IMPORTANCE_HIGH))
        }
        val intent = AnswerActivity.getPendingIntent(context)
        // The title is the caller's nickname, or the id when the nickname is null, followed by 医生;
        // auto-cancel removes the notification once tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle((user.nickname ?: user.id) + "医生")
            .setContentText("邀请你视频通话")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(intent)
            .setFullScreenIntent(intent, true)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
