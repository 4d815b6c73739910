/*
 * Holds one request's per-permission states and answers queries on them.
 */
package app.permission.core

/**
 * The answer to one request: a state for each permission asked for.
 */
class PermissionResult(private val states: Map<Permission, PermissionState>) {
    /**
     * An empty request yields true, since all() over no states holds.
     */
    fun isGranted(): Boolean = states.values.all { it == PermissionState.GRANTED }

    /**
     * Null for a permission that was not part of the request.
     */
    fun stateOf(permission: Permission): PermissionState? = states[permission]
}
