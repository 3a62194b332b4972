/*
 * WorkManager job that disconnects BLE through BLEUtils and then announces it on the default
 * EventBus.
 */
package com.talralin.web

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.lm.sdk.utils.BLEUtils

import org.greenrobot.eventbus.EventBus

class DisconnectBleWorker(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            BLEUtils.disconnectBLE(context)
            // Posted only if disconnectBLE returned without throwing.
            EventBus.getDefault().post(BleDisconnectEvent())
            Result.success()
        } catch (e: Exception) {
            // Failure skips the event.
            Result.failure()
        }
    }
}
