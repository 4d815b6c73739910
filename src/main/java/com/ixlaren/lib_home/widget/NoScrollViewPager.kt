/*
 * A ViewPager whose touch handling can be switched off: after setCanSwipe(false) it neither
 * intercepts nor consumes touches, so its children still receive them and pages change only
 * through code.
 */
package com.ixlaren.lib_home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager: ViewPager {
    /**
     * Only the XML-inflation constructor exists.
     */
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

    private var isCanSwipe = true

    fun setCanSwipe(isCanSwipe: Boolean) {
        this.isCanSwipe = isCanSwipe
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if(isCanSwipe) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(isCanSwipe){
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }
}
