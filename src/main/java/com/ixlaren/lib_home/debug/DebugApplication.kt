/*
 * Debug application entry point that runs the base setup, then configures the HTTP client and
 * starts the X5 web environment, whose core and view init results are only logged as warnings.
 */
package com.ixlaren.lib_home.debug

import app.network.HttpClientConfig
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_utils.MLog
import com.tencent.smtt.sdk.QbSdk

class DebugApplication: BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        HttpClientConfig.init(this)
        QbSdk.initX5Environment(this, PreInitListener())
    }

    /**
     * Reports an empty version name and version code 1 to the base class.
     */
    override fun getAppVersionName(): String = ""

    override fun getAppVersionCode(): Int = 1

    class PreInitListener: QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
            MLog.logWarn("QbSdk.onCoreInitFinished")
        }

        override fun onViewInitFinished(isX5: Boolean) {
            MLog.logWarn("QbSdk.onViewInitFinished  $isX5")
        }
    }
}
