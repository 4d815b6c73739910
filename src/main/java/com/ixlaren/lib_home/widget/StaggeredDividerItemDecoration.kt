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
            // Column 0 gets half the gap on its right and the others get half on their left. For
            // example, 10dp at density 3 gives 30px, which is 15px per side and a 30px gutter
            // between two columns.
            if (column % spanCount == 0) {
                outRect.right =
                    ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        interval,
                        context.resources.displayMetrics
                    )) / 2).toInt()
            } else {
                outRect.left =
                    ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval,
                        context.resources.displayMetrics
                    )) / 2).toInt()
            }
            // The bottom gap uses interval directly as pixels, with no dp conversion.
            outRect.bottom = interval.toInt()

    }

}
