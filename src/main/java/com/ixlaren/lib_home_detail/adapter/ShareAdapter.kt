/*
 * Feeds a RecyclerView from a list of share entries, making one ShareViewHolder per row and
 * passing each its entry and the optional click callback.
 */
package com.ixlaren.lib_home_detail.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlaren.lib_home_detail.bean.ShareBean
import java.util.ArrayList

class ShareAdapter(
    private val shareBeans: ArrayList<ShareBean>,
    private val itemClick: ((ShareBean) -> Unit)?
) : RecyclerView.Adapter<ShareViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return ShareViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // Indexes the caller's list directly, so later edits to it show on rebind.
        holder.bind(position, shareBeans[position], itemClick)
    }

    override fun getItemCount(): Int {
        return shareBeans.size
    }
}
