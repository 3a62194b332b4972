/*
 * Dialog explaining that overlay permission is missing, shown when the call screen tries to
 * minimise into a floating window. initData fills in the text and wires the buttons, and onStart
 * sizes and centres the window each time it is shown.
 */
package com.talralin.im.call

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import com.blankj.utilcode.util.AppUtils
import com.talralin.im.call.utils.PermissionRequest
import com.talralin.im.databinding.DialogFloatTipBinding
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.base.BaseDialog
import com.tencent.qcloud.tuicore.ServiceInitializer

/**
 * Desc: 系统悬浮窗 权限说明
 */
class FloatTipDialog(context: Context) :BaseDialog<DialogFloatTipBinding>(context,R.style.BaseDialog)  {
    override fun initData() {
        super.initData()
        val name = AppUtils.getAppName()
        if (!TextUtils.isEmpty(name)) {
            // The app name is inserted only when it is non-empty; otherwise the layout's own text
            // stays.
            mBinding.tvContent.text = "你的手机没有授权" + name + "获得悬浮窗权限，视频通话最小化不能正常使用"
        }
        mBinding.tvSetting.setOnClickListener {
            // The dialog is dismissed right after the request, so it does not come back by itself
            // when the user returns.
            PermissionRequest.requestFloatPermission(ServiceInitializer.getAppContext())
            dismiss()
        }
        mBinding.tvClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_centre)
        val dm = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(dm)
        // 宽度为屏幕宽度的 70%
        window.setLayout(dm.widthPixels * 70 / 100, window.attributes.height)
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
