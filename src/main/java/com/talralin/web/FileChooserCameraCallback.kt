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
     * A refusal gives the page's file input an empty result, so the camera opens only on success.
     */
    override fun no(`object`: Any?) {
        activity.setUploadFileNull()
    }
}
