/*
 * Tests of WebViewActivity and the bridge handlers, driven as the page drives them. setUp stores a
 * logged-in user with token "token-1", opens the screen on the backend's webh5 URL and wraps it in
 * H5Page. Each test calls actions with page.call and checks the callback JSON or the side effect:
 * the clipboard, started intents, finishing, media inserts and the stored user. Callback ids go
 * cb0, cb1 and so on per page, so an answer that arrives after its call returned is fetched with
 * answer("cb0") after pumping.
 */
package com.talralin.web

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.talralin.patientapp.common.activity.ScanActivity
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.testing.Testing
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J18 main H5 screen and J20 page and session handlers, called through the bridge as the page does. */
@RunWith(RobolectricTestRunner::class)
class PageHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: WebViewActivity
    private lateinit var page: H5Page

    @Before
    fun setUp() {
        Testing.startApp()
        // "token-1" is the value that getLoginInfo and getEnvironmentConfig must hand back to the
        // page.
        UserDao.saveUserInfo(BasicResponse.CodeLogin("token-1", "", "20001", "sig", false))
        activity = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.newInstance(app, Testing.backend.url() + "webh5/#/")).setup().get()
        page = H5Page(activity)
    }

    @Test
    fun theScreenLoadsTheUrlAndAnswersSessionQueries() {
        // Reads the URL from the system WebView behind the X5 wrapper, where Robolectric records
        // the load.
        assertEquals(Testing.backend.url() + "webh5/#/",
            shadowOf(activity.findViewById<com.tencent.smtt.sdk.WebView>(com.talralin.patientapp.common.R.id.webView).view as android.webkit.WebView).lastLoadedUrl)
        assertEquals("token-1", page.call("getLoginInfo")!!.getJSONObject("data").getString("access_token"))
        assertEquals("ok", page.call("getToken")!!.getString("result"))
        val env = page.call("getEnvironmentConfig")!!
        assertEquals("patientApp", env.getJSONObject("headerInfo").getString("appType"))
        assertEquals("token-1", env.getJSONObject("headerInfo").getString("accessToken"))
        assertTrue(page.call("nativeWindowInfo")!!.getJSONObject("data").has("statusBarHeight"))
        // An unknown action still gets an answer, with code 404, rather than no callback.
        assertEquals(404, page.call("noSuchAction")!!.getInt("code"))
    }

    @Test
    fun backGoesBackInThePageThenCloses() {
        val system = activity.findViewById<com.tencent.smtt.sdk.WebView>(com.talralin.patientapp.common.R.id.webView).view as android.webkit.WebView
        // While the page can go back, back calls goBack once and keeps the screen; only without
        // history does it finish.
        shadowOf(system).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(system).goBackInvocations)
        shadowOf(system).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clipboardPhoneAndBack() {
        page.call("onClipboard", JSONObject().put("text", "13800000000"))
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("13800000000", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // With the permission already granted, the handler starts an ACTION_CALL intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        page.call("makePhoneCall", JSONObject().put("phoneNumber", "10086"))
        val call: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:10086", call.dataString)

        page.call("navBarToBack")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun qrScanAnswersThePageWithTheDoctor() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        page.call("qrCodeScan")
        // Opens the scanner from the intent that qrCodeScan started, then hands it a decoded QR
        // text pointing at the backend's doctor link.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        scan.onScanResultCallback(AnalyzeResult(ByteArray(0), 0, FrameMetadata(0, 0, 0),
            Result(Testing.backend.url() + "qr/doctor/B9Q4", null, null, BarcodeFormat.QR_CODE)))
        // The answer arrives only after the backend resolves the link, so each poll first pumps
        // the looper to catch newly evaluated scripts.
        Testing.waitUntil { page.pump(); page.answer("cb0") != null }
        assertEquals("10087", page.answer("cb0")!!.getString("doctorId"))
    }

    @Test
    fun downloadSavesTheImageToTheAlbumAndAnswersThePage() {
        // Grants the media permissions first, so the download proceeds without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        page.call("nativeDownload", JSONObject().put("url", Testing.backend.url() + "static/welcome.png"))
        Testing.waitUntil { page.pump(); page.answer("cb0") != null }
        assertEquals("ok", page.answer("cb0")!!.getString("result"))
        assertTrue(java.io.File(page.answer("cb0")!!.getString("url")).exists())
        // single throws unless exactly one insert went into the external images table.
        val saved = shadowOf(app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        // The image is saved with the MIME type image/jpeg even though the URL ends in .png.
        assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun logoutClearsTheUserAndPageOnlyActionsAnswerNothing() {
        // These actions send no callback, so call returns null for them.
        assertNull(page.call("toLogin"))
        assertNull(page.call("chooseMedia"))
        page.call("logout")
        // After logout, the stored user's userId reads as an empty string.
        assertEquals("", UserDao.getUser().userId)
    }
}
