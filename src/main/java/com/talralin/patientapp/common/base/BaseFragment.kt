/*
 * Builds a screen whose ViewBinding and ViewModel classes are read by reflection from the
 * subclass's generic arguments. onCreateView inflates the binding. onViewCreated then creates the
 * ViewModel, ties it to the fragment lifecycle, wires the shared loading, toast and message
 * events, and calls the subclass hooks in a fixed order. lazyLoadData runs at most once per
 * fragment instance, the first time the fragment is seen in the STARTED state.
 */
package com.talralin.patientapp.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.talralin.patientapp.common.temp.Message
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    protected val TAG: String by lazy { this.javaClass.simpleName }
    /**
     * Stays false after the first lazy load, even when the view is later destroyed and recreated.
     */
    private var isFirst: Boolean = true

    lateinit var mContext: Context
    lateinit var mViewModel: VM
    lateinit var mBinding: VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = createViewBinding(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel must exist before the default UI observers are registered. Those observers
        // are in place before initData and loadData, so events posted while loading reach the
        // screen.
        mContext = requireContext()
        // 创建ViewModel
        mViewModel = createViewModel()
        // 与生命周期绑定
        lifecycle.addObserver(mViewModel)
        registerDefUIChange()
        addObserve()
        initData()
        initViews()
        loadData()
        onVisible()
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    private fun registerDefUIChange() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, and
        // a recreated view registers them again.
        mViewModel.defUI.showDialog.observe(viewLifecycleOwner) {
            showLoading()
        }

        mViewModel.defUI.dismissDialog.observe(viewLifecycleOwner) {
            dismissLoading()
        }

        mViewModel.defUI.toastEvent.observe(viewLifecycleOwner) {
            ToastUtils.showShort(it)
        }

        mViewModel.defUI.msgEvent.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }
    }

    private fun onVisible() {
        // During onViewCreated the fragment's own lifecycle is still below STARTED, so the call
        // from onResume is normally the one that triggers the lazy load.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun initData() {}

    open fun initViews() {}

    open fun loadData() {}

    open fun addObserve() {}

    open fun lazyLoadData() {}

    open fun handleEvent(msg: Message) {}

    open fun isShareVM(): Boolean = false

    /**
     * 创建 ViewBinding
     */
    private fun createViewBinding(inflater: LayoutInflater): VB {
        // The type arguments must sit on the direct superclass or on the one above it, because
        // deeper hierarchies are not searched.
        val type = if (javaClass.genericSuperclass is ParameterizedType) {
            javaClass.genericSuperclass
        } else {
            javaClass.superclass.genericSuperclass
        }
        // Index 1 is VB, which must be a concrete binding class; its static
        // inflate(LayoutInflater) is called with a null receiver.
        val clazz = (type as ParameterizedType).actualTypeArguments[1] as Class<VB>
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, inflater) as VB
    }

    /**
     * 创建 ViewModel
     */
    private fun createViewModel(): VM {
        val type = if (javaClass.genericSuperclass is ParameterizedType) {
            javaClass.genericSuperclass
        } else {
            javaClass.superclass.genericSuperclass
        }
        // If the first argument is not a plain Class, such as a type variable, BaseViewModel is
        // used instead.
        val vmClass: Class<VM> = (type as ParameterizedType).actualTypeArguments[0] as? Class<VM> ?: BaseViewModel::class.java as Class<VM>

        // When isShareVM returns true, fragments in the same activity that ask for the same class
        // get one shared instance.
        val store = if (isShareVM()) requireActivity().viewModelStore else viewModelStore
        return ViewModelProvider(store, defaultViewModelProviderFactory).get(vmClass)
    }
}
