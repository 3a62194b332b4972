/*
 * Lets the user pick a Bluetooth LE ring from a live scan list, connect and bind it, reconnect to
 * the stored ring on later launches, start heart rate, blood oxygen and blood pressure
 * measurements, and show step, oxygen and heart readings. onCreate wires the buttons and opens
 * "ring_device_prefs", then initSDK registers the SDK listeners and either scans or reconnects
 * depending on the stored bind status. A tapped scan row becomes pendingDevice; when the
 * connection succeeds it is copied into deviceBean, which persists the MAC, and after a 4 s delay
 * the ring is bound or connected. The preference keys bind_status and device_mac carry the pairing
 * across launches, and sharedPreferences must be assigned before any listener or setter touches
 * them.
 */
package com.talralin.patientapp.user.ui.login

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.lm.sdk.BLEService
import com.lm.sdk.DataApi
import com.lm.sdk.LmAPILite
import com.lm.sdk.LogicalApi
import com.lm.sdk.inter.IWebBloodPressureAndSugarResult
import com.lm.sdk.lmApiInter.IBatteryListenerLite
import com.lm.sdk.lmApiInter.IBindConnectRefreshListenerLite
import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite
import com.lm.sdk.lmApiInter.IBloodPressureAPPListenerLite
import com.lm.sdk.lmApiInter.IHeartListenerLite
import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.lmApiInter.IOneTestListenerLite
import com.lm.sdk.lmApiInter.IResponseListenerLite
import com.lm.sdk.lmApiInter.IStepListenerLite
import com.lm.sdk.lmApiInter.ISystemControlListenerLite
import com.lm.sdk.lmApiInter.ITempListenerLite
import com.lm.sdk.mode.BleDeviceInfo
import com.lm.sdk.mode.HistoryDataBean
import com.lm.sdk.mode.SystemControlLiteBean
import com.lm.sdk.utils.BLEUtils
import com.talralin.patientapp.common.storage.CacheManager
import com.talralin.web.HealthDataUploadWorker
import com.talralin.patientapp.user.R
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The connection and binding state lives in two preference keys, not in fields, so every callback
 * reads it back from sharedPreferences instead of caching it.
 */
class RingDataActivityYx : AppCompatActivity() {

    /**
     * Filled lazily from BluetoothManager by initBluetooth or getBluetoothAdapter; it stays null
     * on hardware without Bluetooth, because BluetoothManager.adapter returns null there.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null

    /**
     * Assigned in onCreate before initSDK; the deviceBean setter and every SDK callback read it,
     * so any use before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var unbindDeviceButton: Button
    private lateinit var deviceInfoLayout: LinearLayout
    private lateinit var bloodPressureDetectButton: Button
    private lateinit var heartRateDetectButton: Button
    private lateinit var bloodOxygenDetectButton: Button

    private lateinit var currentDeviceText: TextView
    /**
     * Holds 0 (also the default when absent) until appBind writes 1; removeBind writes 0 again. No
     * other values are written.
     */
    private val BIND_STATUS_KEY = "bind_status"
    /**
     * Written and removed only by the deviceBean setter, so clearing deviceBean is what clears the
     * stored ring address.
     */
    private val DEVICE_MAC_KEY = "device_mac"

    /**
     * Set by connectToDevice and consumed and cleared in lmBleConnectionSucceeded.
     * reconnectionBlue never sets it, so a reconnect leaves deviceBean and the stored MAC
     * untouched.
     */
    private var pendingDevice: BleDeviceInfo? = null

    // 蓝牙设备信息
    var deviceBean: BleDeviceInfo? = null
        set(value) {
            println("设备信息：${value}")
            println("是否HID戒指：${value?.hidDevice}，是否支持二代协议：${value?.communicationProtocolVersion}，是否支持绑定：${value?.bindingIndicatorBit}，充电指示位：${value?.chargingIndicator}，计步类型：${value?.stepAccumulation}")
            field = value
            // A bean with a device stores its address; null, or a bean without a device, removes
            // the key. For example, removeBind sets null, so the next launch shows no bound
            // device.
            if (value?.device != null) {
                sharedPreferences.edit().putString(DEVICE_MAC_KEY, value.device.address)
                    .apply()
            } else {
                sharedPreferences.edit().remove(DEVICE_MAC_KEY).apply()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before the findViewById calls below, or they return null and
        // the lateinit assignments throw.
        setContentView(R.layout.activity_ring_yx_data)

        unbindDeviceButton = findViewById(R.id.unbindDeviceButton)
        deviceInfoLayout = findViewById(R.id.deviceInfoLayout)
        heartRateDetectButton = findViewById(R.id.heartRateDetectButtonYx)
        bloodOxygenDetectButton = findViewById(R.id.bloodOxygenDetectButtonYx)
        bloodPressureDetectButton = findViewById(R.id.bloodPressureDetectButtonYx)

        // 设置解绑按钮点击事件
        unbindDeviceButton.setOnClickListener {
            println("点击解绑")
            removeBind()
        }

        heartRateDetectButton.setOnClickListener {
            startHeartRateDetection()
        }
        bloodOxygenDetectButton.setOnClickListener {
            startBloodOxygenDetection()
        }
        bloodPressureDetectButton.setOnClickListener {
            startBloodPressureDetection()
        }

        // 初始化 SharedPreferences
        sharedPreferences = getSharedPreferences("ring_device_prefs", MODE_PRIVATE)

        // Has to follow the sharedPreferences assignment, because initSDK reads the bind status
        // and MAC straight away.
        initSDK()
    }

    /**
     * The order matters: the SDK is initialised, the response and history listeners are
     * registered, and the notification title is set before any Bluetooth call. Only then are
     * permissions requested and the scan or reconnect started. The permission request is
     * asynchronous, so a scan can start without permission; onRequestPermissionsResult restarts
     * it.
     */
    private fun initSDK() {
        // 初始化 SDK
        LmAPILite.init(application)

        // 设置调试模式
        LmAPILite.setDebug(true)

        // 设置连接回调
        LmAPILite.addWLSCmdListener(this, ibleResponse)

        // historyListener also receives the SDK's automatic history reads, and its progress
        // callback updates the step, oxygen and heart text.
        LmAPILite.READ_HISTORY_AUTO(historyListener)

        // 设置 Android 前台保活服务通知栏数据（调用蓝牙前设置）
        BLEUtils.contentTitle = "示例戒指"

        // Android 12或者更高需要动态申请蓝牙权限，更低版本申请定位权限
        checkBluePermission()

        println("绑定过戒指没:" + sharedPreferences.getInt(BIND_STATUS_KEY, 0))

        // A MAC can be stored while the bind status is still 0, when a chosen ring connected but
        // appBind never arrived. The text then shows that device while a fresh scan runs.
        val deviceMacAddress = sharedPreferences.getString(DEVICE_MAC_KEY, null)

        // 初始化显示更新
        currentDeviceText = findViewById(R.id.currentDeviceText)
        if (deviceMacAddress != null) {
            currentDeviceText.text = "当前绑定设备: $deviceMacAddress (未连接)"
            // The unbind button appears whenever a MAC is stored, whether or not binding was
            // confirmed.
            unbindDeviceButton.visibility = LinearLayout.VISIBLE
        } else {
            currentDeviceText.text = "当前绑定设备: 无"
        }

        // 搜索设备
        if (sharedPreferences.getInt(BIND_STATUS_KEY, 0) == 0) {
            searchScan()
        } else { // 已绑定，直接连接设备
            println("设备信息：$deviceMacAddress")
            // With status 1 but no stored MAC, neither a scan nor a reconnect is started.
            if (deviceMacAddress != null) {
                reconnectionBlue(deviceMacAddress)
            }
        }

        // 初始化蓝牙
        initBluetooth()
    }

    /**
     * On Android 12 and later only the missing scan and connect permissions are requested; earlier
     * versions need fine location for LE scans. The codes 1001 and 1002 are not told apart in
     * onRequestPermissionsResult.
     */
    private fun checkBluePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            val permissionsNeeded = ArrayList<String>()

            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsNeeded.add(permission)
                }
            }
            // When everything is already granted no dialog is shown and onRequestPermissionsResult
            // is not called.
            if (permissionsNeeded.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    permissionsNeeded.toTypedArray(),
                    1001
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1002
                )
            }
        }
    }

    // 扫描回调
    private val leScanCallback =
        BluetoothAdapter.LeScanCallback { device, rssi, scanRecord -> // Android系统会自动回调这个方法
            if (device != null && device.toString().isNotEmpty()) {
                // SDK解析蓝牙信息返回数据
                val info = LogicalApi.getBleDeviceInfoWhenBleScan(
                    device,
                    rssi,
                    scanRecord,
                    false
                )
                    ?: return@LeScanCallback

                // 获取设备列表容器
                val deviceContainer = findViewById<LinearLayout>(R.id.deviceContainerYx)
                
                // 检查设备是否已添加
                var deviceAdded = false
                // Rows are tagged with device.toString() in addDeviceToContainer, so repeated
                // advertisements from one ring match an existing tag and add no second row.
                for (i in 0 until deviceContainer.childCount) {
                    val child = deviceContainer.getChildAt(i)
                    if (child.tag?.equals(device.toString()) == true) {
                        deviceAdded = true
                        break
                    }
                }

                // runOnUiThread runs the block at once when already on the main thread and
                // otherwise posts it, so view changes happen on the main thread whichever thread
                // delivers the scan result.
                if (!deviceAdded) {
                    // 在主线程中更新UI
                    runOnUiThread {
                        // 添加设备到列表
                        addDeviceToContainer(deviceContainer, info)

                        println("设备信息: ${CacheManager.gson.toJson(info)}")
                        println("发现符合条件的戒指设备: " + device.name + ", " + device.toString() + ", " + rssi + ", " + scanRecord)
                        println("设备名称: " + device.name)
                        println("设备uuid: " + device.uuids)
                        println("设备地址: " + device.address)
                        println("设备类型: " + device.type)
                        println("设备绑定状态: " + device.bondState)
                    }
                }
            }
        }

    /**
     * Registered in initSDK against this activity; it tracks the connecting state in BLEUtils and
     * decides when binding starts and when a retry is scheduled.
     */
    var ibleResponse: IResponseListenerLite = object : IResponseListenerLite {
        override fun lmBleConnecting(code: Int) {
            println("连接中:$code")
            BLEUtils.setConnecting(true)
        }

        override fun lmBleConnectionSucceeded(code: Int) {
            println("连接成功：$code")
            BLEUtils.setConnecting(false)
            // Success clears the connecting flag and sets the token flag; lmBleConnectionFailed
            // clears both.
            BLEUtils.setGetToken(true)

            val device = BLEService.getmBluetoothDevice()

            // Reading uuids needs BLUETOOTH_CONNECT on Android 12 and later; without it the access
            // throws SecurityException, which is caught so the rest of the success path still
            // runs.
            try {
                println("连接设备的uuid：" + (device?.uuids?.joinToString() ?: "无"))
            } catch (e: SecurityException) {
                println("无法获取UUID，缺少BLUETOOTH_CONNECT权限")
            }

            // Once connected the scan stops, so no further rows are added to the list.
            stopScan()

            val currentDeviceText = findViewById<TextView>(R.id.currentDeviceText)
            val macAddress: String? = sharedPreferences.getString(DEVICE_MAC_KEY, null)
            // The MAC is read before pendingDevice is copied into deviceBean. On a first
            // connection to a newly chosen ring the stored address is therefore still the previous
            // one or absent; appBind updates the text later.
            if (macAddress != null) {
                currentDeviceText.text = "当前绑定设备: $macAddress (已连接)"
            }

            // 设置待处理的设备信息
            if (pendingDevice != null) {
                deviceBean = pendingDevice
            }
            pendingDevice = null

            // 延迟执行绑定
            lifecycleScope.launch {
                delay(4000)
                try {
                    val bindStatus = sharedPreferences.getInt(BIND_STATUS_KEY, 0)
                    println("绑定状态: $bindStatus")
                    if (bindStatus == 0) {
                        LmAPILite.APP_BIND(bindConnectListener)
                        println("APP_BIND命令已发送")
                    } else {
                        LmAPILite.APP_CONNECT(0, bindConnectListener)
                        println("APP_CONNECT命令已发送")
                    }
                } catch (e: Exception) {
                    println("绑定命令执行异常: ${e.message}")
                }
            }
        }

        // The MAC is captured now and retried 10 s later through reconnectionBlue. If that attempt
        // also reports failure here, another retry is scheduled, until a connection succeeds or
        // the activity is destroyed. With no stored MAC nothing is retried.
        override fun lmBleConnectionFailed(code: Int) {
            println("连接失败：$code")
            BLEUtils.setGetToken(false)
            BLEUtils.setConnecting(false)

            val currentDeviceText = findViewById<TextView>(R.id.currentDeviceText)
            val macAddress = sharedPreferences.getString(DEVICE_MAC_KEY, null)
            if (macAddress != null) {
                currentDeviceText.text = "当前绑定设备: $macAddress (连接失败)"
                // The info panel is hidden because its firmware, hardware and battery values
                // belong to the lost connection.
                deviceInfoLayout.visibility = LinearLayout.GONE
            }
            lifecycleScope.launch {
                delay(10000)
                if (macAddress != null) {
                    reconnectionBlue(macAddress)
                }
            }
        }

        override fun timeOut(error: String) {
            println("回调超时, $error")
        }

        override fun saveData(strData: String) {
            println("保存数据: $strData")
        }
    }

    /**
     * Shared by APP_BIND, APP_CONNECT and APP_REFRESH; each command's reply arrives in the
     * matching method below.
     */
    val bindConnectListener: IBindConnectRefreshListenerLite = object : IBindConnectRefreshListenerLite {
        override fun appBind(systemControlBean: SystemControlLiteBean) {
            println("绑定后的数据:" + CacheManager.gson.toJson(systemControlBean))
            // Persisting 1 makes the next launch reconnect to the stored MAC instead of scanning.
            sharedPreferences.edit().putInt(BIND_STATUS_KEY, 1).apply()
            unbindDeviceButton.visibility = LinearLayout.VISIBLE
            val macAddress = sharedPreferences.getString(DEVICE_MAC_KEY, null)
            if (macAddress != null) {
                currentDeviceText.text = "当前绑定设备: $macAddress (已连接)"
            }
            // Both commands report to systemControlListenerLite, which only logs the results.
            setCollectCycle()
            getCollectCycle()
            //清除设备列表
            val deviceContainer = findViewById<LinearLayout>(R.id.deviceContainerYx)
            // The scan rows are dropped because a ring is now bound; removeBind starts a new scan
            // that refills the list.
            deviceContainer.removeAllViews()
            updateDeviceInfo(systemControlBean)
        }

        // For a ring that is already bound, only the info panel is refreshed; the bind status and
        // unbind button are left as they are.
        override fun appConnect(systemControlBean: SystemControlLiteBean) {
            println("连接后的支持数据:" + CacheManager.gson.toJson(systemControlBean))
            updateDeviceInfo(systemControlBean)
        }

        override fun appRefresh(systemControlBean: SystemControlLiteBean) {
            println("刷新后的支持数据:" + CacheManager.gson.toJson(systemControlBean))
        }
    }


    /**
     * 历史数据回调
     */
    val historyListener: IHistoryListenerLite = object : IHistoryListenerLite {
        override fun success() {
            println("\n读取记录完成")
        }

        // Called once per record, and each call overwrites the three text views, so the screen
        // ends up showing the last record delivered.
        override fun progress(progress: Double, bg: HistoryDataBean) {
            println("\n读取记录进度:$progress%")
            println("\n记录内容:${CacheManager.gson.toJson(bg)}")
            runOnUiThread {
                findViewById<TextView>(R.id.sportStepTextYx).text = "步数: ${bg.stepCount}"
                findViewById<TextView>(R.id.OOValueTextYx).text = "血氧: ${bg.bloodOxygen}"
                findViewById<TextView>(R.id.heartRateTextYx).text = "心率: ${bg.heartRate}次/分钟"
            }
        }

        /**
         *  无新的可获取历史记录，改为从本地查询
         */
        override fun noNewDataAvailable() {
            println("暂无新的历史数据")
            // With nothing new on the ring, the newest locally stored record from the last two
            // hours is shown instead.
            getHistoryData()
        }

        override fun clearHistory() {
            println("历史数据已清空")
        }

        override fun error(code: Int) {
            // Only code 3 is reported; every other code passes without output.
            if (code == 3) {
                println("\n出现了BIX的问题")
            }
        }
    }

    private fun searchScan() {
        // The same leScanCallback instance is passed to start and stop, so stopScan and onDestroy
        // end exactly this scan.
        BLEUtils.startLeScan(this, leScanCallback)
    }

    private fun stopScan() {
        // 停止扫描
        BLEUtils.stopLeScan(this, leScanCallback)
    }

    /**
     * 恢复指环出厂设置
     */
    private fun ringReset() {
        LmAPILite.RESET(systemControlListenerLite)
    }

    /**
     * 设置内部数据采集周期
     */
    private fun setCollectCycle() {
        println("设置采集周期了")
        LmAPILite.SET_COLLECTION(1200, systemControlListenerLite)
    }

    /**
     * 获取内部数据采集周期
     */
    private fun getCollectCycle() {
        LmAPILite.GET_COLLECTION(systemControlListenerLite)
    }

    /**
     * 指环的系统控制回调
     */
    var systemControlListenerLite: ISystemControlListenerLite = object : ISystemControlListenerLite {
        override fun setCollection(success: Boolean) {
            println("设置采集周期成功:$success")
        }

        override fun getCollection(data: Int) {
            println("获取的采集周期为:$data")
        }

        override fun readBlueToolName(data: Int, bluetoothname: String?) {
            // Only the length is printed; the name argument is not used.
            println("读取蓝牙名称长度为:$data")
        }

        override fun setBlueToolName(success: Boolean) {
            println("设置蓝牙名称成功:$success")
        }

        override fun setSerialNum(success: Boolean) {
            println("设置序列号成功:$success")
        }

        override fun getSerialNum(data: String) {
            println("获取的序列号为:$data")

        }

        override fun reset() {
            println("恢复了出厂设置")
        }
    }

    /**
     * 设备自检
     */
    private fun ringCheck() {
        LmAPILite.ONE_KEY_TEST(object : IOneTestListenerLite {
            override fun oneTestErrorCode(i: Int) {
                println("设备自检错误码:$i")
            }
        })
    }

    // 查询： APP刷新
    private fun appRefresh() {
        // The reply is delivered to bindConnectListener.appRefresh, which only logs it.
        LmAPILite.APP_REFRESH(0, bindConnectListener)
    }

    // 解绑
    private fun removeBind() {
        // 先断开连接，后移除绑定
        BLEUtils.disconnectBLE(this)
        // Read after disconnecting; when no ring was connected it is null and only the local state
        // below is cleared.
        val btDevice = BLEService.getmBluetoothDevice()
        if (btDevice != null) {
            BLEUtils.removeBond(btDevice)
        }

        // 清除存储的设备信息
        sharedPreferences.edit().putInt(BIND_STATUS_KEY, 0).apply()
        // Setting deviceBean to null also removes the stored MAC through its setter, so the next
        // launch neither reconnects nor shows a device.
        deviceBean = null
        unbindDeviceButton.visibility = LinearLayout.GONE
        deviceInfoLayout.visibility = LinearLayout.GONE
        currentDeviceText.text = "当前绑定设备: 无"

        searchScan()
    }

    // 步数回调
    var stepListener: IStepListenerLite = object : IStepListenerLite {
        override fun stepCount(stepCount: Int) {
            println("获取步数为：$stepCount")
        }

        override fun clearStepCount() {
            println("步数已清零")
        }

    }

    /**
     * 读取戒指中的步数
     */
    private fun getStepCount() {
        LmAPILite.STEP_COUNTING(stepListener)
    }

    /**
     * 清空戒指中的步数
     */
    private fun clearCount() {
        LmAPILite.CLEAR_COUNTING(stepListener)
    }

    /**
     * 电量相关回调
     */
    private fun getBatteryInfo(type: Int) {
        // The type is passed through unchanged. A direct reply and a pushed update both arrive
        // here and print the same way.
        LmAPILite.GET_BATTERY(type, object : IBatteryListenerLite {
            override fun battery(type: Int, batteryNum: Int) {
                println("获取类型:" + type + "电量:" + batteryNum)
            }

            override fun battery_push(type: Int, batteryNum: Int) {
                println("获取类型:" + type + "电量:" + batteryNum)
            }
        })
    }

    /**
     * 连接戒指
     */
    private fun reconnectionBlue(macAddress: String) {
        println("已连接过蓝牙，蓝牙直接重连")
        try {
            // The default adapter is used here; the mBluetoothAdapter field is left unchanged.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // 尝试连接已配对设备
            val device = bluetoothAdapter.getRemoteDevice(macAddress)
            if (device != null) {
                BLEUtils.connectLockByBLE(this, device)
            }
        } catch (e: IllegalArgumentException) {
            println("无效的蓝牙地址: ${e.message}")
            searchScan()
        } catch (e: SecurityException) {
            println("蓝牙权限不足: ${e.message}")
        }
    }

    /**
     * 温度回调
     */
    private fun readTemp() {
        LmAPILite.READ_TEMP(object : ITempListenerLite {
            override fun resultData(temp: Int) {
                println("\n温度：$temp")
            }

            override fun testing(temp: Int) {
                println("\n正在测温度：$temp")
            }

            override fun error(i: Int) {
                println("\n温度错误：$i")
            }
        })
    }

    /**
     * 启动心率测量
     */
    fun startHeartRateDetection() {
        // Results, waveform chunks and RRI chunks go only to the log; none of them reach the
        // screen.
        LmAPILite.GET_HEART_ROTA(1, 30, object : IHeartListenerLite {
            override fun progress(progress: Int) {
                println("\n测量心率进度：$progress%")
            }

            override fun resultData(xinlv: Int, rota: Int, ya: Int, temp: Int) {
                println("\n心率：$xinlv，心率变异性:$rota，压力:$ya，温度:$temp")
            }

            override fun stopHeart() {

            }

            override fun waveformData(serialNumber: Int, numberOfData: Int, data: String?) {
                println("\ndata的值是：$data")
            }

            override fun rriData(serialNumber: Int, numberOfData: Int, data: String?) {
                println("\ndata的值是：$data")
            }

            override fun error(code: Int, msg: String) {
                // 处理错误
                println("\n测量心率错误：$code,描述：$msg")
            }

            override fun success() {
                println("\n测量心率完成")
            }
        })
    }

    /**
     * 启动血氧测量
     */
    private fun startBloodOxygenDetection() {
        // Only the oxygen value of the result is printed, and waveform chunks are ignored.
        LmAPILite.GET_HEART_Q2_WITH_TIME(1, 30, object : IBloodOxygenListenerLite {
            override fun progress(progress: Int) {
                println("\n测量血氧进度：$progress")
            }

            override fun resultData(heartRate: Int, bloodOxygen: Int, temp: Int) {

                println("\n血氧：$bloodOxygen")
            }

            override fun stopQ2() {

            }

            override fun waveformData(serialNumber: Int, numberOfData: Int, waveDate: String) {
            }

            override fun error(code: Int, msg: String) {
                println("\n测量血氧错误：$code，描述：$msg")
            }

            override fun success() {

                println("\n测量血氧成功")
            }
        })
    }

    /**
     * 启动血压测量
     */
    private fun startBloodPressureDetection() {
        // 本地的波形数据
        val waveString: StringBuilder = StringBuilder()

        // Each click creates a new waveString, so chunks from separate measurements never mix. On
        // success the collected waveform and the stored MAC are sent to LogicalApi to compute the
        // pressure; null is passed when no MAC is stored.
        LmAPILite.BLOOD_PRESSURE_APP(
            30,
            1.toByte(),
            1.toByte(),
            object : IBloodPressureAPPListenerLite {
                override fun resultData(xinlv: Int, diastolic: Int, systolic: Int) {
                    println("\n心率" + xinlv + ",低压:" + diastolic + ",高压:" + systolic)
                }

                override fun progress(progress: Int) {
                    println("\n血压或血糖测量:$progress")
                }

                override fun waveformData(seq: Byte, allNum: Byte, txt: String?) {
                    println("\nwaveData:$txt")
                    // Chunks are appended in arrival order; seq and allNum are not checked, and
                    // null chunks are skipped.
                    if (txt != null) {
                        // 处理波形数据
                        waveString.append(txt)
                    }
                }

                override fun stop() {
                    println("\n血压测量:stop")
                }

                override fun error(code: Int) {
                    println("\n血压或血糖测量:$code")
                }

                override fun success() {
                    println("\n血压或血糖测量:success")
                    // 使用波形数据计算血压
                    LogicalApi.getBloodPressureOrSugar(
                        sharedPreferences.getString(DEVICE_MAC_KEY, null),
                        waveString.toString(),
                        "血压",
                        object : IWebBloodPressureAndSugarResult {
                            override fun bloodPressureResult(dp: String?, sp: String?) {
                                // sp：高压，dp：低压
                                println("\n血压：$sp，低压:$dp")
                            }

                            override fun bloodSugarResult(result: String?) {
                                println("\n血糖：$result")
                            }

                            override fun serviceError(errorMsg: String?) {
                                println("\n接口出错：$errorMsg")
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * 获取历史数据
     */
    private fun getHistoryData(){
        // Without a stored MAC nothing is queried and the screen stays as it is.
        val deviceMacAddress = sharedPreferences.getString(DEVICE_MAC_KEY, null)
        if (deviceMacAddress != null) {
            // 获取当前时间戳
            val currentTime = System.currentTimeMillis()
            // 获取两小时前的时间戳（秒）
            val startTime = getTwoHoursBeforeInSeconds(currentTime)
            // 获取当前时间戳（秒）
            val endTime = toSeconds(currentTime)
            // The query runs on the calling thread and returns records in ascending time order, so
            // last() is the newest within the two-hour window.
            val list: MutableList<HistoryDataBean> = DataApi.instance
                .queryHistoryDataOrderByTimeAsc(startTime, endTime, deviceMacAddress)
            // An empty window leaves the previous values on screen.
            if (list.isEmpty()) {
                return
            }
            println("手动获取到的历史数据: ${CacheManager.gson.toJson(list.last())}")
            runOnUiThread {
                val bean = list.last()
                findViewById<TextView>(R.id.sportStepTextYx).text = "步数: ${bean.stepCount}"
                findViewById<TextView>(R.id.OOValueTextYx).text = "血氧: ${bean.bloodOxygen}"
                findViewById<TextView>(R.id.heartRateTextYx).text = "心率: ${bean.heartRate}次/分钟"
            }
        }
    }

    /**
     * 获取两小时前的时间戳（秒）
     * @param currentTime 当前时间戳（毫秒）
     * @return 两小时前的时间戳（秒）
     */
    private fun getTwoHoursBeforeInSeconds(currentTime: Long): Long {
        // Two hours before currentTime, converted to seconds. For example, 1,000,000,000,000 ms
        // minus 7,200,000 ms, divided by 1000, gives 999,992,800. The Int product 7,200,000 is
        // widened to Long by the subtraction.
        return (currentTime - 2 * 60 * 60 * 1000) / 1000
    }

    /**
     * 获取当前时间戳（秒）
     * @param currentTime 当前时间戳（毫秒）
     * @return 当前时间戳（秒）
     */
    private fun toSeconds(currentTime: Long): Long {
        // currentTime itself in whole seconds. For example, 1,000,000,000,000 ms gives
        // 1,000,000,000.
        return currentTime / 1000
    }

    // 更新设备信息的UI
    private fun updateDeviceInfo(deviceInfo: SystemControlLiteBean?) {
        val firmwareVersionText = findViewById<TextView>(R.id.firmwareVersionText)
        val hardwareVersionText = findViewById<TextView>(R.id.hardwareVersionText)
        val batteryLevelText = findViewById<TextView>(R.id.batteryLevelText)

        // A null bean hides the panel. Missing version strings show "--", and the battery value is
        // printed as received.
        if (deviceInfo != null) {
            firmwareVersionText.text = "固件版本: ${deviceInfo.firmwareVersion ?: "--"}"
            hardwareVersionText.text = "硬件版本: ${deviceInfo.hardwareVersion ?: "--"}"
            batteryLevelText.text = "电量: ${deviceInfo.battery}%"
            deviceInfoLayout.visibility = LinearLayout.VISIBLE
        } else {
            deviceInfoLayout.visibility = LinearLayout.GONE
        }
    }


    /**
     * Builds one row per scanned ring: a weighted text that fills the width and a connect button.
     * The row's tag must equal the string the scan callback compares against.
     */
    private fun addDeviceToContainer(container: LinearLayout, deviceInfo: BleDeviceInfo) {
        // 创建设备项容器
        val deviceItem = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // setMargins and setPadding take pixels, so the spacing varies with screen
                // density.
                setMargins(0, 0, 0, 16) // 设置底部边距
            }
            tag = deviceInfo.device.toString() ?: "unknown_device"
        }

        // 创建设备信息文本
        val deviceText = TextView(this).apply {
            text = "${deviceInfo.device.name} ${deviceInfo.device.address}"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        // 创建连接按钮
        val connectButton = Button(this).apply {
            text = "连接"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each button captures its own deviceInfo, so tapping a row connects that row's ring.
            setOnClickListener {
                connectToDevice(deviceInfo)
            }
        }

        // 添加项目到容器
        deviceItem.addView(deviceText)
        deviceItem.addView(connectButton)
        container.addView(deviceItem)
    }

    /**
     * Tapping another row before the connection succeeds replaces pendingDevice, so the last
     * tapped ring is the one stored as deviceBean.
     */
    private fun connectToDevice(deviceInfo: BleDeviceInfo) {
        println("开始连接设备")
        BLEUtils.connectLockByBLE(this, deviceInfo.device)

        // 记录待连接的设备，连接成功后设为deviceBean
        pendingDevice = deviceInfo
    }

    private fun initBluetooth() {
        if (mBluetoothAdapter == null) {
            val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            mBluetoothAdapter = bluetoothManager.adapter
        }
    }

    /**
     * Uses the same lazy lookup as initBluetooth and can still return null when the device has no
     * Bluetooth adapter.
     */
    fun getBluetoothAdapter(): BluetoothAdapter? {
        if (mBluetoothAdapter == null) {
            val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            mBluetoothAdapter = bluetoothManager.adapter
        }
        return mBluetoothAdapter
    }

    // 调度数据上传任务
    private fun scheduleDataUpload() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // 15 minutes is WorkManager's minimum periodic interval, and the work runs only while a
        // network is connected.
        val uploadWork = PeriodicWorkRequestBuilder<HealthDataUploadWorker>(
            15, TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .build()

        // The unique name and REPLACE mean each call cancels any queued upload work of that name
        // and enqueues this one.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "HEALTH_DATA_UPLOAD",
            ExistingPeriodicWorkPolicy.REPLACE,
            uploadWork
        )
    }

    /**
     * The request code is not checked, so both the 1001 and the 1002 requests end here; a bound
     * ring does not restart scanning.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A scan started before the grant finds nothing, so it starts again once the user allows it.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            && sharedPreferences.getInt(BIND_STATUS_KEY, 0) == 0) {
            searchScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener that initSDK registered with this activity and ends its scan.
        LmAPILite.removeWLSCmdListener(this)
        stopScan()
    }

    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance of this activity
         * for the life of the process.
         */
        var needAutoConnect: Boolean = true
    }
}
