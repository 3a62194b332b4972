/*
 * A floating call view that shows the local user's video while the call is waiting and the remote
 * user's video once it is accepted. It is registered on the default EventBus during construction
 * and re-renders on CallEvent posts. A CallEvent status of 0, or a self status other than Waiting
 * or Accept, clears the video view factory and stops the float service instead. clear() must be
 * called to unregister from EventBus, or the view keeps receiving events.
 */
package com.talralin.im.call.tui.view.floatview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talralin.im.R
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallKitImpl
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.call.tui.view.root.BaseCallView
import com.talralin.im.call.tui.view.videolayout.VideoView
import com.talralin.im.call.tui.view.videolayout.VideoViewFactory
import com.talralin.im.call.tui.viewmodel.FloatingWindowViewModel
import com.talralin.patientapp.common.event.CallEvent
import com.talralin.patientapp.common.log.LogCUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FloatingWindowView(context: Context) : BaseCallView(context) {

    companion object {
        private val TAG = "TRTC FloatingWindowView"
    }

    /**
     * Supplies selfUser and remoteUser, whose callStatus values decide what updateView draws.
     */
    private val viewModel: FloatingWindowViewModel = FloatingWindowViewModel()
    private lateinit var textCallStatus: TextView
    private lateinit var layoutVideoView: RelativeLayout
    /**
     * Replaced on each render by whatever view the factory returns for the chosen user.
     */
    private var videoView: VideoView? = null
    private lateinit var trtcManager: TUICallKitImpl
    private lateinit var imageAudioIcon: ImageView

    init {
        EventBus.getDefault().register(this)
        trtcManager = TUICallKitImpl.createInstance(context)

        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.tuicallkit_float_call_view, this)
        layoutVideoView = view.findViewById(R.id.rl_video_view)
        textCallStatus = view.findViewById(R.id.tv_call_status)
        imageAudioIcon = view.findViewById(R.id.iv_audio_view_icon)
        // The first render follows the call status current at construction.
        updateView(null)
    }

    private fun updateView(it: Any?) {
        // These defaults are reset on every render, so the status text only shows in the Waiting
        // branch.
        layoutVideoView.visibility = View.VISIBLE
        textCallStatus.visibility = View.GONE
        when (viewModel.selfUser.callStatus) {
            //等待
            TUICallDefine.Status.Waiting -> {
                videoView = VideoViewFactory.getInstance()
                    .createVideoView(viewModel.selfUser, context)
                // The factory may hand back a view that is already attached elsewhere, and addView
                // throws IllegalStateException for a child that still has a parent, so the view is
                // detached first.
                if (videoView != null && videoView?.parent != null) {
                    (videoView?.parent as ViewGroup).removeView(videoView)
                    layoutVideoView.removeAllViews()
                }
                textCallStatus.visibility = View.VISIBLE
                textCallStatus.text = "等待通话"
                layoutVideoView.addView(videoView)
                // The self user's id goes through startRemoteView too, drawing into the factory
                // view's inner video surface.
                trtcManager.startRemoteView(
                    viewModel.selfUser.id,
                    videoView?.videoView
                )
            }
            TUICallDefine.Status.Accept -> {
                videoView = VideoViewFactory.getInstance()
                    .createVideoView(viewModel.remoteUser, context)
                if (videoView != null && videoView?.parent != null) {
                    (videoView?.parent as ViewGroup).removeView(videoView)
                    layoutVideoView.removeAllViews()
                }
                // The self view shown while waiting makes way for the remote user's.
                layoutVideoView.removeAllViews()
                layoutVideoView.addView(videoView)
                trtcManager.startRemoteView(
                    viewModel.remoteUser.id,
                    videoView?.videoView
                )
            }
            else -> {
                // Any other self status ends the floating window, the same as a CallEvent status
                // of 0.
                VideoViewFactory.getInstance().clear()
                FloatWindowService.stopService()
            }
        }

    }

    /**
     * Only unregisters from EventBus; the video views and float service are left as they are.
     */
    override fun clear() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    public fun onMessageEvent(event: Any) {
        if (event is CallEvent) {
            LogCUtils.d(
                TAG,
                "FloatingWindowView callStatus = " + event.callStatus
            )
            // For example, an event with callStatus 0 stops the service, while callStatus 1
            // re-runs updateView only if enableFloatWindow is true.
            if (event.callStatus == 0) {
                VideoViewFactory.getInstance().clear()
                FloatWindowService.stopService()
            } else {
                // With the float window disabled, non-zero events are logged and otherwise
                // ignored.
                if (TUICallState.instance.enableFloatWindow) {
                    updateView(null)
                }
            }
        }
    }
}
