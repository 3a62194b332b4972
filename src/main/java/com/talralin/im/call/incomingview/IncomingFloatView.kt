/*
 * Shows an incoming-call banner as an overlay window at the top of the screen, filled with the
 * caller's name and avatar. The instance registers on the EventBus when it is built.
 * showIncomingView stores the caller, sets the shared enableIncomingBanner flag and builds the
 * window. Tapping reject, accept or the banner itself calls TUICallKitImpl and then
 * cancelIncomingView, which clears the flag, unregisters from the bus and removes the view if it
 * is attached. A CallEvent with status 0 tears the banner down the same way.
 */
package com.talralin.im.call.incomingview

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.talralin.im.R
import com.talralin.im.call.data.User
import com.talralin.im.call.tui.TUICallKitImpl
import com.talralin.im.call.tui.TUICallState
import com.talralin.patientapp.common.event.CallEvent
import com.talralin.patientapp.common.utils.ViewUtils
import com.tencent.qcloud.tuicore.util.ScreenUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IncomingFloatView(context: Context) {
    companion object {
        private const val TAG = "TRTC IncomingViewFloat"
    }

    /**
     * This context is used for inflation, Glide loads, the window service lookup and every
     * TUICallKitImpl call.
     */
    private var appContext: Context = context
    /**
     * This is set only in initWindow, so cancelIncomingView must not run before showIncomingView
     * has inflated it.
     */
    private lateinit var layoutView: View
    private var windowManager: WindowManager? = null
    private var windowLayoutParams: LayoutParams? = null
    private var caller: User? = null
    private var imageFloatAvatar: ImageView? = null
    private var textFloatTitle: TextView? = null
    private var textFloatDescription: TextView? = null
    private var imageReject: ImageView? = null
    private var imageAccept: ImageView? = null

    /**
     * This is the window's left offset and the margin on each side; for example, a 1080 screen
     * width minus 40 * 2 gives a width of 1000.
     */
    private val padding = 40

    /**
     * Registered until the banner is cancelled, so a CallEvent with status 0 removes the banner.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun showIncomingView(user: User) {
        TUICallState.instance.enableIncomingBanner = true
        this.caller = user
        initWindow()
    }

    /**
     * The three click handlers and the event handler all share this method. If the view was
     * inflated but never added, because initWindow returned early, it is not attached and
     * removeView is skipped.
     */
    private fun cancelIncomingView() {
        TUICallState.instance.enableIncomingBanner = false
        EventBus.getDefault().unregister(this)
        if (layoutView.isAttachedToWindow) {
            windowManager?.removeView(layoutView)
        }
    }

    private fun initWindow() {
        val inflater = LayoutInflater.from(appContext)
        layoutView = inflater.inflate(R.layout.tuicallkit_incoming_float_view, null)
        this.imageFloatAvatar = layoutView.findViewById(R.id.img_float_avatar)
        this.textFloatTitle = layoutView.findViewById(R.id.tv_float_title)
        this.textFloatDescription = layoutView.findViewById(R.id.tv_float_desc)
        this.imageReject = layoutView.findViewById(R.id.btn_float_decline)
        this.imageAccept = layoutView.findViewById(R.id.btn_float_accept)
        val nickName = caller?.nickname
        val avatar = caller?.avatar
        val callID = caller?.id
        // The title is the nickname, or empty text when it is null, followed by a fixed suffix.
        textFloatTitle?.text = (nickName ?: "") + "医生"
        // The avatar comes from the first match: the avatar URL, then an image generated from the
        // nickname's last character, then one from the id's last character.
        if (!StringUtils.isTrimEmpty(avatar)) {
            Glide.with(appContext).load(avatar).into(imageFloatAvatar!!)
        } else {
            if (!StringUtils.isTrimEmpty(nickName)) {
                // This takes only the last character: for "Ann" the range is 2..2, giving "n". The
                // trim check above guarantees a length of at least 1.
                var name = nickName?.substring(IntRange(nickName?.length!! - 1, nickName?.length!! - 1))
                val bitmap = ViewUtils.GetUserImageByNickName(name)
                Glide.with(appContext).load(bitmap).into(imageFloatAvatar!!)
            } else {
                // Without avatar, nickname or id the banner is not shown
                if (StringUtils.isTrimEmpty(callID)) {
                    return
                }
                // The same last-character rule is applied to the caller id.
                val name = callID?.substring(IntRange(callID?.length!! - 1, callID?.length!! - 1))
                val bitmap = ViewUtils.GetUserImageByNickName(name)
                Glide.with(appContext).load(bitmap).into(imageFloatAvatar!!)
            }
        }
        imageReject?.setOnClickListener {
            TUICallKitImpl.createInstance(appContext).reject()
            cancelIncomingView()
        }
        // Tapping the banner outside the buttons opens the full-screen call view without accepting
        // the call.
        layoutView.setOnClickListener {
            TUICallKitImpl.createInstance(appContext).startFullScreenView()
            cancelIncomingView()
        }

        imageAccept?.setOnClickListener {
            // The call is accepted before the full-screen view opens.
            TUICallKitImpl.createInstance(appContext).accept()
            TUICallKitImpl.createInstance(appContext).startFullScreenView()
            cancelIncomingView()
        }
        windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager


        // Overlay window types need the permission to draw over other apps.
        windowManager?.addView(layoutView, getViewParams())
    }

    /**
     * This builds fresh parameters on each call and also keeps them in the field.
     */
    private fun getViewParams(): LayoutParams {
        windowLayoutParams = LayoutParams()


        // From API 26 on, TYPE_APPLICATION_OVERLAY replaces TYPE_PHONE for app overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams!!.type = LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams!!.type = LayoutParams.TYPE_PHONE
        }
        // The window takes no key focus, lets touches outside it pass to the windows behind, and
        // may extend past the screen edges.
        windowLayoutParams!!.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowLayoutParams!!.gravity = Gravity.START or Gravity.TOP//设置窗口初始停靠位
        //以屏幕左上角为原点，设置x、y初始值
        windowLayoutParams!!.x = padding
        windowLayoutParams!!.y = 0
        //设置悬浮窗口长宽数据
        windowLayoutParams!!.width = ScreenUtil.getScreenWidth(appContext) - padding * 2
        windowLayoutParams!!.height = WRAP_CONTENT;
        windowLayoutParams!!.format = PixelFormat.TRANSPARENT
        return windowLayoutParams!!
    }

    /**
     * Because the parameter is Any, this receives every posted event. Only a CallEvent with status
     * 0 acts, and with the default thread mode it runs on the posting thread.
     */
    @Subscribe
    fun onMessageEvent(event: Any) {
        if (event is CallEvent) {
            when (event.callStatus) {
                0 -> {
                    cancelIncomingView()
                }
            }
        }
    }
}
