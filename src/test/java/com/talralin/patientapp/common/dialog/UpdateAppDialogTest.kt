/*
 * Shows UpdateAppDialog for an update entry whose last argument is the type, and checks both
 * kinds. Type 2 offers the later button, and install queues the APK URL with the platform
 * DownloadManager, saving the download id under PATIENT_DOWNLOAD_ID. After a completion broadcast
 * for that id, an intent with the APK MIME type is expected and the saved id is cleared. Type 3
 * hides the later button and stays up on back.
 */
package com.talralin.patientapp.common.dialog

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPStaticUtils
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.testing.Testing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J9: the update dialog offers "later" unless the update is forced, downloads the APK and installs it when done. */
@RunWith(RobolectricTestRunner::class)
class UpdateAppDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        Testing.startApp()
        // A download id left by an earlier test would otherwise be read back as this test's
        // download.
        SPStaticUtils.remove("PATIENT_DOWNLOAD_ID")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the phone's download service numbers downloads from 1: one from elsewhere comes first here
        (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            .enqueue(DownloadManager.Request(Uri.parse("https://elsewhere.example/file.zip")))
    }

    private fun show(type: Int) = UpdateAppDialog(activity, BasicResponse.UpdateApp(
        Testing.backend.url() + "download/patient-1.1.0.apk", 2, true, "1.1.0", "问题修复", type
    )).apply {
        show()
        // Runs whatever the dialog posted while showing, so its views are filled in before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun optionalUpdateDownloadsAndInstallsWhenTheDownloadCompletes() {
        val dialog = show(2)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_later).visibility)
        assertEquals("1.1.0", dialog.findViewById<TextView>(R.id.tv_version_code).text.toString())
        dialog.findViewById<View>(R.id.tv_install).performClick()

        // Reading the queued request back by the saved id proves that the id stored by the dialog
        // and the queued URL belong together.
        val id = SPStaticUtils.getLong("PATIENT_DOWNLOAD_ID")
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(dm).getRequest(id)
        assertEquals(Testing.backend.url() + "download/patient-1.1.0.apk", shadowOf(request).uri.toString())
        assertFalse(dialog.isShowing)

        // the system's download service finishes the file
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // The completion receiver runs on the main looper; idling it delivers the broadcast before
        // the started activities are read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.type == "application/vnd.android.package-archive" })
        // getLong gives 0 for a missing key, so 0 shows the saved id was removed once the install
        // was started.
        assertEquals(0L, SPStaticUtils.getLong("PATIENT_DOWNLOAD_ID"))
    }

    @Test
    fun forcedUpdateHasNoLaterAndIgnoresBack() {
        val dialog = show(3)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_later).visibility)
        // With type 3 the dialog has to stay showing after back.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }
}
