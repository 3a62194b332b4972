/*
 * Shows a centred two-button tip that reports the user's choice to onBasicInterface. Neither an
 * outside touch nor the back key closes it, so only the two buttons end it.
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
import com.talralin.patientapp.common.databinding.DialogNoBtnTipBinding

class PermissionRejectTipDialog(context: Context, onBasicInterface: OnBasicInterface):
    BaseDialog<DialogNoBtnTipBinding>(context, R.style.BaseDialog, onBasicInterface) {
    init {
        // Each button reports to onBasicInterface first and then dismisses.
        mBinding.tvNo.setOnClickListener {
            onBasicInterface.no()
            dismiss()
        }

        mBinding.tvOk.setOnClickListener {
            onBasicInterface.onSuccess()
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val window: Window = this.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_centre)
        val d = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(d) // 获取屏幕宽、高度
        // At 1080 pixels wide this gives 1080 * 80 / 100 = 864 pixels.
        window.setLayout(d.widthPixels * 80 / 100, window.attributes.height) // 宽度按屏幕大小的百分比设置
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Left empty so the back key does nothing.
     */
    override fun onBackPressed() {
    }

}
