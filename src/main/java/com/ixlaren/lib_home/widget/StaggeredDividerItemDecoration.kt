package com.ixlaren.lib_home.widget

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredDividerItemDecoration(private val context: Context,
                                     private val interval: Float,
                                     private val spanCount: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParam = view.layoutParams as StaggeredGridLayoutManager.LayoutParams


            val column = layoutParam.spanIndex
            // Every column but the last gets half the gap on its right, and every column but the
            // first half on its left. For example, 10dp at density 3 gives 30px, which is 15px per
            // side and a 30px gutter between any two columns.
            if (column % spanCount != spanCount - 1) {
                outRect.right =
                    ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        interval,
                        context.resources.displayMetrics
                    )) / 2).toInt()
            }
            if (column % spanCount != 0) {
                outRect.left =
                    ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval,
                        context.resources.displayMetrics
                    )) / 2).toInt()
            }
            // The bottom gap uses interval directly as pixels, with no dp conversion.
            outRect.bottom = interval.toInt()

    }

}
