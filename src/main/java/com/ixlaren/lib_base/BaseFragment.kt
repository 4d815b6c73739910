/*
 * Fixes the setup order for tab pages: the layout is inflated without attaching to the container,
 * then views and data are set up once the view exists.
 */
package com.ixlaren.lib_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A tab page: inflates its layout, then sets up its views and data.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Built on first use, when requireContext can succeed; reading it before the fragment is
     * attached throws.
     */
    protected val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * Whether this page handles a back press itself; the activity closes only if it does not.
     */
    open fun handleBackPressed(): Boolean = false
}
