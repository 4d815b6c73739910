/*
 * Checks how this SplashActivity routes on READ_PHONE_STATE. When the permission is granted, the
 * splash waits, then opens HomeActivity and finishes. Otherwise it asks for exactly that
 * permission and, when refused, finishes without opening HomeActivity.
 */
package com.ixlaren.lib_guide

import android.Manifest
import com.ixlaren.lib_home.ui.HomeActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.answerPermissions

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun grantedPhoneStateCountsDownThenRoutesHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing starts at once, and three seconds on the main looper are enough for the delay to
        // reach HomeActivity.
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deniedPhoneStateFinishesWithoutHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).lastRequestedPermission.requestedPermissions.single())
        assertFalse(splash.isFinishing)
        answerPermissions(splash, granted = false)
        assertTrue(splash.isFinishing)
        // Drains every started activity rather than only the first, and checks that none of them
        // is HomeActivity.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == HomeActivity::class.java.name })
    }
}
