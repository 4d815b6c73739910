/*
 * Converts the gap to pixels once and then, for each item, splits it between the left and right
 * sides by the item's column.
 */
package com.ixlaren.downloadinskt.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps of spacingDp between the items of a grid with spanCount columns and around it.
 */
class SpacingItemDecoration(context: Context, spacingDp: Float, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    private val spacing = (spacingDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: 0
        // With 12 px and 3 columns, column 0 gets 12 left and 4 right, column 1 gets 8 and 8, and
        // column 2 gets 4 and 12, so each inner gap is 4 + 8 = 12.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = spacing
        }
    }
}
