/*
 * Binds saved-picture paths to grid cells with Glide and turns clicks into listener calls
 * according to the current mode. Selection is kept as paths, so it survives setData and shows as
 * the check icon on bind. Each click handler reads the live adapter position and mode at click
 * time, and every callback passes the same selected list object.
 */
package com.ixlaren.downloadinskt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlaren.downloadins.R
import com.ixlaren.downloadinskt.bean.ImageInfo
import com.ixlaren.downloadinskt.constant.SelectionConstants

/**
 * The grid of saved pictures. In normal mode a click opens a picture and a long click opens it
 * to share; in select mode a click toggles it, up to SELECT_LIMIT pictures.
 */
class DownloadPicAdapter(private val context: Context, private var list: List<ImageInfo>) :
    RecyclerView.Adapter<DownloadPicAdapter.Holder>() {

    interface OnItemActionListener {
        fun onLimitReached()

        fun onItemClick(
            selectionMode: Int, path: String, position: Int, selected: Boolean,
            imageList: ArrayList<String>, share: Boolean
        )
    }

    private var listener: OnItemActionListener? = null
    private var selectionMode = SelectionConstants.normalMode
    /**
     * Paths, not positions, so a reload keeps the selections of pictures that are still present.
     */
    private val selected = ArrayList<String>()

    fun setOnItemActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    /**
     * Changing the mode clears the selection.
     */
    fun setSelectionMode(mode: Int) {
        selectionMode = mode
        selected.clear()
        // Rebinds every cell so that no check icon stays visible.
        notifyDataSetChanged()
    }

    fun setData(list: List<ImageInfo>) {
        this.list = list
        // Drops selections whose picture is gone from the new list.
        selected.retainAll(list.map { it.path })
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_download_pic, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null path throws here.
        val path = list[position].path!!
        Glide.with(context).load(path).into(holder.picture)
        holder.check.visibility = if (path in selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Read at click time, since the bound position may be stale after inserts or removals.
            val position = holder.adapterPosition
            if (selectionMode == SelectionConstants.selectMode) {
                val isSelected = path !in selected
                // Only adding is capped: with 9 selected, tapping a tenth calls onLimitReached and
                // changes nothing, while deselecting always works.
                if (isSelected && selected.size >= SELECT_LIMIT) {
                    listener?.onLimitReached()
                    return@setOnClickListener
                }
                if (isSelected) selected.add(path) else selected.remove(path)
                notifyItemChanged(position)
                // selected is passed by reference, so the listener sees later changes to it.
                listener?.onItemClick(selectionMode, path, position, isSelected, selected, false)
            } else {
                listener?.onItemClick(selectionMode, path, position, false, selected, false)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (selectionMode == SelectionConstants.normalMode) {
                listener?.onItemClick(selectionMode, path, holder.adapterPosition, false, selected, true)
            }
            // Consumes the long click only in normal mode.
            selectionMode == SelectionConstants.normalMode
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.iv_pic)
        val check: ImageView = view.findViewById(R.id.iv_check)
    }

    companion object {
        const val SELECT_LIMIT = 9
    }
}
