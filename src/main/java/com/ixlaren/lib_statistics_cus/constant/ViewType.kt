/*
 * Fixed view-kind labels as compile-time string constants, each equal to its own constant name.
 */
package com.ixlaren.lib_statistics_cus.constant

/**
 * 描述: View类型
 *
 */
object ViewType {
    /**
     * As const vals, these strings are inlined at each use site at compile time, so changing one
     * needs callers recompiled.
     */
    const val Button: String = "Button"
    const val TextView: String = "TextView"
    const val ImageView: String = "ImageView"
    const val CheckBox: String = "CheckBox"
    const val RadioButton: String = "RadioButton"
    const val ImageButton: String = "ImageButton"
    const val ToggleButton: String = "ToggleButton"
    const val CheckedTextView: String = "CheckedTextView"
    const val MenuItem: String = "MenuItem"
    const val TabHost: String = "TabHost"
    const val AlertDialog: String = "AlertDialog"
}
