/*
 * Registers this device's vendor push channel with the IM SDK. init stores the application, and
 * registerPush picks a certificate id by manufacturer, reads the Android id and sends both as the
 * offline push config; it quietly does nothing before init or on brands with no mapping.
 */
package com.talralin.im.push

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig

/**
 * 离线推送：按手机品牌选推送证书，把本机的推送通道登记到 IM，离线时来电经厂商通道送达
 */
class TUIOfflinePushService private constructor() {

    companion object {
        private const val TAG = "TUIOfflinePushService"
        /**
         * Created eagerly with the companion, so getInstance always returns this same object.
         */
        private val instance = TUIOfflinePushService()

        fun getInstance(): TUIOfflinePushService = instance
    }

    private var app: Application? = null

    fun init(app: Application) {
        this.app = app
    }

    /**
     * 本机品牌的推送证书 ID，没有对应厂商通道时为 null
     */
    private fun certificateId(): Long? = when (Build.MANUFACTURER.lowercase()) {
        "huawei" -> PrivateConstants.HW_PUSH_CERTIFICATE_ID
        "honor" -> PrivateConstants.HONOR_PUSH_CERTIFICATE_ID
        "xiaomi", "redmi" -> PrivateConstants.XM_PUSH_CERTIFICATE_ID
        "meizu" -> PrivateConstants.MZ_PUSH_CERTIFICATE_ID
        "vivo" -> PrivateConstants.VIVO_PUSH_CERTIFICATE_ID
        "oppo", "realme", "oneplus" -> PrivateConstants.OPPO_PUSH_CERTIFICATE_ID
        else -> null
    }

    /**
     * Lint flags reading ANDROID_ID as a hardware identifier; this suppresses that warning.
     */
    @SuppressLint("HardwareIds")
    fun registerPush() {
        val context = app ?: return
        // Manufacturer names are lowercased first, so Redmi becomes redmi and gets
        // XM_PUSH_CERTIFICATE_ID; brands outside the list give null and end here after a log line.
        val businessId = certificateId() ?: run {
            LogCUtils.i(TAG, "no vendor push channel for " + Build.MANUFACTURER)
            return
        }
        // the device is addressed by its Android id on the vendor channel
        val token = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(V2TIMOfflinePushConfig(businessId, token),
            object : V2TIMCallback {
                // Both outcomes are only logged; a failure is not retried here.
                override fun onSuccess() {
                    LogCUtils.i(TAG, "registerPush success, businessId = $businessId")
                }

                override fun onError(code: Int, desc: String) {
                    LogCUtils.i(TAG, "registerPush failure, code:$code, desc:$desc")
                }
            })
    }
}
