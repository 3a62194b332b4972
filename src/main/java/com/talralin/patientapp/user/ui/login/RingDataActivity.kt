/*
 * Runs a smart-ring screen: it starts the YCBTClient SDK and the RtkCore/RtkDfu libraries, lists
 * each scanned ring as a tappable row, connects on tap and shows step, heart-rate, blood-oxygen
 * and blood-pressure values. onCreate wires the three measurement buttons, then initializeRingSDK
 * registers the connection and device-to-app listeners and starts the scan, and initViews
 * registers the real-time data callback. When a connection callback finds connectState() equal to
 * 10, bleConnectResponse sets up monitoring and requests history through healthHistoryData. The
 * answers arrive in bleDataResponse, which sends them by dataType to the handle* methods that
 * write the TextViews. All view writes go through runOnUiThread, and every connection callback
 * posts a ConnectEvent on EventBus.
 */
package com.talralin.patientapp.user.ui.login

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.talralin.patientapp.user.R
import com.talralin.patientapp.user.model.ConnectEvent
import com.realsil.sdk.core.RtkConfigure
import com.realsil.sdk.core.RtkCore
import com.realsil.sdk.dfu.RtkDfu
import com.yucheng.ycbtsdk.YCBTClient
import com.yucheng.ycbtsdk.bean.ScanDeviceBean
import com.yucheng.ycbtsdk.response.BleConnectResponse
import com.yucheng.ycbtsdk.response.BleDataResponse
import com.yucheng.ycbtsdk.response.BleDeviceToAppDataResponse
import com.yucheng.ycbtsdk.response.BleRealDataResponse
import com.yucheng.ycbtsdk.response.BleScanResponse

import org.greenrobot.eventbus.EventBus

class RingDataActivity : AppCompatActivity() {

    private lateinit var heartRateDetectButton: Button
    private lateinit var bloodOxygenDetectButton: Button
    private lateinit var bloodPressureDetectButton: Button
    private lateinit var sportStepText: TextView
    private lateinit var bloodOxygenText: TextView
    private lateinit var heartRateText: TextView
    private lateinit var bloodPressureText: TextView
    private lateinit var deviceContainerLayout: LinearLayout
    
    private var isSdkInitialized = false
    /**
     * Links each row view built in addDeviceItem to the scan result it shows; entries are only
     * added here, never removed.
     */
    private val deviceMap = mutableMapOf<TextView, ScanDeviceBean>()
    /**
     * Created on the first showConnectingDialog call and reused after that, so one dialog instance
     * serves every connect attempt.
     */
    private var connectingDialog: ProgressDialog? = null

    /**
     * deviceContainerLayout must be assigned before initializeRingSDK runs, because scan results
     * call addDeviceItem, which reads that lateinit field and would throw if it were still unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ring_data)

        // 初始化views
        heartRateDetectButton = findViewById(R.id.heartRateDetectButton)
        bloodOxygenDetectButton = findViewById(R.id.bloodOxygenDetectButton)
        bloodPressureDetectButton = findViewById(R.id.bloodPressureDetectButton)
        sportStepText = findViewById(R.id.sportStepText)
        bloodOxygenText = findViewById(R.id.OOValueText)
        heartRateText = findViewById(R.id.heartRateText)
        bloodPressureText = findViewById(R.id.bloodPressureText)
        
        // 设置点击事件
        heartRateDetectButton.setOnClickListener {
            // The response only triggers a toast; code and resultMap are ignored, so the toast
            // shows even when the SDK reports a failure code.
            YCBTClient.appStartMeasurement(1, 0, object : BleDataResponse {
                override fun onDataResponse(code: Int, ratio: Float, resultMap: HashMap<*, *>?) {
                    println("开始监测心率了")
                    runOnUiThread {
                        Toast.makeText(this@RingDataActivity, "开始心率监测...", Toast.LENGTH_SHORT).show()
                    }
                }
            })

        }

        bloodOxygenDetectButton.setOnClickListener {

            // Same pattern as the heart-rate button but with a different second argument; the
            // toast appears whatever code comes back.
            YCBTClient.appStartMeasurement(1, 2, object : BleDataResponse {
                override fun onDataResponse(code: Int, ratio: Float, resultMap: HashMap<*, *>?) {
                    println("开始监测血氧了")
                    runOnUiThread {
                        Toast.makeText(this@RingDataActivity, "开始血氧监测...", Toast.LENGTH_SHORT).show()
                    }
                }
            })

        }

        bloodPressureDetectButton.setOnClickListener {

            // Same pattern again with its own second argument; no result value is read from the
            // response.
            YCBTClient.appStartMeasurement(1, 1, object : BleDataResponse {
                override fun onDataResponse(code: Int, ratio: Float, resultMap: HashMap<*, *>?) {
                    println("开始监测血压了")
                    runOnUiThread {
                        Toast.makeText(this@RingDataActivity, "开始血压监测...", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        // 初始化设备列表容器
        deviceContainerLayout = findViewById(R.id.deviceContainer)
        
        // 初始化指环SDK
        initializeRingSDK()
        
        // 继续初始化UI
        initViews()
    }

    /**
     * SDK 监听方法
     */
    var toAppDataResponse: BleDeviceToAppDataResponse =
        object : BleDeviceToAppDataResponse {
            // Data the ring pushes on its own is only logged at error level; nothing here parses
            // it or updates the screen.
            override fun onDataResponse(dataType: Int, dataMap: HashMap<*, *>) {
                Log.e("RingDataActivity", "被动回传数据")
                Log.e("RingDataActivity", dataMap.toString())
            }
        }

    // 添加蓝牙状态监听器
    var bleConnectResponse: BleConnectResponse =
        object : BleConnectResponse {
            /**
             * 连接状态回调
             */
            override fun onConnectResponse(code: Int) {
                // A fresh event is built per callback, so state set in an earlier callback never
                // carries over into this one.
                val event = ConnectEvent()
                // Codes other than 3, 1, 10 and 4 only print a line and leave event.state
                // untouched by this method.
                when (code) {
                    3 -> {
                        println("断开连接")
                        event.state = 3
                        hideConnectingDialog()
                    }
                    1 -> {
                        println("连接超时")
                        event.state = 1
                        hideConnectingDialog()
                    }
                    10 -> {
                        event.state = 10
                    }
                    4 -> {
                        println("正在断开连接")
                        event.state = 4
                    }
                    else -> println("正在连接")
                }
                // This check reads the SDK's current state rather than the callback code, so
                // whenever connectState() returns 10, event.state ends as 10 and the setup below
                // runs, whatever code arrived.
                if (YCBTClient.connectState() == 10) {
                    println("连接成功")
                    event.state = 10
                    
                    // 隐藏连接中对话框
                    hideConnectingDialog()
                    
                    // 显示连接成功提示
                    runOnUiThread {
                        Toast.makeText(this@RingDataActivity, "蓝牙连接成功", Toast.LENGTH_SHORT).show()
                    }
                    // The monitor setting is sent on every callback that sees the connected state;
                    // its response only prints, and its code is not checked.
                    YCBTClient.settingHeartMonitor(
                        1,
                        60,
                        object : BleDataResponse {
                            override fun onDataResponse(
                                code: Int,
                                ratio: Float,
                                resultMap: HashMap<*, *>?
                            ) {
                                println("正常检测心率")
                            }
                        })
                    YCBTClient.settingBloodOxygenModeMonitor(
                        true,
                        1,
                        object : BleDataResponse {
                            override fun onDataResponse(
                                code: Int,
                                ratio: Float,
                                resultMap: HashMap<*, *>?
                            ) {
                                println("正常检测血氧")
                            }
                        })

                     // bleDataResponse is declared after this object, but it is only read when
                     // this callback runs, by which time every property of the Activity has been
                     // initialized.
                     YCBTClient.healthHistoryData(
                                1282,
                                bleDataResponse
                            )
                    // Each request shares bleDataResponse, which tells the replies apart only by
                    // the dataType key inside resultMap.
                    YCBTClient.healthHistoryData(1284, bleDataResponse);
                    YCBTClient.healthHistoryData(1286, bleDataResponse);//心率
                    YCBTClient.healthHistoryData(1288, bleDataResponse);//血压
                    YCBTClient.healthHistoryData(1289, bleDataResponse);//合并数据
                }
                // The event is posted for every callback, including those that only fell into the
                // else branch.
                println("连接状态=" + event.state)
                EventBus.getDefault().post(event)
            }

        }

    /**
     * 获取数据的回调
     */
    var bleDataResponse: BleDataResponse = object : BleDataResponse {
        // A nonzero code prints the code and stops; resultMap is not read in that case.
        override fun onDataResponse(code: Int, ratio: Float, resultMap: HashMap<*, *>?) {
            //数据回调结果
            if (code == 0) {
                //数据获取成功
                println("数据获取成功:$resultMap")
                // 获取dataType
                val dataType = resultMap?.get("dataType") as? Int

                // dataType is a safe cast, so a missing key or a non-Int value becomes null and
                // lands in the else branch; for example, a map holding dataType 1286 goes to
                // handleHeartData.
                when (dataType) {
                    1282 -> {
                        // 运动数据
                        println("运动数据: $resultMap")
                        handleSportData(resultMap)
                    }
                    1286 -> {
                        // 心率数据
                        println("心率数据: $resultMap")
                        handleHeartData(resultMap)
                    }
                    1288 -> {
                        // 血压数据
                        println("血压数据: $resultMap")
                        handleBloodData(resultMap)
                    }
                    1289 -> {
                        // 所有数据
                        println("组合数据: $resultMap")

                        handleAllData(resultMap)
                    }
                    else -> {
                        println("未知数据类型: $dataType")
                    }
                }
            } else {
                //获取失败
                println("数据获取失败，错误码: $code")
            }
        }
    }

    /**
     * 初始化指环SDK
     */
    private fun initializeRingSDK() {
        // The flag belongs to this Activity instance, so it only blocks a second run within the
        // same object; a recreated Activity starts again with false.
        if (!isSdkInitialized) {
            Log.e("RingDataActivity", "初始化指环SDK...")
            // Listeners are registered only after initClient, and the scan starts only after both
            // listeners are in place.
            YCBTClient.initClient(this, true)
            YCBTClient.registerBleStateChange(bleConnectResponse)
            YCBTClient.deviceToApp(toAppDataResponse)
            //扫描指环

            YCBTClient.startScanBle(
                object : BleScanResponse {
                    // A callback with a null bean is skipped; every non-null bean adds a row.
                    override fun onScanResponse(i: Int, scanDeviceBean: ScanDeviceBean?) {
                        // 处理扫描到的设备，添加TextView到界面
                        scanDeviceBean?.let { 
                            // Called for every result with no check against deviceMap, so a ring
                            // reported twice gets two rows.
                            addDeviceItem(it)
                            Log.e("RingDataActivity", "扫描到设备：" + it.deviceName.toString() + "，设备mac地址：" + it.deviceMac + "，设备Rssi(信号强度)：" + it.deviceRssi +"，设备对象："+   it.device)
                        }
                    }
                },6)


            // RtkCore is set up with debug and log printing on, using the log tag OTA.
            RtkCore.initialize(this, RtkConfigure.Builder().debugEnabled(true).printLog(true).logTag("OTA").build())
            RtkDfu.initialize(this, true)
            
            // Set only after every call above has returned, so if one of them throws, the flag
            // stays false.
            isSdkInitialized = true
        }
    }

    /**
     * 添加设备项到界面
     */
    private fun addDeviceItem(scanDeviceBean: ScanDeviceBean) {
        // The whole body runs on the UI thread because it creates and adds views from a scan
        // callback.
        runOnUiThread {
            // 设备显示文本：Name和MAC
            val deviceInfo = "设备Name: ${scanDeviceBean.deviceName}, 设备MAC: ${scanDeviceBean.deviceMac}, RSSI: ${scanDeviceBean.deviceRssi}"
            
            // 创建TextView动态添加到界面
            val deviceTextView = TextView(this@RingDataActivity).apply {
                text = deviceInfo
                textSize = 16f
                setPadding(16, 16, 16, 16)
                setBackgroundResource(android.R.drawable.list_selector_background)
                // Each row captures its own scanDeviceBean, so a tap connects to the MAC shown in
                // that row.
                setOnClickListener {
                    // 点击TextView触发的操作：连接设备
                    println("点击连接蓝牙: ${scanDeviceBean.deviceName}")
                    
                    // 显示连接中提示
                    showConnectingDialog()
                    
                    // The same bleConnectResponse is passed here, so the connect result reaches
                    // the handler that dismisses the dialog.
                    YCBTClient.connectBle(scanDeviceBean.deviceMac, bleConnectResponse)
                }
            }
            
            // 存储TextView和设备对象的映射
            deviceMap[deviceTextView] = scanDeviceBean
            
            // 将TextView添加到设备列表容器中
            deviceContainerLayout.addView(deviceTextView)
        }
    }

    /**
     * Runs after initializeRingSDK in onCreate and registers bleConnectResponse with the SDK once
     * more.
     */
    private fun initViews() {
        // 设置标题
        title = "指环数据"

        // 注册蓝牙状态监听
        YCBTClient.registerBleStateChange(bleConnectResponse)

        // 注册实时数据监听
        YCBTClient.appRegisterRealDataCallBack(object : BleRealDataResponse {
            override fun onRealDataResponse(dataType: Int, dataMap: HashMap<*, *>) {
                when (dataType) {
                    1537 -> {
                        // A missing or non-Int heartValue shows as 0 bpm instead of leaving the
                        // old text.
                        val heartRate = dataMap["heartValue"] as? Int ?: 0
                        println("实时心率：" + heartRate)
                        runOnUiThread {
                            heartRateText.text = "心率: $heartRate bpm"
                        }
                    }
                    1539 -> {
                        // These values use toString rather than a cast, so a missing key shows as
                        // the text null instead of 0.
                        val bloodSBP = dataMap["bloodSBP"].toString()
                        val bloodDBP = dataMap["bloodDBP"].toString()
                        println("实时血压：" + bloodSBP + "/" + bloodDBP)
                        runOnUiThread {
                            bloodPressureText.text = "血压: $bloodSBP/$bloodDBP mmHg"
                        }
                    }
                    1538 -> {
                        // Same fallback as heart rate: a missing or non-Int value shows as 0%.
                        val bloodOxygen = dataMap["bloodOxygenValue"] as? Int ?: 0
                        println("实时血氧：" + bloodOxygen)
                        runOnUiThread {
                            bloodOxygenText.text = "血氧: $bloodOxygen%"
                        }
                    }
                }
            }
        })
    }

    private fun handleSportData(resultMap: HashMap<*, *>?){
        try {
            // 类型转换：运动数据为列表
            val sportData = resultMap?.get("data") as? List<*> ?: return
            if (sportData.isNotEmpty()) {
                // Only the first entry of the list is shown, so later records are ignored.
                val firstSportDataMap = sportData[0] as? Map<*, *> ?: return
                // 获取运动步数，默认值为0
                val sportStep = firstSportDataMap.get("sportStep") as? Int ?: 0

                runOnUiThread {
                    sportStepText.text = "步数: $sportStep"
                }
            }
        } catch (e:Exception) {
            println("解析运动数据失败: ${e.message}")
        }
    }

    private fun handleHeartData(resultMap: HashMap<*, *>?){
        try {
            // 类型转换：心率数据为列表
            val heartData = resultMap?.get("data") as? List<*>
            if (heartData != null && heartData.isNotEmpty()) {
                // Heart data takes the last entry, unlike the other handlers; for data
                // [{heartValue:70},{heartValue:75}] the text becomes 75 bpm.
                val lastHeartDataMap = heartData[heartData.size - 1] as? Map<*, *>
                if (lastHeartDataMap != null) {
                    // 获取心率值，默认值为0
                    val heartValue = lastHeartDataMap.get("heartValue") as? Int ?: 0
                    runOnUiThread {
                        heartRateText.text = "心率: $heartValue bpm"
                    }
                }
            }
            // Printed on every call that does not throw, even when the list was null or empty and
            // nothing was shown.
            println("上传数据")
        } catch (e: Exception) {
            println("解析心率数据失败: ${e.message}")
        }
    }

    private fun handleBloodData(resultMap: HashMap<*, *>?){
        try {
            // 类型转换：血压数据为列表
            val bloodData = resultMap?.get("data") as? List<*> ?: return
            if (bloodData.isNotEmpty()) {
                // As with sport data, only the first record is used, and a non-map entry returns
                // early.
                val bloodDataMap = bloodData[0] as? Map<*, *> ?: return
                // 获取收缩压和舒张压值
                val bloodSBP = bloodDataMap.get("bloodSBP") as? Int ?: 0
                val bloodDBP = bloodDataMap.get("bloodDBP") as? Int ?: 0

                runOnUiThread {
                    bloodPressureText.text = "血压: $bloodSBP/$bloodDBP mmHg"
                }
                
            }
        }catch(e: Exception) {
            println("解析血压数据失败: ${e.message}")
        }
    }

    private fun handleAllData(resultMap: HashMap<*, *>?){
        try {
            // 类型转换：组合数据为列表
            val allData = resultMap?.get("data") as? List<*> ?: return
            if (allData.isNotEmpty()) {
                // Only the OOValue field of the first combined record is read; the other fields in
                // that map are not shown.
                val allDataMap = allData[0] as? Map<*, *> ?: return
                // 获取血氧值，默认值为0
                val ooValue = allDataMap.get("OOValue") as? Int ?: 0
                runOnUiThread {
                    bloodOxygenText.text ="血氧: $ooValue%"
                }
                
            }
        }catch(e:Exception) {
            println("解析组合数据失败: ${e.message}")
        }
    }

    /**
     * 显示连接中提示
     */
    private fun showConnectingDialog() {
        // The null check keeps one dialog; calling this again only shows the existing instance.
        if (connectingDialog == null) {
            // The dialog is tied to this Activity's context, so it must be dismissed before the
            // Activity goes away.
            connectingDialog = ProgressDialog(this).apply {
                setMessage("正在连接蓝牙...")
                // Not cancelable, so Back does not close it. bleConnectResponse dismisses it when
                // the ring connects, times out or disconnects.
                setCancelable(false)
            }
        }
        connectingDialog?.show()
    }
    
    /**
     * 隐藏连接中提示
     */
    private fun hideConnectingDialog() {
        // Does nothing if no connect was ever tapped, because the dialog is still null.
        connectingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in initializeRingSDK and initViews, so connection
        // callbacks stop reaching this destroyed Activity.
        YCBTClient.unRegisterBleStateChange(bleConnectResponse)
        // Passes null in place of the device-to-app and real-time listeners set during onCreate.
        YCBTClient.deviceToApp(null)
        YCBTClient.appRegisterRealDataCallBack(null)
        // The dialog may still be showing if no connected, timeout or disconnect result arrived
        // before the Activity closed.
        hideConnectingDialog()
    }
}
