/*
 * Sends three app-manager requests through launchOnlyResult, passing a request block, a success
 * block that gets the response as a String, and an error block that only logs errMsg. Binding a
 * doctor and uploading install info each read the app config, set installType and pass it to
 * AppConfigManager.edit. getParameter parses its response into InstallParams for
 * resultInstallParams.
 */
package com.talralin.web

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.talralin.patientapp.common.base.BaseViewModel
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.AppConfigManager

class WebViewVM : BaseViewModel() {
    /**
     * Only ever set to true, after installType 1 is written; failures post nothing.
     */
    val uploadInfoResult = MutableLiveData<Boolean>()
    val resultInstallParams = MutableLiveData<BasicResponse.InstallParams>()

    /**
     * 绑定医生
     */
    fun binderDoctor(doctorId: String) {
        launchOnlyResult({
            RetrofitManager.instance
                .apiAppManager()
                .binderDoctor(BasicRequest.BinderDoctor(doctorId))
        }, { _: String ->
            val appConfig = AppConfigManager.getConfig()
            // Set to 2 here and to 1 in setInstallInfo, so whichever of the two calls succeeds
            // last decides the stored value.
            appConfig.installType = 2
            AppConfigManager.edit(appConfig)

        }, {
            LogCUtils.d("errMsg = ${it.errMsg}")
        })
    }


    /**
     * 上传安装下载信息
     */
    fun setInstallInfo(patientId: Long, installSource: String) {
        launchOnlyResult({
            RetrofitManager.instance
                .apiAppManager()
                .setInstallInfo(BasicRequest.InstallInfo(patientId, installSource))
        }, { _: String ->
            val appConfig = AppConfigManager.getConfig()
            appConfig.installType = 1
            AppConfigManager.edit(appConfig)
            uploadInfoResult.postValue(true)

        }, {
            LogCUtils.d("errMsg = ${it.errMsg}")
        })
    }

    /**
     * 获取安装下载信息
     */
    fun getParameter(key: String) {
        launchOnlyResult({
            RetrofitManager.instance
                .apiAppManager()
                .getParameter(key)
        }, { response: String ->
            LogCUtils.d("返回数据 = $response")
            // If the string cannot be parsed, the exception is dropped and resultInstallParams
            // gets no value.
            try {
                val result =
                    GsonUtils.fromJson(response, BasicResponse.InstallParams::class.java)
                resultInstallParams.postValue(result)
            } catch (e: Exception) {
            }

        }) {
            LogCUtils.d("errMsg = ${it.errMsg}")
        }
    }

}
