/*
 * Shows paged download records in a two-column grid. Each holder's image and video mask are set to
 * the same size: half the screen width less 40 dp, and a height picked by position. The sizes are
 * worked out once when the adapter is built. The diff callback treats rows with equal ids as the
 * same item, and compares their contents with DownloadImageBean's equals.
 */
package com.ixlaren.lib_home.adapter

import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_utils.ViewRadiusUtils

class MainAdapter(private val screenSize: IntArray, private val itemClick: ((DownloadImageBean) -> Unit)?) : PagedListAdapter<DownloadImageBean, MainViewHolder>(
    diffCallback) {

    /**
     * Takes the first entry of screenSize as the width. For example, 1080 px at density 3 gives
     * (1080 − 120) / 2 = 480 px per column.
     */
    private val imageWidth =  (screenSize[0] - ViewRadiusUtils.dpToPx(BaseApplication.appContext, 40f).toInt()) / 2
    private val largeHeight = ViewRadiusUtils.dpToPx(BaseApplication.appContext, 220f).toInt()
    private val mediumHeight = ViewRadiusUtils.dpToPx(BaseApplication.appContext, 180f).toInt()
    private val smallHeight = ViewRadiusUtils.dpToPx(BaseApplication.appContext, 200f).toInt()

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MainViewHolder {
        return MainViewHolder(parent)
    }

    override fun onBindViewHolder(@NonNull holder: MainViewHolder, position: Int) {
        // With placeholders off, a null item should not arrive; if one does, the recycled holder
        // keeps its old content.
        val item = getItem(position) ?: return
        holder.bind(item, itemClick)

        val maskParams = holder.videoMask.layoutParams
        val params = holder.image.layoutParams

        params.width = imageWidth
        // The mask copies the image's size so it covers the image exactly.
        maskParams.width = params.width

        // Positions 0, 1, 2, 3 get heights of 220, 180, 200 and 180 dp. Only the first tile is 220
        // dp; after it, even positions use 200 dp and odd ones 180 dp.
        if(position == 0) {
            params.height = largeHeight
            maskParams.height = params.height
            // Reassigning layoutParams requests a new layout; changing the fields alone would not.
            holder.image.layoutParams = params
            holder.videoMask.layoutParams = maskParams
        } else if(position % 2 == 0){
            params.height = smallHeight
            maskParams.height = params.height
            holder.image.layoutParams = params
            holder.videoMask.layoutParams = maskParams
        } else {
            params.height = mediumHeight
            maskParams.height = params.height
            holder.image.layoutParams = params
            holder.videoMask.layoutParams = maskParams
        }
    }



    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DownloadImageBean>() {
            override fun areItemsTheSame(@NonNull oldItem: DownloadImageBean, @NonNull newItem: DownloadImageBean): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(@NonNull oldItem: DownloadImageBean, @NonNull newItem: DownloadImageBean): Boolean {
                // An item counts as unchanged only when the whole bean is equal, so any changed
                // field rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
