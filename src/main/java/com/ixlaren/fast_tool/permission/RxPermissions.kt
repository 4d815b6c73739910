/*
 * Adapts PermissionRequester's callback into an Observable, so nothing is asked until someone
 * subscribes. Every name must match some AppPermission's value; otherwise first throws, and
 * Observable.create hands that error to onError.
 */
package com.ixlaren.fast_tool.permission

import androidx.activity.ComponentActivity
import app.permission.core.PermissionState
import app.permission.runtime.PermissionRequester
import io.reactivex.Observable
import app.permission.core.Permission as AppPermission

/**
 * The permission requests of the older version's screens, as an Observable over app.permission.
 */
class RxPermissions(private val activity: ComponentActivity) {
    /**
     * Emits one Permission for each name asked for, once the user has answered. A permanently
     * denied permission is DENIED_NOT_SHOWN.
     */
    fun request(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val asked = permissions.map { name -> AppPermission.values().first { it.value == name } }
        PermissionRequester.request(activity, asked.toTypedArray()) { result ->
            asked.forEach {
                // Any state other than granted or permanently denied counts as DENIED.
                val state = when (result.stateOf(it)) {
                    PermissionState.GRANTED -> Permission.State.GRANTED
                    PermissionState.PERMANENTLY_DENIED -> Permission.State.DENIED_NOT_SHOWN
                    else -> Permission.State.DENIED
                }
                emitter.onNext(Permission(state))
            }
            // One Permission is emitted per name, in the order asked and with duplicates included,
            // and completion follows.
            emitter.onComplete()
        }
    }
}
