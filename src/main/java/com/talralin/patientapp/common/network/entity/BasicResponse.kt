/*
 * Groups the network layer's response bodies and small parameter holders as plain data classes
 * nested in one object, so callers refer to them as BasicResponse.Name. Nothing here has logic of
 * its own beyond what data classes generate, such as equals and copy. Default values apply only
 * when an instance is built in Kotlin without those arguments.
 */
package com.talralin.patientapp.common.network.entity

//基础类型的返回体再这个文件下
object BasicResponse {
    //验证码实体类
    data class VerifyCode(
        val time: Int,
        val token: String
    )

    //手动登录返回参数
    data class CodeLogin @JvmOverloads constructor(
        val access_token: String = "",
        val unionId: String? = "",
        val userId: String = "",
        val userSig: String = "",
        val newLogin: Boolean = false
    )

    //微信登录返回参数
    data class WxLogin(
        val access_token: String = "",
        val unionId: String? = "",
        val userId: String = "",
        val userSig: String = "",
        val newLogin: Boolean = false
    )

    //更新APP
    data class UpdateApp(
        val drAndroidLink: String,
        val frequency: Int,
        val isNeedUpdate: Boolean,
        val latest: String,
        val tips: String,
        val type: Int
    )

    //安装参数
    data class InstallParams(
        val doctorid: String,//医生id
        val channel: String,//填写渠道
    )

    /**
     * enableBuryingPoint is the only var in this object, so a Config can be changed after it is
     * built, while every other field here is read-only.
     */
    data class Config(
        var enableBuryingPoint: Boolean,
    )


    /**
     * doctorId defaults to null rather than an empty string, so callers must handle null.
     */
    data class DoctorId(
        val doctorId: String? = null,
    )

    /**
     * linkedIds is typed List<Any>, so its elements must be checked before use; the start and end
     * times are kept as strings.
     */
    data class WelcomePageInfo(
        val displayTime: Long,
        val endTime: String,
        val imageUrl: String,
        val linkUrl: String,
        val linkedIds: List<Any>,
        val linkedType: Int,
        val noticeRotationId: Long,
        val rangeSpecified: Boolean,
        val startTime: String,
        val title: String,
        val weight: Int,
    )

    /**
     * Mirrors a code, data and message envelope, with data held as a String.
     */
    data class SaveHealthData(
        val code: Int,
        val data: String,
        val message: String,
    )

    /**
     * The RR values appear both as integers and as strings, and nothing here ties either list's
     * size to rrCount.
     */
    data class HealthLastDataItem(
        val id: Long,//数据唯一
        val mac: String,//设备mac
        val bloodOxygen: Int,//血氧指数
        val exerciseIntensity: Int,//运动强度
        val heartRate: Int,//心率
        val heartRateVariability: Int,//心率变异性
        val indexNumber: Int,//索引
        val measurementMarker: Int,//测量标记
        val reserve: Int,//预留
        val rrCount: Int,
        val rrBytes: List<Int>,
        val rrBytesString: List<String>,
        val sleepType: Int,//睡眠类型
        val stepCount: Int,//步数
        val stepCountingType: Int,//步数类型
        val stressIndex: Int,//压力值
        val temperature: Int,//温度
        val time: Long,//时间戳
        val timeZone: Int,//时区
        val totalNumber: Int,//总数量
    )

    /**
     * Holds one dictionary whose entries are kept in items.
     */
    data class RingTokenDict(
        val dicId: String,
        val identifier: String,
        val name: String,
        val remarks: String,
        val items: List<DictItem>,
    )

    /**
     * One dictionary entry: a key, its value and the dicKeyId it belongs to.
     */
    data class DictItem(
        val key: String,
        val value: String,
        val dicKeyId: String,
    )
}
