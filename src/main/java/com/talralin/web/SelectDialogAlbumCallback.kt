/*
 * Handles the permission result from the select dialog. Success opens the album for the fixed
 * count given at construction, and refusal clears the pending upload.
 */
package com.talralin.web

import com.talralin.patientapp.common.api.OnBasicInterface

/**
 * 选择对话框相册回调
 */
class SelectDialogAlbumCallback(
    private val activity: WebViewActivity,
    private val num: Int
) : OnBasicInterface {
    override fun onSuccess(`object`: Any?) {
        activity.album(num)
    }

    override fun no(`object`: Any?) {
        // 拒绝时回传空结果，页面的文件选择可再次使用
        activity.setUploadFileNull()
    }
}
