/*
 * Checks how PermissionRequester classifies a denied READ_PHONE_STATE request according to the
 * rationale flag that the shadow package manager reports. Each test calls deny(), which makes the
 * request, sets the flag and has answerPermissions refuse it. It then reads the PermissionResult
 * that was handed to the callback.
 */
package app.permission

import androidx.fragment.app.FragmentActivity
import app.permission.core.Permission
import app.permission.core.PermissionResult
import app.permission.core.PermissionState
import app.permission.runtime.PermissionRequester
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.answerPermissions

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * The flag is set after request() and before the answer, so the value present when the refusal
     * arrives decides the state. result!! throws if the callback has not run by the time
     * answerPermissions returns.
     */
    private fun deny(showRationale: Boolean): PermissionResult {
        var result: PermissionResult? = null
        PermissionRequester.request(activity, arrayOf(Permission.READ_PHONE_STATE)) { result = it }
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Permission.READ_PHONE_STATE.value, showRationale)
        answerPermissions(activity, granted = false)
        return result!!
    }

    @Test
    fun aDenialAfterTheRationaleWasShownIsPermanent() {
        // The system offers a rationale on the first denial, then no more ("don't ask again").
        assertEquals(PermissionState.DENIED, deny(showRationale = true).stateOf(Permission.READ_PHONE_STATE))
        val second = deny(showRationale = false)
        assertEquals(PermissionState.PERMANENTLY_DENIED, second.stateOf(Permission.READ_PHONE_STATE))
        // stateOf gives null for a permission that was not part of the request.
        assertEquals(null, second.stateOf(Permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test
    fun aDenialWithNoRationaleEverShownIsPlain() {
        assertEquals(PermissionState.DENIED, deny(showRationale = false).stateOf(Permission.READ_PHONE_STATE))
    }
}
