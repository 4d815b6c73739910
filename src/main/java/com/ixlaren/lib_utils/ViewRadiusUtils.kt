/*
 * Gives a view a solid-color background with all corners rounded by a radius in dp, which is
 * converted to pixels through the display density.
 */
package com.ixlaren.lib_utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View

fun View.generateRadiusShape(context: Context, radius: Int, color: Int) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.setColor(color)
    // cornerRadii holds an x and a y radius for each of the four corners, so eight equal values
    // give identical circular corners.
    gradientDrawable.cornerRadii = floatArrayOf(
        dpToPx(context, radius.toFloat()), dpToPx(context, radius.toFloat()),
        dpToPx(context, radius.toFloat()), dpToPx(context, radius.toFloat()),
        dpToPx(context, radius.toFloat()), dpToPx(context, radius.toFloat()),
        dpToPx(context, radius.toFloat()), dpToPx(context, radius.toFloat())
    )
    // Replaces whatever background the view had.
    background = gradientDrawable
}

fun dpToPx(context: Context, radius: Float): Float {
    // The 0.5 is added but the result is not truncated, so 8 dp at density 2.0 gives 16.5 pixels.
    return radius * context.applicationContext.resources.displayMetrics.density + 0.5f
}

object ViewRadiusUtils {
    fun dpToPx(context: Context, radius: Float): Float = com.ixlaren.lib_utils.dpToPx(context, radius)

    fun setRadiusBackground(view: View, context: Context, radius: Int, color: Int) =
        view.generateRadiusShape(context, radius, color)
}
