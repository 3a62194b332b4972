package com.talralin.patientapp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.fm.openinstall.OpenInstall
import com.talralin.im.call.AnswerActivity
import com.talralin.im.call.data.User
import com.talralin.im.call.tui.TUICallDefine
import com.talralin.im.call.tui.TUICallState
import com.talralin.im.call.tui.view.floatview.FloatWindowService
import com.talralin.im.call.tui.view.floatview.FloatingWindowView
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.dw.PageEventManager
import com.talralin.patientapp.common.event.CallEvent
import com.talralin.patientapp.common.log.LogCUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.v2.V2TIMLogListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tuicore.permission.PermissionRequester
import com.tencent.smtt.sdk.QbSdk
import com.talralin.patientapp.common.manager.UserLifeManager
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * 业务加载入口
 */
object AppLauncher {

    private const val TAG = "AppLauncher"
    /**
     * Called from WelcomeActivity after privacy consent, so no SDK below starts before the user
     * agrees. Utils.init comes first because the AppUtils calls below rely on it.
     */
    fun onAgreeStart(context: Context) {
        Utils.init(BaseApplication.getInstance())
        LogCUtils.init()
        regToWx(context)
        initTbsSettings()
        initTbs(context)
        initIM(context)
        registerAppStatusChangedListener()
        initCrash(context)
        initOpenInstall(context)
    }

    private fun initOpenInstall(context: Context) {
        // Set before init so OpenInstall starts with clipboard reading already enabled.
        OpenInstall.clipBoardEnabled(true)
        OpenInstall.init(context)
    }

    private fun initCrash(context: Context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }


    private fun registerAppStatusChangedListener() {
        AppUtils.registerAppStatusChangedListener(object :
            Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                LogUtils.i("onForeground")
                PageEventManager.getInstance().onAppStart(true)
                callForeground()
            }

            override fun onBackground(activity: Activity) {
                LogUtils.i("onBackground")
                PageEventManager.getInstance().onAppEnd()
                callBackground()
            }
        })
    }

    fun callForeground() {
        // selfUser.value may be null. A null user never matches Waiting, so nothing is posted.
        val signalingInfo: User? = TUICallState.instance.selfUser.value
        LogCUtils.d("TRTC", "callStatus = " + signalingInfo?.callStatus.toString() + ", enableFloatWindow = " + TUICallState.instance.enableFloatWindow)
        // 正在拨打的电话返回呼叫界面
        if ((!TUICallState.instance.enableFloatWindow) && (!TUICallState.instance.enableIncomingBanner) && signalingInfo?.callStatus == TUICallDefine.Status.Waiting) {
            EventBus.getDefault().post(CallEvent(1, 1))
        }
    }

    fun callBackground() {
        LogCUtils.d("TRTC","enableFloatWindow = " + TUICallState.instance.enableFloatWindow + ", enableIncomingBanner = " + TUICallState.instance.enableIncomingBanner)
        // 正在拨打的电话最小化
        if (!TUICallState.instance.enableFloatWindow) {
            val signalingInfo: User? = TUICallState.instance.selfUser.value
            // Without a self user there is no call, so nothing is minimised.
            if (signalingInfo != null && signalingInfo.callStatus != TUICallDefine.Status.None && !TUICallState.instance.enableIncomingBanner) {
                val permissionRequester: PermissionRequester = PermissionRequester.newInstance("PermissionOverlayWindows")
                // Without overlay permission nothing happens: the answer screen stays open and no
                // float window starts.
                if (permissionRequester.has()) {
                    // The answer screen is closed and the call continues in the float window.
                    AnswerActivity.finishActivity()
                    val context = BaseApplication.getContext()
                    FloatWindowService.startFloatService(FloatingWindowView(context))
                }
            }
        }
    }

    /**
     * 第一步：注册到微信
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun regToWx(context: Context): IWXAPI {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        //建议动态监听微信启动广播进行注册到微信
        val broad: BroadcastReceiver = object : BroadcastReceiver() {
            // Registers again on every WeChat refresh broadcast, so registration also holds when
            // WeChat starts after this app.
            override fun onReceive(context: Context, intent: Intent) {

                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID")
                Log.d(TAG, "onReceive: ")
            }
        }
        // The flags overload exists from API 26. EXPORTED lets the broadcast from WeChat, a
        // different app, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.applicationContext.registerReceiver(
                broad,
                IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP),
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.applicationContext.registerReceiver(broad, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
        }
        return wxApi
    }

    private fun initTbs(context: Context) {
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}
            override fun onViewInitFinished(isX5: Boolean) {}
        })
    }

    // 1.初始化x5内核前，请设置参数：
    private fun initTbsSettings() {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }

    fun initIM(context: Context) {
        val sdkConfig = V2TIMSDKConfig()
        sdkConfig.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO)
        //日志监听器
        sdkConfig.setLogListener(object : V2TIMLogListener() {
            // Every SDK log line at INFO level or above is echoed to logcat under the tag IM.
            override fun onLog(logLevel: Int, logContent: String) {
                Log.i("IM", "logContent = $logContent")
            }
        })

        // The listener is added before initSDK so connection events raised during init reach it.
        V2TIMManager.getInstance().addIMSDKListener(object : V2TIMSDKListener() {
            override fun onConnecting() {
                super.onConnecting()
                Log.i("TRTC", "onConnecting")
            }

            override fun onConnectSuccess() {
                super.onConnectSuccess()
                Log.i("TRTC", "onConnectSuccess")
            }

            override fun onConnectFailed(code: Int, error: String?) {
                super.onConnectFailed(code, error)
                Log.i("TRTC", "onConnectFailed")
            }

            // Being kicked offline and UserSig expiry both end the local session through
            // UserLifeManager.loginOut.
            override fun onKickedOffline() {
                super.onKickedOffline()
                Log.i("登陆 AppLauncher", "onKickedOffline")
                UserLifeManager.loginOut()
            }

            override fun onUserSigExpired() {
                super.onUserSigExpired()
                Log.i("登陆 AppLauncher", "onUserSigExpired")
                UserLifeManager.loginOut()
            }

            override fun onSelfInfoUpdated(info: V2TIMUserFullInfo) {
                super.onSelfInfoUpdated(info)
                Log.i("TRTC", "onSelfInfoUpdated")
            }
        })
        V2TIMManager.getInstance().initSDK(context, GlobalConfig.imSdk, sdkConfig)
    }

}
