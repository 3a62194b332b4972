/*
 * Key-value cache over MMKV's default instance: primitives are stored as they are and objects as
 * Gson JSON strings. The init block initializes MMKV with the application context, so the first
 * access to CacheManager needs BaseApplication to supply a context.
 */
package com.talralin.patientapp.common.storage

import com.hjq.gson.factory.GsonFactory
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.mmkv.MMKV

object CacheManager {

    private const val TAG = "CacheManager"

    init {
        MMKV.initialize(BaseApplication.getContext())
    }

    private val kv by lazy {
        MMKV.defaultMMKV()
    }

    val gson = GsonFactory.getSingletonGson()

    fun <T> getData(key: String, clazz: Class<T>): T? {
        // A missing key makes Gson return null instead of throwing; malformed JSON or a type
        // mismatch throws, is logged and also returns null.
        val json = kv.decodeString(key, "")
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            LogCUtils.e(TAG, "getData error: " + e.message)
            null
        }
    }

    fun saveData(key: String, data: Any) {
        kv.encode(key, gson.toJson(data))
    }

    fun getString(key: String): String {
        return kv.decodeString(key, "")!!
    }

    fun saveString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun saveLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun getLong(key: String): Long {
        // Missing numeric and boolean keys read as 0, 0L, 0f or false, so they can't be told apart
        // from a stored zero; the two-argument getBoolean lets the caller pick another default.
        return kv.decodeLong(key, 0L)
    }

    fun saveInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getInt(key: String): Int {
        return kv.decodeInt(key, 0)
    }

    fun saveBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String): Boolean {
        return kv.decodeBool(key, false)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    fun saveFloat(key: String, value: Float) {
        kv.encode(key, value)
    }

    fun getFloat(key: String): Float {
        return kv.decodeFloat(key, 0f)
    }

    fun remove(key: String) {
        kv.remove(key)
    }
}
