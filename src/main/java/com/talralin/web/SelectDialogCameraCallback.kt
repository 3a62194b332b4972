package com.talralin.web

import com.talralin.patientapp.common.api.OnBasicInterface

/**
 * 选择对话框相机回调
 */
class SelectDialogCameraCallback(
    private val activity: WebViewActivity
) : OnBasicInterface {
    override fun onSuccess(`object`: Any?) {
        activity.camera()
    }

    /**
     * A refusal does nothing, so camera() runs only from onSuccess.
     */
    override fun no(`object`: Any?) {
        // 不做处理
    }
}
