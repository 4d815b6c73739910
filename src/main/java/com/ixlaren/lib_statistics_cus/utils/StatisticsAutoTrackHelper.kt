/*
 * Turns clicks on views, compound buttons, dialog buttons, dialog list items, menu items and tabs
 * into an AppClickBean and passes it to StatisticsConfiguration.appClickWatcher. Each entry point
 * is a static companion function with @JvmStatic and @Keep, so Java callers can reach it and
 * shrinking tools keep it. No state is shared between calls. Each bean carries the owning
 * activity's canonical class name, or null when no activity is found. It also carries a ViewType
 * and, where available, a String tag or title as attachInfo, plus an id.
 */
package com.ixlaren.lib_statistics_cus.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration
import com.ixlaren.lib_statistics_cus.constant.ViewType
import com.ixlaren.lib_statistics_cus.info.bean.AppClickBean

/**
 *  收集点击事件数据并交给 StatisticsConfiguration 处理
 */
class StatisticsAutoTrackHelper {
    companion object {
        @Keep
        @JvmStatic
        fun trackViewOnClick(dialogInterface: DialogInterface, whichButton: Int) {
            // Only a Dialog can give a context and owner activity, so any other DialogInterface is
            // ignored.
            val dialog = dialogInterface as? Dialog ?: return
            val context: Context? = dialog.context
            var activity = Utils.getActivityFromContext(context)
            if(activity == null){
                // When the dialog's context does not resolve to an Activity, the activity set as
                // the dialog's owner is used instead.
                activity = dialog.ownerActivity
            }
            var attachInfo: String? = null
            if(dialog is AlertDialog){
                // whichButton is the button constant passed to the dialog listener; only a String
                // tag on that button becomes attachInfo.
                val button = dialog.getButton(whichButton)
                if (button != null) {
                    attachInfo = button.tag as? String
                }
            }
            val appClickBean = AppClickBean(activity?.javaClass?.canonicalName).apply {
                this.viewType = ViewType.AlertDialog
                this.attachInfo = attachInfo
            }
            StatisticsConfiguration.appClickWatcher(appClickBean)
        }


        @Keep
        @JvmStatic
        fun trackViewOnClick(view: CompoundButton, isChecked: Boolean) {
            // Any exception while reading the view is printed and the click is not reported.
            try {
                val activity = Utils.getActivityFromContext(view.context)
                val idString = Utils.getViewId(view)
                val attachInfo = view.tag as? String
                val viewType = Utils.getElementType(view)
                val appClickBean = AppClickBean(activity?.javaClass?.canonicalName).apply {
                    this.viewType = viewType
                    this.attachInfo = attachInfo
                    this.idString = idString
                    this.compoundButton = true
                    this.checked = isChecked
                }
                StatisticsConfiguration.appClickWatcher(appClickBean)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        @Keep
        @JvmStatic
        fun trackViewOnClick(dialogInterface: DialogInterface, whichButton: Int, isChecked: Boolean) {
            val dialog = dialogInterface as? Dialog ?: return
            val context: Context? = dialog.context
            var activity = Utils.getActivityFromContext(context)
            if(activity == null){
                activity = dialog.ownerActivity
            }
            var listView: ListView? = null
            var attachInfo: String? = null
            if(dialog is AlertDialog){
                listView = dialog.listView
            }
            if(listView != null){
                // whichButton is used as the adapter position here; only String items become
                // attachInfo, and other item types leave it null.
                val obj = listView.adapter.getItem(whichButton)
                if(obj is String){
                    attachInfo = obj
                }
            }
            val appClickBean = AppClickBean(activity?.javaClass?.canonicalName).apply {
                this.viewType = ViewType.AlertDialog
                this.attachInfo = attachInfo
                this.compoundButton = true
                this.checked = isChecked
            }
            StatisticsConfiguration.appClickWatcher(appClickBean)
        }

        @Keep
        @JvmStatic
        fun trackViewOnClick(obj: Any?, menuItem: MenuItem) {
            try {
                // The receiver is used only when it is a Context; otherwise idString stays null.
                val context = obj as? Context
                val activity = Utils.getActivityFromContext(context)
                val idString = if (context != null) Utils.getViewId(context, menuItem.itemId) else null
                // The menu item's title becomes attachInfo.
                val attachInfo = menuItem.title.toString()
                val appClickBean = AppClickBean(activity?.javaClass?.canonicalName).apply {
                    this.viewType = ViewType.MenuItem
                    this.attachInfo = attachInfo
                    this.idString = idString
                }
                StatisticsConfiguration.appClickWatcher(appClickBean)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        @Keep
        @JvmStatic
        fun trackTabHost(tabName: String) {
            // Tab clicks carry no activity; the tab name serves as the id.
            val appClickBean = AppClickBean(null).apply {
                this.viewType = ViewType.TabHost
                this.idString = tabName
            }
            StatisticsConfiguration.appClickWatcher(appClickBean)
        }

        @Keep
        @JvmStatic
        fun trackViewOnClick(view: View) {
            // Unlike the CompoundButton and MenuItem variants, this one does not catch exceptions.
            val viewType = Utils.getElementType(view)
            val idString = Utils.getViewId(view)
            val viewTag = Utils.getViewTag(view)
            val activity = Utils.getActivityFromView(view)
            // Only a String tag is attached; any other tag object is left out.
            val attachInfo = view.tag as? String
            val appClickBean = AppClickBean(activity?.javaClass?.canonicalName).apply {
                this.viewType = viewType
                this.attachInfo = attachInfo
                this.idString = idString
                // viewTag is appended to idString by the default reporter to form the event key.
                this.viewTag = viewTag
            }

            StatisticsConfiguration.appClickWatcher(appClickBean)
        }
    }
}
