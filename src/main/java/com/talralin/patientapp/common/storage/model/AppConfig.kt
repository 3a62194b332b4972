package com.talralin.patientapp.common.storage.model

import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.utils.AppUtils

/**
 * 持久化的配置实体类
 */
data class AppConfig(

    var isAgreePrivacy: Boolean = false, //是否同意了隐私政策

    var isShowUpgradeDot: Boolean = false, //是否显示升级的红点

    var platformVersionNo: String = AppUtils.getVersionName(BaseApplication.getContext()),

    var enableBuryingPoint: Boolean = false, //是否开启埋点

    var isShowNewFunctionDot: Boolean = true,

    var installType: Int = 0  //安装类型

)
