/*
 * Wraps one State value, which RxPermissions creates and callers read back through state().
 */
package com.ixlaren.fast_tool.permission

/**
 * One permission's answer, as the older version's screens read it.
 */
class Permission(private val state: State) {
    fun state(): State = state

    enum class State { GRANTED, DENIED, DENIED_NOT_SHOWN }
}
