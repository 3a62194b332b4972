package com.talralin.patientapp.common.storage.model

/**
 * H5 发起微信分享（网页或小程序）时的参数
 */
data class ShareBean(
    val path: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imagePath: String? = null,
    val userName: String? = null,
    val miniprogramType: Int = 0
)
