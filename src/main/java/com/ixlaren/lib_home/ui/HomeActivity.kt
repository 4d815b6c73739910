/*
 * Three-tab home screen built on a view pager that holds the main, browser and setting fragments,
 * with swiping turned off so the bottom navigation drives it. Tab taps, page selections and int
 * values posted on the switch_fragment LiveDataBus key all move the pager. onPageSelected keeps
 * the checked menu item and currentPosition in step. currentPosition picks which fragment gets the
 * first chance at the back key.
 */
package com.ixlaren.lib_home.ui

import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_base.BaseStatusBarActivity
import com.ixlaren.lib_home.R
import com.ixlaren.lib_home.adapter.HomeAdapter
import com.ixlaren.lib_home.widget.NoScrollViewPager
import com.ixlaren.lib_setting.ui.SettingFragment
import com.ixlaren.lib_utils.LiveDataBus

class HomeActivity: BaseStatusBarActivity(), ViewPager.OnPageChangeListener {

    /**
     * Index into fragments of the visible page, and it must stay within 0..2 for onBackPressed.
     */
    private var currentPosition = 0

    private var adapter: HomeAdapter? = null

    /**
     * Order must match the bottom menu items and the indices 0, 1 and 2 used in the navigation
     * listener.
     */
    private val fragments = arrayListOf<BaseFragment>(
        MainFragment(),
        BrowserFragment(),
        SettingFragment()
    )

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initData() {
        findViewById<NoScrollViewPager>(R.id.viewpager).setCanSwipe(false)
        // With three pages, a limit of 3 keeps every fragment alive, so the web view is not
        // destroyed when its tab is left.
        findViewById<NoScrollViewPager>(R.id.viewpager).offscreenPageLimit = 3
        adapter = HomeAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(R.id.viewpager).adapter = adapter
        currentPosition = 0
    }

    override fun initListeners() {
        findViewById<BottomNavigationView>(R.id.bottom_nav).setOnNavigationItemSelectedListener(object:
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when(item.itemId) {
                    R.id.umeng_menu_main -> {
                        findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 0
                        currentPosition = 0
                    }
                    R.id.umeng_menu_explore -> {
                        findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 1
                        currentPosition = 1
                    }
                    R.id.umeng_menu_setting -> {
                        findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 2
                        currentPosition = 2
                    }
                }
                // Returning true marks the tapped item as selected, even for an item id that
                // matches no branch and leaves the pager unchanged.
                return true
            }
        })
        findViewById<NoScrollViewPager>(R.id.viewpager).addOnPageChangeListener(this)

        LiveDataBus.getLiveData<Int>("com.ixlaren.lib_home.switch_fragment")
            .observe(this, Observer<Int> {
                // The pager keeps the index within its pages, and onPageSelected then checks the
                // matching menu item.
                findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = it
            })
    }

    override fun onDestroy() {
        findViewById<NoScrollViewPager>(R.id.viewpager).removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Relies on page index and menu item index being the same.
     */
    override fun onPageSelected(position: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_nav).menu.getItem(position).isChecked =
            true
        currentPosition = position
    }

    override fun onBackPressed() {
        // The visible fragment handles the back press first, and only if it returns false does the
        // activity fall back to the default behaviour.
        if (fragments[currentPosition].handleBackPressed().not()) {
            super.onBackPressed()
        }
    }
}
