/*
 * Runs the launcher activity once in Robolectric with native graphics and dumps what it shows. The
 * launcher class is resolved from the manifest through the package manager and started with a
 * MAIN/LAUNCHER intent. After two seconds of main-looper time, the decor view and every dialog
 * still showing are drawn to PNG files and their visible texts are printed.
 */
package com.talralin.patientapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralin.patientapp.testing.Testing
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start: runs the app as its host does (`mvn -B test -Dtest=AppHost`). With the backend stand-in up and
 * `patientapp.backend` pointing at it, Robolectric creates MyApp; the host then starts the manifest's launcher
 * activity, lets it run a few seconds, saves what the screen shows to target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("backend: " + Testing.backend.url())
        Testing.signPackage(app)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        // resolveActivity only gives the class name, so it is set on the intent, and the activity
        // receives the launch intent that Android itself would send.
        launch.setClassName(app.packageName, launcher)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val screens = File("target/screens").apply { mkdirs() }
        save(activity.window.decorView, File(screens, "${activity.javaClass.simpleName}.png"))
        println("screen ${activity.javaClass.simpleName}: " + texts(activity.window.decorView))
        // Dismissed dialogs are filtered out, and the index keeps file names apart when two
        // dialogs share a class.
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEachIndexed { i, dialog ->
            val name = "${activity.javaClass.simpleName}-${dialog.javaClass.simpleName}-$i"
            save(dialog.window!!.decorView, File(screens, "$name.png"))
            println("dialog ${dialog.javaClass.simpleName}: " + texts(dialog.window!!.decorView))
        }
    }

    private fun save(view: View, file: File) {
        // A view that was never laid out has a width or height of 0, which createBitmap rejects,
        // so each side is raised to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }

    /**
     * Collects non-blank texts depth-first in child order. A view that is not VISIBLE is skipped
     * together with its whole subtree, so a hidden layout hides all of its texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
