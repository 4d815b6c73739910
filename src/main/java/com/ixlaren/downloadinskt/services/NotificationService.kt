/*
 * Runs as a started service that keeps one ongoing notification with a custom layout and updates
 * it as a download moves along. onCreate registers a receiver for two broadcasts and builds the
 * notification, and onStartCommand then uses that notification to put the service in the
 * foreground. Tapping the download button sends the click broadcast back to this receiver, which
 * starts the DownloadTask. Listener callbacks change the shared RemoteViews and re-post it under
 * one id, and the complete broadcast shows a finished text that a handler clears two seconds
 * later.
 */
package com.ixlaren.downloadinskt.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.lib.download.model.DownloadProgress
import com.ixlaren.downloadins.R
import com.ixlaren.downloadinskt.listener.DownloadListener
import com.ixlaren.downloadinskt.constant.DownloadActions
import com.ixlaren.downloadinskt.download.DownloadTask
import com.ixlaren.downloadinskt.utils.AdLogUtil
import com.umeng.analytics.MobclickAgent
import java.io.File

class NotificationService : Service(), DownloadListener {
    /**
     * Fixed id shared by startForeground and every notify call, so each update replaces the same
     * notification.
     */
    val notificationId = 4
    private val tag = "NotificationService"
    /**
     * Custom action sent by the download button; the receiver matches it to start the download.
     */
    val clickAction = "com.ixlaren.onclick"
    private val channelId = "channel_1"
    private val channelName = "channel_name_1"
    var remoteViews: RemoteViews? = null
        private set
    /**
     * Created while the service is constructed, so the delayed clear in showComplete runs on that
     * thread's looper.
     */
    private val handler = Handler()
    private var clipboardManager: ClipboardManager? = null
    var notificationManager: NotificationManager? = null
        private set
    var notification: Notification? = null
        private set
    private var pendingIntent: PendingIntent? = null
    private val receiver = object : BroadcastReceiver() {
        // The receiver handles only two actions: the click action starts the download and the
        // completion action shows the finished state. Any other action is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == clickAction) {
                MobclickAgent.onEvent(this@NotificationService, "umeng_download")
                AdLogUtil.log(
                    this,
                    "onReceive: "
                )
                downloader?.start(this@NotificationService)
            } else if (intent?.action == DownloadActions.ActionNames.completeAction()) {
                showComplete()
            }
        }
    }

    /**
     * Receives this service when it is constructed and is set to null in onDestroy; after that,
     * the safe call in the receiver starts nothing.
     */
    var downloader: DownloadTask? = DownloadTask(this)
        private set

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val intentFilter = IntentFilter()
        intentFilter.addAction(clickAction)
        intentFilter.addAction(DownloadActions.ActionNames.completeAction())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Declared not exported, so broadcasts from other apps are not delivered to this
            // receiver.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
        // Must run before onStartCommand, which passes the notification built here to
        // startForeground.
        initNotification()
    }

    private fun initNotification() {
        AdLogUtil.log(
            this,
            "init"
        )
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        remoteViews = RemoteViews(packageName, R.layout.notification_layout_bak)
        val intent = Intent(clickAction)
        // The explicit package keeps the click broadcast inside this app, which fits the
        // non-exported receiver.
        intent.setPackage(packageName)
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        // Request codes 0 and 1 keep the broadcast and activity pending intents apart.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val launcherPendingIntent =
            PendingIntent.getActivity(this, 1, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The download button sends the click broadcast, while a tap on the layout root sends the
        // launcher pending intent.
        remoteViews!!.setOnClickPendingIntent(R.id.umeng_download, pendingIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.rl_notification, launcherPendingIntent)
        val builder: Notification.Builder
        val compatBuilder: NotificationCompat.Builder
        // Notification channels exist from Android 8. Below that, the compat builder is used with
        // minimum priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager!!.createNotificationChannel(channel)
            builder = Notification.Builder(applicationContext, channelId)
            builder.setCustomContentView(remoteViews)
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(R.drawable.icon_download)
            builder.setOngoing(true)
            notification = builder.build()
        } else {
            compatBuilder = NotificationCompat.Builder(applicationContext, channelId)
            compatBuilder.setContent(remoteViews)
            compatBuilder.setContentIntent(pendingIntent)
            compatBuilder.setSmallIcon(R.drawable.icon_download)
            compatBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
            compatBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
            notification = compatBuilder.build()
        }
        // FLAG_ONLY_ALERT_ONCE stops the repeated notify calls from alerting again.
        notification!!.flags = notification!!.flags or Notification.FLAG_FOREGROUND_SERVICE or Notification.FLAG_ONLY_ALERT_ONCE
    }

    override fun onStart(progress: DownloadProgress?) {
        AdLogUtil.log(this, "start", tag)
        remoteViews!!.setTextViewText(R.id.tv_current_process, progress?.title)
        notificationManager!!.notify(notificationId, notification)
    }

    override fun onProgress(progress: DownloadProgress?) {
        AdLogUtil.log(this, "progress: $progress", tag)
        // The fraction is scaled to the bar's 0..1000 range, so 0.42 gives 420. progress and its
        // fraction must be non-null, because the non-null assertion throws otherwise.
        remoteViews!!.setProgressBar(R.id.pb_download, 1000, (progress?.fraction!! * 1000).toInt(), false)
        remoteViews!!.setTextViewText(R.id.tv_current_process, progress.title)
        notificationManager!!.notify(notificationId, notification)
    }

    override fun onComplete(file: File?, progress: DownloadProgress?) {
    }

    override fun onFailed(progress: DownloadProgress?) {
    }

    /**
     * Only the text changes here; the progress bar keeps its last value.
     */
    override fun onStatusChanged(progress: DownloadProgress?) {
        remoteViews!!.setTextViewText(R.id.tv_current_process, progress?.title)
        notificationManager!!.notify(notificationId, notification)
    }

    fun showComplete() {
        // Resets the bar to zero before showing the completion string.
        remoteViews!!.setProgressBar(R.id.pb_download, 1000, 0, false)
        remoteViews!!.setTextViewText(R.id.tv_current_process, getString(R.string.complete))
        notificationManager!!.notify(notificationId, notification)
        // Clear the status text shortly after showing completion
        handler.postDelayed({
            remoteViews!!.setTextViewText(R.id.tv_current_process, "")
            notificationManager!!.notify(notificationId, notification)
        }, 2000)
    }

    override fun onDestroy() {
        if (downloader != null) {
            downloader = null
        }
        // Matches the registration made in onCreate.
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without promising that onStartCommand is called again.
        startForeground(notificationId, notification)
        return Service.START_STICKY_COMPATIBILITY
    }
}
