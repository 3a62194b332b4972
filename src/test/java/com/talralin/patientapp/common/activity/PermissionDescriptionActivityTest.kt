/*
 * Drives PermissionDescriptionActivity under Robolectric through two outcomes. A permission
 * granted beforehand reports onSuccess and finishes. A refused one shows a dialog whose OK button
 * starts the app-details settings screen and reports nothing. One callback records each reply as
 * "ok" or "no" in results, so the assertions check both which reply came and that none came. Each
 * test first rebuilds the app's singletons through Testing.startApp.
 */
package com.talralin.patientapp.common.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.talralin.patientapp.testing.Testing
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J7: the explainer shows what a permission is for, reports a grant, and leads a denial to the settings. */
@RunWith(RobolectricTestRunner::class)
class PermissionDescriptionActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()
    private val callback = object : OnBasicInterface {
        override fun no(any: Any?) { results.add("no") }
        override fun onSuccess(any: Any?) { results.add("ok") }
    }

    @Before
    fun setUp() = Testing.startApp()

    /**
     * newInstance only starts an intent on the application. The started intent is taken back from
     * the shadow and used to build and fully set up the activity, so the activity reads whatever
     * extras newInstance put on it.
     */
    private fun open(bus: Int): PermissionDescriptionActivity {
        PermissionDescriptionActivity.newInstance(app, bus, callback)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(PermissionDescriptionActivity::class.java, intent).setup().get()
    }

    @Test
    fun grantedCameraReportsSuccessAndCloses() {
        // Granting before the activity is built means its check already succeeds during setup(),
        // so the reply is recorded by the time open returns.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = open(0)
        assertEquals("摄像头权限使用说明", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("ok"), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedMicrophoneShowsTheRejectTipThatOpensTheAppSettings() {
        // the phone's settings app
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        // Registers a handler for the app-details intent, so a lookup of who can open that screen
        // for this package finds one.
        shadowOf(app.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        val activity = open(2)
        assertEquals("录音权限使用说明", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // the system prompt: blankj's transparent activity asks and the user refuses
        val prompt = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        prompt.onRequestPermissionsResult(1, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tvOk).performClick()
        // Drains every intent started so far, because the permission prompt and others may have
        // been started before the settings one; only their actions are compared.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
        assertTrue(activity.isFinishing)
        // A refusal that ends in the settings screen must call neither callback method.
        assertTrue(results.isEmpty())
    }
}
