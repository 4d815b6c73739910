/*
 * Tests the settings tab of HomeActivity: update check, APK download and install, feedback
 * submission and cache cleanup, all against LeanCloudStandIn. serve starts the server, optionally
 * editing the AppVersion entry, and must run before home is first touched. home then grants
 * storage permissions, builds the activity and selects the settings tab. checkForUpdate clicks the
 * check button and waits for an UpdateDialog. nextIntent and install read the started intents.
 */
package com.ixlaren.lib_setting

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.support.AppSupport
import app.support.CacheUtil
import com.google.gson.JsonObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlaren.lib_base.R
import com.ixlaren.lib_base.UpdateDialog
import com.ixlaren.lib_home.ui.HomeActivity
import com.ixlaren.lib_utils.DateUtils
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.leancloud.LeanCloudStandIn
import testing.awaitMain
import testing.idleMain

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: LeanCloudStandIn? = null
    /**
     * Lazy, so the activity is built only after serve has started the server, and a test that only
     * calls AppSupport still gets a settings page when it needs one.
     */
    private val home by lazy {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also {
            it.findViewById<BottomNavigationView>(com.ixlaren.lib_home.R.id.bottom_nav).selectedItemId =
                com.ixlaren.lib_home.R.id.umeng_menu_setting
        }
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /** The stand-in's data with the AppVersion object changed as given. */
    private fun serve(change: JsonObject.() -> Unit = {}) {
        val data = LeanCloudStandIn.load()
        // Only the first AppVersion entry is edited. The lambda runs with that JsonObject as
        // receiver, so addProperty replaces the named field.
        data.getAsJsonObject("classes").getAsJsonArray("AppVersion")[0].asJsonObject.change()
        server = LeanCloudStandIn(data).start()
    }

    private fun checkForUpdate(): UpdateDialog {
        home.findViewById<TextView>(R.id.umeng_check_update).performClick()
        awaitMain { ShadowDialog.getLatestDialog() is UpdateDialog }
        return ShadowDialog.getLatestDialog() as UpdateDialog
    }

    /**
     * generateSequence stops at the first null, so this returns the next started intent or null
     * when none is queued.
     */
    private fun nextIntent() = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull()

    @Test
    fun aNewerVersionDownloadsTheApkAndOpensTheInstaller() {
        serve()
        val dialog = checkForUpdate()
        assertEquals("1. 支持多图帖子一次下载\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.tv_update_content).text)
        // Allowing unknown-source installs up front skips the settings detour, which the next test
        // covers.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        dialog.findViewById<TextView>(R.id.umeng_app_update).performClick()
        // Each poll drains the started intents and looks for one that install accepts.
        awaitMain { generateSequence { shadowOf(home).nextStartedActivity }.any { intent -> install(intent) } }
        assertEquals("100%", dialog.findViewById<TextView>(R.id.tv_progress).text)
        // The finished APK must be non-empty, and no .tmp name may remain. The dialog closes once
        // the progress reaches 100%.
        val apk = File(app.externalCacheDir, "apk/2.apk")
        assertTrue(apk.length() > 0)
        assertFalse(File(app.externalCacheDir, "apk/2.apk.tmp").exists())
        assertFalse(dialog.isShowing)
    }

    /**
     * An install intent is a VIEW of the APK MIME type whose content Uri has this authority; its
     * data is required to be non-null.
     */
    private fun install(intent: Intent) = intent.action == Intent.ACTION_VIEW &&
        intent.type == "application/vnd.android.package-archive" && intent.data!!.authority == "com.ixlaren.downloadins.provider"

    @Test
    fun withoutUnknownSourcesTheSettingsPageIsAskedFirst() {
        serve()
        checkForUpdate().findViewById<TextView>(R.id.umeng_app_update).performClick()
        // Without permission for unknown sources, an AlertDialog asks first. Its positive button
        // must open the unknown-sources settings page for a result.
        awaitMain { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = generateSequence { shadowOf(home).nextStartedActivityForResult }
            .first { it.intent.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
        // Permission is granted before the result is delivered, so when the settings page returns,
        // the activity goes straight on to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(home).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(install(nextIntent()!!))
    }

    @Test
    fun theSameVersionSaysLatestOnlyWhenAsked() {
        // versionCode 1 makes the served version the same as the installed one.
        serve { addProperty("versionCode", 1) }
        // A check with false must stay silent, with no toast. The button's check must toast the
        // up-to-date text and open no UpdateDialog.
        AppSupport.checkVersion(home, false)
        idleMain(1000)
        assertNull(ShadowToast.getTextOfLatestToast())
        home.findViewById<TextView>(R.id.umeng_check_update).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
    }

    @Test
    fun aForcedUpdateCannotBeIgnored() {
        // With isForce true, the ignore button must be GONE.
        serve { addProperty("isForce", true) }
        assertEquals(android.view.View.GONE, checkForUpdate().findViewById<TextView>(R.id.umeng_app_ignore_update).visibility)
    }

    @Test
    fun aFailedDownloadToastsAndCloses() {
        // Nothing listens on port 1 of this machine.
        serve { addProperty("downloadUrl", "http://localhost:1/files/downloadins-1.1.apk") }
        val dialog = checkForUpdate()
        dialog.findViewById<TextView>(R.id.umeng_app_update).performClick()
        // A refused connection must end in the failure toast and a closed dialog.
        awaitMain { ShadowToast.getTextOfLatestToast() == "下载失败" }
        awaitMain { !dialog.isShowing }
    }

    @Test
    fun feedbackReachesTheServerAndAFailedPostToasts() {
        serve()
        home.findViewById<EditText>(R.id.et_feedback_content).setText("批量下载很好用")
        home.findViewById<EditText>(R.id.et_feedback_contact).setText("reader@example.com")
        home.findViewById<TextView>(R.id.umeng_submit_feedback).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "感谢您提供的宝贵意见" }
        // The server must hold exactly one feedback object with the typed content and contact, and
        // the content field must be cleared.
        val saved = server!!.objects("feedback").single()
        assertEquals("批量下载很好用", saved["content"].asString)
        assertEquals("reader@example.com", saved["contact"].asString)
        assertEquals("", home.findViewById<EditText>(R.id.et_feedback_content).text.toString())
        // Setting server to null keeps tearDown from stopping it twice. The next submit then has
        // no server and must toast the failure text.
        server!!.stop()
        server = null
        home.findViewById<EditText>(R.id.et_feedback_content).setText("second")
        home.findViewById<TextView>(R.id.umeng_submit_feedback).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "提交失败" }
    }

    @Test
    fun theCacheCountsOnlyStaleTempFilesAndClearsThem() {
        val dir = File(StoragePathUtils.getAppStoragePath(app)).apply { mkdirs() }
        // Earlier screens of this run left their scan in the cache; start from a fresh one.
        CacheUtil::class.java.getDeclaredField("fileSizeCache").apply { isAccessible = true }.set(CacheUtil, null)
        // Leftover .tmp files from earlier tests would change the total, so they are deleted
        // first.
        dir.listFiles()!!.filter { it.name.endsWith(".tmp") }.forEach { it.delete() }
        // Only .tmp files named with a past timestamp count. Here 1,000,000 plus 500,000 bytes
        // give 1.5MB; today's .tmp and the finished .jpg are left out.
        val stale = File(dir, "IMG_20200101120000000.jpg.tmp").apply { writeBytes(ByteArray(1_000_000)) }
        val staleVideo = File(dir, "VID_20241231235959999.mp4.tmp").apply { writeBytes(ByteArray(500_000)) }
        val today = File(dir, "IMG_${DateUtils.format()}.jpg.tmp").apply { writeBytes(ByteArray(700_000)) }
        val saved = File(dir, "IMG_20200101120000001.jpg").apply { writeBytes(ByteArray(300_000)) }
        assertEquals("1.5MB", home.findViewById<TextView>(R.id.tv_cache_size).text)
        home.findViewById<TextView>(R.id.umeng_clear_cache).performClick()
        assertFalse(stale.exists() || staleVideo.exists())
        assertTrue(today.exists() && saved.exists())
        // Clearing deletes only the stale files. The remaining .tmp is today's and never counts,
        // so the size reads 0M.
        assertEquals("0M", home.findViewById<TextView>(R.id.tv_cache_size).text)
    }
}
