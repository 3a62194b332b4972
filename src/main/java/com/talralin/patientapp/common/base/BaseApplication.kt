/*
 * Application base that publishes itself through static accessors once onCreate runs and tracks
 * created activities through lifecycle callbacks, so exitApp can finish them all before killing
 * the process.
 */
package com.talralin.patientapp.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process

/**
 * 应用基类：保存全局实例与上下文，记录存活的页面以便整体退出
 */
open class BaseApplication : Application() {

    companion object {
        /**
         * Set in onCreate; calling getInstance or getContext before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }

    /**
     * Filled and emptied by the lifecycle callbacks on the main thread: an activity is added on
     * create and removed on destroy.
     */
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 退出应用：关闭所有页面并结束进程
     */
    fun exitApp(activity: Activity) {
        // Iterates a snapshot, so removals from onActivityDestroyed cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        activity.finish()
        Process.killProcess(Process.myPid())
    }
}
