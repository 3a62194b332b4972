/*
 * After the SDK reports that a token was obtained, this starts automatic history reading and
 * server upload for the device; token errors are only printed.
 */
package com.talralin.web

import com.lm.sdk.LmAPILite
import com.lm.sdk.inter.ICreateToken

import org.json.JSONObject

/**
 * 添加历史记录 token 回调
 */
class AddHistoryTokenCallback(
    private val deviceJsonObject: JSONObject?,
    private val activity: WebViewActivity
) : ICreateToken {
    override fun getTokenSuccess() {
        println("拿取token成功")
        // A null device object passes a null address, but an object without an "address" key makes
        // getString throw.
        LmAPILite.READ_HISTORY_AUTO_UPDATE_TO_SERVER(
            deviceJsonObject?.getString("address"),
            activity.historyListener,
            activity.webHistoryResult
        )
    }

    override fun error(msg: String?) {
        println("拿取token出错:$msg")
    }
}
