/*
 * Retrofit endpoint that posts one EventData record as the request body and emits a
 * BaseObjectResult<Boolean> through an RxJava Observable.
 */
package com.talralin.patientapp.common.network.api

import com.talralin.patientapp.common.dw.EventData
import com.talralin.patientapp.common.network.BaseObjectResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface DwService {
    /**
     * 事件上报
     */
    @POST("dw/dw/ods/up")
    fun dwUpload(@Body request: EventData): Observable<BaseObjectResult<Boolean>>
}
