/*
 * Builds WebViewBusActivity from a WebViewBus pointing at the test backend's mine page. It
 * exercises the screen's WebView clients, install attribution, update prompt, network pushes and
 * logout. setUp starts the app, logs in and clears SPStaticUtils, so the update counter starts
 * empty in each test. File-chooser tests call onShowFileChooser directly with a hand-made
 * FileChooserParams and collect what the ValueCallback receives, where null means the input got
 * nothing. Tests that need lifecycle steps keep the ActivityController from openScreen, and the
 * rest use the activity from open.
 */
package com.talralin.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.fm.openinstall.OpenInstall
import com.blankj.utilcode.util.UtilsTransActivity
import com.luck.picture.lib.config.SelectorProviders
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity
import com.luck.picture.lib.entity.LocalMedia
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.WebViewBus
import com.talralin.patientapp.common.dialog.UpdateAppDialog
import com.talralin.patientapp.common.event.RefreshWebViewEvent
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.testing.Testing
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration

/** J19: the titled H5 screen: file chooser, install attribution, update check, closing on logout. */
@RunWith(RobolectricTestRunner::class)
class WebViewBusActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Testing.startApp()
        Testing.loginAtBackend()
        SPStaticUtils.clear()
    }

    private fun openScreen(): ActivityController<WebViewBusActivity> {
        // Uses busId 1, the backend URL plus webh5/#/mine, and the title 我的. The first test
        // expects that title as the text of the title bar's second child.
        val bus = WebViewBus().apply { busId = 1; webUrl = Testing.backend.url() + "webh5/#/mine"; title = "我的" }
        return Robolectric.buildActivity(WebViewBusActivity::class.java, WebViewBusActivity.newInstance(app, bus)).setup()
    }

    private fun open(): WebViewBusActivity = openScreen().get()

    private fun chooser(vararg accept: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(*accept)
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = null
    }

    @Test
    fun albumPicksReachThePageAndCancelGivesNothing() {
        // Both media permissions are granted before the screen opens, unlike the camera test,
        // which goes through the permission screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val activity = open()
        assertEquals("我的", activity.findViewById<com.talralin.patientapp.common.ui.titlebar.TitleBar>(R.id.titleBar).let {
            (it.getChildAt(1) as TextView).text.toString()
        })
        val webView = activity.findViewById<WebView>(R.id.webView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the phone has been up a while
        val chosen = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { chosen.add(it) }

        // capture/album together with multiple/2 sets the picker's maximum selection to 2.
        webView.webChromeClient.onShowFileChooser(webView, callback, chooser("capture/album", "multiple/2"))
        assertEquals(2, SelectorProviders.getInstance().selectorConfig.maxSelectNum)
        // the user picks a photo in the picker
        val photo = File(app.filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Calls the picker's result listener by hand with one LocalMedia whose realPath is the
        // file. The callback then gets a single Uri ending in photo.jpg.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        assertTrue(chosen.single()!!.single().toString().endsWith("photo.jpg"))

        webView.webChromeClient.onShowFileChooser(webView, callback, chooser("image/*"))
        // The sheet is the first child of the dialog's content view, with rows 0, 1 and 2 in that
        // order.
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("取消", (sheet.getChildAt(2) as TextView).text)
        sheet.getChildAt(2).performClick()
        assertEquals(null, chosen.last())
    }

    @Test
    fun aDeniedCameraGivesTheFileInputNothing() {
        val webView = open().findViewById<WebView>(R.id.webView)
        val chosen = mutableListOf<Array<Uri>?>()
        // With the camera permission not granted, capture/camera first starts
        // PermissionDescriptionActivity and then UtilsTransActivity. Each is built from the next
        // started intent, in that order.
        webView.webChromeClient.onShowFileChooser(webView, ValueCallback<Array<Uri>> { chosen.add(it) }, chooser("capture/camera"))
        Robolectric.buildActivity(PermissionDescriptionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // the system prompt: the user refuses
        val prompt = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Denying CAMERA with request code 1 ends with exactly one null delivered to the callback.
        prompt.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf<Array<Uri>?>(null), chosen)
    }

    @Test
    fun aPhoneLinkOpensTheDialer() {
        val webView = open().findViewById<WebView>(R.id.webView)
        // A minimal main-frame request carrying a tel: URL.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:10086")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Returns true and starts ACTION_DIAL with the same tel URI instead of loading it.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, link))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun installAttributionBindsTheDoctor() {
        // init must come first, because the stub's getInstall hands out empty parameters until
        // init has run. The parameters then carry doctorid 10087 on channel qr.
        OpenInstall.init(app)
        OpenInstall.setInstallParams("qr", "{\"doctorid\":\"10087\",\"channel\":\"qr\"}")
        open()
        // After the screen opens, the test waits until a backend user carries doctorId 10087, then
        // until installType in the app config becomes 2.
        Testing.waitUntil {
            Testing.backend.state().getAsJsonArray("users").any { it.asJsonObject["doctorId"]?.asString == "10087" }
        }
        Testing.waitUntil { AppConfigManager.getConfig().installType == 2 }
    }

    @Test
    fun optionalUpdateShowsAtMostFrequencyTimesADay() {
        // it is the zero-based round, so the awaited dialog counts are 1 and then 2.
        repeat(2) {
            open()
            Testing.waitUntil { ShadowDialog.getShownDialogs().count { d -> d is UpdateAppDialog } == it + 1 }
        }
        // The third open shows nothing. After 1 s of real time and an idle loop there are still 2
        // dialogs, and patient_showupdatetotal holds 2.
        open()
        // the third check-version answer arrives in the background and shows nothing
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is UpdateAppDialog })
        assertEquals(2, SPStaticUtils.getInt("patient_showupdatetotal"))
    }

    @Test
    fun ringHandlersOutsideTheMainScreenGiveDefaults() {
        val page = H5Page(open())
        // With no ring bound, this screen answers an interval of 1800 and BCLState 1. The ring
        // tests see BCLState 2 before binding.
        assertEquals(1800, page.call("getCollectDataCycle")!!.getJSONObject("data").getInt("interval"))
        assertEquals(1, page.call("getBleDeviceInfo")!!.getJSONObject("data").getInt("BCLState"))
    }

    @Test
    fun aNetworkChangeIsPushedToThePageWhileItIsOpen() {
        // Keeps the controller so the test can later pause, stop and destroy this same activity.
        val screen = openScreen()
        val page = H5Page(screen.get())
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A connected Wi-Fi network is made active before the broadcast, and the page receives the
        // JSON string "WIFI" with its quotes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.pump()
        assertEquals("\"WIFI\"", page.pushes("networkType").last())

        // once the screen is closed its page hears no more
        val heard = page.pushes("networkType")
        // After destroy, a mobile-network broadcast adds no networkType push, so the list still
        // equals the one saved before closing.
        screen.pause().stop().destroy()
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.pump()
        assertEquals(heard, page.pushes("networkType"))
    }

    @Test
    fun logoutClosesTheScreen() {
        val activity = open()
        // Posting RefreshWebViewEvent on the default EventBus leaves the screen finishing with no
        // looper idling.
        EventBus.getDefault().post(RefreshWebViewEvent())
        assertTrue(activity.isFinishing)
    }
}
