package com.talralin.web

import com.talralin.patientapp.common.api.OnBasicInterface

/**
 * 文件选择器相机回调
 */
class FileChooserCameraCallback(
    private val activity: WebViewActivity
) : OnBasicInterface {
    override fun onSuccess(`object`: Any?) {
        activity.camera()
    }

    /**
     * A refusal is ignored, so the camera opens only on success.
     */
    override fun no(`object`: Any?) {
        // 不做处理
    }
}
