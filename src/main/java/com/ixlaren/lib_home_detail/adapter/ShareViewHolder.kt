/*
 * Inflates one share row and fills it on each bind: title text, an icon loaded by ImageLoader from
 * the entry's image value, and a click handler that tracks the click before calling the optional
 * callback.
 */
package com.ixlaren.lib_home_detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlaren.lib_home_detail.bean.ShareBean
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
import com.ixlaren.lib_home_detail.R
import com.ixlaren.lib_image.ImageLoader

class ShareViewHolder(private val parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share, parent, false)) {

    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

    fun bind(position: Int, shareBean: ShareBean, itemClick: ((ShareBean) -> Unit)?) {
        // Rewritten on each bind since holders are recycled across positions.
        itemView.tag = position.toString()
        titleView.text = shareBean.title
        ImageLoader.getInstance().load(parent.context,iconView,shareBean.image)
        // Replacing the listener keeps a reused row from firing the previous entry's callback.
        itemView.setOnClickListener {
            StatisticsAutoTrackHelper.trackViewOnClick(it)
            itemClick?.invoke(shareBean)
        }
    }
}
