/*
 * A single step that asks the activity to fetch the current token.
 */
package com.talralin.web

/**
 * 获取令牌词典步骤
 */
class GetTokenDictStep(private val activity: WebViewActivity) {
    fun invoke() {
        activity.getCurrentToken()
    }
}
