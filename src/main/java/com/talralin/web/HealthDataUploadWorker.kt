/*
 * Uploads recent smart-ring health records to a backend as a WorkManager job. doWork starts
 * getLastDataTime in uploadScope, which fetches the backend's last record time. That coroutine
 * then calls uploadHealthData, which reads the stored ring MAC and queries local history from that
 * time, or from 30 minutes ago, up to now. sendHealthData then launches a second request in the
 * same scope to post the records. doWork blocks until every request in uploadScope has finished,
 * and a failure in either request sets uploadFailed so the result becomes a retry; progress and
 * the last-time value are broadcast through EventBus.
 */
package com.talralin.web

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lm.sdk.DataApi
import com.lm.sdk.mode.HistoryDataBean
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.CacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

class HealthDataUploadWorker(context: Context, workerParams: WorkerParameters) :

    Worker(context, workerParams) {
    /**
     * Time in milliseconds of the last upload attempt on this worker object; starting at 0 lets
     * the first call pass the 10-second guard.
     */
    private var lastUploadTime: Long = 0 // 类级别变量记录上次上传时间
    /**
     * Backend's last record time in seconds; null or 0 makes the history query start 30 minutes
     * back instead.
     */
    private var lastHistoryDataTime: Long? = 0
    /** The requests of one run; doWork waits for all of them. */
    private val uploadScope = CoroutineScope(Dispatchers.IO)
    /** Set when a request fails or throws, so the work is retried. */
    private var uploadFailed = false
    /**
     * Waits for the last-time request and the upload it starts, then reports success, or retry
     * when one of them failed.
     */
    override fun doWork(): Result {
        try {
            println("成功调度11")
            getLastDataTime()
            val requests = uploadScope.coroutineContext.job
            // The upload request is launched from inside the first request, so a single pass could
            // miss it; the loop joins again until no child remains, e.g. the first pass joins the
            // time request and the second pass the upload.
            runBlocking { while (requests.children.any()) requests.children.forEach { it.join() } }
            return if (uploadFailed) Result.retry() else Result.success()
        } catch (e: Exception) {
            println("出错了：$e")
            e.printStackTrace()
            // An exception escaping the launch or the wait also yields a retry rather than a
            // failure.
            return Result.retry()
        }
    }


    private fun uploadHealthData() {
        // 1. 重复上传防护（10秒间隔）
        val currentTime = System.currentTimeMillis()
        // Example: a last upload at 1,000,000 ms and a call at 1,005,000 ms gives 1,010,000 >
        // 1,005,000, so the call is skipped.
        if (lastUploadTime + 10000 > currentTime) {
            println("跳过重复上传, 上次上传时间: $lastUploadTime")
            return
        }
        lastUploadTime = currentTime

        println("上传戒指数据中...")

        // 2. 从 SharedPreferences 获取设备 MAC
        val prefs = applicationContext.getSharedPreferences("ring_device_prefs", Context.MODE_PRIVATE)
        // Without a stored MAC nothing is queried or sent, and doWork still reports success.
        val mac = prefs.getString("device_mac", null)  // 默认值 null
        println("原生与后端$mac")
        if (mac != null) {
            // The ring screens store the plain MAC address.
            // 配置参数
            val now = System.currentTimeMillis()
            // Both bounds are in seconds; with now = 1,700,000,000,000 ms, startTime is
            // 1,699,998,200 and endTime is 1,700,000,000.
            val startTime = (now - 30 * 60 * 1000) / 1000 // 30分钟前
            val endTime = now / 1000 // 当前时间

            // 后端时间为 0 或缺失时使用默认起始时间
            val historyDataList =
                DataApi.instance.queryHistoryDataOrderByTimeAsc(lastHistoryDataTime?.takeIf { it != 0L } ?: startTime, endTime, mac  )

            println("历史发送的数据为:" + CacheManager.gson.toJson(historyDataList))
            // 打印接口收到的原始数据
            sendHealthData(historyDataList)
        }
    }


    /**
     * Posted with progress 102 when there is nothing to send or the upload succeeded, and with 0
     * when the server rejects it.
     */
    data class UploadProgressEvent(val progress: Int, val message: String)
    /**
     * Carries the backend time after a future value has been reset to 0.
     */
    data class LastHistoryTimeEvent(val lastHistoryTime: Long?)

    // 获取后端上次记录的最后一条数据时间
    fun getLastDataTime() {
        // 在后台线程发送网络请求
        uploadScope.launch {
            try {
                val api = RetrofitManager.instance.apiUser()
                val response = api.getBluetoothRingDataTime()  // 获取最后上传的一条数据时间
                if (response.isSuccess()) {
                    println("拿取最后历史成功: $response")
                    val lastDataItem: BasicResponse.HealthLastDataItem? = response.data
                    lastHistoryDataTime = lastDataItem?.time
                    val now = System.currentTimeMillis() / 1000
                    // A backend time later than the current second is replaced with 0, so the
                    // query falls back to the 30-minute window.
                    if (lastHistoryDataTime != null && lastHistoryDataTime!! > now) {
                        lastHistoryDataTime = 0
                    }
                    println("最后一条数据的时间戳: $lastHistoryDataTime") // 使用这个lastDataItem里的time
                    EventBus.getDefault().post(LastHistoryTimeEvent(lastHistoryDataTime))
                    // 开始拿取当前时间上传的数据
                    uploadHealthData() // 获取当前数据
                } else {
                    println("拿取最后历史失败: $response")
                    // A failed time request still uploads, using the default window.
                    uploadHealthData()// 获取当前数据
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println("网络请求异常: ${e.message}")
                // Also catches exceptions from uploadHealthData, such as the local history query,
                // because it runs inside this coroutine.
                uploadFailed = true
            }
        }
    }


    // 上传健康数据到服务器
    fun sendHealthData(historyDataList: List<HistoryDataBean>) {
        println("sendHealthData received ${historyDataList.size} items: ${CacheManager.gson.toJson(historyDataList)}")
        // 在后台线程发送网络请求
        uploadScope.launch {
        try {
            // A missing rrBytes array is sent as an empty array.
            val healthDataList = historyDataList.map { item ->
                BasicRequest.postHealthData(
                    mac = item.mac,
                    time = item.time,
                    stepCountingType = item.stepCountingType,
                    stepCount = item.stepCount,
                    heartRate = item.heartRate,
                    bloodOxygen = item.bloodOxygen,
                    heartRateVariability = item.heartRateVariability,
                    stressIndex = item.stressIndex,
                    temperature = item.temperature,
                    exerciseIntensity = item.exerciseIntensity,
                    sleepType = item.sleepType,
                    respiratoryRate = item.respiratoryRate,
                    timeZone = item.timeZone,
                    measurementMarker = item.measurementMarker,
                    reserve = item.reserve,
                    rrCount = item.rrCount,
                    rrBytes = (item.rrBytes ?: ByteArray(0)).toTypedArray()
                )
            }

            if (healthDataList.isEmpty()) {
                println("没有数据要上传")
                EventBus.getDefault().post(UploadProgressEvent(102, "没有数据要上传"))
                // An empty result ends the request without contacting the server and without
                // marking the run as failed.
                return@launch
            }

            // 发送请求到服务器
            val api = RetrofitManager.instance.apiUser()
            val requestBody = BasicRequest.HealthDataWrapper(healthDataList)
            val response = api.saveBluetoothRing(requestBody)

            if (response.isSuccess()) {
                println("数据上传服务器成功: $response")
                EventBus.getDefault().post(UploadProgressEvent(102, "成功"))
            } else {
                println("数据上传服务器失败: $response")
                EventBus.getDefault().post(UploadProgressEvent(0, "失败"))
                // Makes doWork return a retry once all requests have finished.
                uploadFailed = true

            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("网络请求异常: ${e.message}")
            uploadFailed = true
        }
    }
    }
}
