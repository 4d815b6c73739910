/*
 * Opens ImageVideoDetailActivity on one stored row and checks what its controls do to the table,
 * the file, the clipboard, toasts, dialogs and started intents. setUp empties the table and writes
 * a small file into the app storage folder. open inserts a row pointing at that file and passes
 * the row, read back and turned into JSON, as the DOWNLOAD_IMAGE_BEAN extra, as the list screen
 * does. tapShare clicks one cell of the share grid by adapter position.
 */
package com.ixlaren.lib_home_detail

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hedgehog.ratingbar.RatingBar
import com.ixlaren.lib_home_detail.ui.ImageVideoDetailActivity
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_room.dao.DownloadImageDb
import com.ixlaren.lib_utils.GsonUtils
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowToast
import testing.resetDatabase
import testing.savedRows

@RunWith(RobolectricTestRunner::class)
class ImageVideoDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var file: File

    @Before
    fun setUp() {
        resetDatabase()
        // System.nanoTime makes a clash with files left in this folder by other tests unlikely.
        // The delete test needs this exact file to disappear.
        file = File(StoragePathUtils.getAppStoragePath(app), "IMG_test_${System.nanoTime()}.jpg").apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(16) { it.toByte() })
        }
    }

    private fun open(video: Boolean = false): ImageVideoDetailActivity {
        DownloadImageDb.getInstance().imageDao.insert(DownloadImageBean(title = "IMG", path = file.path,
            imageUrl = "https://www.instagram.com/media/CHk7Single/0.png", isVideo = video))
        val intent = Intent(app, ImageVideoDetailActivity::class.java)
            .putExtra("DOWNLOAD_IMAGE_BEAN", GsonUtils.toJson(savedRows().single()))
        return Robolectric.buildActivity(ImageVideoDetailActivity::class.java, intent).setup().get()
    }

    private fun tapShare(detail: ImageVideoDetailActivity, position: Int) {
        val grid = detail.findViewById<RecyclerView>(R.id.rl_share)
        // The grid needs a measured and laid-out size before it binds holders; otherwise the
        // lookup by position returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 1000)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun ratingFavouriteAndRenameAreSaved() {
        // Clicking the rating bar's child at index 3, the fourth star, is expected to store a rate
        // of 4.
        val detail = open()
        (detail.findViewById<RatingBar>(R.id.rating).getChildAt(3)).performClick()
        detail.findViewById<Switch>(R.id.umeng_sw_favorite).performClick()
        val edit = detail.findViewById<android.view.View>(R.id.umeng_iv_edit)
        val name = detail.findViewById<EditText>(R.id.tv_name)
        // The edit button toggles editing. The first click enables the name field. A later click
        // saves only a non-empty title; with an empty one it toasts and stays in edit mode.
        edit.performClick()
        assertTrue(name.isEnabled)
        name.setText("")
        edit.performClick()
        assertEquals("title为空", ShadowToast.getTextOfLatestToast())
        assertTrue(name.isEnabled)
        name.setText("Harbour at dusk")
        edit.performClick()
        assertFalse(name.isEnabled)
        val row = savedRows().single()
        assertEquals(4, row.rate)
        assertEquals(true, row.favorite)
        assertEquals("Harbour at dusk", row.title)
    }

    @Test
    fun afterCancellingTheMoreMenuTheMoreButtonOpensTheBottomMenuAgain() {
        val detail = open()
        val more = detail.findViewById<android.view.View>(R.id.umeng_iv_more)
        val moreMenu = detail.findViewById<android.view.View>(R.id.cl_more)
        more.performClick()
        // One second of main-looper time lets the menu animation finish before translationY is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The open position is recorded so that reopening after cancel is compared with it rather
        // than with a fixed number.
        val bottomMenuShown = moreMenu.translationY
        detail.findViewById<android.view.View>(R.id.umeng_tv_cancel_more).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0f, moreMenu.translationY, 0f)
        more.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(bottomMenuShown, moreMenu.translationY, 0f)
    }

    @Test
    fun copyLinkPutsTheMediaUrlOnTheClipboard() {
        val detail = open()
        // Position 5 of the grid copies the link. The tracked event name ends in the same position
        // number.
        tapShare(detail, 5)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://www.instagram.com/media/CHk7Single/0.png", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg.startsWith("umeng_share_item5 {") })
    }

    @Test
    fun deleteAfterConfirmingRemovesTheRowAndTheFile() {
        val detail = open()
        // Position 6 asks for confirmation in a lib_base dialog. Its right button confirms, and
        // the row, the file and the screen must all go.
        tapShare(detail, 6)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定要删除这张照片吗?", dialog.findViewById<TextView>(com.ixlaren.lib_base.R.id.tv_content).text)
        dialog.findViewById<TextView>(com.ixlaren.lib_base.R.id.tv_right).performClick()
        assertTrue(savedRows().isEmpty())
        assertFalse(file.exists())
        assertTrue(detail.isFinishing)
    }

    /** The device's media store, as a legacy app (target 28) sees it: it records a file's path. */
    class MediaStoreProvider : android.content.ContentProvider() {
        /**
         * Each path's index plus one serves as its row id, so ids start at 1 and match the Uris
         * that insert returns.
         */
        private val paths = mutableListOf<String>()
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?,
                           sort: String?) = android.database.MatrixCursor(arrayOf("_id")).apply {
            // Only the first selection argument is used, as the path to look up. An unknown path
            // gives an empty cursor; a known one gives a single _id row.
            paths.indexOf(args!![0]).takeIf { it >= 0 }?.let { addRow(arrayOf(it + 1)) }
        }
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri {
            // The path comes from the _data column. The returned Uri ends in the new list size,
            // which is the same id that query later reports for that path.
            paths += values!!.getAsString("_data")
            return android.net.Uri.withAppendedPath(uri, paths.size.toString())
        }
        override fun getType(uri: android.net.Uri) = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun shareOpensTheTargetAppsAndQqIsNotReady() {
        // Registering under MediaStore.AUTHORITY routes this process's media store calls to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, android.provider.MediaStore.AUTHORITY)
        val detail = open()
        // Positions 0 and 1 share a target package and 2 has another. Position 3 is left out
        // because it only toasts.
        val targets = mapOf(0 to "com.tencent.mm", 1 to "com.tencent.mm", 2 to "com.sina.weibo")
        for ((position, pkg) in targets) {
            tapShare(detail, position)
            // Each tap must start a chooser wrapping a send intent that is pinned to the package
            // and carries a stream extra.
            val chooser = shadowOf(detail).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The String-only getParcelableExtra overload is deprecated from API 33, which is why
            // the warning is suppressed here.
            @Suppress("DEPRECATION")
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(pkg, share.`package`)
            assertTrue(share.hasExtra(Intent.EXTRA_STREAM))
        }
        tapShare(detail, 3)
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVideoIsNotSetAsWallpaper() {
        val detail = open(video = true)
        // For a video row, the wallpaper action must toast instead of setting anything.
        detail.findViewById<TextView>(R.id.umeng_cl_wallpaper).performClick()
        assertEquals("视频暂时不能设置为壁纸，功能正在开发中", ShadowToast.getTextOfLatestToast())
    }
}
