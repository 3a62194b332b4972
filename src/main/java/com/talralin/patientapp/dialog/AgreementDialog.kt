/*
 * Modal consent dialog whose prompt turns every 《服务条款》 and 《隐私政策》 into a tappable link that opens
 * the matching web page. The no and ok buttons report the choice through the OnBasicInterface
 * callback and then dismiss the dialog. initData builds the linked text and wires the buttons.
 * onStart sizes, centers and animates the window each time it is shown.
 */
package com.talralin.patientapp.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.lm.sdk.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseDialog
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.databinding.DialogAgreementBinding
import com.talralin.patientapp.utils.QMUITouchableSpan
import com.talralin.web.NotAgreePrivacyWebViewActivity

class AgreementDialog(
    context: Context,
    onBasicInterface: OnBasicInterface
) :
    BaseDialog<DialogAgreementBinding>(
        context,
        com.talralin.patientapp.common.R.style.BaseDialog,
        onBasicInterface
    ) {


    override fun initData() {
        super.initViews()
        // Tapping outside does not close the dialog, so the answer is left to the buttons.
        setCanceledOnTouchOutside(false)
        mBinding.tvContent.text = generateSp("请先阅读并同意示例健康《服务条款》和《隐私政策》")
        // Without LinkMovementMethod the spans get no touch events and the links would not
        // respond; the transparent highlight hides the selection tint on tap.
        mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvContent.highlightColor = context.resources.getColor(R.color.transparent)

        // The choice is reported to the callback before the dialog is dismissed.
        mBinding.tvNo.setOnClickListener {
            mBasicInterface.no()
            dismiss()
        }

        mBinding.tvOk.setOnClickListener {
            mBasicInterface.onSuccess()
            dismiss()
        }
    }

    /**
     * Finds each occurrence of both tags and covers it with a clickable span; in the prompt above,
     * 《服务条款》 covers 11..17 and 《隐私政策》 covers 18..24.
     */
    private fun generateSp(text: String): SpannableString {
        val sp = SpannableString(text)
        var tag = "《服务条款》"
        var index = text.indexOf(tag)
        while (index > -1) {
            val start = index
            val end = index + tag.length
            sp.setSpan(object :
                QMUITouchableSpan(
                    context.resources.getColor(com.talralin.patientapp.common.R.color.color_FF6767),
                    context.resources.getColor(com.talralin.patientapp.common.R.color.color_FF6767),
                    context.resources.getColor(com.talralin.patientapp.R.color.white),
                    context.resources.getColor(com.talralin.patientapp.R.color.white)
                ) {
                override fun onSpanClick(widget: View) {
                    context.startActivity(
                        NotAgreePrivacyWebViewActivity.newInstance(
                            context,
                            Host.getH5Url() + "webh5/#/article/agreement"
                        )
                    )
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Searching again from index plus tag length skips the current match, so the loop ends
            // once indexOf returns -1.
            index = text.indexOf(tag, index + tag.length)
        }
        tag = "《隐私政策》"
        index = text.indexOf(tag)
        while (index > -1) {
            val start = index
            val end = index + tag.length
            sp.setSpan(object :
                QMUITouchableSpan(
                    context.resources.getColor(com.talralin.patientapp.common.R.color.color_FF6767),
                    context.resources.getColor(com.talralin.patientapp.common.R.color.color_FF6767),
                    context.resources.getColor(com.talralin.patientapp.R.color.white),
                    context.resources.getColor(com.talralin.patientapp.R.color.white)
                ) {
                override fun onSpanClick(widget: View) {
                    context.startActivity(
                        NotAgreePrivacyWebViewActivity.newInstance(
                            context,
                            Host.getH5Url() + "webh5/#/article/privacyPolicy"
                        )
                    )
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = text.indexOf(tag, index + tag.length)
        }
        return sp
    }

    /**
     * The width becomes 80% of the screen, so 1080 px gives 864, and the height keeps its current
     * value; the transparent background drops the default window frame, so only the layout draws.
     */
    override fun onStart() {
        super.onStart()
        window!!.run {
            setGravity(Gravity.CENTER)
            setWindowAnimations(com.talralin.patientapp.common.R.style.dialog_centre)
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            setLayout(dm.widthPixels * 80 / 100, attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}
