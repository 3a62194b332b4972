/*
 * Shows a dialog offering an app update and drives the download and installation through the
 * system DownloadManager. initViews registers a completion receiver, derives the local APK path
 * from the download link and wires the buttons. The install button reads a download ID saved in
 * preferences and either installs a finished download or starts a new one. Because the ID is
 * persisted, a later dialog can pick up a download started earlier. The receiver installs the APK
 * as soon as the matching download succeeds, even after the dialog has been dismissed.
 */
package com.talralin.patientapp.common.dialog;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talralin.patientapp.common.Constants;
import com.talralin.patientapp.common.R;
import com.talralin.patientapp.common.base.BaseDialog;
import com.talralin.patientapp.common.databinding.DialogAppUpdateBinding;
import com.talralin.patientapp.common.network.entity.BasicResponse;
import com.talralin.patientapp.common.utils.DownloadUtils;

import java.io.File;

public class UpdateAppDialog extends BaseDialog<DialogAppUpdateBinding> {

    private static final String TAG = "UpdateAppDialog";
    /**
     * Update data: download link, tips text, latest version label and a type; type 3 hides the
     * "later" button.
     */
    private  BasicResponse.UpdateApp checkAppUpdateBean;
    /**
     * ID of the current DownloadManager job; 0 means none, matching the default read back from
     * preferences.
     */
    private long mDownloadId;
    private String fileName;//文件名
    private File apkFile;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    public UpdateAppDialog(Context context, BasicResponse.UpdateApp checkAppUpdateBean) {
        super(context, R.style.BaseDialog);
        this.checkAppUpdateBean = checkAppUpdateBean;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The receiver is registered before any download is enqueued. It stays registered after
        // dismiss until the APK is installed or "later" is tapped.
        registerReceiver();
        fileName = getFileName(checkAppUpdateBean.getDrAndroidLink());

        // On Android 10 and later the app-specific Downloads directory is used; earlier versions
        // use a folder on shared external storage.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            //安卓10以上的处理
            apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+fileName);
        }else {
            apkFile = new File(Environment.getExternalStorageDirectory().getPath()+"/com.example.doctorapp/app" + File.separator  +fileName);
        }

        Log.d(TAG, "initViews: apkFile = "+apkFile);

        // Type 3 removes the "later" option, and since onBackPressed does nothing, the dialog can
        // then only close through the download path.
        if(checkAppUpdateBean.getType()!=3){
            mBinding.tvLater.setVisibility(View.VISIBLE);
        }else{
            mBinding.tvLater.setVisibility(View.GONE);
        }

        mBinding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBinding.tvContent.setText(checkAppUpdateBean.getTips());
        mBinding.tvVersionCode.setText(checkAppUpdateBean.getLatest());
        mBinding.tvLater.setOnClickListener(view -> {
            mContext.unregisterReceiver(downloadCompleteReceiver);
            downloadCompleteReceiver = null;
            dismiss();
        });
        mBinding.tvInstall.setOnClickListener(view -> {
            try {
                onClickUpdate();
            }catch (Exception e){
                e.printStackTrace();
                FileUtils.deleteAllInDir(apkFile);
                startDownApk();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        //设置弹出动画
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        //设置对话框大小
        DisplayMetrics metrics = new DisplayMetrics();
        //获取Window的WindowManager，默认是当前Activity的管理器
        WindowManager wm = window.getWindowManager();
        //获取默认显示器的分辨率，最新分辨率是按旋转后算的，如竖屏默认的分辨率是1080*1920，那横屏就是1920*1080，
        // 并且这个分辨率是不包含底部navigation, bar的高度
        wm.getDefaultDisplay().getMetrics(metrics);
        // 宽度
        int displayWidth = 900;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is fixed at 900 pixels whatever the screen metrics are; height keeps the current
        // attribute value.
        lp.width =displayWidth;
        window.setLayout(lp.width, lp.height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 处理更新
     */
    public void onClickUpdate() {
         // A saved non-zero ID means an earlier download exists, and its DownloadManager status
         // decides what happens.
         mDownloadId = SPStaticUtils.getLong(Constants.SPKey.SP_DOWNLOAD_ID,0);
        if (mDownloadId!=0) {
           int status = DownloadUtils.queryDownloadStatus(mContext,mDownloadId);
            // Pending and running statuses match no case, so tapping again while a download is in
            // progress does nothing.
            switch(status){
                case DownloadManager.STATUS_SUCCESSFUL:
                    installApk();
                    break;
                case DownloadManager.STATUS_FAILED:
                case DownloadManager.STATUS_PAUSED:
                    startDownApk();
                    break;
            }
        } else {
            // With no saved download, anything left at the APK location is removed before a fresh
            // download.
            FileUtils.deleteAllInDir(apkFile);
            startDownApk();
        }
    }




    /**
     * 下载apk
     */
    private void startDownApk() {
        String apkUrl = checkAppUpdateBean.getDrAndroidLink();
        // An empty link starts nothing and leaves the dialog open.
        if (!StringUtils.isEmpty(apkUrl)){

            try {
                FileUtils.deleteAllInDir(apkFile);
                // The ID is stored only after this call returns, so if it throws, the previously
                // saved ID stays unchanged and the dialog stays open.
                long downloadId = DownloadUtils.downLoadFile(mContext, apkUrl,fileName);
                ToastUtils.showLong("应用正在下载...");
                dismiss();
                mDownloadId = downloadId;
                SPStaticUtils.put(Constants.SPKey.SP_DOWNLOAD_ID,downloadId);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        DownloadManager dm = (DownloadManager) mContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        // The URI comes from DownloadManager for the finished job, not from apkFile.
        Uri uri = dm.getUriForDownloadedFile(mDownloadId);
        Log.d(TAG, "installApk:uri = "+uri);
        AppUtils.installApp(uri);
        // Resetting the ID to 0 both here and in preferences makes the next update start a new
        // download instead of reinstalling this one.
        mDownloadId = 0;
        SPStaticUtils.put(Constants.SPKey.SP_DOWNLOAD_ID,mDownloadId);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }

    private void registerReceiver(){
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 14 onward the code passes RECEIVER_EXPORTED. This flag lets broadcasts from
        // outside the app, such as the download service's completion broadcast, be delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mContext.registerReceiver(downloadCompleteReceiver, downloadFilter, Context.RECEIVER_EXPORTED);
            }else{
                mContext.registerReceiver(downloadCompleteReceiver,  downloadFilter);
            }
        } else {
            mContext.registerReceiver(downloadCompleteReceiver,  downloadFilter);
        }

    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads, or for this one when it did not succeed, are
                // ignored, and the receiver stays registered.
                if (mDownloadId == 0 || completedId != mDownloadId
                        || DownloadUtils.queryDownloadStatus(mContext, mDownloadId) != DownloadManager.STATUS_SUCCESSFUL) {
                    return;
                }

                installApk();
                // Unregistering after the install makes the receiver act at most once per dialog.
                if ( downloadCompleteReceiver!=null){
                    mContext.unregisterReceiver( downloadCompleteReceiver);
                    downloadCompleteReceiver = null;
                }
            }
        }
    }

    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/"), url.length());
    }
}
