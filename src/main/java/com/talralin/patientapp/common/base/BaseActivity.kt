/*
 * Generic base activity that builds its ViewModel and view binding by reflection from the
 * subclass's type arguments, ViewModel first and binding second. onCreate then runs a fixed
 * start-up sequence. It sets a transparent light-mode status bar and a portrait lock, inflates the
 * binding, gets the ViewModel from this activity's ViewModelStore and registers it as a lifecycle
 * observer. It then connects the ViewModel's default UI LiveData to the loading, toast and message
 * hooks before calling the subclass hooks. getResources keeps the font scale at 1.0.
 */
package com.talralin.patientapp.common.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.temp.Message
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {

    lateinit var mViewModel: VM
        protected set

    lateinit var mBinding: VB
        protected set

    lateinit var context: Context

    lateinit var mFragmentManager: FragmentManager

    protected open fun initViews(savedInstanceState: Bundle?) {} //只初始化布局和监听事件

    protected open fun initViews() {} //只初始化布局和监听事件

    protected open fun initData() {} //初始化各种基础逻辑

    protected open fun loadData() {} //初始化网络逻辑及耗时逻辑

    open fun addObserve() {}

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun handleEvent(msg: Message) {}

    protected lateinit var TAG: String

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = this.javaClass.simpleName
        LogCUtils.i(TAG, "页面激活:$TAG")
        transparentStatusBar()
        setStatusBarColor(true)
        mFragmentManager = supportFragmentManager
        //屏幕旋转设置
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 竖屏逻辑
        // The binding must exist before setContentView, and the ViewModel before the observer
        // registration and hooks below.
        mBinding = createViewBinding()
        mViewModel = createViewModel()
        setContentView(mBinding.root)
        context = this
        lifecycle.addObserver(mViewModel)
        // Default UI observers are attached before any subclass hook, so loading, toast or message
        // events posted from initData or loadData already reach showLoading, dismissLoading,
        // ToastUtils or handleEvent.
        registerDefUIChange()
        // Hook order is fixed: initViews with the bundle, addObserve, initData, initViews without
        // arguments, then loadData.
        initViews(savedInstanceState)
        addObserve()
        initData()
        initViews()
        loadData()
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        LogCUtils.i(TAG, "页面销毁:$TAG")
        super.onDestroy()
    }

    private fun createViewModel(): VM {
        // The safe cast yields null when the first type argument is not a plain Class, for example
        // a parameterized type, and the provider then falls back to BaseViewModel.
        val cls = type.actualTypeArguments[0] as? Class<VM>
        return ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        )[cls ?: BaseViewModel::class.java] as VM
    }

    private fun createViewBinding(): VB {
        // The second type argument must be a binding class with a static inflate(LayoutInflater),
        // which is invoked with a null receiver.
        val cls = type.actualTypeArguments[1] as Class<VB>
        val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, layoutInflater) as VB
    }

    /**
     * Reads the direct superclass's type arguments, or the grandparent's when a non-generic
     * subclass sits in between; any other hierarchy fails the cast.
     */
    private val type: ParameterizedType
        get() {
            return when {
                javaClass.genericSuperclass is ParameterizedType -> {
                    javaClass.genericSuperclass as ParameterizedType
                }
                else -> {
                    javaClass.superclass.genericSuperclass as ParameterizedType
                }
            }
        }

    override fun onRestoreInstanceState(outState: Bundle) {
        super.onRestoreInstanceState(outState)
        // Only logs; restored state is not otherwise handled here.
        LogCUtils.i(TAG, "onRestoreInstanceState()  Activity:$TAG  error")
    }

    fun setStatusBarColor(isBlack: Boolean) {
        BarUtils.setStatusBarLightMode(this, isBlack)
    }

    fun transparentStatusBar() {
        BarUtils.transparentStatusBar(this)
    }

    private fun registerDefUIChange() {
        mViewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        mViewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }

        mViewModel.defUI.toastEvent.observe(this) {
            ToastUtils.showShort(it)
        }

        mViewModel.defUI.msgEvent.observe(this) {
            handleEvent(it)
        }
    }

    /*
     * 屏蔽应用内字体大小不跟随系统变化
     * */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // Example: with a system font scale of 1.3, the configuration is reset to 1.0 and
        // scaledDensity becomes density × 1.0, so sp text renders at the dp size.
        if (config.fontScale != 1.0f) {
            val newMetrics = res.displayMetrics
            config.fontScale = 1.0f
            val newRes = createConfigurationContext(config).resources
            newMetrics.scaledDensity = newMetrics.density * config.fontScale
            return newRes
        }
        return res
    }
}
