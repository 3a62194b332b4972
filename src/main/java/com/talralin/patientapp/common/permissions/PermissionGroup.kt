package com.talralin.patientapp.common.permissions

import android.Manifest

object PermissionGroup {
    val FILE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
