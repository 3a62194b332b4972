/*
 * Shows a centered consent dialog whose text links to the terms-of-service and privacy-policy H5
 * pages, each opened in WebViewActivity. The user's choice is reported through the
 * OnBasicInterface passed to the constructor. initData builds the linked text and wires the two
 * buttons, and each button calls the callback first and then dismisses the dialog. onStart sets
 * the window to 80% of the screen width each time the dialog is shown.
 */
package com.talralin.patientapp.user.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseDialog
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.user.databinding.DialogAgreeLoginBinding
import com.talralin.web.WebViewActivity

/**
 * 同意服务条款与隐私政策 弹框
 */
class AgreeLoginDialog(context: Context, onBasicInterface: OnBasicInterface) :
    BaseDialog<DialogAgreeLoginBinding>(
        context, R.style.BaseDialog,
        onBasicInterface
    ) {

    /**
     * Builds the sentence as consecutive segments; each setClickSpan applies to the segment
     * appended just before it, so only the two bracketed titles are clickable.
     */
    override fun initData() {
        super.initViews()
        SpanUtils.with(mBinding.tvContent)
            .append("请先阅读并同意")
            .append("《服务条款》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Both links share Host.getH5Url() as the base and differ only in the hash
                    // route after it.
                    context.startActivity(
                        WebViewActivity.newInstance(
                            context,
                            "${Host.getH5Url()}webh5/#/article/agreement"
                        )
                    )
                }

                // 设置文本框状态
                override fun updateDrawState(ds: TextPaint) {
                    // Color, underline and shadow are set after the default drawing state is
                    // applied, so the link shows as colored text without a ClickableSpan's default
                    // underline.
                    super.updateDrawState(ds)
                    ds.color = context.resources.getColor(R.color.color_FF6767)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .append("和")
            .append("《隐私政策》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(
                        WebViewActivity.newInstance(
                            context,
                            "${Host.getH5Url()}webh5/#/article/privacyPolicy"
                        )
                    )
                }

                // 设置文本框状态
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.resources.getColor(R.color.color_FF6767)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .create()
        // A transparent highlight stops the TextView from painting a colored block behind a link
        // while it is pressed.
        mBinding.tvContent.highlightColor = context.resources.getColor(R.color.transparent)
        // The callback runs before dismiss, so the caller reacts while the dialog is still
        // showing.
        mBinding.tvNo.setOnClickListener {
            mBasicInterface.no()
            dismiss()
        }
        mBinding.tvOk.setOnClickListener {
            mBasicInterface.onSuccess()
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // set the matching of window
        val window = this.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_centre)
        val metrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metrics)
        // Integer math truncates the result, so a 1080-pixel-wide display gives 1080 * 80 / 100 =
        // 864 pixels.
        val width = metrics.widthPixels * 80 / 100
        // Height is taken from the current window attributes, so only the width is changed.
        val height = window.attributes.height
        window.setLayout(width, height)
        // A fully transparent window background, so only the layout's own background shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
