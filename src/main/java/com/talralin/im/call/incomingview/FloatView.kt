/*
 * A frame layout that inflates the incoming-call float layout into itself when built, whichever of
 * its three constructors is used.
 */
package com.talralin.im.call.incomingview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.talralin.im.R

class FloatView : FrameLayout {

    companion object {
        private const val TAG = "TRTC FloatView"
    }

    /**
     * The context is forced non-null before it reaches FrameLayout, so a null context throws
     * NullPointerException in each constructor.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.tuicallkit_incoming_float_view, this, true)
    }

    /**
     * Builds and returns a new, separately inflated FloatView on the same context; it does not
     * return this instance.
     */
    fun getFloatView(): FloatView {
        return FloatView(context)
    }

}
