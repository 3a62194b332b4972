/*
 * Caches one VideoView per user id for the process, handing the same view to every screen that
 * asks until clear detaches and drops them all.
 */
package com.talralin.im.call.tui.view.videolayout

import android.content.Context
import android.view.ViewGroup
import com.talralin.im.call.data.User

/**
 * 每个用户一个视频画面，接听页与悬浮窗共用
 */
class VideoViewFactory private constructor() {

    companion object {
        private val instance = VideoViewFactory()

        fun getInstance(): VideoViewFactory = instance
    }

    private val videoViews = HashMap<String, VideoView>()

    fun createVideoView(user: User?, context: Context): VideoView? {
        if (user == null || user.id.isEmpty()) return null
        // Built on the application context, so a cached view keeps no reference to the caller's
        // activity.
        return videoViews.getOrPut(user.id) { VideoView(context.applicationContext) }
    }

    fun clear() {
        videoViews.values.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        videoViews.clear()
    }
}
