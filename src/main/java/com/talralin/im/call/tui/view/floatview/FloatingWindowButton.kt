/*
 * An image button that moves an ongoing call into a floating window. An observer of the remote
 * user is registered during construction and sets the button VISIBLE once that user's status
 * becomes Accept. On click, the overlay-window permission is checked: if granted, the float
 * service starts with a new FloatingWindowView and the answer activity finishes; otherwise a tip
 * dialog explains the permission.
 */
package com.talralin.im.call.tui.view.floatview

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.FloatTipDialog
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallState
import com.talralin.patientapp.common.R
import com.tencent.qcloud.tuicore.permission.PermissionRequester

class FloatingWindowButton(context: Context) : ImageView(context) {
    init {
        initView()
        addObserver()
    }

    fun clear() {
        removeObserver()
    }

    private fun initView() {
        setImageResource(R.mipmap.icon_suox)
        // The button fills its parent, so the parent's size sets the tap area.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setOnClickListener {
            if(PermissionRequester.newInstance("PermissionOverlayWindows").has()){
                showFloatView()
            }else{
                FloatTipDialog(context).show()
            }
        }
    }

    private fun showFloatView() {
        // The floating view is built on the application context rather than this activity context,
        // so it can stay up after finishing the activity on the next line.
        FloatWindowService.startFloatService(FloatingWindowView(
            context.applicationContext
        ))
        AnswerActivity.finishActivity()
    }

    private fun addObserver() {
        // The cast throws ClassCastException unless the button is created with a context that is a
        // LifecycleOwner, such as an activity, and the observer then lives as long as that owner.
        val lifecycleOwner = context as LifecycleOwner
        TUICallState.instance.remoteUser.observe(lifecycleOwner, Observer {
            // Other statuses leave visibility unchanged, so nothing here hides the button again.
            if (it.callStatus==TUICallDefine.Status.Accept) {
                this.visibility = VISIBLE
            }
        })
    }

    private fun removeObserver() {
    }

}
