/*
 * Shows a screen that explains why a permission is needed and requests that permission at the same
 * time. The permission is chosen by the integer "bus" extra that newInstance puts on the launch
 * intent. newInstance stores the caller's OnBasicInterface in a companion field before it starts
 * the activity, so only the most recent caller receives results. initViews sets the explanation
 * text, then makes one request or two chained PermissionUtils requests; their callbacks finish the
 * activity and call onSuccess, or on denial may call no() and open a reject dialog. The
 * companion's check functions let callers test grants without launching the screen.
 */
package com.talralin.patientapp.common.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PermissionUtils.SimpleCallback
import com.talralin.patientapp.common.R
import com.talralin.patientapp.common.api.OnBasicInterface
import com.talralin.patientapp.common.api.OnCloseInterface
import com.talralin.patientapp.common.dialog.PermissionRejectTipDialog
import com.talralin.patientapp.common.log.LogCUtils

/**
 * 申请权限时，先展示权限描述并申请权限
 */
class PermissionDescriptionActivity : Activity(), SimpleCallback {
    /**
     * Assigned at the end of onCreate, after initViews has already started the permission request.
     */
    private var mContext: Context? = null
    /**
     * Title and body text currently on screen; initViews and the chained callbacks overwrite them
     * and push them to the two TextViews, either directly or through updateUi.
     */
    var title: String = ""
    var content: String = ""
    /**
     * Kept so a second denial can dismiss the earlier dialog before showing a new one, and so
     * onDestroy can dismiss it.
     */
    private var rejectDialog: PermissionRejectTipDialog? = null

    companion object {
        private const val TAG = "PermissionDescriptionAc"
        /**
         * A single receiver shared by every launch; it is lateinit, so reading it before
         * newInstance has run throws UninitializedPropertyAccessException, and a later newInstance
         * call replaces the receiver of a screen that is still open.
         */
        lateinit var onBasicInterface: OnBasicInterface

        /**
         * @param bus 权限类型（0：摄像头，1：文件存储[图片],2:麦克风,3:电话，4：文件存储及摄像头，5：摄像头及麦克风）
         */
        fun newInstance(context: Context, bus: Int,  onBasicInterface: OnBasicInterface) {
            // Stored before startActivity so the callbacks in initViews find the receiver once the
            // activity is created.
            this.onBasicInterface = onBasicInterface
            val intent = Intent(context, PermissionDescriptionActivity::class.java)
            intent.putExtra("bus", bus)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun cameraIsGranted(): Boolean {
            return PermissionUtils.isGranted(Manifest.permission.CAMERA)
        }

        fun audioIsGranted(): Boolean {
            return PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)
        }

        fun phoneIsGranted(): Boolean {
            return PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)
        }

        /**
         * From Android 13 (TIRAMISU) the media pair is checked instead of the external storage
         * pair, matching what bus 1 and bus 4 request on each API level.
         */
        fun storageIsGranted(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return PermissionUtils.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                return PermissionUtils.isGranted(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

        /**
         * Checks the camera and microphone pair that bus 5 needs.
         */
        fun liveIsGranted(): Boolean {
            return (cameraIsGranted() && audioIsGranted())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_description)
        initViews()
        mContext = this@PermissionDescriptionActivity
    }

    fun initViews() {
        // A missing extra defaults to 0, the camera case; an unknown value matches no branch, so
        // the views receive the empty default strings, no request is made and nothing is reported
        // to the caller.
        when (intent.getIntExtra("bus", 0)) {
            0 -> {
                title = "摄像头权限使用说明"
                content = "用于拍照、录制视频、扫一扫及实名认证等场景。"
            }
            1 -> {
                title = "存储权限使用说明"
                content = "用在与添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容。"
            }
            2 -> {
                title = "录音权限使用说明"
                content = "为了向您提供语音输入，我们需要您允许示例健康使用录音权限，以便获取语音信息。您可以随时在设备系统设置中管理对示例健康的授权，拒绝或取消授权不会影响您使用其他服务。"
            }
            3 -> {
                title = "电话权限使用说明"
                content = "为了向您提供电话功能，我们需要您授予示例健康电话权限，您可以在设备系统设置中随时管理对示例健康的电话权限，拒绝或取消授权不会影响您使用其他服务。"
            }
            // Bus 4 first shows the storage text; the camera text is swapped in only after storage
            // is granted.
            4 -> {
                title = "存储权限使用说明"
                content = "用在与添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容。"
            }
            5 -> {
                title = "音视频权限使用说明"
                content = "视频和直播以及实名认证等场景中读取和写入相册和文件内容。"
            }
        }


        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content

        // A second pass over the same extra starts the request after the text has been set, so the
        // description is already on screen when the system prompt appears.
        when (intent.getIntExtra("bus", 0)) {
            0 -> {
                PermissionUtils.permission(Manifest.permission.CAMERA)
                    .callback(object : SimpleCallback {
                        // finish() runs before onSuccess, so the caller's code runs while this
                        // activity is already finishing.
                        override fun onGranted() {  //摄像头权限
                            finish()
                            onBasicInterface.onSuccess()
                        }

                        // Camera denial calls no() first and then shows the reject dialog over
                        // this activity.
                        override fun onDenied() {
                            onBasicInterface.no()
                            showPerRejectDialog()
                        }
                    }).request()
            }

            1 -> {
                // Uses the same API-level split as storageIsGranted; both permissions of the pair
                // go out in a single request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionUtils.permission(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ).callback(object : SimpleCallback {
                            override fun onGranted() {
                                finish()
                                onBasicInterface.onSuccess()
                            }

                            // Storage denial only shows the reject dialog; no() is not called
                            // here, so the caller hears back only on success.
                            override fun onDenied() {
                                showPerRejectDialog()
                            }
                        }).request()
                } else {
                    PermissionUtils.permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).callback(object : SimpleCallback {
                            override fun onGranted() {
                                finish()
                                onBasicInterface.onSuccess()
                            }

                            override fun onDenied() {
                                showPerRejectDialog()
                            }
                        }).request()
                }
            }

            2 -> {
                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                    .callback(object : SimpleCallback {
                        override fun onGranted() {
                            LogUtils.i("audio record onGranted")
                            finish()
                            onBasicInterface.onSuccess()
                        }

                        // As with storage, a denial is logged and shows the dialog without calling
                        // no().
                        override fun onDenied() {
                            LogUtils.e("audio record onDenied")
                            showPerRejectDialog()

                        }
                    }).request()
            }
            3 -> {

                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                    .callback(object : SimpleCallback {
                        override fun onGranted() {
                            LogUtils.i("打电话 record onGranted")
                            finish()
                            onBasicInterface.onSuccess()
                        }

                        // Phone denial follows the same pattern as audio: log, then show the
                        // dialog, with no call to the caller.
                        override fun onDenied() {
                            LogCUtils.d("打电话 record onDenied")
                            showPerRejectDialog()
                        }
                    }).request()
            }

            4 -> {
                // 存储权限通过后，再申请摄像头权限；摄像头权限无论结果如何都按成功返回
                val cameraCallback = object : SimpleCallback {
                    override fun onGranted() {
                        finish()
                        onBasicInterface.onSuccess()
                    }

                    // Because both outcomes report success, a bus 4 caller that needs the camera
                    // can check cameraIsGranted after onSuccess.
                    override fun onDenied() {
                        finish()
                        onBasicInterface.onSuccess()
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionUtils.permission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                        .callback(object : SimpleCallback {
                        // The camera text replaces the storage text before the nested request, so
                        // the description matches the second system prompt.
                        override fun onGranted() {
                            title = "摄像头权限使用说明"
                            content = "用于拍照、录制视频、扫一扫及实名认证等场景。"
                            findViewById<TextView>(R.id.tvTitle).text = title
                            findViewById<TextView>(R.id.tvContent).text = content
                            PermissionUtils.permission(Manifest.permission.CAMERA)
                                .callback(cameraCallback).request()
                        }

                        // A storage denial ends the chain before the camera is requested.
                        override fun onDenied() {
                            onBasicInterface.no()
                            showPerRejectDialog()
                        }
                    }).request()
                } else {
                    PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(object : SimpleCallback {
                            override fun onGranted() {
                                title = "摄像头权限使用说明"
                                content = "用于拍照、录制视频、扫一扫及实名认证等场景。"
                                findViewById<TextView>(R.id.tvTitle).text = title
                                findViewById<TextView>(R.id.tvContent).text = content
                                PermissionUtils.permission(Manifest.permission.CAMERA)
                                    .callback(cameraCallback).request()
                            }

                            override fun onDenied() {
                                onBasicInterface.no()
                                showPerRejectDialog()
                            }
                        }).request()
                }
            }

            5 -> {
                (if (cameraIsGranted()) {
                    if (audioIsGranted()) {
                        finish()
                        onBasicInterface.onSuccess()
                        // The return leaves initViews with no request made, so the activity closes
                        // right after success is reported.
                        return
                    }
                    title = "录音权限使用说明"
                    content = "用于直播、音视频通话、拍照、录制视频、扫一扫及实名认证等场景。"
                    updateUi()
                    PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(object : SimpleCallback {
                        override fun onGranted() {
                            finish()
                            onBasicInterface.onSuccess()
                        }

                        override fun onDenied() {
                            // As for buses 0 and 4, a denial here also reports no() to the caller
                            // before the reject dialog is shown.
                            onBasicInterface.no()
                            showPerRejectDialog()
                        }
                    }).request()
                } else {
                    title = "摄像头权限使用说明"
                    content = "用于直播、音视频通话、拍照、录制视频、扫一扫及实名认证等场景。"
                    updateUi()
                    PermissionUtils.permission(Manifest.permission.CAMERA).callback(object : SimpleCallback {
                        override fun onGranted() {
                            // Audio is checked again once the camera is granted, so a user who
                            // already allowed the microphone gets success without a second prompt.
                            if (audioIsGranted()) {
                                finish()
                                onBasicInterface.onSuccess()
                            } else {
                                title = "录音权限使用说明"
                                content = "用于直播、音视频通话、拍照、录制视频、扫一扫及实名认证等场景。"
                                updateUi()
                                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(object : SimpleCallback {
                                    override fun onGranted() {
                                        finish()
                                        onBasicInterface.onSuccess()
                                    }

                                    override fun onDenied() {
                                        onBasicInterface.no()
                                        showPerRejectDialog()
                                    }
                                }).request()
                            }
                        }

                        // A camera denial stops the chain before the microphone is requested.
                        override fun onDenied() {
                            onBasicInterface.no()
                            showPerRejectDialog()
                        }
                    }).request()
                })
            }
        }

    }

    /**
     * The activity's own SimpleCallback methods are empty; every request in initViews passes its
     * own anonymous callback instead.
     */
    override fun onGranted() {
    }

    override fun onDenied() {
    }

    /**
     * Pushes the current title and content to the two TextViews; bus 5 uses it, while the other
     * cases assign the views inline.
     */
    private fun updateUi() {
        findViewById<TextView>(R.id.tvTitle).text = title
        val tvContent = findViewById<TextView>(R.id.tvContent)
        tvContent.text = content
    }

    internal fun showPerRejectDialog() {
        Log.d(TAG, "showPerRejectDialog: ")
        // Any dialog still open from an earlier denial is dismissed before the reference is
        // replaced, so only the newest dialog is visible.
        if (rejectDialog != null && rejectDialog!!.isShowing) rejectDialog!!.dismiss()
        rejectDialog = PermissionRejectTipDialog(
            this@PermissionDescriptionActivity,
            object : OnCloseInterface {
                // Closing leaves the activity open with its description still showing.
                override fun onClose(any: Any?) {

                }

                // Opens this app's system settings page so the user can grant the permission
                // there, then ends this screen without calling onBasicInterface.
                override fun onSuccess(any: Any?) {
                    PermissionUtils.launchAppDetailsSettings()
                    finish()
                }


                // Declining also finishes the activity without calling onBasicInterface.
                override fun no(any: Any?) {
                    finish()
                }
            })
        rejectDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        // Dismisses a reject dialog that is still showing so it is not left attached to the
        // destroyed activity's window.
        rejectDialog?.dismiss()
    }
}
