/*
 * Base view model: launchOnlyResult runs a request off the main thread and routes its outcome,
 * while UIChange holds LiveData events a page can observe, such as the toasts the default error
 * handler posts.
 */
package com.talralin.patientapp.common.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talralin.patientapp.common.ExceptionHandle
import com.talralin.patientapp.common.ResponseThrowable
import com.talralin.patientapp.common.network.IBaseObjectResponse
import com.talralin.patientapp.common.temp.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel(), LifecycleObserver {

    val defUI: UIChange by lazy { UIChange() }

    /**
     * 请求只关心结果：失败（业务码或异常）统一转为 ResponseThrowable 交给 error，成功在主线程回调
     */
    fun <T> launchOnlyResult(
        block: suspend () -> IBaseObjectResponse<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = { defUI.toastEvent.postValue(it.errMsg) }
    ) {
        // viewModelScope cancels the request when the view model is cleared, and its callbacks run
        // on the main thread.
        viewModelScope.launch {
            val result = try {
                val response = withContext(Dispatchers.IO) { block() }
                // A response that is not successful becomes a ResponseThrowable, so business
                // failures and thrown exceptions both reach error through handleException.
                if (!response.isSuccess()) throw ResponseThrowable(response)
                response.data()
            } catch (e: Throwable) {
                error(ExceptionHandle.handleException(e))
                return@launch
            }
            // Kept outside the try, so an exception thrown by success is not reported as a request
            // error.
            success(result)
        }
    }

    /**
     * 通用的页面事件
     */
    inner class UIChange {
        val showDialog by lazy { MutableLiveData<String>() }
        val dismissDialog by lazy { MutableLiveData<Void>() }
        val toastEvent by lazy { MutableLiveData<String>() }
        val msgEvent by lazy { MutableLiveData<Message>() }
    }
}
