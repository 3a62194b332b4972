/*
 * Request payload classes for the app's network calls, nested inside one object so callers write
 * names such as BasicRequest.CodeLogin. They only carry values, with no methods beyond what Kotlin
 * generates for data classes and no shared state. Some of them nest: SaveInstallInfo holds a
 * Value, HealthDataUploadRequest holds a list of HealthDataItem, and HealthDataWrapper holds a
 * list of postHealthData.
 */
package com.talralin.patientapp.common.network.entity

object BasicRequest {

    data class PhoneNo(
        val mobile: String
    )

    /**
     * 验证码登录
     */
    data class CodeLogin(
        val mobile: String,
        val unionId: String,
        val vcode: String
    )

    data class WxLogin(
        val avatarUrl: String,
        val code: String,
        val nickName: String
    )

    /**
     * Both fields have defaults, so InstallInfo() builds an instance with patientId 0.
     */
    data class InstallInfo(
        val patientId: Long = 0L,
        val installSource: String = ""
    )
    /**
     * Pairs a key with a nested Value, whose doctorid and channel are non-null and have no
     * default, so both must be supplied.
     */
    data class SaveInstallInfo(
        val key: String,
        val value: Value
    )
    data class Value(
        val doctorid: String,
        val channel: String
    )

    data class BinderDoctor(
        val doctorId: String
    )

    /**
     * Envelope for a batch upload: the device and app fields are given once, then itemList holds
     * one HealthDataItem per entry. Only the four version fields may be null.
     */
    data class HealthDataUploadRequest(
        val c_dev_id: String,
        val c_app_v: String?,
        val c_width: Int,
        val c_height: Int,
        val c_model: String,
        val c_brand: String,
        val c_os: Long,
        val c_os_v: String?,
        val c_mini_v: String?,
        val c_mini_basic_lib_v: String?,
        val c_src: Int,
        val c_uid: String,
        val c_up_time: Long,
        val key: String,
        val itemList: List<HealthDataItem>
    )

    /**
     * e_scene is the only nullable field here; every other field must be given.
     */
    data class HealthDataItem(
        val e_carrier: String,
        val e_ele_name: String,
        val e_first_start: String,
        val e_local_time_end: Long,
        val e_local_time_start: Long,
        val e_net_type: String,
        val e_page_name: String,
        val e_page_url: String,
        val e_reason: String,
        val e_resume: String,
        val e_scene: String?, // 可以为空
        val e_type: Int,
        val e_v_num: String,
        val e_v_per: String,
        val e_wifi: Boolean,
        val e_env: String
    )

    /**
     * Generated equals and hashCode compare rrBytes by array reference, not content, so two
     * instances holding equal bytes in separate arrays are not equal.
     */
    data class postHealthData(
        val mac: String,
        val time: Long,
        val stepCountingType: Int,
        val stepCount: Int,
        val heartRate: Int,
        val bloodOxygen: Int,
        val heartRateVariability: Int,
        val stressIndex: Int,
        val temperature: Int,
        val exerciseIntensity: Int,
        val sleepType: Int,
        val respiratoryRate: String,
        val timeZone: Int,
        val measurementMarker: Int,
        val reserve: Int,
        val rrCount: Int, //rr周期次数
        val rrBytes: Array<Byte>
    )

    data class HealthDataWrapper(
        val data: List<postHealthData>
    )

    data class RingTokenDictRequest(
        val identifier: String,
        val key: String = ""
    )

    /**
     * Every field has a default, so BluetoothRingDevice() is valid; refreshTime defaults to 1
     * while the other numeric fields default to 0.
     */
    data class BluetoothRingDevice(
        val batteryLevel: Int = 0,
        val bluetoothConnected: Int = 0,
        val deviceName: String = "",
        val firmwareVersion: String = "",
        val hardwareVersion: String = "",
        val macAddress: String = "",
        val refreshTime: Int = 1,
        val userId: String = ""
    )


    data class SleepServiceData(
        val startTime: Long,
        val endTime: Long,
        val sleepTime: Long,
        val deepTime: Long,
        val lowTime: Long,
        val ydTime: Long,
        val qxTime: Long,
        val seconds: Long,
        val hours: Int,
        val minutes: Int,
        val sjTime: Long,
        val xiaolv: Double,
        val shenshui: Double,
        val score: Int,
        val wakeupCount: Int,
        val waso: Int,
        val tips: String,
        val sleepDataType: Int,
        val voMax: Int
    )
}
