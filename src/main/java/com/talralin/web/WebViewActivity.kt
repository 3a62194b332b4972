/*
 * Hosts the H5 page with the NativeBridge interface and drives the ring through the LM SDK:
 * scanning, connecting, binding, measurements, firmware update and data upload. Public methods
 * start ring operations, and SDK results come back on listener objects held in fields. Those
 * results reach the page as JSON events pushed through webViewInjector. Shared state is written on
 * connect, bind and refresh and read by currentAddress, the uploads and the version check. This
 * state is the deviceInfo JSON, the saved MAC and bind flag in SharedPreferences,
 * systemControlInfo and the version strings.
 */
package com.talralin.web

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.google.gson.Gson
import com.guoqi.actionsheet.ActionSheet
import com.lm.sdk.BLEService
import com.lm.sdk.DataApi
import com.lm.sdk.LmAPILite
import com.lm.sdk.LogicalApi
import com.lm.sdk.inter.IWebFirmwareResult
import com.lm.sdk.inter.IWebHistoryResult
import com.lm.sdk.lmApiInter.IBindConnectRefreshListenerLite
import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite
import com.lm.sdk.lmApiInter.IHeartListenerLite
import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.lmApiInter.IOtaListenerLite
import com.lm.sdk.lmApiInter.IResponseListenerLite
import com.lm.sdk.lmApiInter.ISystemControlListenerLite
import com.lm.sdk.lmApiInter.ITempListenerLite
import com.lm.sdk.mode.HistoryDataBean
import com.lm.sdk.mode.Sleep2thBean
import com.lm.sdk.mode.SystemControlLiteBean
import com.lm.sdk.utils.BLEUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicRequest
import com.talralin.patientapp.common.storage.UserDao
import com.talralin.web.engine.GlideEngine
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * H5 主页面：加载页面并注入 JS 桥；同时管理指环（LM SDK）的扫描、连接、绑定、测量与数据上传，
 * 结果经 WebViewInjector 推给页面。
 */
class WebViewActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "WebViewActivity"
        /**
         * Key for the MAC of the last connected ring; initRing reads it to reconnect, and
         * getHistoryData reads it to query local records.
         */
        private const val DEVICE_MAC_KEY = "device_mac"
        /**
         * Unique work name, so repeated scheduling replaces one periodic upload instead of adding
         * more, and removeBind can cancel that work by name.
         */
        private const val HEALTH_UPLOAD_WORK = "HEALTH_DATA_UPLOAD"

        /**
         * onCreate reads the "url" extra; without it the WebView loads an empty string.
         */
        fun newInstance(context: Context, url: String): Intent =
            Intent(context, WebViewActivity::class.java).putExtra("url", url)
    }

    /** 扫描到的戒指 */
    data class SimpleBleDevice(val name: String?, val address: String, val rssi: Int)

    /**
     * Receives the result of checkCurrentVersionNeedUpdate; on a service error it gets false and
     * the version that was checked.
     */
    interface VersionCheckCallback {
        fun onVersionCheckResult(needUpdate: Boolean, version: String)
    }

    /**
     * Set in onCreate before initRing runs, because ring callbacks push their results through it.
     */
    lateinit var webViewInjector: WebViewInjector
    private lateinit var webView: WebView

    /**
     * Null until initRing runs; every use goes through ?., so reads and writes before then do
     * nothing.
     */
    var sharedPreferences: SharedPreferences? = null
    /**
     * Stores 1 after appBind succeeds and 0 after removeBind; together with a saved MAC, the value
     * 1 makes initRing reconnect at startup.
     */
    val BIND_STATUS_KEY = "bind_status"

    /** 上传戒指信息时的用户 */
    val serviceUserId: String?
        get() = UserDao.getUser().userId

    /** 绑定的戒指 {"name", "address"}，没有时为 "{}" */
    var deviceInfo: String? = "{}"
    /**
     * Latest ring info from bind, connect or refresh; cleared on disconnect, removeBind and
     * setSystemControlInfoNull. Its collectionInterval is sent by uploadRingInfo.
     */
    var systemControlInfo: SystemControlLiteBean? = null
    /**
     * Firmware version used by checkCurrentVersionNeedUpdate; replaced after a successful OTA
     * update.
     */
    var softwareVersionSt: String? = null
    var hardwareVersionSt: String? = null

    /**
     * Devices found in the current scan, one per address. The connect handler also reads it to
     * recover the advertised name.
     */
    private val scanDevices = mutableListOf<SimpleBleDevice>()
    /**
     * Mutable holder passed to CurrentRssiCallback after each connection.
     */
    private val currentRssi = Ref.IntRef()
    /**
     * Set only by connectToDevice and cleared on success or failure. On reconnects it stays null,
     * so the success handler falls back to BLEService's device.
     */
    private var pendingDevice: BluetoothDevice? = null
    /**
     * File-chooser callback from the last onShowFileChooser; answered by mediaResult or
     * setUploadFileNull.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    /**
     * One-shot: set by getCollectCycle, called once by getCollection and then cleared. A second
     * request made before the reply replaces the first callback.
     */
    private var collectCycleCallback: ((Int) -> Unit)? = null
    private var ringNameListener: RingNameChangeListener? = null
    private var pendingName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        webView = findViewById(R.id.webView)
        webViewInjector = WebViewInjector()
        initWebView()
        // The interface is added before loadUrl so the first page load already sees
        // window.NativeBridge.
        webViewInjector.injectToWebView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
        // Registration is needed for onBleDisconnect to receive BleDisconnectEvent.
        EventBus.getDefault().register(this)
        initRing()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes the response listener that initRing registered for this activity.
        LmAPILite.removeWLSCmdListener(this)
        stopScan()
        // 页面关闭后在后台断开戒指
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequestBuilder<DisconnectBleWorker>().build())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    private fun initWebView() {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            // Appends a marker with the app's version name to the default user agent.
            userAgentString = "$userAgentString app.example/v${AppUtils.getAppVersionName()}"
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams
            ): Boolean {
                uploadFiles = filePathCallback
                val accept = fileChooserParams.acceptTypes?.joinToString(",") ?: ""
                // Without "multiple/N" the limit is 1. The value sits in an IntRef so
                // FileChooserAlbumCallback gets a holder instead of a copy.
                val num = Ref.IntRef().apply {
                    element = Regex("multiple/(\\d+)").find(accept)?.groupValues?.get(1)?.toInt() ?: 1
                }
                // "camera" and "album" open their picker directly when the permission is granted,
                // and PermissionDescriptionActivity otherwise. Any other or missing capture value
                // shows the choice sheet.
                when (Regex("capture/(\\w+)").find(accept)?.groupValues?.get(1)) {
                    "camera" -> if (PermissionDescriptionActivity.cameraIsGranted()) camera()
                    else PermissionDescriptionActivity.newInstance(this@WebViewActivity, 0, FileChooserCameraCallback(this@WebViewActivity))
                    "album" -> if (PermissionDescriptionActivity.storageIsGranted()) album(num.element)
                    else PermissionDescriptionActivity.newInstance(this@WebViewActivity, 4, FileChooserAlbumCallback(this@WebViewActivity, num))
                    else -> showSelectDialog(num.element)
                }
                // Returning true means the activity now owns the request, so uploadFiles must
                // later receive a value or null.
                return true
            }
        }
    }

    /** The page's file input gets an empty result, so it can be used again. */
    fun setUploadFileNull() {
        uploadFiles?.onReceiveValue(null)
    }

    private fun showSelectDialog(num: Int) {
        // A type other than picture or camera, and the sheet's cancel action, both answer the page
        // with null.
        ActionSheet.showSheet(this, { type ->
            when (type) {
                ActionSheet.CHOOSE_PICTURE -> if (PermissionDescriptionActivity.storageIsGranted()) album(num)
                else PermissionDescriptionActivity.newInstance(this, 4, SelectDialogAlbumCallback(this, num))
                ActionSheet.TAKE_PICTURE -> if (PermissionDescriptionActivity.cameraIsGranted()) camera()
                else PermissionDescriptionActivity.newInstance(this, 0, SelectDialogCameraCallback(this))
                else -> setUploadFileNull()
            }
        }, { setUploadFileNull() })
    }

    private val mediaResult = object : OnResultCallbackListener<LocalMedia?> {
        override fun onResult(result: ArrayList<LocalMedia?>) {
            // Null entries and entries without a real path are dropped. Each remaining path
            // becomes a file Uri, so an empty selection sends an empty array.
            val uris = result.mapNotNull { it?.realPath }.map { UriUtils.file2Uri(FileUtils.getFileByPath(it)) }
            uploadFiles?.onReceiveValue(uris.toTypedArray())
        }

        override fun onCancel() {
            setUploadFileNull()
        }
    }

    fun album(num: Int) {
        // num caps how many items can be picked; the gallery lists every media type.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(num)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(mediaResult)
    }

    fun camera() {
        // The camera captures images only, and the result goes through the same mediaResult as the
        // gallery.
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(mediaResult)
    }

    // ------------------------------------------------------------------ 指环

    private fun initRing() {
        // Sets up the SDK and registers responseListener and historyListener before any reconnect,
        // so the connection result of that reconnect has a listener.
        LmAPILite.init(application)
        LmAPILite.setDebug(false)
        LmAPILite.addWLSCmdListener(this, responseListener)
        LmAPILite.READ_HISTORY_AUTO(historyListener)
        BLEUtils.contentTitle = AppUtils.getAppName()
        sharedPreferences = getSharedPreferences("ring_device_prefs", MODE_PRIVATE)
        val mac = sharedPreferences?.getString(DEVICE_MAC_KEY, null)
        // 绑定过的戒指直接重连
        if (sharedPreferences?.getInt(BIND_STATUS_KEY, 0) == 1 && mac != null) {
            deviceInfo = JSONObject().put("name", "").put("address", mac).toString()
            reconnectionBlue(mac)
        }
    }

    private val leScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        val info = LogicalApi.getBleDeviceInfoWhenBleScan(device, rssi, scanRecord, false) ?: return@LeScanCallback
        // Each address is kept once, with the RSSI from its first sighting.
        if (scanDevices.any { it.address == info.device.address }) return@LeScanCallback
        scanDevices.add(SimpleBleDevice(info.device.name, info.device.address, rssi))
        scanDevices.sortWith(RssiDescendingComparator())
        val list = JSONArray()
        // Every new device pushes the whole list as {"code":0,"data":[{"name","address","rssi"}]},
        // with a missing name sent as "".
        scanDevices.forEach { list.put(JSONObject().put("name", it.name ?: "").put("address", it.address).put("rssi", it.rssi)) }
        webViewInjector.sendBluetoothList(JSONObject().put("code", 0).put("data", list).toString())
    }

    fun searchScan() {
        // Clearing first makes each scan report only devices seen since it started.
        scanDevices.clear()
        BLEUtils.startLeScan(this, leScanCallback)
    }

    fun stopScan() {
        // Passes the same callback instance that searchScan started with, so the stop matches that
        // scan.
        BLEUtils.stopLeScan(this, leScanCallback)
    }

    fun connectToDevice(device: BluetoothDevice) {
        // Recorded before connecting, so lmBleConnectionSucceeded knows which device the user
        // picked.
        pendingDevice = device
        BLEUtils.connectLockByBLE(this, device)
    }

    fun reconnectionBlue(macAddress: String) {
        try {
            // With no Bluetooth adapter this returns silently. A malformed MAC makes
            // getRemoteDevice throw IllegalArgumentException, which falls back to a new scan.
            val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(macAddress) ?: return
            BLEUtils.connectLockByBLE(this, device)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "无效的蓝牙地址: $macAddress")
            searchScan()
        }
    }

    private fun pushConnectState(state: String) {
        // Sends {"code":0,"data":{"state","device"}}; a null deviceInfo is sent as an empty
        // object.
        webViewInjector.sendConnectState(JSONObject().put("code", 0).put("data", JSONObject().put("state", state)
            .put("device", JSONObject(deviceInfo ?: "{}"))).toString())
    }

    private val responseListener = object : IResponseListenerLite {
        override fun lmBleConnecting(code: Int) {
            BLEUtils.setConnecting(true)
            pushConnectState("connecting")
        }

        override fun lmBleConnectionSucceeded(code: Int) {
            BLEUtils.setConnecting(false)
            BLEUtils.setGetToken(true)
            stopScan()
            // With neither a picked device nor a device known to BLEService, nothing is recorded
            // or pushed.
            val device = pendingDevice ?: BLEService.getmBluetoothDevice() ?: return
            // The name seen in the scan list wins over the device's own name, which can be null.
            val name = scanDevices.firstOrNull { it.address == device.address }?.name ?: device.name
            deviceInfo = JSONObject().put("name", name ?: "").put("address", device.address).toString()
            // The MAC is saved here so that initRing and getHistoryData can use it later.
            sharedPreferences?.edit()?.putString(DEVICE_MAC_KEY, device.address)?.apply()
            pendingDevice = null
            pushConnectState("connected")
            BLEUtils.readRssi(CurrentRssiCallback(currentRssi))
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            lifecycleScope.launch { BleBindAfterConnect(this@WebViewActivity).run() }
            // Called on every connection; the unique name and UPDATE policy keep a single periodic
            // job.
            scheduleHealthDataUpload()
        }

        override fun lmBleConnectionFailed(code: Int) {
            BLEUtils.setGetToken(false)
            BLEUtils.setConnecting(false)
            pendingDevice = null
            pushConnectState("failed")
            // The saved MAC may be null, for example after removeBind.
            val savedMac = sharedPreferences?.getString(DEVICE_MAC_KEY, null)
            lifecycleScope.launch { BleReconnectAfterFailure(savedMac, this@WebViewActivity).run() }
        }

        override fun timeOut(error: String) {
            Log.w(TAG, "指令超时: $error")
        }

        override fun saveData(strData: String) {
            Log.d(TAG, "saveData: $strData")
        }
    }

    /**
     * All three calls report back on bindConnectListener.
     */
    fun appBind() = LmAPILite.APP_BIND(bindConnectListener)

    fun appConnect() = LmAPILite.APP_CONNECT(0, bindConnectListener)

    fun appRefresh() = LmAPILite.APP_REFRESH(0, bindConnectListener)

    private fun onRingInfo(bean: SystemControlLiteBean) {
        systemControlInfo = bean
        softwareVersionSt = bean.firmwareVersion
        hardwareVersionSt = bean.hardwareVersion
    }

    private val bindConnectListener = object : IBindConnectRefreshListenerLite {
        override fun appBind(systemControlBean: SystemControlLiteBean) {
            // Only a successful bind sets the flag that makes initRing reconnect on the next
            // launch.
            sharedPreferences?.edit()?.putInt(BIND_STATUS_KEY, 1)?.apply()
            afterLink(systemControlBean)
            pushConnectState("bound")
        }

        override fun appConnect(systemControlBean: SystemControlLiteBean) {
            // Connect runs the same follow-up as bind but leaves the flag unchanged and pushes no
            // state.
            afterLink(systemControlBean)
        }

        override fun appRefresh(systemControlBean: SystemControlLiteBean) {
            // Refresh only updates the stored ring info.
            onRingInfo(systemControlBean)
        }

        private fun afterLink(bean: SystemControlLiteBean) {
            onRingInfo(bean)
            // Starts a ring check, step counting, a battery read with no callback, and then the
            // token step.
            LmAPILite.ONE_KEY_TEST(RingCheckListener())
            LmAPILite.STEP_COUNTING(StepListener())
            getBatteryInfo(1, null)
            GetTokenDictStep(this@WebViewActivity).invoke()
        }
    }

    /** 戒指历史数据读入 SDK 本地库；页面经 getRingLatestData 取最新一条 */
    val historyListener: IHistoryListenerLite = object : IHistoryListenerLite {
        override fun success() {
            Log.d(TAG, "读取记录完成")
        }

        override fun progress(progress: Double, bg: HistoryDataBean) {
            Log.d(TAG, "读取记录进度:$progress%")
        }

        override fun noNewDataAvailable() {
            Log.d(TAG, "暂无新的历史数据")
        }

        override fun clearHistory() {
            Log.d(TAG, "历史数据已清空")
        }

        // SDK read errors are only logged and never reach the page.
        override fun error(code: Int) {
            Log.w(TAG, "读取记录出错:$code")
        }
    }

    /** 历史数据同步到指环云之后，再取睡眠与运动时间线 */
    val webHistoryResult: IWebHistoryResult = object : IWebHistoryResult {
        override fun uploadSuccess(count: Int) {
            // With no bound address, neither sleep data nor the timeline is requested.
            val address = currentAddress() ?: return
            // Today's local noon in epoch seconds, used to pick the day's sleep record.
            val noon = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
            }.timeInMillis / 1000
            // %tF turns noon×1000 ms into today's yyyy-MM-dd date, which goes to the callback
            // together with the request.
            LogicalApi.getSleepData(address, noon, SleepServiceCallback(String.format("%tF", noon * 1000), this@WebViewActivity))
            // The timeline is requested up to now, in seconds.
            LogicalApi.getTimeLine(address, System.currentTimeMillis() / 1000, TimeLineCallback())
        }

        override fun serviceError(errMessage: String) {
            Log.w(TAG, "同步历史数据出错: $errMessage")
        }
    }

    /**
     * optString gives "" for a missing address, so "{}" or an empty address both return null.
     */
    private fun currentAddress(): String? = deviceInfo?.let { JSONObject(it).optString("address") }?.takeIf { it.isNotEmpty() }

    /** 从后台取指环云的访问令牌，设置后读取并同步历史数据 */
    fun getCurrentToken() {
        lifecycleScope.launch {
            try {
                // Asks the backend for the "ring_token" dictionary and uses the value of the item
                // whose key is "token".
                val result = RetrofitManager.instance.apiAppManager().getDictData(BasicRequest.RingTokenDictRequest("ring_token"))
                val token = result.data?.items?.firstOrNull { it.key == "token" }?.value
                // A failed response or a missing token is logged, and no SDK token is created.
                if (!result.isSuccess() || token == null) {
                    Log.w(TAG, "获取指环令牌失败: ${result.msg()}")
                    return@launch
                }
                // Device JSON is passed only when currentAddress is not null, which means
                // deviceInfo is not null and the !! cannot throw.
                LogicalApi.createToken(token, AddHistoryTokenCallback(currentAddress()?.let { JSONObject(deviceInfo!!) }, this@WebViewActivity))
            } catch (e: Exception) {
                Log.w(TAG, "获取指环令牌异常: ${e.message}")
            }
        }
    }

    fun setSystemControlInfoNull() {
        systemControlInfo = null
    }

    fun removeBind() {
        // Disconnects and removes the system bond, then clears the bind flag and MAC. After that,
        // getHistoryData returns null and the next launch does not reconnect.
        BLEUtils.disconnectBLE(this)
        BLEService.getmBluetoothDevice()?.let { BLEUtils.removeBond(it) }
        sharedPreferences?.edit()?.putInt(BIND_STATUS_KEY, 0)?.remove(DEVICE_MAC_KEY)?.apply()
        deviceInfo = "{}"
        systemControlInfo = null
        softwareVersionSt = null
        hardwareVersionSt = null
        // Stops the periodic upload scheduled on connect.
        WorkManager.getInstance(this).cancelUniqueWork(HEALTH_UPLOAD_WORK)
        pushConnectState("unbound")
    }

    private val systemControlListener = object : ISystemControlListenerLite {
        override fun setCollection(success: Boolean) {
            Log.d(TAG, "设置采集周期:$success")
        }

        override fun getCollection(data: Int) {
            // The callback is dropped after one use, so later replies with no request pending are
            // ignored.
            collectCycleCallback?.invoke(data)
            collectCycleCallback = null
        }

        override fun readBlueToolName(data: Int, bluetoothname: String?) = Unit

        override fun setBlueToolName(success: Boolean) {
            if (success) {
                // Only a confirmed rename updates deviceInfo with pendingName; a null deviceInfo
                // stays null.
                deviceInfo = deviceInfo?.let { JSONObject(it).put("name", pendingName).toString() }
            }
            // The listener hears every result, success or failure, and is then cleared.
            ringNameListener?.onRingNameChangeResult(success)
            ringNameListener = null
        }

        override fun setSerialNum(success: Boolean) = Unit

        override fun getSerialNum(data: String) = Unit

        override fun reset() = Unit
    }

    fun changeBlueName(name: String, listener: RingNameChangeListener) {
        // A second call before the ring replies replaces both values, so only the latest listener
        // is told the result.
        ringNameListener = listener
        pendingName = name
        LmAPILite.SET_BLUE_TOOTH_NAME(name, systemControlListener)
    }

    fun getCollectCycle(callback: (Int) -> Unit) {
        collectCycleCallback = callback
        LmAPILite.GET_COLLECTION(systemControlListener)
    }

    /** 采集周期（秒），为空或不大于 0 时不设置 */
    fun setCollectCycle(cycle: Int?) {
        if (cycle == null || cycle <= 0) return
        LmAPILite.SET_COLLECTION(cycle, systemControlListener)
        // The local copy changes right after the request is sent, before setCollection reports its
        // result.
        systemControlInfo?.collectionInterval = cycle
    }

    fun getBatteryInfo(type: Int, callback: ((Int) -> Unit)?) {
        // callback may be null, as in afterLink, for a read that returns no value to the caller.
        LmAPILite.GET_BATTERY(type, BatteryInfoCallback(callback, this))
    }

    private fun measurement(code: Int, progress: Int, data: Any?): String =
        JSONObject().put("code", code).put("progress", progress).put("data", data ?: "").toString()

    fun startHeartRateDetection() {
        LmAPILite.GET_HEART_ROTA(1, 30, object : IHeartListenerLite {
            // Progress pushes carry no data; the final result is pushed at 100 with heart rate,
            // HRV and stress, while temp is not sent.
            override fun progress(progress: Int) = webViewInjector.sendHeartRate(measurement(0, progress, null))

            override fun resultData(heartRate: Int, heartRateVariability: Int, stress: Int, temp: Int) =
                webViewInjector.sendHeartRate(measurement(0, 100, JSONObject().put("heartRate", heartRate)
                    .put("heartRateVariability", heartRateVariability).put("stress", stress)))

            override fun stopHeart() = Unit

            override fun waveformData(serialNumber: Int, numberOfData: Int, data: String?) = Unit

            override fun rriData(serialNumber: Int, numberOfData: Int, data: String?) = Unit

            override fun error(code: Int, msg: String) = webViewInjector.sendHeartRate(measurement(500, 100, "心率测量失败"))

            override fun success() = Unit
        })
    }

    fun startBloodOxygenDetection() {
        // Same event pattern as heart rate; the result carries blood oxygen and heart rate.
        LmAPILite.GET_HEART_Q2_WITH_TIME(1, 30, object : IBloodOxygenListenerLite {
            override fun progress(progress: Int) = webViewInjector.sendBloodOxygen(measurement(0, progress, null))

            override fun resultData(heartRate: Int, bloodOxygen: Int, temp: Int) =
                webViewInjector.sendBloodOxygen(measurement(0, 100, JSONObject().put("bloodOxygen", bloodOxygen).put("heartRate", heartRate)))

            override fun stopQ2() = Unit

            override fun waveformData(serialNumber: Int, numberOfData: Int, waveDate: String) = Unit

            override fun error(code: Int, msg: String) = webViewInjector.sendBloodOxygen(measurement(500, 100, "血氧测量失败"))

            override fun success() = Unit
        })
    }

    /** type 为 "pressure" 或 "glucose" */
    fun startBloodPressureDetection(type: String) {
        // Each measurement gets its own buffer, shared with its listener so the listener can
        // collect waveform text.
        val waveString = StringBuilder()
        LmAPILite.BLOOD_PRESSURE_APP(30, 1.toByte(), 1.toByte(), BloodPressureDetectionListener(this, waveString, type))
    }

    fun readTemp() {
        LmAPILite.READ_TEMP(object : ITempListenerLite {
            override fun resultData(temp: Int) =
                webViewInjector.sendTemperature(measurement(0, 100, JSONObject().put("temperature", temp / 100.0)))

            // An in-progress reading is reported as progress 50 with no value.
            override fun testing(temp: Int) = webViewInjector.sendTemperature(measurement(0, 50, null))

            override fun error(code: Int) = webViewInjector.sendTemperature(measurement(500, 100, "体温测量失败"))
        })
    }

    /** 本地库中该戒指近两小时最新的一条记录（JSON），没有时为 null */
    fun getHistoryData(): String? {
        // Without a saved MAC, for example after removeBind, there is nothing to query.
        val mac = sharedPreferences?.getString(DEVICE_MAC_KEY, null) ?: return null
        val now = System.currentTimeMillis() / 1000
        // The window is the last 7200 seconds; for example, now = 10000 queries 2800 to 10000.
        // Because rows come in ascending time, the last one is the newest.
        val latest = DataApi.instance.queryHistoryDataOrderByTimeAsc(now - 2 * 60 * 60, now, mac).lastOrNull()
        return latest?.let { Gson().toJson(it) }
    }

    /** 立即上传尚未上传到后台的历史数据 */
    fun getUnuploadHistoryData() {
        // A one-off run with no network constraint, separate from the unique periodic work.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequestBuilder<HealthDataUploadWorker>().build())
    }

    private fun scheduleHealthDataUpload() {
        // Runs only with a connected network, every 15 minutes, which is WorkManager's minimum
        // period. UPDATE keeps the existing schedule and swaps in the new request.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val work = PeriodicWorkRequestBuilder<HealthDataUploadWorker>(15, TimeUnit.MINUTES).setConstraints(constraints).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(HEALTH_UPLOAD_WORK, ExistingPeriodicWorkPolicy.UPDATE, work)
    }

    fun uploadRingInfo(
        batteryLevel: Int, bluetoothConnected: Int, deviceName: String?, firmwareVersion: String?,
        hardwareVersion: String?, macAddress: String, userId: String?
    ) {
        lifecycleScope.launch {
            try {
                // This resolves to the top-level uploadRingInfo taking eight arguments, not to
                // this method. The collection interval is 0 when no ring info is stored.
                uploadRingInfo(batteryLevel, bluetoothConnected, deviceName, firmwareVersion, hardwareVersion, macAddress,
                    systemControlInfo?.collectionInterval ?: 0, userId)
            } catch (e: Exception) {
                Log.w(TAG, "上传设备信息异常: ${e.message}")
            }
        }
    }

    fun uploadSleepServiceData(sleepBean: Sleep2thBean) {
        lifecycleScope.launch {
            try {
                // The fully qualified name is needed because the member has the same name and
                // parameter, and an unqualified call would recurse.
                com.talralin.web.uploadSleepServiceData(sleepBean)
            } catch (e: Exception) {
                Log.w(TAG, "上传睡眠数据异常: ${e.message}")
            }
        }
    }

    fun checkCurrentVersionNeedUpdate(callback: VersionCheckCallback) {
        // With no known firmware version the check sends "", and currentAddress may also be null.
        val current = softwareVersionSt ?: ""
        LogicalApi.checkFirmwareUpdate(currentAddress(), current, object : IWebFirmwareResult {
            override fun firmwareResult(needUpdate: Boolean, latestVersion: String) =
                callback.onVersionCheckResult(needUpdate, latestVersion)

            // A service error reports no update and echoes the version that was checked.
            override fun serviceError(errMessage: String) = callback.onVersionCheckResult(false, current)
        })
    }

    fun updateWithVersion(version: String) {
        LmAPILite.OTA_UPDATE(version, object : IOtaListenerLite {
            override fun progress(progress: Int) =
                webViewInjector.sendOtaProgress(JSONObject().put("code", 0).put("progress", progress).toString())

            override fun success(version: String) {
                // Both version fields are updated, so a later version check compares against the
                // new firmware.
                softwareVersionSt = version
                systemControlInfo?.firmwareVersion = version
                webViewInjector.sendOtaProgress(JSONObject().put("code", 0).put("progress", 100).put("data", version).toString())
            }

            override fun error(code: Int) =
                webViewInjector.sendOtaProgress(JSONObject().put("code", 500).put("progress", 100).put("data", "固件升级失败").toString())
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleDisconnect(event: BleDisconnectEvent) {
        systemControlInfo = null
        pushConnectState("disconnected")
    }
}
