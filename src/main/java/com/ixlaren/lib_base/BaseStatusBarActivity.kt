/*
 * Sets the content view before the status bar and the subclass hooks, so both can find the
 * layout's views.
 */
package com.ixlaren.lib_base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * A screen with its layout, data and listeners set up in that order; by default the status bar
 * is light with dark text.
 */
abstract class BaseStatusBarActivity : AppCompatActivity() {
    /**
     * Created on the first getConfirmDialog call and reused for the rest of the activity's life.
     */
    private val dialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (useStatusBar()) {
            ImmersionBar.with(this).statusBarColor(android.R.color.white).statusBarDarkFont(true)
                .fitsSystemWindows(true).init()
        }
        initData()
        initListeners()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initListeners()

    /**
     * Return false to leave the status bar as the theme makes it.
     */
    open fun useStatusBar(): Boolean = true

    fun getConfirmDialog(): ConfirmDialog = dialog
}
