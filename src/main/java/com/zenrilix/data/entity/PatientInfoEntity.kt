/*
 * Holds the current patient's ID and the bound doctor's ID as mutable fields, both zero until set,
 * read and written through plain getter and setter pairs.
 */
package com.zenrilix.data.entity

class PatientInfoEntity {

    private var patientId: Long = 0 // 当前用户ID
    private var binderDoctorId: Long = 0 // 绑定医生ID

    fun getPatientId(): Long {
        return patientId
    }

    fun setPatientId(patientId: Long) {
        this.patientId = patientId
    }

    fun getBinderDoctorId(): Long {
        return binderDoctorId
    }

    fun setBinderDoctorId(binderDoctorId: Long) {
        this.binderDoctorId = binderDoctorId
    }

}
