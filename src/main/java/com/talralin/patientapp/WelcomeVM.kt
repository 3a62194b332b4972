/*
 * Drives the welcome screen's network work. getConfig fetches the server config, saves one flag
 * and then signals app start. saveParameter uploads fixed install values and ignores the reply.
 * loadWelcomeData hands welcome page info to observers through resultLoadWelcomeData. Failures are
 * either only logged or sent to the toast event on defUI.
 */
package com.talralin.patientapp

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talralin.patientapp.common.base.BaseViewModel
import com.talralin.patientapp.common.dw.PageEventManager
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.network.BaseObjectObserver
import com.talralin.patientapp.common.network.NetworkScheduler
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.AppConfigManager

/**
 * 欢迎页
 */
class WelcomeVM : BaseViewModel() {

    val resultInstallParams = MutableLiveData<String>()

    var resultLoadWelcomeData = MutableLiveData<BasicResponse.WelcomePageInfo>()

    /**
     * Reads the stored config when called. On success it overwrites only enableBuryingPoint and
     * saves the config back before notifying PageEventManager, so the start event comes after the
     * server flag is stored.
     */
    fun getConfig() {
        val config = AppConfigManager.getConfig()
        RetrofitManager.instance.apiAppManager()
            .getConfig()
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObjectObserver<BasicResponse.Config>() {
                override fun onSuccess(data: BasicResponse.Config) {
                    super.onSuccess(data)
                    config.enableBuryingPoint = data.enableBuryingPoint
                    AppConfigManager.edit(config)
                    Log.e("getConfig", "onAppStart")
                    PageEventManager.getInstance().onAppStart(false)
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                }
            })
    }


    fun saveParameter() {
        launchOnlyResult({
            val installInfo =
                BasicRequest.SaveInstallInfo("47297843284", BasicRequest.Value("55834961814", "qr"))
            RetrofitManager.instance.apiAppManager().saveParameter(installInfo)
        }, {
        }, {
            // The error handler only logs errMsg, so a failed upload shows nothing to the user.
            LogCUtils.d("errMsg = ${it.errMsg}")
        })
    }


    fun loadWelcomeData() {
        launchOnlyResult({
            RetrofitManager.instance.apiUser().loadWelcomeData()
        }, {
            // postValue may be called from a background thread and observers receive the value on
            // the main thread. If several values arrive before delivery, only the latest is kept.
            resultLoadWelcomeData.postValue(it)
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        })
    }


}
