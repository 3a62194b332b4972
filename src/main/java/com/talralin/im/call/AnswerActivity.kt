/*
 * Shows an incoming or ongoing one-to-one call and drives it through TUICallKitImpl. Button
 * handlers read the shared TUICallState values and check the call status first: reject and accept
 * act only while the local user is Waiting, and the speaker toggle works only once the remote user
 * has accepted. Observers on the same state swap the buttons on accept, close the screen on any
 * other status, and show the call timer and network warnings. A static reference to the live
 * instance lets other code close it through finishActivity, and back press minimises the call into
 * a floating window instead of closing it.
 */
package com.talralin.im.call

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.talralin.im.call.data.User
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallKitImpl
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.call.tui.view.floatview.FloatWindowService
import com.talralin.im.call.tui.view.floatview.FloatingWindowButton
import com.talralin.im.call.tui.view.floatview.FloatingWindowView
import com.talralin.im.call.tui.view.videolayout.SingleCallVideoLayout
import com.talralin.im.call.tui.view.videolayout.VideoViewFactory
import com.talralin.im.call.tui.viewmodel.CallViewModel
import com.talralin.im.databinding.ActivityAnswerBinding
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.qcloud.tuicore.permission.PermissionRequester

class AnswerActivity : BaseActivity<CallViewModel, ActivityAnswerBinding>() {

    /**
     * Created lazily, on the first button tap that needs the call kit.
     */
    private val trtcAvCall: TUICallKitImpl by lazy {
        TUICallKitImpl.createInstance(context)
    }

    /**
     * Back does not call super, so it never simply closes the call screen; it either minimises or
     * asks for overlay permission.
     */
    override fun onBackPressed() {
        showFloatView()
    }
    /**
     * With overlay permission, it starts the floating window service and closes this screen
     * through the static reference; without it, it only shows FloatTipDialog and the call screen
     * stays open.
     */
    private fun showFloatView() {
        val overlayPermission = PermissionRequester.newInstance("PermissionOverlayWindows")
        if (overlayPermission.has()) {
            FloatWindowService.startFloatService(FloatingWindowView(BaseApplication.getContext()))
            finishActivity()
        } else {
            FloatTipDialog(context).show()
        }
    }
    override fun initViews() {
        super.initViews()
        LogCUtils.d(TAG, "initViews")
        // Zero animation ids suppress the enter transition.
        overridePendingTransition(0, 0)
        // Stored so the companion's finishActivity can close this instance; it is cleared again in
        // onDestroy.
        activity = this
        mBinding.ivReject.setOnClickListener {
            val selfUser = TUICallState.instance.selfUser.value
            // Reject acts only while the local user is still Waiting; once the call is accepted or
            // ended, taps are ignored.
            if (TUICallDefine.Status.Waiting != selfUser?.callStatus) {
                return@setOnClickListener
            }
            trtcAvCall.reject()
        }
        mBinding.ivHangup.setOnClickListener { trtcAvCall.hangup() }
        // The same Waiting check as reject, so a second tap after accepting does nothing.
        mBinding.ivAccept.setOnClickListener {
            val selfUser =TUICallState.instance.selfUser.value
            if (TUICallDefine.Status.Waiting != selfUser?.callStatus) {
                return@setOnClickListener
            }
            trtcAvCall.accept()
        }
        mBinding.llSpeaker.setOnClickListener {
            val remoteUser = TUICallState.instance.remoteUser.value
            // Audio route changes are ignored until the remote user has accepted.
            if (remoteUser?.callStatus != TUICallDefine.Status.Accept) {
                return@setOnClickListener
            }
            val device = TUICallState.instance.audioPlaybackDevice.value
            // A toggle: Speakerphone becomes Earpiece, and any other current value, including
            // null, becomes Speakerphone. The icon is set from the new value before the route is
            // applied.
            var newDevice = TUICallDefine.AudioPlaybackDevice.Speakerphone
            if (device == TUICallDefine.AudioPlaybackDevice.Speakerphone) {
                newDevice = TUICallDefine.AudioPlaybackDevice.Earpiece
            }
            if (newDevice == TUICallDefine.AudioPlaybackDevice.Speakerphone) {
                mBinding.ivSpeaker.setImageResource(R.mipmap.icon_speaker)
            } else {
                mBinding.ivSpeaker.setImageResource(R.mipmap.icon_speaker_close)
            }
            trtcAvCall.setAudioRoute(newDevice)
        }
        mBinding.llCamera.setOnClickListener {
            val isOpenCamera = TUICallState.instance.isCameraOpen.value
            // Only an explicit true counts as open; false or null take the opening branch.
            if (isOpenCamera == true) {
                trtcAvCall.closeCamera()
                mBinding.ivCamera.setImageResource(R.mipmap.icon_camera_close)
            } else {
                val selfUser =TUICallState.instance.selfUser.value
                val isFrontCamera =
                    TUICallState.instance.isFrontCamera.value == TUICallDefine.Camera.Front
                // A view for the local user is built by the factory, and its inner video view is
                // passed as the render target, with the facing taken from the shared isFrontCamera
                // state.
                val baseVideoView =
                    VideoViewFactory.getInstance().createVideoView(selfUser, context)
                trtcAvCall.openCamera(isFrontCamera, baseVideoView?.videoView)
                mBinding.ivCamera.setImageResource(R.mipmap.icon_camera)
            }
        }
        mBinding.llSwitchCamera.setOnClickListener {
            // Picks the opposite of the current camera, and Back or null gives Front. For example,
            // current Front gives Back and the black switch icon.
            var camera: TUICallDefine.Camera = TUICallDefine.Camera.Front
            if (TUICallState.instance.isFrontCamera.value == TUICallDefine.Camera.Front) {
                camera = TUICallDefine.Camera.Back
            }
            if (camera == TUICallDefine.Camera.Front) {
                mBinding.ivSwitchCamera.setImageResource(R.mipmap.icon_v_pho)
            } else {
                mBinding.ivSwitchCamera.setImageResource(R.mipmap.icon_swich_camera_bg_black)
            }
            trtcAvCall.switchCamera(camera)
        }
        // Both refreshes run once at setup; after that, the buttons change only through the
        // selfUser observer.
        refreshFunctionButton()
        refreshRenderView()
    }

    override fun addObserve() {
        super.addObserve()
        val selfUser = TUICallState.instance.selfUser
        selfUser.observe(this, Observer<User> { user: User ->
            LogCUtils.d(TAG, "selfUser callStatus it = " + user.callStatus)
            // Waiting leaves the screen as it is, Accept swaps reject and accept for hangup, and
            // any other status closes the screen.
            when (user.callStatus) {
                TUICallDefine.Status.Waiting -> {}
                TUICallDefine.Status.Accept -> refreshFunctionButton()
                else -> finish()
            }
        })
        val timeCount = TUICallState.instance.timeCount
        timeCount.observe(this, Observer<Int?> { duration: Int? ->
            if (duration == null || duration != 0) {
                mBinding.tvTime.visibility = View.VISIBLE
                // Seconds are split into minutes and seconds, so 125 shows as 02:05; a zero count
                // leaves the timer untouched.
                val minute = duration!! / 60
                val second = duration % 60
                mBinding.tvTime.text = "通话时长：" + String.format("%02d:%02d", minute, second)
            }
        })
        TUICallState.instance.networkState.observe(this, Observer<Int?> { state: Int? ->
            mBinding.tvNetStatus.visibility =
                if (state == null || state != 0) View.VISIBLE else View.GONE
            // State 1 shows the local warning and state 2 the remote one; other non-zero values
            // show the view with whatever text it already holds.
            if (state != null) {
                if (state == 1) {
                    mBinding.tvNetStatus.text = "当前通话你的网络不佳"
                } else if (state == 2) {
                    mBinding.tvNetStatus.text = "当前通话对方网络不佳"
                }
            }
        })
    }

    private fun refreshFunctionButton() {
        val selfUser =
            TUICallState.instance.selfUser.value
        // Any status other than Waiting or Accept leaves the button visibility unchanged.
        if (TUICallDefine.Status.Waiting == selfUser?.callStatus) {
            mBinding.ivReject.visibility = View.VISIBLE
            mBinding.ivAccept.visibility = View.VISIBLE
            mBinding.ivHangup.visibility = View.GONE
        } else if (TUICallDefine.Status.Accept == selfUser?.callStatus) {
            mBinding.ivReject.visibility = View.GONE
            mBinding.ivAccept.visibility = View.GONE
            mBinding.ivHangup.visibility = View.VISIBLE
        }
    }

    private fun refreshRenderView() {
        val singleCallVideoLayout = SingleCallVideoLayout(context)
        // The containers are cleared first, so a repeat call replaces the video layout and
        // floating button instead of stacking them.
        mBinding.rlContainer.removeAllViews()
        mBinding.rlContainer.addView(singleCallVideoLayout)
        val floatingButton = FloatingWindowButton(context)
        mBinding.rlLayoutFloatIcon.removeAllViews()
        mBinding.rlLayoutFloatIcon.addView(floatingButton)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogCUtils.d(TAG, "onDestroy")
        activity = null
    }

    companion object {
        private const val TAG = "TRTC AnswerActivity"
        private var activity: AnswerActivity? = null
        fun start(context: Context) {
            val starter = Intent(context, AnswerActivity::class.java)
            // NEW_TASK lets this start from a non-activity context such as a service or the
            // application.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }

        fun getPendingIntent(context: Context): PendingIntent {
            LogCUtils.d(TAG, "getPendingIntent")
            val intent = Intent(context, AnswerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 with an equal intent means repeated calls match one PendingIntent,
            // and FLAG_IMMUTABLE stops senders from filling in or changing the intent.
            return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Does nothing when no instance is live, that is before initViews or after onDestroy.
         */
        fun finishActivity() {
            if (activity != null) {
                activity?.finish()
            }
        }
    }
}
