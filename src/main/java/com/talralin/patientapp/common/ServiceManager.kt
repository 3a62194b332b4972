/*
 * Returns the ARouter navigation result for a path, cast unchecked to the requested type.
 */
package com.talralin.patientapp.common

import com.alibaba.android.arouter.launcher.ARouter

object ServiceManager {
    @JvmStatic
    fun <T> getService(servicePath: String): T {
        return ARouter.getInstance().build(servicePath).navigation() as T
    }
}
