/*
 * Drives HomeActivity through its bottom navigation, the LiveDataBus switch key and the back key,
 * then checks the ViewPager page, the selected nav item and whether the activity is finishing. The
 * fields are set per test instance, so each test gets a newly built activity.
 */
package com.ixlaren.lib_home.ui

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlaren.lib_home.R
import com.ixlaren.lib_home.widget.NoScrollViewPager
import com.ixlaren.lib_utils.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * test reads them.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val pager: NoScrollViewPager = home.findViewById(R.id.viewpager)
    private val nav: BottomNavigationView = home.findViewById(R.id.bottom_nav)

    @Test
    fun theNavAndTheBusSwitchTabs() {
        nav.selectedItemId = R.id.umeng_menu_setting
        assertEquals(2, pager.currentItem)
        nav.selectedItemId = R.id.umeng_menu_explore
        assertEquals(1, pager.currentItem)
        // postValue delivers on the main looper, so the looper is idled before the pager is read.
        // The test expects the bus to move the pager to page 0 and the nav selection to follow it.
        LiveDataBus.getLiveData<Int>("com.ixlaren.lib_home.switch_fragment").postValue(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.umeng_menu_main, nav.selectedItemId)
    }

    @Test
    fun backWalksTheBrowserHistoryBeforeClosing() {
        nav.selectedItemId = R.id.umeng_menu_explore
        val browser: com.ixlaren.lib_x5.X5WebView = home.findViewById(R.id.browser)
        // The user followed one link inside the page.
        val page = shadowOf(browser.getChildAt(0) as android.webkit.WebView)
        page.pushEntryToHistory("https://www.instagram.com")
        page.pushEntryToHistory("https://www.instagram.com/p/second/")
        // With two history entries, the first back press is expected to step back inside the page.
        // The second finds no history left and finishes the activity.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
