/*
 * Wires three buttons to app.support, and each click is reported to the statistics helper before
 * its action runs. The cache size line is filled in when the view is ready and again after the
 * cache is cleared.
 */
package com.ixlaren.lib_setting.ui

import android.widget.EditText
import android.widget.TextView
import app.support.AppSupport
import app.support.CacheUtil
import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_base.R
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper

/**
 * The settings tab: check for an update, send feedback, and the size of stale downloads with a
 * way to clear them.
 */
class SettingFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun initView() {
        showCacheSize()
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.umeng_check_update).setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            AppSupport.checkVersion(requireActivity(), true)
        }
        requireView().findViewById<TextView>(R.id.umeng_submit_feedback).setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            // The field is kept as a view rather than as its text, so the fourth argument's lambda
            // can empty it later.
            val content = requireView().findViewById<EditText>(R.id.et_feedback_content)
            val contact = requireView().findViewById<EditText>(R.id.et_feedback_contact).text.toString()
            // That lambda clears only the feedback text; the contact field keeps what was typed.
            AppSupport.submitFeedback(content.text.toString(), contact, null, { content.setText("") }, null)
        }
        requireView().findViewById<TextView>(R.id.umeng_clear_cache).setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            // end shows the size again once clearing finishes, so the line matches what is left.
            CacheUtil.clearCache(requireContext(), end = { showCacheSize() })
        }
    }

    private fun showCacheSize() {
        requireView().findViewById<TextView>(R.id.tv_cache_size).text = CacheUtil.getCacheSize(requireContext())
    }
}
