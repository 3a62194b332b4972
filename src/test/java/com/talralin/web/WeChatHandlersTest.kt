/*
 * Calls the WeChat, mini-program and update handlers of WebViewActivity through H5Page, with no
 * WeChat app present. setUp starts the app without logging in and builds the activity on
 * about:blank. The share test reads the dialog Robolectric last saw shown, clicks its friend entry
 * and expects the dialog to close. It then waits for the update handler to show an
 * UpdateAppDialog.
 */
package com.talralin.web

import android.view.View
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.dialog.ShareDialog
import com.talralin.patientapp.common.dialog.UpdateAppDialog
import com.talralin.patientapp.testing.Testing
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** J21: WeChat pay/share/mini program from the page (WeChat itself is not installed here), and the update check. */
@RunWith(RobolectricTestRunner::class)
class WeChatHandlersTest {
    private lateinit var page: H5Page

    @Before
    fun setUp() {
        Testing.startApp()
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.newInstance(RuntimeEnvironment.getApplication(), "about:blank")).setup().get()
        page = H5Page(activity)
    }

    @Test
    fun paymentWithoutWeChatAnswersThePageAtOnce() {
        val query = JSONObject().put("appId", "wx1").put("prepayId", "p1").put("packageValue", "Sign=WXPay")
            .put("nonceStr", "n").put("timeStamp", "1").put("paySign", "s")
        // A full query and an empty request must both get a non-null answer. No field of either
        // answer is checked.
        assertNotNull(page.call("launchPayment", JSONObject().put("query", query)))
        assertNotNull(page.call("launchPayment", JSONObject()))
    }

    @Test
    fun shareOpensTheChooserAndUpdateCheckShowsTheDialog() {
        page.call("shareWx", JSONObject().put("path", "https://example.org/a").put("title", "t").put("imagePath", ""))
        val share = ShadowDialog.getLatestDialog() as ShareDialog
        share.findViewById<View>(R.id.ll_share_friend).performClick()
        assertFalse(share.isShowing)
        // Passes as long as this call returns without throwing; nothing is asserted on its result.
        page.call("launchMiniProgram", JSONObject().put("appId", "gh_1").put("path", "pages/index").put("appType", 0))

        page.call("checkVersionUpdate")
        // The update dialog appears later, so the test waits for it instead of reading it at once.
        Testing.waitUntil { ShadowDialog.getLatestDialog() is UpdateAppDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
