/*
 * Retrofit endpoints for the patient user: WeChat and mobile login, verification codes, doctor
 * lookup by QR code, ring health data, sleep service and device updates, and welcome page info.
 * getDoctorInfo is the one Observable and sends its request only when subscribed; the others are
 * suspend functions. Paths starting with "/" resolve from the host root instead of under the base
 * URL's path. When getYongXinToken is called with its default null userId, Retrofit leaves the
 * userId query parameter out of the URL.
 */
package com.talralin.patientapp.common.network.api

import com.talralin.patientapp.common.network.BaseObjectResult
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户模块
 */
interface UserService {
    /**
     * login
     */
    @POST("api/login/patient/appWxLogin")
    suspend fun wxLogin(@Body request: BasicRequest.WxLogin): BaseObjectResult<BasicResponse.WxLogin>

    /**
     * Mobile login takes a CodeLogin body and returns a CodeLogin payload inside BaseObjectResult.
     */
    @POST("api/login/patient/appMobileLogin")
    suspend fun codeLogin(@Body request: BasicRequest.CodeLogin): BaseObjectResult<BasicResponse.CodeLogin>


    //获取验证码
    @POST("api/login/getVerifyCode")
    suspend fun sendVerifyCode(@Body verifyCode: BasicRequest.PhoneNo): BaseObjectResult<BasicResponse.VerifyCode>


    /**
     * 通过二维码获取医生信息
     */
    @POST("api/mini/doctor/get/doctorInfo/by/qrCode")
    fun getDoctorInfo(@Query("url") qrCodeUrl: String): Observable<BaseObjectResult<BasicResponse.DoctorId>>


    /**
     * 保存手环数据
     */
    @POST("api/mini/BluetoothRing/save")
    suspend fun saveBluetoothRing(@Body dataWrapper: BasicRequest.HealthDataWrapper): BaseObjectResult<BasicResponse.SaveHealthData>

    /**
     * 获取永新的token
     */
    @GET("/api/mini/BluetoothRing/yongXin/token")
    suspend fun getYongXinToken(@Query("userId") userId: String? = null): BaseObjectResult<BasicResponse.SaveHealthData>

    /**
     * 获取手环最新数据
     */
    @POST("api/mini/BluetoothRing/getRingLatestHistory")
    suspend fun getBluetoothRingDataTime(): BaseObjectResult<BasicResponse.HealthLastDataItem>


    /**
     * 更新睡眠服务
     */
    @POST("/api/mini/BluetoothRing/sleepService/update")
    suspend fun updateBluetoothSleepService(@Body healthData: BasicRequest.SleepServiceData): BaseObjectResult<BasicResponse.SaveHealthData>

    /**
     * 更新手环设备
     */
    @POST("/api/mini/BluetoothRing/ringDevice/update")
    suspend fun updateBluetoothRingDevice(@Body healthData: BasicRequest.BluetoothRingDevice): BaseObjectResult<BasicResponse.SaveHealthData>

    /**
     * 获取欢迎页信息
     */
    @GET("api/login/get/app/welcome-page/info")
    suspend fun loadWelcomeData(): BaseObjectResult<BasicResponse.WelcomePageInfo>

}
