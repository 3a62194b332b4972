/*
 * Wraps utilcode's PermissionUtils so callers check or request runtime permissions through one
 * Callback. queryPermission calls onGranted directly when every requested permission is already
 * held and opens the system request only otherwise.
 */
package com.talralin.patientapp.common.permissions

import com.blankj.utilcode.util.PermissionUtils

object PermissionsManager {

    @JvmStatic
    fun checkPermission(vararg permissions: String): Boolean = PermissionUtils.isGranted(*permissions)

    @JvmStatic
    fun queryFilePermission(callback: Callback) = queryPermission(callback, *PermissionGroup.FILE_PERMISSIONS)

    @JvmStatic
    fun queryPermission(callback: Callback, vararg permission: String) {
        if (PermissionUtils.isGranted(*permission)) {
            callback.onGranted()
            return
        }
        PermissionUtils
                .permission(*permission)
                .callback(callback)
                .request()
    }

    /**
     * Extends SimpleCallback, so implementers supply onGranted and onDenied.
     */
    interface Callback : PermissionUtils.SimpleCallback
}
