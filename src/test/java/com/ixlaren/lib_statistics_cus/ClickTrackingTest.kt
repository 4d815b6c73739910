package com.ixlaren.lib_statistics_cus

import android.widget.Button
import com.ixlaren.lib_home.R
import com.ixlaren.lib_home.ui.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ClickTrackingTest {
    @Test
    fun aClickReachesUmengUnderItsViewId() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<Button>(R.id.umeng_download).performClick()
        val event = ShadowLog.getLogsForTag("MobclickAgent").single().msg
        assertTrue(event, event.startsWith("umeng_download {"))
        assertTrue(event, event.contains("clickInfo="))
    }
}
