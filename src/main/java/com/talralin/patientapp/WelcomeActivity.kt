package com.talralin.patientapp

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.talralin.im.ImManager
import com.talralin.patientapp.common.GlobalConfig
import com.talralin.patientapp.common.WebViewBus
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.dw.PageEventConstants
import com.talralin.patientapp.common.dw.PageEventManager
import com.talralin.patientapp.common.event.LoginOutEvent
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.manager.UserLifeManager
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.common.utils.DataUtils
import com.talralin.patientapp.databinding.ActivityWelcomeBinding
import com.talralin.patientapp.dialog.AgreementDialog
import com.talralin.web.WebViewActivity
import com.talralin.web.WebViewBusActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 欢迎 / 引导
 */
class WelcomeActivity : BaseActivity<WelcomeVM, ActivityWelcomeBinding>() {

    private var countDownTimer: CountDownTimer? = null

    /**
     * Read once when the activity is built. onNewIntent reads it again to get the current consent
     * flag.
     */
    private val appConfig = AppConfigManager.getConfig()


    override fun initData() {
        super.initData()
        // The consent check runs first. SDK startup waits in performLaunchApp until consent is
        // given.
        doNeedShowDialog()
        EventBus.getDefault().register(this)
    }

    private fun startCounterTimer(times: Long) {
        // Cancelling first stops a repeated welcome-data result from leaving two timers that both
        // call goActivity.
        cancelCounterTimer()
        // Seconds become milliseconds, with one tick per second. For example, displayTime 3 runs
        // for 3000 ms, ticking about every 1000 ms, then onFinish calls goActivity.
        countDownTimer = object : CountDownTimer(times * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = DataUtils.getSecondsFromMillis(millisUntilFinished)
                mBinding.time.text = "跳过 $time s"
            }

            override fun onFinish() {
                goActivity()
            }
        }
        countDownTimer!!.start()
    }

    private fun cancelCounterTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    private fun doNeedShowDialog() {
        Log.d(TAG, "isAgreePrivacy：" + appConfig.isAgreePrivacy)
        //是否显示协议弹窗
        if (!appConfig.isAgreePrivacy) {
            AgreementDialog(this, object : OnBasicInterface {

                override fun onSuccess(any: Any?) {
                    // Consent is saved before launch so later starts and onNewIntent skip the
                    // dialog.
                    appConfig.isAgreePrivacy = true
                    AppConfigManager.edit(appConfig)
                    performLaunchApp()
                }

                override fun no(any: Any?) {
                    // Declining exits the app. No third-party SDK has been started at this point.
                    BaseApplication.getInstance().exitApp(this@WelcomeActivity)
                }
            }).show()
        } else performLaunchApp()
    }


    private fun performLaunchApp() {
        mViewModel.loadWelcomeData()
        mBinding.time.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(v: View) {
                cancelCounterTimer()
                goActivity()
                PageEventManager.getInstance()
                    .onEventMessage(PageEventConstants.PAGE_OPEN, "跳过")
            }
        })
        // Third-party SDKs start only here, after consent is known.
        AppLauncher.onAgreeStart(this)
        mViewModel.getConfig()
        // Handles the wake-up from the launching intent. Later intents arrive through onNewIntent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
        LogCUtils.d("sha1 = " + AppUtils.getAppSignaturesSHA1() + "sha256 = " + AppUtils.getAppSignaturesSHA256())
    }

    // 是否需要登陆 ?  去主页

    fun goActivity() {
        // Reached from the skip button, the timer finishing and the link screen returning. Access
        // token, userId and userSig must all be non-empty. If any one is empty, the user is logged
        // out and the activity closes without opening the web page.
        val user = UserDao.getUser()
        if (TextUtils.isEmpty(user.access_token)
            || TextUtils.isEmpty(user.userId)
            || TextUtils.isEmpty(user.userSig)
        ) {
            Log.d("登陆 WelcomeActivity", "本地登陆数据为空")
            UserLifeManager.loginOut()
            cancelCounterTimer()
            finish()
            return
        }
        // IM login starts before the H5 page opens.
        ImManager.loginIM(context)
        startActivity(
            WebViewActivity.newInstance(this, Host.getH5Url() + GlobalConfig.getH5BaseUrl(user.newLogin))
        )
        finish()
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.resultLoadWelcomeData.observe(this) { welcomePage ->
            startCounterTimer(welcomePage.displayTime)
            val imageUrl = welcomePage.imageUrl
            if (!TextUtils.isEmpty(imageUrl)) Glide.with(context).load(imageUrl)
                .into(mBinding.ivBg)
            // Hidden by default and shown only when the welcome data has a link.
            mBinding.ivInfo.visibility = View.INVISIBLE
            if (!TextUtils.isEmpty(welcomePage.linkUrl)) {
                mBinding.ivInfo.visibility = View.VISIBLE
                // Opening the link stops the countdown. Returning with request code 999 continues
                // to goActivity.
                mBinding.ivInfo.setOnClickListener { view ->
                    cancelCounterTimer()
                    PageEventManager.getInstance()
                        .onEventMessage(PageEventConstants.PAGE_OPEN, "查看详情")
                    val linkUrl = welcomePage.linkUrl
                    val webViewBus = WebViewBus()
                    webViewBus.busId = 0
                    webViewBus.webUrl = linkUrl
                    webViewBus.title = welcomePage.title
                    startActivityForResult(
                        WebViewBusActivity.newInstance(context, webViewBus),
                        999
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //获取渠道及参数
        val appConfig = AppConfigManager.getConfig()
        // Wake-up data is read only after consent, the same gate used in performLaunchApp.
        if (appConfig.isAgreePrivacy) {
            OpenInstall.getWakeUp(intent, wakeUpAdapter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters what initData registered. The timer is cancelled so it cannot call
        // goActivity after the activity is destroyed.
        EventBus.getDefault().unregister(this)
        cancelCounterTimer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) goActivity()
    }

    @Subscribe
    fun onMessageEvent(event: Any) {
        // Any posted object reaches this subscriber. Only LoginOutEvent acts on it, logging out of
        // IM.
        if (event is LoginOutEvent) {
            ImManager.logoutIM()
        }
    }

    private var wakeUpAdapter: AppWakeUpAdapter = object : AppWakeUpAdapter() {
        /**
         * 唤醒
         * @param appData includes
         * channelCode:渠道编号，非渠道统计用户为空
         */
        override fun onWakeUp(appData: AppData) {
            val channel = appData.channel
            LogCUtils.d("channelCode = $channel")
        }
    }
}
