/*
 * Inflates one download tile and fills it from a DownloadImageBean: the title, the image loaded
 * from the stored path, the rating, the favorite icon and the video overlay. image and videoMask
 * are left public so the adapter can resize them after bind.
 */
package com.ixlaren.lib_home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hedgehog.ratingbar.RatingBar
import com.ixlaren.lib_home.R
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_statistics_cus.utils.StatisticsAutoTrackHelper
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_image.ImageLoader

class MainViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_download_image, parent, false)
) {
    private val title: TextView = this.itemView.findViewById(R.id.tv_title)
    val image: ImageView = this.itemView.findViewById(R.id.iv_content)
    val videoMask: ImageView = this.itemView.findViewById(R.id.video_mask)
    private val videoPlay: ImageView = this.itemView.findViewById(R.id.iv_video_play)
    private val ratingBar: RatingBar = this.itemView.findViewById(R.id.rating)
    private val favoriteIcon : ImageView = this.itemView.findViewById(R.id.iv_favorite)
    fun bind(downloadImageBean: DownloadImageBean, itemClick:((DownloadImageBean)->Unit)?) {
        title.text = downloadImageBean.title
        MLog.logInfo("MainAdapter", "imagePath: ${downloadImageBean.path}")
        ImageLoader.getInstance().display(parent.context, image, downloadImageBean.path, 20)
        // A null rate shows one star.
        ratingBar.setStar(downloadImageBean.rate?.toFloat() ?: 1f)

        // Only an explicit true shows the icon; null and false hide it.
        favoriteIcon.visibility = if(downloadImageBean.favorite == true) View.VISIBLE else View.GONE
        // Both branches set visibility so a recycled holder never keeps the overlay from an
        // earlier video; null counts as an image.
        if (downloadImageBean.isVideo == true) {
            videoMask.visibility = View.VISIBLE
            videoPlay.visibility = View.VISIBLE
        } else {
            videoMask.visibility = View.GONE
            videoPlay.visibility = View.GONE
        }
        // Each bind replaces the listener, so a click reports the bean last bound. The click is
        // tracked even when itemClick is null.
        itemView.setOnClickListener { view ->
            StatisticsAutoTrackHelper.trackViewOnClick(view)
            itemClick?.invoke(downloadImageBean)
        }
    }

}
