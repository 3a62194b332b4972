/*
 * Shows the page named by the "url" extra in a WebView with a default WebViewClient and no
 * JavaScript interface. The title bar's left view closes the activity, and the back key closes it
 * once the page history is used up.
 */
package com.talralin.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.ui.titlebar.TitleBar
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 同意隐私政策前查看协议：只显示页面，不注入 JS 桥，也不启动任何 SDK
 */
class NotAgreePrivacyWebViewActivity : AppCompatActivity() {

    companion object {
        fun newInstance(context: Context, url: String): Intent =
            Intent(context, NotAgreePrivacyWebViewActivity::class.java).putExtra("url", url)
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_agree_privacy)
        findViewById<TitleBar>(R.id.titleBar).leftView.setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        webView.webViewClient = WebViewClient()
        // A missing extra loads an empty string instead of throwing.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        // Back first steps through the page history and finishes the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
