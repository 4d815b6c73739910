/*
 * Decides the permission rationale state for an Activity, recording in Preferences each time the
 * system asks for a rationale.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.core.Permission
import app.permission.core.Preferences

class ActivityRationaleChecker(private val activity: Activity, private val prefs: Preferences) :
    RationaleChecker {
    override fun shouldShowRationale(permission: Permission): Boolean {
        val should = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission.value)
        if (should) {
            this.prefs.set(this.rationaleKey(permission), should)
        }

        return should
    }

    /**
     * True only when a rationale was recorded earlier, the permission is still denied and the
     * system no longer asks for one. For example, a recorded true followed by a denied check that
     * returns false gives true. The shouldShowRationale call here may write the flag again.
     */
    override fun needsRationale(permission: Permission): Boolean {
        val showedBefore = this.prefs.get(this.rationaleKey(permission)) as Boolean? ?: false
        return showedBefore && !this.isGranted(permission) && !this.shouldShowRationale(permission)
    }

    private fun isGranted(permission: Permission): Boolean {
        return ContextCompat.checkSelfPermission(this.activity, permission.value) == PackageManager.PERMISSION_GRANTED
    }

    private fun rationaleKey(permission: Permission): String {
        return "show_rationale__" + permission.value
    }
}
