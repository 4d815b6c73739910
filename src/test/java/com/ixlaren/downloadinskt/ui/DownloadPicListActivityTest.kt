/*
 * Tests DownloadPicListActivity, the grid of pictures in the app storage folder. It covers
 * ordering and the empty state, multi-select with share and delete, the nine-picture limit, the
 * daily-picture and Instagram buttons, the notification switch and the back-twice exit. setUp
 * grants storage and phone-state access and recreates an empty folder. save() writes three-byte
 * files under the given names, and every activity returned by open() is torn down after each test.
 */
package com.ixlaren.downloadinskt.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixlaren.downloadins.R
import com.ixlaren.downloadinskt.bean.CacheDailyPictureInfo
import com.ixlaren.downloadinskt.dao.CacheDao
import com.ixlaren.downloadinskt.floatbutton.MFloatingActionButton
import com.ixlaren.downloadinskt.services.NotificationService
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
import java.security.Permission
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.dailypic.DailyPicStandIn
import stubs.instagram.InstagramStandIn
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class DownloadPicListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder by lazy { File(StoragePathUtils.getAppStoragePath(app)) }

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        folder.deleteRecursively()
        folder.mkdirs()
    }

    private fun save(vararg names: String) = names.forEach { File(folder, it).writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * Every list that is opened is recorded, so tearDown can take it through pause, stop and
     * destroy.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<DownloadPicListActivity>>()

    private fun open() = Robolectric.buildActivity(DownloadPicListActivity::class.java).setup().also { opened += it }.get()

    /** The bus outlives a test: its lists stop listening when they are destroyed. */
    @After
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Scrolling and then idling 100 ms lets RecyclerView bind the holder.
     * findViewHolderForAdapterPosition returns null for positions that are not laid out.
     */
    private fun DownloadPicListActivity.item(position: Int): View {
        findViewById<RecyclerView>(R.id.rv_pic_list).scrollToPosition(position)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return findViewById<RecyclerView>(R.id.rv_pic_list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun DownloadPicListActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theGridListsSavedPicturesNewestFirstAndShowsTheEmptyState() {
        // Names carry a 24-hour time: 12:05 is after 11:00.
        save("IMG_20261201_101010_0001.jpg", "IMG_20261203_120500_0001.jpg", "IMG_20261203_110000_0001.jpg", "IMG_20261204_101010_0001.jpg.tmp")
        val list = open()
        // The .tmp file is left out, so three of the four files are listed. Newest first puts the
        // file with the latest .jpg name at position 0, and that is the path the click sends to
        // SingleImageActivity.
        assertEquals(3, list.findViewById<RecyclerView>(R.id.rv_pic_list).adapter!!.itemCount)
        assertEquals(View.GONE, list.findViewById<View>(R.id.cl_empty).visibility)
        list.item(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SingleImageActivity::class.java.name, opened.component!!.className)
        assertEquals(File(folder, "IMG_20261203_120500_0001.jpg").path, opened.getStringExtra(SingleImageActivity.EXTRA_PATH))

        folder.listFiles()!!.forEach { it.delete() }
        // After the files are removed, a value on download_success_bus makes the list reread the
        // folder and show the empty state.
        LiveDataBus.getLiveData<Int>("download_success_bus").setValue(1)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, list.findViewById<RecyclerView>(R.id.rv_pic_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cl_empty).visibility)
    }

    @Test
    fun selectedPicturesAreSharedOrDeleted() {
        save("IMG_20261201_101010_0001.jpg", "IMG_20261202_101010_0001.jpg")
        val list = open()
        list.findViewById<View>(R.id.iv_share).performClick()
        // Share with nothing selected only shows a toast.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast())

        // tv_select_pic toggles selection mode, and its label switches between 选择 and 取消.
        list.findViewById<View>(R.id.tv_select_pic).performClick()
        assertEquals("取消", list.text(R.id.tv_select_pic))
        // Position 1 holds the older of the two files, and that is the single stream the share
        // intent carries.
        list.item(1).performClick()
        assertEquals("已选择1张", list.text(R.id.tv_selected))
        list.findViewById<View>(R.id.iv_share).performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        // Sharing opens a chooser that wraps ACTION_SEND_MULTIPLE with the selected files as
        // EXTRA_STREAM URIs. It then closes the popup and leaves selection mode.
        popup.contentView.findViewById<View>(R.id.ll_share_to_friend).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val streams = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("IMG_20261201_101010_0001.jpg"), streams.map { it.lastPathSegment })
        assertFalse(popup.isShowing)
        assertEquals("选择", list.text(R.id.tv_select_pic))
        assertEquals(View.GONE, list.findViewById<View>(R.id.cl_selected).visibility)

        list.findViewById<View>(R.id.tv_select_pic).performClick()
        list.findViewById<View>(R.id.iv_delete).performClick()
        // Delete in a fresh selection mode only shows a toast, which shows the share cleared the
        // earlier selection.
        assertEquals("没有要删除的图片", ShadowToast.getTextOfLatestToast())
        list.item(0).performClick()
        list.findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the dialog deletes the newer file at position 0. One file is left on disk and
        // one item is left after the reload, and selection mode ends.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("IMG_20261201_101010_0001.jpg"), folder.list()!!.toList())
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rv_pic_list).adapter!!.itemCount)
        assertEquals("选择", list.text(R.id.tv_select_pic))
    }

    @Test
    fun selectionStopsAtNinePictures() {
        // The index 0 to 9 in each name gives ten distinct files. Tapping all ten selects nine,
        // and the tenth tap brings the limit toast.
        save(*Array(10) { "IMG_2026120${it}_101010_0001.jpg" })
        val list = open()
        list.findViewById<View>(R.id.tv_select_pic).performClick()
        (0 until 10).forEach { list.item(it).performClick() }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择9张", list.text(R.id.tv_selected))
    }

    @Test
    fun theDailyPictureButtonDownloadsAtTheSavedQuality() {
        val server = DailyPicStandIn().start()
        try {
            // Only the three addresses and uhdSize are filled in. uhdSize is the figure the start
            // toast quotes.
            CacheDao.save(CacheDailyPictureInfo().apply {
                fhdUrl = "http://localhost:8702/photos/harbour.jpg?w=1080&h=1620"
                hdUrl = "http://localhost:8702/photos/harbour.jpg?w=800&h=1200"
                uhdUrl = "http://localhost:8702/photos/harbour.jpg?w=1600&h=2400"
                uhdSize = "0.5MB"
            })
            // The quality is chosen by clicking the UHD radio button in the first child of
            // SettingActivity's content view. The list then labels its button with UHD and
            // downloads the 1600 by 2400 address.
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            (settings.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { root ->
                val group = root.getChildAt(0) as android.widget.RadioGroup
                (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == "UHD" }.performClick()
            }
            val list = open()
            val button = list.findViewById<MFloatingActionButton>(R.id.fab_daily_pic)
            assertEquals("每日一图 UHD", button.labelText)
            button.performClick()
            assertEquals("开始下载 0.5MB", ShadowToast.getTextOfLatestToast())
            awaitMain { folder.listFiles().orEmpty().any { it.name.endsWith(".jpg") } }
            val saved = folder.listFiles()!!.single { it.name.endsWith(".jpg") }
            assertEquals(listOf(1600, 2400), ImageIO.read(saved).let { listOf(it.width, it.height) })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theInstagramButtonDownloadsTheCopiedPost() {
        val server = InstagramStandIn().start()
        try {
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/CHk7Multi2/?igshid=abc"))
            val list = open()
            list.findViewById<View>(R.id.fab_ins_pic).performClick()
            // This link is expected to yield three saved files. Names ending in .tmp are excluded
            // from the count.
            awaitMain { folder.listFiles().orEmpty().count { !it.name.endsWith(".tmp") } == 3 }
            awaitMain { ShadowToast.getTextOfLatestToast() == "保存成功" }
            // The progress toast must have appeared before the final success toast.
            assertTrue(ShadowToast.showedToast("正在保存..."))
            // One more idle second lets the list show the three new items.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(3, list.findViewById<RecyclerView>(R.id.rv_pic_list).adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theNotificationSwitchStartsAndStopsTheService() {
        val list = open()
        val switch = list.findViewById<View>(R.id.umeng_notification_switch_value_open)
        switch.performClick()
        // Each click toggles the service. A freshly opened list reads the switch as off, so the
        // state outlasts the first activity.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        switch.performClick()
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(open().findViewById<com.ixlaren.downloadinskt.widget.CustomSwitchViewJava>(R.id.umeng_notification_switch_value_open).switchValue)
    }

    @Test
    fun backTwiceWithinTwoSecondsQuits() {
        val list = open()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back is consumed and only shows a toast. No time passes before the second
        // back, so it falls inside the two-second window.
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(list.isFinishing)
        val exits = mutableListOf<Int>()
        val previous = System.getSecurityManager()
        // System.exit must not end the test JVM, so this SecurityManager records the exit status
        // and throws. checkPermission does nothing, so the previous manager can be restored.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit")
            }
        })
        try {
            list.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        } catch (expected: SecurityException) {
        } finally {
            System.setSecurityManager(previous)
        }
        assertTrue(list.isFinishing)
        // The second back finishes the list and requests exit with status 0 exactly once.
        assertEquals(listOf(0), exits)
    }
}
