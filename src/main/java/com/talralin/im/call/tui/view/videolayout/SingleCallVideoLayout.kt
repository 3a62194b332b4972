/*
 * Lays out a one-to-one call: the local user's shared video view goes into the invitee container
 * at once, and each remoteUser update moves the remote user's view into the inviter container,
 * starting remote rendering only once that user's status is Accept.
 */
package com.talralin.im.call.tui.view.videolayout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallKitImpl
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.databinding.TuicallkitRenderViewSingleBinding
import com.talralin.im.call.tui.view.root.BaseCallView

/**
 * 1v1 通话画面：对方全屏，自己在右上角小窗；对方接通后开始渲染对方画面
 */
class SingleCallVideoLayout(context: Context) : BaseCallView(context) {
    private val binding = TuicallkitRenderViewSingleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val state = TUICallState.instance
        // A null or id-less self user yields no view, so nothing is shown here.
        show(binding.rlRenderInvitee, VideoViewFactory.getInstance().createVideoView(state.selfUser.value, context))
        // The context must be a LifecycleOwner or the cast throws; the observer stops with that
        // owner's lifecycle.
        state.remoteUser.observe(context as LifecycleOwner) { remote ->
            val remoteView = VideoViewFactory.getInstance().createVideoView(remote, context)
            show(binding.rlRenderInviter, remoteView)
            if (remote.callStatus == TUICallDefine.Status.Accept) {
                TUICallKitImpl.createInstance(context).startRemoteView(remote.id, remoteView?.videoView)
            }
        }
    }

    private fun show(container: ViewGroup, view: VideoView?) {
        // Views come from the shared factory and may sit in another parent, so they are detached
        // first; a view already in this container is left alone.
        if (view == null || view.parent == container) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    override fun clear() {
        binding.rlRenderInviter.removeAllViews()
        binding.rlRenderInvitee.removeAllViews()
    }
}
