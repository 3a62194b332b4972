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
     * A refusal gives the page's file input an empty result, so camera() runs only from onSuccess.
     */
    override fun no(`object`: Any?) {
        activity.setUploadFileNull()
    }
}
