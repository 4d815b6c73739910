package com.ixlaren.lib_statistics_cus.report

import android.app.Activity
import com.ixlaren.lib_statistics_cus.info.bean.AppClickBean
import com.ixlaren.lib_statistics_cus.info.bean.LocationInfoBean

/**
 * 上报实现接口
 */
interface StatisticsReporter {
    /**
     * 上报对象初始化
     */
    fun onAppInit()

    /**
     * App启动事件
     */
    fun onAppStart()

    /**
     * App显示页面
     */
    fun onAppViewScreen(activity: Activity)

    /**
     * App点击事件上报
     *
     * @param appClickBean 点击信息
     */
    fun onAppClick(appClickBean: AppClickBean)

    /**
     * App停止事件
     */
    fun onAppEnd()

    /**
     * App位置信息事件
     * @param locationInfoBean 位置信息
     */
    fun onAppLocation(locationInfoBean: LocationInfoBean)

    /**
     * App API调用事件
     */
    fun onAppApi() {}
}
