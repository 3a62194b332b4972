/*
 * Shows a full-width dialog at the bottom of the screen with two share targets and a close button.
 * Each target reports through mBasicInterface and then dismisses, and the listeners are attached
 * in initData.
 */
package com.talralin.patientapp.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseDialog
import com.talralin.patientapp.common.databinding.DialogShareBinding

class ShareDialog(context: Context, onBasicInterface: OnBasicInterface):
    BaseDialog<DialogShareBinding>(context, R.style.BaseDialog, onBasicInterface) {

    override fun initData() {
        super.initData()

        // Closing only dismisses the dialog and sends no callback.
        mBinding.tvClose.setOnClickListener {
            dismiss()
        }
        mBinding.llShareFriend.setOnClickListener {
            // llShareFriend maps to onSuccess() and llSharePyq maps to no(), so the callback's two
            // methods tell the targets apart.
            mBasicInterface.onSuccess()
            dismiss()
        }
        mBinding.llSharePyq.setOnClickListener {
            mBasicInterface.no()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window: Window = this.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_centre)
        val d = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(d) // 获取屏幕宽、高度
        // 100 / 100 keeps the full screen width, so for example 1080 pixels stays 1080.
        window.setLayout(d.widthPixels * 100 / 100, window.attributes.height) // 宽度按屏幕大小的百分比设置
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
