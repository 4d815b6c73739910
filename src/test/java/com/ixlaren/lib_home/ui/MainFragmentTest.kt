/*
 * Runs the download page of HomeActivity end to end. A link is put on the system clipboard and the
 * download button is clicked. awaitMain then polls the main looper until rows, toasts or dialogs
 * appear. Every test starts with an emptied table, a running InstagramStandIn server and granted
 * storage permissions, and the server is stopped afterwards. savedRows reads the table back, and
 * savedFiles lists the finished files in the app storage folder.
 */
package com.ixlaren.lib_home.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixlaren.lib_home.R
import com.ixlaren.lib_home_detail.ui.ImageVideoDetailActivity
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_room.dao.DownloadImageDb
import com.ixlaren.lib_utils.GsonUtils
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.instagram.InstagramStandIn
import testing.awaitMain
import testing.resetDatabase
import testing.savedRows

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: InstagramStandIn
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // The reset and the server come before the activity is built. The activity's first read of
        // the table and its requests then meet only this test's state.
        resetDatabase()
        server = InstagramStandIn().start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A null text clears the clip to cover the empty-clipboard path. Any other text becomes a
     * plain-text clip before the click that reads it.
     */
    private fun copyAndDownload(text: String?) {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (text == null) clipboard.clearPrimaryClip() else clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
        home.findViewById<View>(R.id.umeng_download).performClick()
    }

    /**
     * Names ending in .tmp are still being written and are left out. A missing folder gives null
     * from listFiles, which orEmpty turns into an empty list.
     */
    private fun savedFiles() = File(StoragePathUtils.getAppStoragePath(app)).listFiles().orEmpty()
        .filter { !it.name.endsWith(".tmp") }

    @Test
    fun aCopiedPostLinkSavesEachItemAndListsIt() {
        // The bare form a browser's address bar gives.
        copyAndDownload("https://www.instagram.com/p/CHk7Single/")
        // awaitMain waits on the total row count. The second link must therefore add three rows to
        // the one already saved, four in all.
        awaitMain { savedRows().size == 1 }
        copyAndDownload("https://www.instagram.com/p/CHk7Multi2/?igshid=def")
        awaitMain { savedRows().size == 4 }
        // The items of a post download side by side, so rows come in the order they finish.
        val rows = savedRows().sortedBy { it.imageUrl }
        // After sorting by URL, the post code and item index cut out of each media URL give a
        // fixed order: the three Multi2 items, then the Single one. Only Multi2 index 1 is a
        // video, and its path ends in .mp4.
        assertEquals(listOf("CHk7Multi2/0", "CHk7Multi2/1", "CHk7Multi2/2", "CHk7Single/0"),
            rows.map { it.imageUrl!!.substringAfter("/media/").substringBefore(".") })
        assertEquals(listOf(false, true, false, false), rows.map { it.isVideo })
        assertTrue(rows.all { File(it.path!!).length() > 0 && it.path!!.startsWith(StoragePathUtils.getAppStoragePath(app)) })
        assertTrue(savedFiles().map { it.path }.containsAll(rows.map { it.path }))
        assertTrue(rows[1].path!!.endsWith(".mp4"))
        // Items of one post named in the same millisecond still get files of their own.
        assertEquals(4, rows.map { it.path }.toSet().size)
        val list = home.findViewById<RecyclerView>(R.id.rv_images)
        awaitMain { list.adapter!!.itemCount == 4 }
        assertEquals(View.GONE, home.findViewById<TextView>(R.id.tv_empty).visibility)
    }

    @Test
    fun tappingARowOpensItsDetailWithTheRowAsJson() {
        // The row is inserted straight into the table, so only the list and the click are under
        // test, not a download.
        DownloadImageDb.getInstance().imageDao.insert(DownloadImageBean(title = "IMG", path = "/saved/IMG_1.jpg",
            imageUrl = "https://www.instagram.com/media/CHk7Single/0.png", isVideo = false))
        val list = home.findViewById<RecyclerView>(R.id.rv_images)
        awaitMain { list.adapter!!.itemCount == 1 }
        // Without a measured and laid-out size the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ImageVideoDetailActivity::class.java.name, started.component!!.className)
        // The extra must equal the JSON of the row as read back from the table, not the bean that
        // was inserted.
        assertEquals(GsonUtils.toJson(savedRows().single()), started.getStringExtra("DOWNLOAD_IMAGE_BEAN"))
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg.startsWith("umeng_image_item {") })
    }

    @Test
    fun anEmptyOrForeignClipboardIsRefused() {
        // The cleared clipboard gives one toast. A link on another host is echoed in a toast
        // starting with "url:". Neither may save a row.
        copyAndDownload(null)
        awaitMain { ShadowToast.getTextOfLatestToast() == "地址貌似没有拷贝成功..." }
        copyAndDownload("https://example.com/p/CHk7Single/")
        awaitMain { ShadowToast.getTextOfLatestToast()?.startsWith("url: https://example.com") == true }
        assertTrue(savedRows().isEmpty())
    }

    @Test
    fun anUnknownPostOffersARetry() {
        copyAndDownload("https://www.instagram.com/p/CNoSuchPost/?igshid=jkl")
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text == "数据解析失败，是否重试?" }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anEmptyOrFailedIdAnswerClosesTheLoadingDialogAndOffersARetry() {
        // The shared server is stopped and a second one from instagramServer answers instead,
        // scripted per path.
        server.stop()
        // The id query answers an empty body first, then an error status.
        val idAnswers = ArrayDeque(listOf(okhttp3.mockwebserver.MockResponse(), okhttp3.mockwebserver.MockResponse().setResponseCode(500)))
        val empty = testing.instagramServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                // Only /graphql/ requests take from the queue. Post pages get ParserTest.PAGE and
                // every other path gets SCRIPT, so the page parsing still succeeds and only the id
                // answer fails.
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                    if (request.path!!.startsWith("/graphql/")) idAnswers.removeFirst() else okhttp3.mockwebserver.MockResponse()
                        .setBody(if (request.path!!.startsWith("/p/")) instagram.parser.ParserTest.PAGE else instagram.parser.ParserTest.SCRIPT)
            }
        }
        try {
            // Round one gets the empty body and checks its toast. Round two gets status 500 and
            // skips the toast check, because round one's toast would still be the latest.
            for (toast in listOf("数据为空", null)) {
                copyAndDownload("https://www.instagram.com/p/CHk7Single/")
                awaitMain { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text == "数据解析失败，是否重试?" } == true }
                if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
                assertTrue(ShadowDialog.getShownDialogs().none { it is com.ixlaren.lib_base.LoadingDialog && it.isShowing })
                // Dismissing the prompt makes the next round wait for a newly shown one. Each
                // round must also leave no LoadingDialog showing.
                ShadowDialog.getLatestDialog().dismiss()
            }
            // Each id query removes one answer. An empty queue shows both rounds asked, and a
            // third query would have failed on removeFirst.
            assertTrue(idAnswers.isEmpty())
        } finally {
            empty.shutdown()
        }
    }

    @Test
    fun aRecreatedListViewLeavesNoObserverOnTheOldOne() {
        // Detaching destroys the fragment's view. The row is then inserted and the refresh key
        // fired while no list exists. Reattaching builds a new list that must still show the row.
        val fragment = home.supportFragmentManager.fragments.first { it is MainFragment }
        home.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        DownloadImageDb.getInstance().imageDao.insert(DownloadImageBean(title = "IMG", path = "/saved/IMG_1.jpg",
            imageUrl = "https://www.instagram.com/media/CHk7Single/0.png", isVideo = false))
        com.ixlaren.lib_utils.LiveDataBus.getLiveData<Int>("REFRESH_IMAGE_LIST").setValue(1)
        testing.idleMain(1000)
        home.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val list = home.findViewById<RecyclerView>(R.id.rv_images)
        awaitMain { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aPrivateAccountSendsTheUserToTheBrowserToLogIn() {
        // This code is expected to come back as a private post. The app then toasts that login is
        // needed, moves the pager to page 1 where the browser is, and saves nothing.
        copyAndDownload("https://www.instagram.com/p/CPrivate01/")
        awaitMain { ShadowToast.getTextOfLatestToast() == "检测到为未登录状态，请先登录" }
        awaitMain { home.findViewById<ViewPager>(R.id.viewpager).currentItem == 1 }
        assertTrue(savedRows().isEmpty())
    }
}
