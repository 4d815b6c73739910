/*
 * Feeds a fixed list of fragments to a ViewPager, one page per entry in list order.
 */
package com.ixlaren.lib_home.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ixlaren.lib_base.BaseFragment

class HomeAdapter(fm: FragmentManager, private val fragments: ArrayList<BaseFragment>) : FragmentPagerAdapter(fm) {
    override fun getItemPosition(`object`: Any): Int {
        // Every page reports itself as gone, so notifyDataSetChanged rebuilds all pages rather
        // than keeping the current ones.
        return PagerAdapter.POSITION_NONE
    }
    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int = fragments.size
}
