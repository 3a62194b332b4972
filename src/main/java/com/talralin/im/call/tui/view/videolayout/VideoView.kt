/*
 * Inflates one user's video layout into itself; videoView exposes the inner TUIVideoView, which
 * SingleCallVideoLayout passes to startRemoteView for rendering.
 */
package com.talralin.im.call.tui.view.videolayout

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talralin.im.databinding.TuicallkitVideoViewBinding

/**
 * 一个用户的视频画面：背景加渲染视图
 */
class VideoView(context: Context) : RelativeLayout(context) {
    private val binding = TuicallkitVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

    val videoView: TUIVideoView?
        get() = binding.txCloudView
}
