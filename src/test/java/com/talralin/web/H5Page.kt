package com.talralin.web

import android.app.Activity
import android.os.Looper
import com.talralin.patientapp.common.R
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The H5 page in the WebView, as the tests see it: it posts messages to the injected bridge and
 * reads what the app evaluates back (answers to its callbacks and pushed events).
 */
class H5Page(activity: Activity) {
    private val system = activity.findViewById<WebView>(R.id.webView).view as android.webkit.WebView
    val scripts = mutableListOf<String>()
    private var last: String? = null
    private var next = 0

    /** Runs the main looper, noting each script the app evaluates in the page. */
    fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        do {
            looper.runOneTask()
            note()
        } while (!looper.isIdle)
        note()
    }

    private fun note() {
        val script = shadowOf(system).lastEvaluatedJavascript
        if (script != null && script != last) {
            scripts.add(script)
            last = script
        }
    }

    /** Calls a bridge action as the page does; returns the answer to its callback, if any came. */
    fun call(action: String, data: JSONObject? = null): JSONObject? {
        val id = "cb" + next++
        val message = JSONObject().put("action", action).put("callbackId", id)
        data?.let { message.put("data", it) }
        (shadowOf(system).getJavascriptInterface(WebViewInjector.BRIDGE_NAME) as WebViewInjector).postMessage(message.toString())
        pump()
        return answer(id)
    }

    fun answer(id: String): JSONObject? = scripts.lastOrNull { it.startsWith("window.nativeCallback(\"$id\",") }
        ?.let { JSONObject(it.substringAfter(",").removeSuffix(")")) }

    /** Payloads of the events the app pushed under this name, oldest first. */
    fun pushes(event: String): List<String> = scripts.filter { it.startsWith("window.onNativeEvent(\"$event\",") }
        .map { it.substringAfter(",").removeSuffix(")") }
}
