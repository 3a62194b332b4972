package com.talralin.patientapp.testing

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import androidx.work.Configuration
import androidx.work.WorkManager
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.UserDao
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadow.api.Shadow
import android.content.pm.Signature
import android.content.pm.SigningInfo
import stubs.backend.BackendServer

/**
 * The host's part shared by the tests: one backend stand-in for the JVM (the app reads its URLs once),
 * ARouter started over the route classes on the class path, and waiting on the main looper.
 */
object Testing {
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("patientapp.backend", it.url()) }
    }

    /**
     * Each test stands for a new process: singletons that hold the previous test's Application or its
     * listeners start over. Then what the app's start does before a job runs: utilcode bound to this
     * application, ARouter ready.
     */
    fun startApp(app: Application = RuntimeEnvironment.getApplication()) {
        for ((owner, field) in listOf(
            "org.greenrobot.eventbus.EventBus" to "defaultInstance",
            "com.talralin.im.call.tui.TUICallKitImpl" to "instance",
            "com.tencent.trtc.TRTCCloud" to "instance",
            "com.tencent.imsdk.v2.V2TIMManager" to "instance",
            "com.lm.sdk.RingSdkState" to "current",
            "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance",
        )) {
            Class.forName(owner).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // ARouter starts once per process: its routes and context go with the old Application
        for (owner in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(owner).getDeclaredField("hasInit").apply { isAccessible = true }.set(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        // utilcode's debounced clicks are let through again by a runnable posted on the old main looper
        Class.forName("com.blankj.utilcode.util.ClickUtils\$OnDebouncingClickListener").getDeclaredField("mEnabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        // utilcode's activity tracker: its foreground count and app status listeners start over
        val lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val tracker = lifecycle.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        for (name in listOf("mActivityList", "mStatusListeners", "mActivityLifecycleCallbacksMap", "mForegroundCount", "mConfigCount", "mIsBackground")) {
            val field = lifecycle.getDeclaredField(name).apply { isAccessible = true }
            when (val value = field.get(tracker)) {
                is MutableCollection<*> -> value.clear()
                is MutableMap<*, *> -> value.clear()
                is Int -> field.setInt(tracker, 0)
                else -> field.setBoolean(tracker, false)
            }
        }
        // utilcode's network receiver keeps its listeners, registered on an earlier Application
        val receiver = Class.forName("com.blankj.utilcode.util.NetworkUtils\$NetworkChangedReceiver")
            .getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        (receiver.javaClass.getDeclaredField("mListeners").apply { isAccessible = true }.get(receiver) as MutableSet<*>).clear()
        backend
        signPackage(app)
        Utils.init(app)
        ARouter.init(app)
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    /** An installed package carries its signing certificate; Robolectric's package has none. */
    fun signPackage(app: Application) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signingInfo = Shadow.newInstanceOf(SigningInfo::class.java).also {
            Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
        }
    }

    /** A user logs in at the backend by SMS code and is stored as the app's user. */
    fun loginAtBackend(mobile: String = "13900000009"): BasicResponse.CodeLogin = runBlocking {
        val api = RetrofitManager.instance.apiUser()
        api.sendVerifyCode(BasicRequest.PhoneNo(mobile))
        val code = Regex("\\d{6}").find(backend.smsSentTo(mobile).last())!!.value
        api.codeLogin(BasicRequest.CodeLogin(mobile, "", code)).data.also { UserDao.saveUserInfo(it) }
    }

    /** Text of the latest toast; utilcode's ToastUtils puts it in a TextView of its own view. */
    fun latestToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: firstText(toast.view)
    }

    private fun firstText(view: View?): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstText(view.getChildAt(it)) }
        else -> null
    }

    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
