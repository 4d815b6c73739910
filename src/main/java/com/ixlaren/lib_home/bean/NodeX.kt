/*
 * Holds one non-null text string, which EdgeX reaches through its node field.
 */
package com.ixlaren.lib_home.bean

data class NodeX(
    val text: String
)
