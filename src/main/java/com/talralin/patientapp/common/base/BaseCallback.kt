/*
 * Abstract single-method callback receiving an integer code together with a typed value.
 */
package com.talralin.patientapp.common.base

abstract class BaseCallback<T> {
    abstract fun callback(code: Int, t: T)
}
