/*
 * Builds and caches the Retrofit API services as a lazily created singleton. Its init block builds
 * two Retrofit instances sharing one Gson: one for the main service host and one for the event
 * host. Each gets its own OkHttp client with the same timeouts and interceptors. The service
 * interfaces are created on first request and reused afterwards.
 */
package com.talralin.patientapp.common.network

import com.hjq.gson.factory.GsonFactory
import com.talralin.patientapp.common.network.api.AppManagerService
import com.talralin.patientapp.common.network.api.DwService
import com.talralin.patientapp.common.network.api.UserService
import com.talralin.patientapp.common.network.interceptor.InterceptorUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络封装层
 */
class RetrofitManager {

    companion object {
        /**
         * Assigned only in init, so they are ready once instance has been read.
         */
        private lateinit var retrofitQlk: Retrofit
        private lateinit var retrofitEvent: Retrofit

        val instance: RetrofitManager
            get() = SingletonHolder.INSTANCE
    }

    /**
     * The holder object is loaded on first access to instance, which gives lazy, thread-safe
     * creation.
     */
    private object SingletonHolder {
        val INSTANCE = RetrofitManager()
    }

    init {
        val gson = GsonFactory.getSingletonGson()
        retrofitQlk = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getServiceUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        retrofitEvent = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(Host.getEventUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * A fresh client per call, so the two Retrofit instances share no connection pool. The header
     * interceptor is added before the logger, so the logged request includes the added headers.
     */
    private fun getOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(InterceptorUtil.getHeadQlkInterceptor())
            .addInterceptor(InterceptorUtil.getLoggerInterceptor())
            .build()

    private val serviceAppManager by lazy {
        retrofitQlk.create(AppManagerService::class.java)
    }

    private val serviceUser by lazy {
        retrofitQlk.create(UserService::class.java)
    }

    /**
     * Uses the event host, unlike the other two services.
     */
    private val serviceDW by lazy {
        retrofitEvent.create(DwService::class.java)
    }

    fun apiAppManager(): AppManagerService = serviceAppManager

    fun apiUser(): UserService = serviceUser

    fun apiDw(): DwService = serviceDW


}
