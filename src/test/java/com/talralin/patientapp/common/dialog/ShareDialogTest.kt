/*
 * Opens a fresh ShareDialog for each click and checks that each of the three targets dismisses it.
 * The friend target maps to onSuccess, the moments target to no, and the close button to no reply
 * at all. Replies accumulate in one list across the three calls, so both order and absence are
 * checked at the end.
 */
package com.talralin.patientapp.common.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J10: the share chooser reports chat (onSuccess) or moments (no); close reports nothing. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    private val choices = mutableListOf<String>()

    private fun choose(id: Int): ShareDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ShareDialog(activity, object : OnBasicInterface {
            override fun no(any: Any?) { choices.add("moments") }
            override fun onSuccess(any: Any?) { choices.add("chat") }
        })
        dialog.show()
        dialog.findViewById<View>(id).performClick()
        assertFalse(dialog.isShowing)
        return dialog
    }

    @Test
    fun eachTargetReportsItsChoice() {
        choose(R.id.ll_share_friend)
        choose(R.id.ll_share_pyq)
        choose(R.id.tvClose)
        assertEquals(listOf("chat", "moments"), choices)
    }
}
