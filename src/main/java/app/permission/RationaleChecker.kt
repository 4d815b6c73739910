/*
 * Contract for asking whether a permission needs a rationale, implemented for an Activity by
 * ActivityRationaleChecker.
 */
package app.permission

import androidx.annotation.CheckResult
import app.permission.core.Permission

interface RationaleChecker {
    fun shouldShowRationale(permission: Permission): Boolean

    @CheckResult
    fun needsRationale(permission: Permission): Boolean
}
