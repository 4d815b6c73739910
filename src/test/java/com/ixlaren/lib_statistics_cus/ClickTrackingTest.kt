/*
 * Checks that clicks are logged under the MobclickAgent tag with the clicked view's id name. It
 * also checks that StatisticsAutoTrackHelper handles other view types, arbitrary tags, activities
 * that are not FragmentActivity, and dialog buttons without throwing.
 */
package com.ixlaren.lib_statistics_cus

import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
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
        // single() requires exactly one logged event, so one click must be reported once, starting
        // with the id name and carrying clickInfo.
        val event = ShadowLog.getLogsForTag("MobclickAgent").single().msg
        assertTrue(event, event.startsWith("umeng_download {"))
        assertTrue(event, event.contains("clickInfo="))
    }

    @Test
    fun otherViewsTagsAndActivitiesAreTrackedWithoutBreakingTheClick() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A screen that is not a FragmentActivity resumes.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // The id is reused, but the view is an ImageButton with an arbitrary object as tag, so the
        // event must report the real view type.
        val button = ImageButton(home).apply { id = R.id.umeng_download; tag = Any() }
        StatisticsAutoTrackHelper.trackViewOnClick(button)
        val event = ShadowLog.getLogsForTag("MobclickAgent").last().msg
        assertTrue(event, event.contains("\"viewType\":\"ImageButton\""))
        val dialog = AlertDialog.Builder(home).setPositiveButton("OK", null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).tag = Any()
        // This overload has no assertion. The test only needs it to return without throwing.
        StatisticsAutoTrackHelper.trackViewOnClick(dialog, AlertDialog.BUTTON_POSITIVE)
    }
}
