package com.ixlaren.lib_setting.ui

import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_base.R

/**
 * The settings tab.
 */
class SettingFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun initView() {
    }

    override fun initData() {
    }
}
