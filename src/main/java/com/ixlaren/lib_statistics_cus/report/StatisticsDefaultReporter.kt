/*
 * Sends click events to MobclickAgent; every other reporter callback does nothing here. onAppClick
 * calls getEventInfo to gather the configured platform, device and time values with the click bean
 * as JSON. It then builds the event key from the bean's idString and viewTag, and puts the
 * timestamp, phone brand and model, device type and click JSON into a map. That map is sent under
 * the key with StatisticsConfiguration.context.
 */
package com.ixlaren.lib_statistics_cus.report

import android.app.Activity
import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration
import com.ixlaren.lib_statistics_cus.constant.AutoTrackEventType
import com.ixlaren.lib_statistics_cus.info.CommonInfo
import com.ixlaren.lib_statistics_cus.info.DeviceInfo
import com.ixlaren.lib_statistics_cus.info.ReportBean
import com.ixlaren.lib_statistics_cus.info.bean.AppClickBean
import com.ixlaren.lib_statistics_cus.info.bean.LocationInfoBean
import com.ixlaren.lib_statistics_cus.utils.Utils
import com.ixlaren.lib_utils.GsonUtils
import com.ixlaren.lib_utils.MLog
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class StatisticsDefaultReporter : StatisticsReporter {
    override fun onAppInit() {

    }

    override fun onAppStart() {

    }

    override fun onAppViewScreen(activity: Activity) {
    }

    override fun onAppClick(appClickBean: AppClickBean) {
        val info = getEventInfo(AutoTrackEventType.APP_CLICK.event, appClickBean ) ?: return
        val idString = appClickBean.idString
        // A click with a null or empty id is only logged and nothing is sent.
        if (idString.isNullOrEmpty()) {
            MLog.logInfo("autotrack", " ----> id is null, ignore onEvent")
            return
        }
        var key = idString
        // 有 viewTag 时拼接到事件 id 后面
        if (!appClickBean.viewTag.isNullOrEmpty()) {
            // viewTag is appended with no separator, so idString "btn_ok" and viewTag "home" give
            // the key "btn_okhome".
            key += appClickBean.viewTag
        }
        val data = HashMap<String, Any?>().apply {
            put("clickTime", info.timestamp)
            put("phoneInfo", "${DeviceInfo.deviceInfo.brand} ${DeviceInfo.deviceInfo.model}")
            put("phoneType", info.deviceType)
            // eventInfo is the Gson JSON of the whole AppClickBean, built in getEventInfo.
            put("clickInfo", info.eventInfo!!)
        }
        MobclickAgent.onEventObject(StatisticsConfiguration.context, key, data)
        MLog.logInfo("autotrack", " ---->idString: $key, data:  $data")
    }

    override fun onAppEnd() {

    }

    override fun onAppLocation(locationInfoBean: LocationInfoBean) {
    }

    override fun onAppApi() {
    }

    /**
     * Reads global StatisticsConfiguration values and Utils.getFormatterTime at call time;
     * commonInfo and eventInfo are stored as JSON strings, not objects.
     */
    private fun getEventInfo(eventName: String, eventInfo: Any): ReportBean? { // 构建参数
        return ReportBean(
            platform = StatisticsConfiguration.platform,
            event = eventName,
            deviceType = StatisticsConfiguration.type,
            deviceId = StatisticsConfiguration.deviceId,
            timestamp = Utils.getFormatterTime(),
            commonInfo = GsonUtils.toJson(CommonInfo.getCommonInfo()),
            eventInfo = GsonUtils.toJson(eventInfo)
        )
    }
}
