/*
 * Shows a top-aligned explanation of why a permission is needed, with the text picked by the bus
 * code. The text is set once in init, and onStart sizes the window each time the dialog starts. It
 * cannot be closed by an outside touch or by the back key, so callers must dismiss it.
 */
package com.talralin.patientapp.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.base.BaseDialog
import com.talralin.patientapp.common.databinding.DialogPermissionDescriptionBinding

class PermissionDescriptionDialog(context: Context, bus: Int): BaseDialog<DialogPermissionDescriptionBinding>(context, R.style.BaseDialog) {

    init {

        var title = ""
        var content = ""
        // Codes 1 and 4 share the storage text, and a code with no branch leaves both views with
        // the initial values.
        when(bus) {
            0 -> { //相机
                title = "摄像头权限使用说明"
                content = "用于拍照、录制视频、扫一扫及实名认证等场景。"
            }
            1, 4 -> { //读写
                title = "存储权限使用说明"
                content = "用在与添加、制作、上传、发布、下载图片和\n视频以及实名认证等场景中读取和写入相册和\n文件内容。"
            }
            2 -> { //语音
                title = "录音权限使用说明"
                content = "为了向您提供语音输入，我们需要您允许石榴\n云医使用录音权限，以便获取语音信息。您可\n以随时在设备系统设置中管理对石榴云医的授\n权，拒绝或取消授权不会影响您使用其他服务。"
            }
            3 -> { //电话
                title = "电话权限使用说明"
                content = "为了向您提供电话功能，我们需要您授予石榴云\n医电话权限，您可以在设备系统设置中随时管理\n对石榴云医的电话权限，拒绝或取消授权不会影\n响您使用其他服务。"
            }
        }
        mBinding.tvTitle.text = title
        mBinding.tvContent.text = content

    }

    override fun initData() {
        super.initData()
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val window: Window = this.window!!
        window.setGravity(Gravity.TOP)
        window.setWindowAnimations(R.style.dialog_centre)
        val d = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(d) // 获取屏幕宽、高度
        // For example, a screen 1080 pixels wide gives 1080 * 95 / 100 = 1026 pixels, and the
        // height keeps the window's current value.
        window.setLayout(d.widthPixels * 95 / 100, window.attributes.height) // 宽度按屏幕大小的百分比设置
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    override fun onBackPressed() {
    }

}
