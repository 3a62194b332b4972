/*
 * Plays a looping ringtone while the local user waits to answer. Constructing it subscribes to
 * TUICallState's selfUser forever; the first value that is not Waiting stops the ring and
 * unsubscribes, so an instance rings for one waiting period at most and then goes idle.
 */
package com.talralin.im.call.function

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Observer
import com.talralin.im.R
import com.talralin.im.call.data.User
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallState

/**
 * 来电铃声：自己处于等待接听时响铃，状态一变即停止
 */
class CallingBellFeature(private val context: Context) {
    private var player: MediaPlayer? = null

    private val observer = object : Observer<User> {
        override fun onChanged(value: User) {
            if (value.callStatus == TUICallDefine.Status.Waiting) {
                startRing()
            } else {
                stopRing()
                TUICallState.instance.selfUser.removeObserver(this)
            }
        }
    }

    init {
        TUICallState.instance.selfUser.observeForever(observer)
    }

    private fun startRing() {
        // Repeated Waiting values keep the one player; if MediaPlayer.create returns null, player
        // stays null and the next Waiting value tries again.
        if (player != null) return
        player = MediaPlayer.create(context, R.raw.phone_ringing)?.apply {
            isLooping = true
            start()
        }
    }

    private fun stopRing() {
        player?.apply {
            stop()
            release()
        }
        player = null
    }
}
