/*
 * Exercises SplashActivity against a DailyPicStandIn server. A first start of the day fetches the
 * picture, caches it through CacheDao with HD, FHD and UHD sizes, and saves a preview. Two seconds
 * later it opens DownloadPicListActivity. Later starts show the cached picture with a countdown
 * that the time_tick bus pauses and resumes, and the quality buttons download that size. The
 * helpers build on each other: start() grants storage, firstStart() waits for the cache and
 * preview, and cachedToday() also lets the splash move on.
 */
package com.ixlaren.downloadinskt.ui

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixlaren.downloadins.R
import com.ixlaren.downloadinskt.utils.DateUtil
import com.ixlaren.downloadinskt.utils.SPUtils
import com.ixlaren.downloadinskt.api.DailyPicApi
import com.ixlaren.downloadinskt.dao.CacheDao
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import stubs.dailypic.DailyPicStandIn
import testing.answerPermissions
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class DailyPicSplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: DailyPicStandIn

    @Before
    fun setUp() {
        server = DailyPicStandIn().start()
        // CacheDao is cleared so that every test begins as the first start of the day.
        CacheDao.clear()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Calendar.MONTH is zero-based, so January gives 0. The assertion on info.date shows the
     * cached date uses the same form.
     */
    private fun today() = Calendar.getInstance().let { "${it[Calendar.YEAR]}_${it[Calendar.MONTH]}_${it[Calendar.DAY_OF_MONTH]}" }

    private fun preview() = File(app.externalCacheDir, "dailypic/${today()}.jpg")

    private fun start(): SplashActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun SplashActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The first start of a day: fetched, cached with its three sizes, preview saved. */
    private fun firstStart(): SplashActivity {
        val splash = start()
        // Waits for all three sizes and the preview file, not just the cache entry, so the tests
        // that follow see a complete record.
        awaitMain { CacheDao.getDailyPictureInfo()?.let { it.hdSize != null && it.fhdSize != null && it.uhdSize != null } == true && preview().exists() }
        return splash
    }

    /** Today's picture is cached by a first start that has gone on to the list. */
    private fun cachedToday() {
        firstStart()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Drains the application's queue of started activities, so later nextStartedActivity
        // checks see only what the next splash starts.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
    }

    @Test
    fun firstStartOfTheDayFetchesCachesAndOpensTheListAfterTwoSeconds() {
        val splash = firstStart()
        val info = CacheDao.getDailyPictureInfo()!!
        assertEquals(today(), info.date)
        // The fetch path stores today's DateUtil date under time_days.
        assertEquals(DateUtil.today(), SPUtils.getData("time_days", ""))
        assertTrue(info.hdUrl.endsWith("/photos/harbour.jpg?w=800&h=1200"))
        assertEquals("Old Harbour", info.locationName)
        assertEquals(200, info.iso)
        assertTrue(info.hdSize.matches(Regex("[0-9.]+KB")))
        // The preview has the size asked for in hdUrl's query, 800 by 1200.
        assertEquals(listOf(800, 1200), ImageIO.read(preview()).let { listOf(it.width, it.height) })
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.cl_splash).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(DownloadPicListActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLaterStartShowsTheCachedPictureAndCountsDown() {
        cachedToday()
        // time_days is set to another day, and the assertion further down shows that this cached
        // start leaves it as set.
        SPUtils.putData("time_days", "2026-01-01")
        val splash = start()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.cl_daily_pic).visibility)
        val info = CacheDao.getDailyPictureInfo()!!
        assertEquals("HD\n${info.hdSize}", splash.text(R.id.tv_hd))
        assertEquals("UHD\n${info.uhdSize}", splash.text(R.id.tv_uhd))
        assertEquals("Old Harbour", splash.text(R.id.tv_name))
        assertEquals("Kiel · Germany", splash.text(R.id.tv_location))
        // The info line joins five fields with '|'. The fourth is the iso of 200 cached above.
        assertEquals("X-T4|1/250|5.6|200|23.0", splash.text(R.id.tv_info))
        assertEquals("48213", splash.text(R.id.tv_views))
        // The countdown shows 4S right after start and drops by one for each second on the main
        // looper.
        assertEquals("4S", splash.text(R.id.tv_skip_time_ticker))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("3S", splash.text(R.id.tv_skip_time_ticker))
        assertEquals("2026-01-01", SPUtils.getData("time_days", ""))

        // A time_tick of 0 pauses the countdown: ten idle seconds leave it at 3S and open nothing.
        // A value of 1 resumes it from where it stopped.
        LiveDataBus.getLiveData<Int>("time_tick").setValue(0)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals("3S", splash.text(R.id.tv_skip_time_ticker))
        assertNull(shadowOf(splash).nextStartedActivity)

        LiveDataBus.getLiveData<Int>("time_tick").setValue(1)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("2S", splash.text(R.id.tv_skip_time_ticker))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("1S", splash.text(R.id.tv_skip_time_ticker))
        assertNull(shadowOf(splash).nextStartedActivity)
        // Tapping the ticker at 1S opens the list at once. The ten idle seconds afterwards show
        // that the countdown does not open the list a second time.
        splash.findViewById<View>(R.id.tv_skip_time_ticker).performClick()
        assertEquals(DownloadPicListActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun leavingTheSplashStopsTheCountdown() {
        cachedToday()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // Back followed by destroy must cancel the pending countdown, or the list would still open
        // after ten seconds.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun aQualityClickDownloadsThatSize() {
        cachedToday()
        val splash = start()
        ShadowLooper.idleMainLooper()
        val folder = File(StoragePathUtils.getAppStoragePath(app))
        // The folder is emptied after the splash is up, so the single .jpg found below can only
        // come from the quality click.
        folder.deleteRecursively()
        splash.findViewById<View>(R.id.cl_uhd).performClick()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.cl_pic_info).visibility)
        awaitMain { folder.listFiles().orEmpty().any { it.name.endsWith(".jpg") } }
        val saved = folder.listFiles()!!.single { it.name.endsWith(".jpg") }
        assertTrue(saved.name.matches(Regex("IMG_\\d{8}_\\d{6}_\\d{4}\\.jpg")))
        // The saved image is 1600 by 2400, the size the UHD choice downloads.
        assertEquals(listOf(1600, 2400), ImageIO.read(saved).let { listOf(it.width, it.height) })
    }

    @Test
    fun photoListBucketsDeriveTheThreeSizesFromThePortraitAddress() {
        // Reflection sets DailyPicApi's private bucket field to 3 for this one fetch. The finally
        // block resets it to 0, so the shared instance does not carry the value into other tests.
        val bucket = DailyPicApi::class.java.getDeclaredField("bucket").apply { isAccessible = true }
        bucket.setInt(DailyPicApi.instance, 3)
        try {
            cachedToday()
        } finally {
            bucket.setInt(DailyPicApi.instance, 0)
        }
        val info = CacheDao.getDailyPictureInfo()!!
        // With bucket 3 the three addresses share the portrait path and differ only in width and
        // height. No location name is cached, so tv_name is hidden.
        assertTrue(info.hdUrl.endsWith("/photos/harbour.jpg?w=800&h=1200"))
        assertTrue(info.fhdUrl.endsWith("/photos/harbour.jpg?w=1080&h=1920"))
        assertTrue(info.uhdUrl.endsWith("/photos/harbour.jpg?w=1600&h=1066"))
        assertNull(info.locationName)
        val splash = start()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.tv_name).visibility)
        assertEquals("FHD\n${info.fhdSize}", splash.text(R.id.tv_fhd))
    }

    @Test
    fun deniedStoragePermissionFinishes() {
        // Storage access is not granted here, so the splash finishes only once answerPermissions
        // denies the request, and it caches nothing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertFalse(splash.isFinishing)
        answerPermissions(splash, granted = false)
        assertTrue(splash.isFinishing)
        assertNull(CacheDao.getDailyPictureInfo())
    }

    @Test
    fun disabledNotificationsAskForTheSettingsFirst() {
        // With notifications disabled, the splash shows the settings dialog instead of fetching.
        // Nothing is cached and nothing opens within three seconds.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val splash = start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("去设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertNull(CacheDao.getDailyPictureInfo())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
