/*
 * Adds spacing to RecyclerView items: each item gets a bottom gap of space, and a left gap of
 * space unless its position is 0, 4, 8 and so on.
 */
package com.ixlaren.lib_home_detail.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = space
        val index = parent.getChildLayoutPosition(view)
        // Every fourth position counts as a row start: position 8 gives 8 % 4 = 0 and gets no left
        // gap, while position 5 gives 1 and gets one.
        if (index % 4 == 0) {
            outRect.left = 0
        } else {
            outRect.left = space
        }
    }
}
