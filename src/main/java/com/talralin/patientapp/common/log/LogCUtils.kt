/*
 * Wraps the blankj LogUtils logger with a file-logging setup and a privacy-consent gate. init
 * tunes the shared LogUtils config and should run before the first log call. d, i, w and e each
 * check a cached consent flag first: until it is true, each call reloads it from AppConfigManager
 * and returns without logging. Once it is true it stays true for the life of the process.
 */
package com.talralin.patientapp.common.log

import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.talralin.patientapp.common.storage.AppConfigManager
import java.util.Locale

object LogCUtils {

    private const val isOriOut = false
    /**
     * Only ever changes from false to true, so later consent withdrawal is not picked up.
     */
    private var isAgreePrivacy = false

    @JvmStatic
    fun init() {
        val config = LogUtils.getConfig()
        config.setFilePrefix("log_bqf_")
        config.setLog2FileSwitch(true)
        config.setLogHeadSwitch(true)
        // Skips one stack frame so the log head points at the caller of this wrapper rather than
        // at LogCUtils itself.
        config.setStackOffset(1)
        config.setBorderSwitch(true)
        // Every log file records the app language, lowercased, e.g. "EN" becomes "en".
        val extraHead =
            mapOf(
                "App Language" to LanguageUtils.getAppContextLanguage().language.lowercase(
                    Locale.getDefault()
                )
            )
        config.addFileExtraHead(extraHead)

    }

    @JvmStatic
    fun d(tag: String, vararg msg: Any) {
        if (!isAgreePrivacy) {
            isAgreePrivacy = AppConfigManager.getConfig().isAgreePrivacy
            return
        }
        if (msg.isEmpty()) {
            LogUtils.d(tag)
        } else {
            LogUtils.dTag(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, vararg msg: Any) {
        // run is inline, so the return below exits i itself, not just the lambda.
        run {
            if (!isAgreePrivacy) {
                isAgreePrivacy = AppConfigManager.getConfig().isAgreePrivacy
                return
            }
            if (msg.isEmpty()) {
                LogUtils.i(tag)
            } else {
                LogUtils.iTag(tag, msg)
            }

        }
    }


    @JvmStatic
    fun w(tag: String, vararg msg: Any) {
        if (!isAgreePrivacy) {
            isAgreePrivacy = AppConfigManager.getConfig().isAgreePrivacy
            return
        }
        if (msg.isEmpty()) {
            LogUtils.w(tag)
        } else {
            LogUtils.wTag(tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, vararg msg: Any) {
        if (!isAgreePrivacy) {
            isAgreePrivacy = AppConfigManager.getConfig().isAgreePrivacy
            return
        }
        if (msg.isEmpty()) {
            LogUtils.e(tag)
        } else {
            LogUtils.eTag(tag, msg)
        }
    }

    private fun convert(vararg msg: Any): String {
        val buffer = StringBuffer()
        for (i in msg) {
            buffer.append(i)
        }
        return buffer.toString()
    }

}
