/*
 * Base dialog that inflates its view binding by reflection from the first type argument and sets
 * it as content. It stretches the window to full display width with a transparent background, then
 * calls initData, all inside the constructor. Because this runs in the superclass constructor,
 * subclass property initializers have not yet run when initData executes. initViews is deferred
 * until the window is attached. Only the three-argument constructor stores the OnBasicInterface
 * callback.
 */
package com.talralin.patientapp.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.talralin.patientapp.common.api.OnBasicInterface
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class BaseDialog<VB : ViewBinding> : Dialog {

    lateinit var mBinding: VB //不能为null

    lateinit var mContext: Context //不能为null

    /**
     * Assigned only by the three-argument constructor; reading it after the two-argument
     * constructor throws.
     */
    lateinit var mBasicInterface: OnBasicInterface //不能为null

    open fun initViews() {} //只初始化布局和监听事件

    open fun initData() {} //初始化各种基础逻辑

    constructor(context: Context, style: Int, onBasicInterface: OnBasicInterface) : super(
        context,
        style
    ) {
        // Stored first so init-time code can already use the callback.
        mBasicInterface = onBasicInterface
        mBinding = initViewBinding(layoutInflater)
        mContext = context
        setContentView(mBinding.root)
        init()
        initData()
    }

    constructor(context: Context, style: Int) : super(context, style) {
        mBinding = initViewBinding(layoutInflater)
        mContext = context
        setContentView(mBinding.root)
        init()
        initData()
    }

    override
    fun onAttachedToWindow() {
        // initViews runs on window attachment instead of in the constructor.
        initViews()
    }

    private fun init() {
        val window = window
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        // Width becomes the full display width in pixels; height keeps the window's current
        // attribute value.
        window.setLayout(dm.widthPixels, window.attributes.height)
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initViewBinding(inflater: LayoutInflater): VB {
        val type: Type = when {
            javaClass.genericSuperclass is ParameterizedType -> {
                javaClass.genericSuperclass as ParameterizedType
            }
            else -> {
                javaClass.superclass.genericSuperclass as ParameterizedType
            }
        }
        // Unlike the activity, the binding here is the first and only type argument, and it needs
        // a static inflate(LayoutInflater).
        val cls = (type as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, inflater) as VB
    }

    /**
     * 设置重力位置
     * @param  gravity 设置重力位置。Gravity.BOTTOM 或 Gravity.CENTER 等。Gravity.CENTER 时默认窗口在中间。
     */
    fun setGravity(gravity: Int) {
        window!!.setGravity(gravity)
    }

    /**
     * 设置动画效果
     * @param anim 动画资源ID
     */
    fun setAnim(anim: Int) {
        window!!.setWindowAnimations(anim)
    }

}
