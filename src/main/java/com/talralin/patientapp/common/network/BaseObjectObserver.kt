/*
 * Base RxJava observer that turns a wrapped server response into onSuccess or onFail callbacks. A
 * single error-text converter in the companion is shared by every observer, so setConverter
 * changes failure messages app-wide.
 */
package com.talralin.patientapp.common.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseObjectObserver<T> : Observer<BaseObjectResult<T>> {

    companion object {
        private var ERROR_TIP_CONVERTER: NetErrorTipConverter = object : NetErrorTipConverter {
            override fun convertTip(e: Throwable): String = e.message ?: ""
        }

        fun setConverter(converter: NetErrorTipConverter) {
            ERROR_TIP_CONVERTER = converter
        }
    }

    override fun onError(e: Throwable) {
        // Transport errors carry no server code, so -1 marks them apart from server-side failures.
        onFail(-1, ERROR_TIP_CONVERTER.convertTip(e))
    }

    override fun onSubscribe(d: Disposable) = Unit

    override fun onComplete() = Unit

    override fun onNext(result: BaseObjectResult<T>) {
        with(result) {
            // A success code with null data still counts as failure, so onSuccess always gets a
            // non-null value.
            if (!isSuccess() || data == null) {
                onFail(code, msg())
            } else {
                onSuccess(data)
            }
        }
    }

    open fun onSuccess(t: T) = Unit

    open fun onFail(code: Int, msg: String) = Unit
}
