/*
 * Scans a QR code, either live from the camera or from a picked gallery image, and resolves the
 * decoded text to a doctor id over the network. The camera path begins in initUI, and decoded
 * frames arrive in onScanResultCallback. The gallery path runs from pickPhotoClicked through
 * onActivityResult to parsePhoto, which decodes on a background executor. Both paths meet in
 * loadDoctorInfo. That method either hands a valid id to the static onEventInterface and closes,
 * or resumes frame analysis so the user can scan again.
 */
package com.talralin.patientapp.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.camera.scan.util.LogUtils
import com.king.view.viewfinderview.ViewfinderView
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.QRCodeAnalyzer
import com.king.zxing.util.CodeUtils
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.api.OnEventInterface
import com.talralin.patientapp.common.network.BaseObjectObserver
import com.talralin.patientapp.common.network.NetworkScheduler
import com.talralin.patientapp.common.network.RetrofitManager
import com.talralin.patientapp.common.network.entity.BasicResponse
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanActivity : BarcodeCameraScanActivity() {
    private lateinit var ivTip: ImageView
    private lateinit var llOpenAlbum: LinearLayout
    private lateinit var viewfinder: ViewfinderView
    private lateinit var tvTip: TextView
    private lateinit var mCameraScan: CameraScan<Result>
    /**
     * A single thread, so photo decodes run one at a time in submission order; it is shut down in
     * onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val TAG = "ScanActivity"

    companion object {

        fun newInstance(context: Context, onEventInterface: OnEventInterface) {
            // Stored in the companion before the screen starts, because loadDoctorInfo reads it
            // later. Calling newInstance is therefore a precondition: reading the lateinit field
            // before it is set throws.
            this.onEventInterface = onEventInterface
            val intent = Intent(context, ScanActivity::class.java)
            context.startActivity(intent)
        }


        lateinit var onEventInterface: OnEventInterface

        const val KEY_IS_QR_CODE = "key_code"

        /**
         * 标题
         */
        const val KEY_TITLE = "key_title"
        const val REQUEST_CODE_SCAN = 1

        const val REQUEST_CODE_PHOTO = 2

        /**
         * 申请相机权限的requestCode
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 0x00000086

        /**
         * 申请存储权限的requestCode
         */
        const val REQUEST_CODE_READ_EXTERNAL_STORAGE = 0x00000099
    }

    override fun initUI() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)

        llOpenAlbum = findViewById(R.id.llOpenAlbum)
        viewfinder = findViewById(R.id.viewfinderView)
        val previewView: PreviewView = findViewById(R.id.previewView)
        ivTip = findViewById(R.id.ivTip)
        tvTip = findViewById(R.id.tvTip)
        ivBack.setOnClickListener { finish() }

        llOpenAlbum.setOnClickListener {
            pickPhotoClicked()
        }

        mCameraScan = createCameraScan(previewView)
        initCameraScan(mCameraScan)
        // The viewfinder stays hidden and the permission tip stays shown until camera permission
        // is confirmed; both the granted branch and the onSuccess callback then switch the tip,
        // show the viewfinder and start the camera.
        viewfinder.visibility = View.GONE
        tvTip.text = "为了保证您能正常使用此功能，需要获取您的相机权限，请前往设置中开启 "

        if (PermissionDescriptionActivity.cameraIsGranted()) {
            tvTip.text = "扫一扫，添加您的专属医生 "
            viewfinder.visibility = View.VISIBLE
            mCameraScan.startCamera()
        } else {
            // The second argument is 0 here and 1 in pickPhotoClicked, matching the camera and
            // storage checks made before each call; the no callback leaves the screen in its
            // tip-only state.
            PermissionDescriptionActivity.newInstance(
                this,
                0,
                object : OnBasicInterface {
                    override fun onSuccess(any: Any?) {
                        tvTip.text = "扫一扫，添加您的专属医生 "
                        viewfinder.visibility = View.VISIBLE
                        mCameraScan.startCamera()
                    }

                    override fun no(any: Any?) {

                    }
                })
        }
    }

    private fun pickPhotoClicked() {
        // Opens the picker directly when storage permission is already granted; otherwise it waits
        // for the permission screen's onSuccess callback.
        if (PermissionDescriptionActivity.storageIsGranted()) {
            startPickPhoto()
        } else {
            PermissionDescriptionActivity.newInstance(
                this,
                1,
                object : OnBasicInterface {
                    override fun onSuccess(any: Any?) {
                        startPickPhoto()
                    }

                    override fun no(any: Any?) {
                    }
                })
        }

    }

    private fun startPickPhoto() {
        val innerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // Sets both the content URI and an image MIME type so the picker offers only images.
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(
            innerIntent,
            REQUEST_CODE_PHOTO
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode $resultCode")
        // A cancelled pick or a null intent is ignored, and only REQUEST_CODE_PHOTO is acted on.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_PHOTO -> {
                    parsePhoto(data)
                }
            }
        }
    }

    private fun parsePhoto(data: Intent) {
        try {
            // The bitmap is loaded on the calling thread and only the QR decode is handed to the
            // executor; any load failure is caught below and only printed.
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(
                contentResolver, data.data
            )
            asyncThread {
                val zXingResult: String? = CodeUtils.parseCode(bitmap)
                LogUtils.d("result:" + zXingResult)
                // 图片中未识别到二维码
                if (zXingResult == null) {
                    return@asyncThread
                }
                // Runs on the executor thread rather than the UI thread.
                loadDoctorInfo(zXingResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun asyncThread(action: Runnable) {
        executor.execute(action)
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }

    /**
     * 初始化相机扫描
     */
    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        Log.d(TAG, "initCameraScan: ");
        //开启提示音
        cameraScan.setPlayBeep(true)
    }

    /**
     * Restricts decoding to QR codes within a scan area sized by the 0.8 ratio, with zero vertical
     * and horizontal offsets, instead of the full frame.
     */
    override fun createAnalyzer(): Analyzer<Result> {
        val decodeConfig = DecodeConfig()
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS) //只识别二维码
            .setFullAreaScan(false)
            .setAreaRectRatio(0.8f)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        return QRCodeAnalyzer(decodeConfig)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // 停止分析
        mCameraScan.setAnalyzeImage(false)
        Log.d(TAG, "onScanResultCallback: ${result.result.text}")
        loadDoctorInfo(result.result.text)
    }

    /**
     * The decoded text is sent unchanged as the lookup argument.
     */
    private fun loadDoctorInfo(url: String) {
        RetrofitManager.instance.apiUser().getDoctorInfo(url)
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObjectObserver<BasicResponse.DoctorId>() {
                override fun onSuccess(data: BasicResponse.DoctorId) {
                    super.onSuccess(data)
                    Log.d(TAG, "onSuccess: data = ${data.doctorId}")
                    // An empty or null id shows a toast and resumes scanning, leaving the tip
                    // unchanged.
                    if (TextUtils.isEmpty(data.doctorId)) {
                        ToastUtils.showShort("未获取到医生信息")
                        mCameraScan.setAnalyzeImage(true)
                        return
                    }
                    // The server returns "0" for a code that does not belong to the platform. For
                    // example, a reply with doctorId "0" resumes scanning and shows the retry tip,
                    // while "123" falls through to the callback.
                    if (data.doctorId == "0") {
                        mCameraScan.setAnalyzeImage(true)
                        tvTip.text = "非平台医生二维码，请重新扫描"
                        return
                    }
                    onEventInterface.event(data.doctorId)
                    // Finishing after the event makes a successful scan deliver at most one id per
                    // opened screen.
                    finish()
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    Log.d(TAG, "onFail: code = $code, msg = $msg")
                    // On failure, the server message replaces the tip text and scanning resumes,
                    // so the user can try again without reopening the screen.
                    mCameraScan.setAnalyzeImage(true)
                    tvTip.text = msg
                }
            })
    }
}
