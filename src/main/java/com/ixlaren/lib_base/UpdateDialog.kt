/*
 * Shows a full-screen, non-cancelable update prompt and, once the user accepts, downloads an APK
 * into the app's external cache and hands it to the system installer. The update button leads to a
 * storage permission request. From there the code either installs straight away, if the versioned
 * APK is already cached, or starts a download whose progress, completion and failure callbacks
 * drive the dialog's views. Installing closes the dialog first. On Android O and later it then
 * checks whether the app may install packages, and if not it opens a settings screen through a
 * headless fragment whose result callback retries the install.
 */
package com.ixlaren.lib_base

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_utils.MainThreadUtils
import com.ixlaren.lib_utils.ToastUtils
import app.network.DownloadManager
import app.permission.core.Permission
import app.permission.runtime.PermissionRequester
import app.permission.core.PermissionState
import java.io.File

//版本更新dialog
class UpdateDialog(
    private val ctx: FragmentActivity,
    private val content: String,
    private val isForce: Boolean,
    val url: String,
    val versionCode: Int,
) :
    Dialog(ctx, R.style.CustomDialog) {
    private val tag = "UpdateDialog"
    /**
     * Lets requestUnknownSourcesPermission find and reuse one attached headless fragment instead
     * of adding a new one on each tap.
     */
    private val fragmentTag = "download.and.install.fragment"
    /**
     * Matched in the fragment's result callback, so only the result carrying 257 leads to a
     * retried install.
     */
    val requestCode = 257
    init {
        setContentView(R.layout.dialog_update)
        // The window is widened to MATCH_PARENT in both directions after setContentView so the
        // dialog fills the whole screen.
        val mWindow = window
        val layoutParam = mWindow?.attributes
        layoutParam?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParam?.height = ViewGroup.LayoutParams.MATCH_PARENT
        mWindow?.attributes = layoutParam
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_update_content).apply {
            text = content
        }
        // Back presses and outside touches are ignored, so the dialog closes only through the
        // ignore button, a failed download or installApk.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.umeng_app_update).apply {
            setOnClickListener {
                StatisticsAutoTrackHelper.trackViewOnClick(it)
                requestStoragePermission()
            }
        }
        findViewById<TextView>(R.id.umeng_app_ignore_update).apply {
            // A forced update can't be skipped, so it offers no ignore button.
            if (isForce) visibility = View.GONE
            setOnClickListener {
                StatisticsAutoTrackHelper.trackViewOnClick(it)
                cancel()
            }
        }
    }

    private fun requestStoragePermission() {
        PermissionRequester.request(
            ctx,
            arrayOf(Permission.WRITE_EXTERNAL_STORAGE)
        ) { result ->
            if (result.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.GRANTED) {
                val filePath = context.externalCacheDir
                    ?.path + "/apk"
                // The names come from versionCode. With 42 the download goes to 42.apk.tmp and is
                // renamed to 42.apk only on completion, so an existing 42.apk counts as a finished
                // download and is installed without fetching again.
                val tempFileName = "$versionCode.apk.tmp"
                val fileName = "$versionCode.apk"
                val apkFile = File(filePath, fileName)
                if (apkFile.exists()) {
                    installApk(apkFile)
                } else {
                    //文件目录
                    val dir = File(filePath)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    //下载临时文件
                    val file = File(dir, tempFileName)
                    //设置页面ui
                    findViewById<ConstraintLayout>(R.id.cl_update_main).apply {
                        visibility = View.GONE
                    }
                    findViewById<ConstraintLayout>(R.id.cl_update_progress).apply {
                        visibility = View.VISIBLE
                    }
                    DownloadManager.download(file,
                        url, { current, total, ratio, done ->
                            MLog.logInfo(tag, "appupdate: ratio: ${ratio}")
                            // View updates are posted to the main thread from the progress
                            // callback. The ratio is a fraction of one: 0.375 shows "37%" and sets
                            // progress to 37, because toInt truncates.
                            MainThreadUtils.runOnMainThread {
                                findViewById<TextView>(R.id.tv_progress).apply {
                                    text = "${(ratio * 100).toInt()}%"
                                }
                                findViewById<ProgressBar>(R.id.pb_download).apply {
                                    progress = (ratio * 100).toInt()
                                }
                            }
                        },
                        {
                            MLog.logInfo(tag, "appupdate: 下载完成")
                            // The temporary file takes its final name before the install is posted
                            // to the main thread.
                            file.renameTo(apkFile)
                            MainThreadUtils.runOnMainThread { installApk(apkFile) }
                        },
                        {
                            MLog.logInfo(tag, "appupdate: 下载失败  ${it.message}")
                            ToastUtils.showToast(ctx, "下载失败")
                            // On failure the user gets a toast and the dialog closes.
                            cancel()
                        })
                }
            } else if (result.stateOf(Permission.WRITE_EXTERNAL_STORAGE) == PermissionState.DENIED
                || result.stateOf(Permission.READ_EXTERNAL_STORAGE) == PermissionState.DENIED
            ) {
                ToastUtils.showToast(context, "获取权限失败，请重新申请权限")
            }
        }
    }

    private fun installApk(file: File) {
        ToastUtils.showToast(context, "准备安装...")
        // The dialog is dismissed before the installer or the permission alert appears.
        cancel()
        MLog.logInfo("installApk")
        // From O onward the user must let this app install packages. Without that grant an alert
        // sends them to settings, and the return keeps openApk from running until the fragment
        // callback sees the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            if (!context.packageManager.canRequestPackageInstalls()) {
                // Avoids showing an AlertDialog on an activity that is finishing or already
                // destroyed.
                if (isDestroy(ctx)) {
                    return
                }
                androidx.appcompat.app.AlertDialog.Builder(ctx)
                    .setTitle("权限不足")
                    .setMessage("安装应用需要打开未知来源权限，请去设置中打开权限")
                    .setPositiveButton("设置") { di, i ->
                        StatisticsAutoTrackHelper.trackViewOnClick(di, i)
                        requestUnknownSourcesPermission(
                            file, ctx
                        )
                        di.cancel()
                    }.show()
                return
            }
        }
        openApk(file)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun requestUnknownSourcesPermission(file: File, activity: FragmentActivity) {
        // Only a newly created fragment gets a callback, so a reused fragment keeps the callback,
        // and the file, from the call that created it.
        var fragment = activity.supportFragmentManager.findFragmentByTag(fragmentTag) as DownloadAndInstallFragment?
        if (fragment == null) {
            fragment = DownloadAndInstallFragment()
            fragment.setResultCallback { requestCode, resultCode, data ->
                if (requestCode == this.requestCode) {
                    if (context.packageManager.canRequestPackageInstalls()) {
                        openApk(file)
                    }
                }
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(fragment, fragmentTag)
            // commitNow attaches the fragment synchronously, so startActivityForResult can be
            // called on it right below.
            transaction.commitNow()
        }
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        fragment.startActivityForResult(intent, requestCode)
    }

    private fun openApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The installer is started as a new task from the dialog's context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri =
                FileProvider.getUriForFile(context, "com.ixlaren.downloadins.provider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}

/**
 * True once the activity is finishing or destroyed, so no window should be shown on it.
 */
private fun isDestroy(activity: android.app.Activity): Boolean = activity.isFinishing || activity.isDestroyed
