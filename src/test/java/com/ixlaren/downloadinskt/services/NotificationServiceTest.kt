/*
 * Drives NotificationService from start to finish. The service is created and started, a post link
 * is put on the clipboard, and the service's click broadcast triggers a download into the app
 * storage folder. The test follows the notification's content view from the idle prompt to the
 * completion text, then to an empty status.
 */
package com.ixlaren.downloadinskt.services

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixlaren.downloadins.R
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.instagram.InstagramStandIn
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: InstagramStandIn

    @Before
    fun setUp() {
        server = InstagramStandIn().start()
    }

    @After
    fun tearDown() = server.stop()

    /** The notification as it shows now: its status text and bar. */
    private fun shown(): Pair<String, Int> {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Inflates the RemoteViews of notification 4 into a throwaway FrameLayout, so its text and
        // progress can be read like ordinary views.
        val view = shadowOf(manager).getNotification(4).contentView.apply(app, FrameLayout(app))
        return view.findViewById<TextView>(R.id.tv_current_process).text.toString() to
            view.findViewById<ProgressBar>(R.id.pb_download).progress
    }

    @Test
    fun theDownloadButtonSavesTheCopiedPostAndTheNotificationShowsCompletion() {
        val folder = File(StoragePathUtils.getAppStoragePath(app))
        // Emptying the folder first means single() below proves this download wrote exactly one
        // file.
        folder.deleteRecursively()
        val service = Robolectric.buildService(NotificationService::class.java).create().startCommand(0, 1).get()
        assertEquals("复制链接后点击下载", shown().first)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/CHk7Single/?igshid=abc"))

        // setPackage limits delivery of the broadcast to receivers in this app's package.
        app.sendBroadcast(Intent(service.clickAction).setPackage(app.packageName))
        awaitMain { shown().first == "下载完成" }
        assertTrue(folder.listFiles()!!.single().name.matches(Regex("IMG_\\d+\\.jpg")))
        // After completion the bar reads 0, and two more seconds on the main looper clear the
        // status text.
        assertEquals(0, shown().second)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("", shown().first)
    }
}
