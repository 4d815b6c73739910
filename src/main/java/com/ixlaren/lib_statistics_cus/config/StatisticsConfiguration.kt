/*
 * Keeps the statistics SDK's global state in one singleton and routes activity and click events to
 * watcher objects. Calling init stores the base values from the options, tells the reporter the
 * app has initialised and started, and builds a screen watcher and a click watcher from the
 * options' ignore lists. It then registers itself for activity lifecycle callbacks and sets isInit
 * last. Of the lifecycle callbacks, only onActivityResumed does anything: it records the current
 * FragmentActivity and hands the activity to the screen watcher. Both watcher entry points use
 * lateinit watchers, so calling them before init throws UninitializedPropertyAccessException.
 */
package com.ixlaren.lib_statistics_cus.config

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixlaren.lib_statistics_cus.info.bean.AppClickBean
import com.ixlaren.lib_statistics_cus.info.bean.LocationInfoBean
import com.ixlaren.lib_statistics_cus.report.StatisticsDefaultReporter
import com.ixlaren.lib_statistics_cus.report.StatisticsReporter
import com.ixlaren.lib_statistics_cus.utils.StatisticsDeviceUtil
import com.ixlaren.lib_statistics_cus.utils.logi
import com.ixlaren.lib_statistics_cus.watcher.StatisticsActivityViewScreenWatcher
import com.ixlaren.lib_statistics_cus.watcher.StatisticsAppClickWatcher
import com.ixlaren.lib_utils.GsonUtils

/**
 * The singleton holds the Application and the current activity in static fields, which this lint
 * check would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object StatisticsConfiguration : Application.ActivityLifecycleCallbacks {

    private const val TAG = "Statistics.StatisticsConfiguration"

    /**
     * sdk实例是否初始化
     */
    internal var isInit = false
        /**
         * Becomes true only at the end of _init, after the watchers exist and the lifecycle
         * callback is registered.
         */
        private set

    /**
     * 全局上下文
     */
    internal lateinit var context: Application
        private set

    /**
     * 当前的Activity
     */
    internal var currentActivity: FragmentActivity? = null

    /**
     * 平台标识
     */
    internal lateinit var platform: String
        private set

    /**
     * 类型标识
     */
    internal var type: String = StatisticsConfigurationOptions.DEVICE_TYPE_PAD
        /**
         * Starts as the tablet label, and init replaces it with the value from
         * StatisticsDeviceUtil.getDeviceType.
         */
        private set

    /**
     * 跟踪上报的类型
     */
    internal var trackTypeValue:Int = 0
        /**
         * A bit mask copied from options.reportTypeValues, holding the OR of the
         * AutoTrackEventType values to report.
         */
        private set

    /**
     * 是否开启日志
     */
    internal var debug:Boolean = true
        /**
         * Starts as true here, but the Builder's enableLog defaults to false, so init with default
         * options sets this to false.
         */
        private set

    /**
     * 位置信息
     */
    internal var locationInfo: LocationInfoBean? = null

    /**
     * 设备标识
     */
    internal lateinit var deviceId:String
        private set

    /**
     * Uses StatisticsDefaultReporter as the reporter, unlike the overload below, which also
     * accepts null to skip reporting.
     */
    fun init(context: Application, platform: String, options: StatisticsConfigurationOptions = getDefaultConfigurationOptions()) {
        init(context, platform, StatisticsDefaultReporter(), options)
    }

    /**
     *
     * @param context                   应用的上下文
     * @param options                   初始化参数
     * @param platform                  平台标识
     * @param reporter                  上报策略
     */
    fun init(
        context: Application,
        platform: String,
        reporter: StatisticsReporter?,
        options: StatisticsConfigurationOptions = getDefaultConfigurationOptions()
    ) {
        // Works out the device type from the context instead of taking it from the caller.
        val type = StatisticsDeviceUtil.getDeviceType(context)
        _init(context, platform, type, reporter, options)
    }

    /**
     * @param context                   应用的上下文
     * @param options                   初始化参数
     * @param platform                  平台标识
     * @param type                      类型标识
     * @param reporter                  上报策略
     */
    private fun _init(
        context: Application,
        platform: String,
        type: String,
        reporter: StatisticsReporter?,
        options: StatisticsConfigurationOptions
    ) {
        // 初始化公共数据
        initBaseInfo(context, platform, type, options)
        // 初始化数据集
        initStatistics(reporter)
        // 初始化观察者
        initWatcher(options, reporter)
        // 注册监听生命周期
        registerLifecycleCallback()
        // 标记已初始化
        isInit = true
    }

    /**
     * A Builder with nothing changed yields logging off, the six default event types in the mask
     * and empty ignore lists.
     */
    private fun getDefaultConfigurationOptions(): StatisticsConfigurationOptions {
        return StatisticsConfigurationOptions
            .Builder()
            .build()
    }

    /**
     * 初始化公用数据
     */
    private fun initBaseInfo(
        context: Application,
        platform: String,
        type: String,
        options: StatisticsConfigurationOptions
    ) {
        this.context = context
        this.platform = platform
        this.type = type
        this.trackTypeValue = options.reportTypeValues
        this.debug = options.enableLog
        this.deviceId = "" // todo:获取设备号
    }

    /**
     * 初始化数据集
     */
    private fun initStatistics(reporter: StatisticsReporter?) {
        // With a null reporter, both calls are skipped; when one is present, onAppInit always
        // comes before onAppStart.
        reporter?.onAppInit()
        reporter?.onAppStart()
        // 获取位置信息
        logi(TAG, "startLocation")
        // The callback stores a non-null result in locationInfo and forwards it to the reporter,
        // while a null result is only logged and leaves locationInfo as it was.
        startLocation { bean ->
            if(bean != null) {
                logi(TAG, "location success: ${GsonUtils.toJson(bean)}")
                this.locationInfo = bean
                reporter?.onAppLocation(bean)
            } else {
                logi(TAG, "location success: locationInfo is null")
            }
        }
    }

    /**
     * 初始化观察者
     */
    private lateinit var appViewScreenWatcher: StatisticsActivityViewScreenWatcher

    private lateinit var appClickWatcher: StatisticsAppClickWatcher

    /**
     * The watchers take the options' ignore lists and the same reporter, which may be null.
     */
    private fun initWatcher(options: StatisticsConfigurationOptions, reporter: StatisticsReporter?) {
        appViewScreenWatcher = StatisticsActivityViewScreenWatcher(options.ignoreTrackActivityList, reporter)
        appClickWatcher = StatisticsAppClickWatcher(options.ignoreTrackViewList, reporter)
    }

    /**
     * 注册生命周期观察者
     */
    private fun registerLifecycleCallback() {
        // Registering this object is what lets onActivityResumed feed the screen watcher for later
        // activities.
        context.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 位置信息获取
     */
    private fun startLocation(
        success: ((LocationInfoBean?) -> Unit)
    ) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        // An activity that is not a FragmentActivity leaves currentActivity null.
        currentActivity = activity as? FragmentActivity
        // The screen watcher gets the activity even when it is not a FragmentActivity or is null.
        appViewScreenWatcher(activity)
    }

    /**
     * 记录页面停留时间
     */
    fun appViewScreenWatcher(activity: Activity?) {
        // Called from onActivityResumed for each resumed activity and also usable directly.
        appViewScreenWatcher.watcher(activity)
    }

    /**
     * 记录点击行为
     */
    fun appClickWatcher(appClickBean: AppClickBean) {
        // Clicks reach the click watcher only through this call, because no lifecycle callback
        // feeds it.
        appClickWatcher.watcher(appClickBean)
    }
}
