/*
 * Runs a runtime permission request through a one-off activity-result registration and turns the
 * system's answer into a PermissionResult. request registers under a fresh key, launches at once,
 * and unregisters inside the callback, so every call is independent and its callback fires once.
 * The Fragment extensions check permissions against the fragment's context or pass a request on to
 * its activity.
 */
package app.permission.runtime

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.permission.ActivityRationaleChecker
import app.permission.core.Permission
import app.permission.core.PermissionResult
import app.permission.core.PermissionState
import app.permission.core.Preferences
import java.util.concurrent.atomic.AtomicInteger

object PermissionRequester {
    /**
     * Source of unique registry keys; AtomicInteger keeps keys distinct even when requests start
     * on different threads.
     */
    private val nextKey = AtomicInteger()

    /**
     * Asks the system for [permissions] and calls back once with the state of each. A denied
     * permission whose rationale was shown before and is no longer offered is PERMANENTLY_DENIED.
     */
    fun request(
        activity: ComponentActivity,
        permissions: Array<Permission>,
        callback: (PermissionResult) -> Unit
    ) {
        val checker = ActivityRationaleChecker(activity, Preferences(activity))
        // Declared before register so the result lambda can refer to it and unregister itself; it
        // is assigned before launch, so before any result arrives.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "app.permission.request#" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { granted ->
            launcher?.unregister()
            callback(PermissionResult(permissions.associateWith { permission ->
                if (granted[permission.value] == true) {
                    PermissionState.GRANTED
                } else {
                    checker.shouldShowRationale(permission)
                    if (checker.needsRationale(permission)) PermissionState.PERMANENTLY_DENIED else PermissionState.DENIED
                }
            }))
        }
        launcher.launch(permissions.map { it.value }.toTypedArray())
    }
}

fun Fragment.hasPermissions(vararg permissions: Permission): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(requireContext(), it.value) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.requestPermissions(vararg permissions: Permission, callback: (PermissionResult) -> Unit) {
    PermissionRequester.request(requireActivity(), arrayOf(*permissions), callback)
}
