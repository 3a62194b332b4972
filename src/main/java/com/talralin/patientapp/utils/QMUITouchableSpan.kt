/*
 * Clickable text span whose colors follow isPressed: updateDrawState paints the pressed or normal
 * text and background colors with no underline, and onClick forwards to the subclass's
 * onSpanClick.
 */
package com.talralin.patientapp.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击的文字：按下与常态各有文字色和背景色，不画下划线
 */
abstract class QMUITouchableSpan(
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val normalBgColor: Int,
    private val pressedBgColor: Int
) : ClickableSpan() {

    /**
     * Read only when the span is drawn, so a change shows after the text is drawn again.
     */
    var isPressed = false

    abstract fun onSpanClick(widget: View)

    override fun onClick(widget: View) {
        onSpanClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (isPressed) pressedTextColor else normalTextColor
        ds.bgColor = if (isPressed) pressedBgColor else normalBgColor
        ds.isUnderlineText = false
    }
}
