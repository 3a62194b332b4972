/*
 * Shows the minimized call view as an overlay window. startFloatService parks the view in a static
 * field and starts the service; onCreate attaches it to the WindowManager and sets the float flag
 * in TUICallState, and onDestroy detaches and clears it and resets both. Tapping the view reopens
 * the answer screen and stops the service.
 */
package com.talralin.im.call.tui.view.floatview

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.call.tui.view.root.BaseCallView

/**
 * 通话最小化后的悬浮窗：把视图作为悬浮层加到屏幕上，点击回到接听页
 */
class FloatWindowService : Service() {

    companion object {
        /**
         * The view is held statically only from startFloatService until onDestroy, which nulls it.
         */
        @SuppressLint("StaticFieldLeak")
        private var floatView: View? = null

        fun startFloatService(view: View) {
            floatView = view
            view.context.startService(Intent(view.context, FloatWindowService::class.java))
        }

        fun stopService() {
            // Uses the parked view's context, so it does nothing once onDestroy has cleared
            // floatView.
            val view = floatView ?: return
            view.context.stopService(Intent(view.context, FloatWindowService::class.java))
        }
    }

    private var shownView: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val view = floatView ?: return
        // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission; FLAG_NOT_FOCUSABLE leaves
        // key input to the windows underneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.END
        view.setOnClickListener {
            AnswerActivity.start(this)
            stopSelf()
        }
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        shownView = view
        TUICallState.instance.enableFloatWindow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        shownView?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        (shownView as? BaseCallView)?.clear()
        shownView = null
        floatView = null
        TUICallState.instance.enableFloatWindow = false
    }
}
