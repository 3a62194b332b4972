/*
 * Retrofit endpoints for app configuration, version checks, install parameters, dictionary data
 * and doctor binding. getConfig and checkVersion return RxJava Observables that send nothing until
 * subscribed; the rest are suspend functions and must be called from a coroutine. Every payload
 * comes wrapped in BaseObjectResult.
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
 * Relative paths resolve under the Retrofit base URL's path, while getDictData's leading-slash
 * path resolves from the host root.
 */
interface AppManagerService {
    /**
     * 获取配置
     */
    @POST("api/ctr/get")
    fun getConfig(): Observable<BaseObjectResult<BasicResponse.Config>>

    /**
     * 检查更新
     */
    @POST("api/applet/system/check-version")
    fun checkVersion(): Observable<BaseObjectResult<BasicResponse.UpdateApp>>

    /**
     * 获取安装参数
     */
    @GET("appInstall/info")
    suspend fun getParameter(@Query("key") key: String): BaseObjectResult<String>

    /**
     * 保存安装参数
     */
    @POST("appInstall/save")
    suspend fun saveParameter(@Body request: BasicRequest.SaveInstallInfo): BaseObjectResult<String>

    /**
     * 保存安装信息
     */
    @POST("patientApp/installInfo")
    suspend fun setInstallInfo(@Body request: BasicRequest.InstallInfo): BaseObjectResult<String>

    /**
     * 获取字典数据
     */
    @POST("/api/app/dic/get")
    suspend fun getDictData(@Body request: BasicRequest.RingTokenDictRequest): BaseObjectResult<BasicResponse.RingTokenDict>

    /**
     * Posts a BinderDoctor body to bind a doctor; the response payload is a plain String.
     */
    @POST("api/mini/doctor/bind")
    suspend fun binderDoctor(@Body request: BasicRequest.BinderDoctor): BaseObjectResult<String>

}
