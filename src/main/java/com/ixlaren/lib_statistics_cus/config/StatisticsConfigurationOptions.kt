/*
 * Holds the SDK setup choices, and only its Builder can create an instance. The Builder collects a
 * log flag, a bit mask of event types to report and lists of activity classes and views to leave
 * untracked. build passes the Builder to the private constructor, which copies each value. The
 * mask starts with six event types, and the setters only OR bits in, so a built mask always
 * contains those defaults. Both ignore lists are CopyOnWriteArrayList, so reads can run while
 * other threads add entries.
 */
package com.ixlaren.lib_statistics_cus.config

import android.app.Activity
import android.view.View
import com.ixlaren.lib_statistics_cus.constant.AutoTrackEventType
import java.util.concurrent.CopyOnWriteArrayList

class StatisticsConfigurationOptions {
    /**
     * The lists are copied with addAll, so later additions to the Builder do not change options
     * that were already built.
     */
    private constructor(builder: Builder) {
        enableLog = builder.enableLog
        reportTypeValues = builder.reportTypeValues
        ignoreTrackActivityList.addAll(builder.ignoreTrackActivityList)
        ignoreTrackViewList.addAll(builder.ignoreTrackViewList)
    }

    /**
     * 类型
     */
    companion object {
        const val DEVICE_TYPE_PAD = "Tablet"
        const val DEVICE_TYPE_PHONE = "Phone"
    }

    /**
     * 忽略的Activity的埋点
     */
    internal val ignoreTrackActivityList = CopyOnWriteArrayList<Class<out Activity>>()

    /**
     * 忽略的View的点击事件
     */
    internal val ignoreTrackViewList = CopyOnWriteArrayList<View>()

    /**
     * 是否开启日志
     */
    internal var enableLog: Boolean = false

    /**
     * 类型掩码
     */
    internal var reportTypeValues:Int = 0

    /**
     * 构建者
     */
    class Builder {
        internal var enableLog = false
        /**
         * Every new Builder starts with the default event types already set, not with an empty
         * mask.
         */
        internal var reportTypeValues = defaultTypeValues()

        /**
         * 忽略的Activity的埋点
         */
        internal val ignoreTrackActivityList = CopyOnWriteArrayList<Class<out Activity>>()

        /**
         * 忽略的View的点击事件
         */
        internal val ignoreTrackViewList = CopyOnWriteArrayList<View>()

        /**
         * Each value is ORed in, so the mask holds the union of the bits of these six types.
         */
        private fun defaultTypeValues(): Int {
            return AutoTrackEventType.APP_INIT.value or
                    AutoTrackEventType.APP_CLICK.value or
                    AutoTrackEventType.APP_START.value or
                    AutoTrackEventType.APP_END.value or
                    AutoTrackEventType.APP_LOCATION.value or
                    AutoTrackEventType.APP_VIEW_SCREEN.value
        }

        /**
         * 设置需要捕获和上报的事件类型
         */
        fun setAutoTrackEventType(type: AutoTrackEventType): Builder {
            // Because this only ORs bits in, setting a type that is already present changes
            // nothing, and no type can be removed.
            this.reportTypeValues = this.reportTypeValues or type.value
            return this
        }

        fun setAutoTrackEventType(vararg type: AutoTrackEventType): Builder {
            for (everyType in type) {
                this.reportTypeValues = this.reportTypeValues or everyType.value
            }
            return this
        }

        /**
         * 忽略的Activity的埋点
         */
        fun ignoreTrackActivity(activity: Class<out Activity>): Builder {
            this.ignoreTrackActivityList.add(activity)
            return this
        }

        /**
         * An empty vararg call adds nothing, and duplicates are kept because the list does not
         * check for them.
         */
        fun ignoreTrackActivity(vararg activity: Class<out Activity>): Builder {
            activity.also {
                if (it.isNotEmpty()) {
                    this.ignoreTrackActivityList.addAll(it)
                }
            }
            return this
        }

        /**
         * 忽略的View的点击事件
         */
        fun ignoreTrackView(view: View): Builder {
            // The list keeps references to the View objects themselves.
            this.ignoreTrackViewList.add(view)
            return this
        }

        /**
         * 打开日志
         */
        fun isEnableLog(enable: Boolean): Builder {
            this.enableLog = enable
            return this
        }

        /**
         * 构建
         */
        fun build(): StatisticsConfigurationOptions {
            // Each call makes a new options object from the Builder's current state, so one
            // Builder can build several of them.
            return StatisticsConfigurationOptions(this)
        }
    }
}
