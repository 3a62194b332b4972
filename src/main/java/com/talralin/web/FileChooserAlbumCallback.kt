/*
 * Handles the permission result for the file chooser. Success opens the album with the count read
 * from the IntRef at that moment, and refusal clears the pending upload.
 */
package com.talralin.web

import com.talralin.patientapp.common.api.OnBasicInterface

import kotlin.jvm.internal.Ref

/**
 * 文件选择器相册回调
 */
class FileChooserAlbumCallback(
    private val activity: WebViewActivity,
    private val num: Ref.IntRef
) : OnBasicInterface {
    override fun onSuccess(`object`: Any?) {
        activity.album(num.element)
    }

    override fun no(`object`: Any?) {
        // 拒绝时回传空结果，页面的文件选择可再次使用
        activity.setUploadFileNull()
    }
}
