/*
 * Hosts one full-screen web page in the Tencent X5 WebView, whose address and optional title come
 * from the WebViewBus passed in the launching intent. initData reads that intent and starts a
 * version check that may show an update dialog. It also turns install parameters, from OpenInstall
 * or from the view model, into either a channel report followed by a doctor binding or a direct
 * doctor binding. initViews then configures and loads the page and forwards network changes to the
 * injected script bridge. The page's file inputs are answered through the shared uploadFiles
 * callback, and onDestroy unregisters listeners and wipes cookies, web storage and saved form
 * data.
 */
package com.talralin.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ArrayUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.guoqi.actionsheet.ActionSheet
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talralin.patientapp.common.WebViewBus
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.base.BaseActivity
import com.talralin.patientapp.common.base.BaseApplication
import com.talralin.patientapp.common.databinding.ActivityWebViewTitleBinding
import com.talralin.patientapp.common.dialog.UpdateAppDialog
import com.talralin.patientapp.common.event.RefreshWebViewEvent
import com.talralin.patientapp.common.log.LogCUtils
import com.talralin.patientapp.common.network.BaseObjectObserver
import com.talralin.patientapp.common.network.Host
import com.talralin.patientapp.common.network.NetworkScheduler
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicResponse
import com.talralin.patientapp.common.storage.AppConfigManager
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.patientapp.common.storage.model.AppConfig
import com.talralin.web.engine.GlideEngine
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.GeolocationPermissions
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebIconDatabase
import com.tencent.smtt.sdk.WebStorage
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.sdk.WebViewDatabase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebViewBusActivity : BaseActivity<WebViewVM, ActivityWebViewTitleBinding>() {

    /**
     * Bridge object created in initViews; the network listener calls into it, so it has to exist
     * before registerNetworkStatus runs.
     */
    private lateinit var webViewInjector: WebViewInjector
    /**
     * Set when a back press shows the exit toast; a second press within 2000 ms of that moment
     * exits the app.
     */
    private var mExitTime = 0L //退出时间
    /**
     * Initial page address, assigned only in initData and read by initWebView and onBackPressed;
     * it does not follow later navigation, so back-press checks compare against the first address.
     */
    private lateinit var url: String
    /**
     * Stays 0 when the intent carries no WebViewBus; with 0, a back press finishes the screen at
     * once without touching page history.
     */
    private var busId = 0
    /**
     * Pending answer for the page's file input; set in onShowFileChooser and completed either by
     * convertUri with Uris or by setUploadFileNull with null.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    /**
     * Config snapshot read when the activity is constructed; checkVersion changes its upgrade
     * fields and writes it back through AppConfigManager.edit.
     */
    private val appConfig: AppConfig = AppConfigManager.getConfig()
    /**
     * Latest install parameters, from the OpenInstall callback or from the view model, whichever
     * arrived last; the uploadInfoResult observer reads its doctorid.
     */
    private var installData: BasicResponse.InstallParams? = null

    override fun initData() {
        super.initData()
        // Only a WebViewBus stored under the busData key fills busId and url, which is how
        // newInstance stores it; url must be assigned here before initWebView reads it.
        val busData = intent.getSerializableExtra("busData")
        if (busData != null && busData is WebViewBus) {
            busId = busData.busId
            url = busData.webUrl
            // A null title leaves the title bar as the layout sets it; any non-null title, even an
            // empty one, makes the bar visible.
            busData.title?.let {
                mBinding.titleBar.visibility = View.VISIBLE
                mBinding.titleBar.setTitle(it)
            }
        }
        // Paired with the unregister call in onDestroy; onMessageEvent accepts every posted type
        // and filters it itself.
        EventBus.getDefault().register(this)

        LogCUtils.d("用户信息 = ${UserDao.getUser()}")
        checkVersion()

        // Install data arrives asynchronously as a JSON string; an empty string returns early, and
        // any parse or handling exception is swallowed by the catch, so a bad payload does
        // nothing.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                val channel = appData.channel
                val data = appData.data
                LogCUtils.d("channel = ${channel}data = ${data}")
                try {
                    if (TextUtils.isEmpty(data)) return
                    installData = GsonUtils.fromJson(
                        data,
                        BasicResponse.InstallParams::class.java
                    )
                    LogCUtils.d("installData = ${installData}")
                    installData?.let {
                        val config = AppConfigManager.getConfig()
                        LogCUtils.i("installType = ${config.installType}")
                        // installType 0 reports the channel, and the doctor binding then follows
                        // in the uploadInfoResult observer; installType 1 binds the doctor
                        // directly; other values do nothing. For example, a channel "x" with a
                        // doctorid "7" under type 0 gives setInstallInfo, then binderDoctor("7").
                        when (config.installType) {
                            0 -> {
                                if (!TextUtils.isEmpty(it.channel)) {
                                    mViewModel.setInstallInfo(UserDao.getUser().userId.toLong(), it.channel)
                                }
                            }
                            1 -> {
                                if (!TextUtils.isEmpty(it.doctorid)) {
                                    mViewModel.binderDoctor(it.doctorid)
                                }
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        })
        // Asks the view model for install parameters stored for this user; resultInstallParams
        // then runs the same installType branch, so either source can trigger reporting.
        mViewModel.getParameter(UserDao.getUser().userId)
    }

    override fun addObserve() {
        super.addObserve()
        // Fires after setInstallInfo completes and chains the doctor binding from the current
        // installData, so under installType 0 the report and the binding happen in that order.
        mViewModel.uploadInfoResult.observe(this) {
            installData?.let {
                if (!TextUtils.isEmpty(it.doctorid)) {
                    mViewModel.binderDoctor(it.doctorid)
                }
            }
        }

        // A null value is ignored; a non-null one replaces installData before branching.
        mViewModel.resultInstallParams.observe(this) {
            it?.let {
                installData = it
                val config = AppConfigManager.getConfig()
                LogCUtils.i("installType = ${config.installType}")
                when (config.installType) {
                    0 -> {
                        if (!TextUtils.isEmpty(it.channel)) {
                            mViewModel.setInstallInfo(UserDao.getUser().userId.toLong(), it.channel)
                        }
                    }
                    1 -> {
                        if (!TextUtils.isEmpty(it.doctorid)) {
                            mViewModel.binderDoctor(it.doctorid)
                        }
                    }
                }
            }
        }
    }


    /**
     * Creates the injector before initWebView and before the network listener is registered; the
     * injection itself is applied after loadUrl has been issued.
     */
    override fun initViews() {
        super.initViews()
        BarUtils.setStatusBarColor(this.window, Color.WHITE)
        webViewInjector = WebViewInjector()
        initWebView()
        webViewInjector.injectToWebView(mBinding.webView)
        registerNetworkStatus()

        // The title bar's back button closes the screen with RESULT_OK without walking page
        // history, unlike onBackPressed.
        mBinding.titleBar.leftView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registrations made in initData and registerNetworkStatus, then wipes web
        // data, so each opening of this screen starts without cookies or saved forms.
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusListener)
        clearCache()
    }

    private fun initWebView() {
        setWebViewClient()
        setWebChromeClient()
        with(mBinding.webView.getSettings()) {
            javaScriptEnabled = true //支持js
            allowFileAccess = true
            setSupportZoom(true)
            builtInZoomControls = false
            useWideViewPort = false
            loadWithOverviewMode = false
            setSupportMultipleWindows(false)
            savePassword = true
            domStorageEnabled = true //开启 DOM storage API 功能
            setGeolocationEnabled(false) //关闭定位
            loadsImagesAutomatically = true //加载图片
            mediaPlaybackRequiresUserGesture = false
            javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
            setJavaScriptEnabled(true)
            // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
            setCacheMode(WebSettings.LOAD_NO_CACHE) //设置缓存
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // File URLs may not read other files or other origins, even though allowFileAccess
                // above lets pages load files.
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, HTTPS pages may load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            } else {
                // LOLLIPOP以下对http和https混合模式做cookie处理
                CookieManager.getInstance().setAcceptCookie(true)
            }
            // The app's marker, then "v" and the version name, is appended to the default agent,
            // so pages can tell they run inside this app; the two logs show the value before and
            // after.
            val userAgentString = mBinding.webView.getSettings().userAgentString
            Log.d(TAG, "1UA = ${userAgentString}")
            mBinding.webView.getSettings()
                .setUserAgentString("$userAgentString app.example/v${AppUtils.getAppVersionName()}")

            Log.d(TAG, "2UA = ${mBinding.webView.getSettings().userAgentString}")
            setDefaultFontSize(12) //默认字体大小
            setMinimumFontSize(12) //最小字体大小
        }
        // The WebView becomes visible only once onProgressChanged reports 100 or onPageFinished
        // runs.
        mBinding.webView.loadUrl(url)
    }

    /** Registered while the screen lives; onDestroy unregisters it. */
    private var networkStatusListener: NetworkUtils.OnNetworkStatusChangedListener? = null

    private fun registerNetworkStatus() {
        networkStatusListener = object :
            NetworkUtils.OnNetworkStatusChangedListener {
            override fun onDisconnected() {
                LogUtils.i("onDisconnected")
            }

            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                LogUtils.i("onConnected")
                try {
                    // Enum names look like NETWORK_WIFI or NETWORK_4G; dropping the first 8
                    // characters sends WIFI or 4G to the page.
                    if (!TextUtils.isEmpty(networkType.name)) {
                        // 去掉枚举名的 "NETWORK_" 前缀
                        webViewInjector.networkType(networkType.name.substring(8))
                    }
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
        // Kept in the field so that onDestroy unregisters the same instance.
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusListener)
    }

    override fun onBackPressed() {
        // With no bus id, the screen closes directly with RESULT_OK.
        if (busId == 0) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Page history is walked first; only when it is empty do the agreement and privacy pages
        // close normally, while any other page needs a double press.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else if (url == "${Host.getH5Url()}webh5/#/article/agreement" || url == "${Host.getH5Url()}webh5/#/article/privacyPolicy") {
            super.onBackPressed()
        } else if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            BaseApplication.getInstance().exitApp(this@WebViewBusActivity)
        }
    }

    /**
     * The cookie call uses the platform CookieManager, while the remaining calls use the X5
     * classes; passing a null callback to removeAllCookies does not wait for it to finish.
     */
    private fun clearCache() {
        //清除cookie
        CookieManager.getInstance().removeAllCookies(null)
        //清空IndexedDB
        WebStorage.getInstance().deleteAllData()
        //清空保存的账号密码及表单数据
        WebViewDatabase.getInstance(context).clearUsernamePassword()
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword()
        WebViewDatabase.getInstance(context).clearFormData()
        //清空所有的图标存储
        WebIconDatabase.getInstance().removeAllIcons()
        //清空所有的定位授权
        GeolocationPermissions.getInstance().clearAll()
    }

    /**
     * ANDs the flags with the inverse of FLAG_FULLSCREEN, clearing only that bit, then clears
     * FLAG_LAYOUT_NO_LIMITS so content stops drawing under the system bars.
     */
    private fun quitFullScreen() {
        // Shows notification bars in the non-full-screen mode.
        val params = window.attributes
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = params
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }


    private fun setWebChromeClient() {
        mBinding.webView.setWebChromeClient(object : WebChromeClient() {
            // View and callback of the video currently shown full screen; both are null when none
            // is shown.
            private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null
            private var mView: View? = null

            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                Log.i(TAG, "onProgressChanged: ")
                // Reveals the WebView once loading reaches 100, in case onPageFinished has not run
                // yet.
                if (newProgress == 100) mBinding.webView.visibility = View.VISIBLE
                super.onProgressChanged(webView, newProgress)
            }

            //视频全频相关方法
            override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, customViewCallback)
                // if a view already exists then immediately terminate the new one
                if (mView != null) {
                    customViewCallback.onCustomViewHidden()
                    return
                }
                // The video view is laid over the page inside llWebView, with full-screen mode and
                // a black status bar; onHideCustomView reverses each of these steps.
                ScreenUtils.setFullScreen(this@WebViewBusActivity)
                BarUtils.setStatusBarColor(window, Color.BLACK)
                mBinding.llWebView.addView(view)
                mCustomViewCallback = customViewCallback
                mView = view
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                if (mView == null) return
                BarUtils.setStatusBarColor(window, Color.WHITE)
                mView!!.visibility = View.GONE
                mBinding.llWebView.removeView(mView)
                // Tells the engine the custom view is gone, so playback can return inline.
                mCustomViewCallback?.let { it.onCustomViewHidden() }
                mView = null
                ScreenUtils.setNonFullScreen(this@WebViewBusActivity)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Stored before any picker opens; each branch below is meant to end in convertUri
                // or setUploadFileNull so the page gets an answer.
                uploadFiles = filePathCallback
                var multiple = 1
                val acceptTypes = fileChooserParams.acceptTypes
                if (acceptTypes != null) {
                    // Accept types are joined into one string such as [capture/album, multiple/3];
                    // capture/(\w+) yields album and multiple/(\d+) yields 3, so album(3) opens.
                    // multiple is read only when a capture token exists, otherwise it stays 1.
                    val strings = ArrayUtils.toString(acceptTypes)
                    val captureRegex: Regex = "capture/(\\w+)".toRegex()
                    val multipleRegex: Regex = "multiple/(\\d+)".toRegex()
                    val result: MatchResult? = captureRegex.find(strings)
                    if (result != null) {
                        val matchResult: MatchResult? = multipleRegex.find(strings)
                        if (matchResult != null) {
                            val multipleMatch = matchResult.groupValues[0]
                            val multipleValue = matchResult.groupValues[1]
                            Log.d(TAG, "onShowFileChooser:multipleMatch = $multipleMatch ")
                            if (multipleValue != null) {
                                multiple = multipleValue.toInt()
                            }
                        }
                        val captureMatch = result.groupValues[0]
                        val capture = result.groupValues[1]
                        Log.d(TAG, "onShowFileChooser: multiple = $multiple")
                        Log.d(TAG, "onShowFileChooser: capture = $capture")
                        Log.d(TAG, "onShowFileChooser: captureMatch = $captureMatch")
                        // Capture values other than camera, album and all, such as video, fall
                        // through to the chooser sheet below.
                        when (capture) {
                            "camera" -> {
                                if (PermissionDescriptionActivity.cameraIsGranted()) {
                                    camera()
                                } else {
                                    // Opens the permission explanation screen with code 0;
                                    // granting opens the camera, and refusing answers the page
                                    // with null.
                                    PermissionDescriptionActivity.newInstance(context, 0, object : OnBasicInterface {
                                            override fun onSuccess(any: Any?) {
                                                camera()
                                            }

                                            override fun no(any: Any?) {
                                                setUploadFileNull()
                                            }
                                        })
                                }
                                return true
                            }
                            "album" -> {
                                if (PermissionDescriptionActivity.storageIsGranted()) {
                                    album(multiple)
                                } else {
                                    // Same flow for storage with code 4; granting opens the
                                    // gallery with the parsed multiple count.
                                    PermissionDescriptionActivity.newInstance(context, 4,
                                            object : OnBasicInterface {
                                                override fun onSuccess(any: Any?) {
                                                    album(multiple)
                                                }

                                                override fun no(any: Any?) {
                                                    setUploadFileNull()
                                                }
                                            })
                                }
                                return true
                            }
                            "all" -> {
                                showSelectDialog(multiple)
                                return true
                            }
                        }
                        showSelectDialog(multiple)
                    } else {
                        showSelectDialog(multiple)
                    }
                } else {
                    showSelectDialog(multiple)
                }
                return true
            }
        })
    }

    /**
     * Answers the page with no files; does nothing when no request was stored.
     */
    private fun setUploadFileNull() {
        if (uploadFiles != null) uploadFiles!!.onReceiveValue(null)
    }

    /**
     * Bottom sheet for choosing between gallery and camera; both the cancel choice and the second
     * callback passed to showSheet answer the page with null.
     */
    fun showSelectDialog(num: Int) {
        ActionSheet.showSheet(context, { type ->
            when (type) {
                ActionSheet.CHOOSE_PICTURE -> {
                    //从相册选取
                    if (PermissionDescriptionActivity.storageIsGranted()) {
                        album(num)
                    } else {
                        PermissionDescriptionActivity.newInstance(context, 4,
                                object : OnBasicInterface {
                                    override fun onSuccess(any: Any?) {
                                        album(num)
                                    }

                                    override fun no(any: Any?) {
                                    }
                                })
                    }
                }
                ActionSheet.TAKE_PICTURE -> {
                    //从相机选取一张
                    if (PermissionDescriptionActivity.cameraIsGranted()) {
                        camera()
                    } else {
                        PermissionDescriptionActivity.newInstance(context, 0, object : OnBasicInterface {
                                override fun onSuccess(any: Any?) {
                                    camera()
                                }

                                override fun no(any: Any?) {
                                }
                            })
                    }
                }
                ActionSheet.CANCEL -> setUploadFileNull()
            }
        },
            { setUploadFileNull() })
    }

     internal fun album(num: Int) {
        // Gallery picker over all media types, allowing up to num items and loading thumbnails
        // through the Glide engine; a pick goes to convertUri, and a cancel answers null.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(num)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    convertUri(result)
                }

                override fun onCancel() {
                    setUploadFileNull()
                }
            })
    }

     internal fun camera() {
        // 单独拍照
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    convertUri(result)
                }

                override fun onCancel() {
                    setUploadFileNull()
                }
            })
    }

    private fun convertUri(result: ArrayList<LocalMedia?>) {
        // Converts each picked item's realPath into a file Uri, in picker order; an empty result
        // delivers an empty array, and the !! requires every item to be non-null.
        val uriList = arrayListOf<Uri>()
        val size = result.size
        for (index in 0 until size) {
            val file2Uri = UriUtils.file2Uri(FileUtils.getFileByPath(result[index]!!.realPath))
            Log.d(TAG, "onResult: file2Uri = $file2Uri")
            uriList.add(index,file2Uri)
        }
        uploadFiles?.onReceiveValue(uriList.toTypedArray())
    }


    private fun setWebViewClient() {
        mBinding.webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                // Both overloads funnel into the String version, so newer and older engine
                // callbacks behave alike.
                return shouldOverrideUrlLoading(webView, webResourceRequest.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    // tel: links open the dialer with the number filled in instead of loading in
                    // the page.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                    return true
                }
                // Every other URL is loaded in this same WebView, and returning true keeps it from
                // opening an external browser.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Switches to a hardware layer and shows the WebView once the page has finished.
                mBinding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                mBinding.webView.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load.
                handler.cancel()
            }

        })
    }

    /**
     * 检查应用版本信息
     */
    private fun checkVersion() {
        RetrofitManager.instance.apiAppManager().checkVersion()
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObjectObserver<BasicResponse.UpdateApp>() {
                override fun onSuccess(model: BasicResponse.UpdateApp) {
                    super.onSuccess(model)
                    // Type 1 skips all handling; every other type first syncs the stored version
                    // number and the upgrade dot.
                    if (model.type != 1) {
                        val latest = model.latest
                        appConfig.isShowUpgradeDot = false

                        // Example: stored version A and latest B reset the shown count to 0, store
                        // B and turn on the dot; when both are B, the dot stays off.
                        if (appConfig.platformVersionNo == latest) {

                        } else {
                            //版本号不同时重置提示次数并显示升级小红点
                            SPStaticUtils.put("patient_showupdatetotal", 0)
                            appConfig.platformVersionNo = model.latest
                            appConfig.isShowUpgradeDot = true
                        }
                        AppConfigManager.edit(appConfig)

                        if (model.type == 2) {//可选

                            val frequency = model.frequency

                            // A missing reject time defaults to now, so the first check counts as
                            // today.
                            val rejectTime = SPStaticUtils.getString("patient_rejecttime", TimeUtils.getNowString())
                            val showUpdateTotal = SPStaticUtils.getInt("patient_showupdatetotal", 0)
                            // Example: frequency 2 on the same day shows the dialog at counts 0
                            // and 1, raising the count to 2, then stops; on a later day the count
                            // resets and one dialog shows, leaving the count at 1.
                            if (TimeUtils.isToday(rejectTime)) {//可选更新
                                if (frequency > showUpdateTotal) {//展示弹框//更新次数
                                    showUpdateDialog(model, showUpdateTotal)
                                }
                            } else {//次日回复可选提醒频次
                                SPStaticUtils.put("patient_showupdatetotal", 0)
                                showUpdateDialog(model, 0)
                            }


                        } else if (model.type == 3) {//强制

                            // A forced update shows the dialog on every check and records neither
                            // the time nor the count.
                            val dialog = UpdateAppDialog(this@WebViewBusActivity, model)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    LogUtils.d("onFail msg= $msg")
                }
            })
    }

    /**
     * 应用更新弹框
     */
    private fun showUpdateDialog(model: BasicResponse.UpdateApp, showUpdateTotal: Int) {
        // Each optional dialog stores now as the reject time and a count one higher than it was
        // given, which checkVersion reads on the next check.
        val dialog = UpdateAppDialog(this@WebViewBusActivity, model)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        SPStaticUtils.put("patient_rejecttime", TimeUtils.getNowString())
        SPStaticUtils.put("patient_showupdatetotal", showUpdateTotal + 1)
    }

    companion object {
        /**
         * Builds the launching intent; initData reads the bus back with getSerializableExtra under
         * the same key.
         */
        fun newInstance(context: Context, busData: WebViewBus): Intent {
            val intent = Intent(context, WebViewBusActivity::class.java)
            intent.putExtra("busData", busData)
            return intent
        }
    }

    @Subscribe
    fun onMessageEvent(event: Any) {
        // Any RefreshWebViewEvent closes this screen; other event types are ignored.
        if (event is RefreshWebViewEvent) {
            finish()
        }
    }
}
