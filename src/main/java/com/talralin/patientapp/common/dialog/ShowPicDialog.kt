/*
 * Shows the image at path in a centred dialog that is 80% of the screen width, loading it with
 * Glide when the dialog starts.
 */
package com.talralin.patientapp.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.Window
import com.bumptech.glide.Glide
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.base.BaseDialog
import com.talralin.patientapp.common.databinding.DialogShowPicBinding

/**
 * @description: 显示图片
 */
class ShowPicDialog(context: Context, private var path: String): BaseDialog<DialogShowPicBinding>(context, R.style.BaseDialog) {

    override fun initData() {
        super.initData()
    }

    override fun onStart() {
        super.onStart()
        val window: Window = this.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style)
        val d = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(d) // 获取屏幕宽、高度
        window.setLayout(d.widthPixels * 80 / 100, window.attributes.height) // 宽度按屏幕大小的百分比设置
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Log.d(TAG, "initData: path = ${path}")
        // Loading here rather than in initData means the image is requested again each time the
        // dialog is shown, and Glide fills ivPic asynchronously.
        Glide.with(context).load(path).into(mBinding.ivPic)

    }

    companion object {
        /**
         * Used as the log tag when the path is logged.
         */
        private const val TAG = "ShowPicDialog"
    }

}
