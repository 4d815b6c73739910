/*
 * Small helpers that describe a clicked view for statistics: its string tag, its resource entry
 * name, a coarse widget type and the Activity that hosts it, plus the current time as text. The
 * view helpers return null instead of throwing when the data is missing or a lookup fails.
 */
package com.ixlaren.lib_statistics_cus.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import com.ixlaren.lib_statistics_cus.constant.ViewType

import java.text.SimpleDateFormat
import java.util.Date

object Utils {
    fun getViewTag(view: View): String? {
        var tag: String? = null
        try {
            // The cast throws when the tag is null or not a String, and the catch turns both cases
            // into a null result.
            tag = view.tag as String
        } catch (e: Exception) {
            // 前提是tag为字符串时才能获取
        }
        return tag
    }


    /**
     * 获取当前时间
     */
    fun getFormatterTime(): String {
        // Formats the current time in the default time zone as year-month-day and
        // hour:minute:second on a 24-hour clock.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(Date())
    }

    /**
     * 获取当前view的id
     */
    fun getViewId(view: View): String? {
        var viewId: String? = null
        try {
            // Views without an id give null; otherwise the entry name is returned, e.g. an id
            // declared as submit_button yields submit_button, and a failed lookup is swallowed to
            // null.
            if (view.id != View.NO_ID) {
                viewId = view.context.resources.getResourceEntryName(view.id)
            }
        } catch (e: Exception) {
        }
        return viewId
    }

    /**
     * 获取当前view的id
     */
    fun getViewId(context: Context, resId: Int): String? {
        var viewId: String? = null
        try {
            if (resId != View.NO_ID) {
                // Same lookup as the view overload, for callers that hold only a resource id and a
                // Context.
                viewId = context.resources.getResourceEntryName(resId)
            }
        } catch (e: Exception) {
        }
        return viewId
    }

    /**
     * 获取click事件中的元素类型
     */
    fun getElementType(view: View?): String? {
        if (view == null) {
            return null
        }
        // Subclasses are tested before their parents: CheckBox, RadioButton and ToggleButton are
        // Buttons, CheckedTextView and Button are TextViews, and ImageButton is an ImageView.
        return if (view is CheckBox) {
            ViewType.CheckBox
        } else if (view is RadioButton) {
            ViewType.RadioButton
        } else if (view is ToggleButton) {
            ViewType.ToggleButton
        } else if (view is Button) {
            ViewType.Button
        } else if (view is CheckedTextView) {
            ViewType.CheckedTextView
        } else if (view is TextView) {
            ViewType.TextView
        } else if (view is ImageButton) {
            ViewType.ImageButton
        } else if (view is ImageView) {
            ViewType.ImageView
        } else {
            null
        }
    }

    /**
     * 获取界面元素所在的Activity
     */
    fun getActivityFromView(view: View?): Activity? {
        if (view == null) {
            return null
        }
        try {
            val context = view.context
            // Only a view whose own context is an Activity gives a result; any other context
            // returns null rather than being unwrapped.
            if (context is Activity) {
                return context
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getActivityFromContext(context: Context?): Activity? {
        try {
            if (context != null) {
                // Returns the context only when it is an Activity; null or any other kind of
                // Context gives null.
                if (context is Activity) {
                    return context
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
