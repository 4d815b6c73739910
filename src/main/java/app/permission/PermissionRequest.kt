/*
 * Declares an abstract permission request. request takes permissions, a request code and a result
 * callback, and withObject returns a request whose result must be used.
 */
package app.permission

import androidx.annotation.CheckResult
import app.permission.core.Permission
import app.permission.core.PermissionResult

abstract class PermissionRequest protected constructor() {
    fun request(permissions: Array<Permission>, requestCode: Int, callback: (PermissionResult) -> Unit) {
        throw NullPointerException()
    }

    @CheckResult
    fun withObject(`object`: Any): PermissionRequest {
        throw NullPointerException()
    }
}
