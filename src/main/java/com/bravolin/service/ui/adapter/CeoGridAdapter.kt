/*
 * Drives a grid for picking up to MAX_IMG_VALUE images. The list holds the chosen image strings,
 * and while fewer than the maximum are chosen, one extra trailing cell acts as an add button.
 * Chosen cells load their image through Glide with a centre crop and rounded corners, and they
 * show a remove button. Removing an image changes the list directly and notifies the grid. Clicks
 * on any image cell, including the add cell, go to mOnClickListener with the position and the live
 * list, so the callback can tell the add cell apart because its position equals the list size.
 */
package com.bravolin.service.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bravolin.service.R
import com.dalverix.library.framework.utils.EmptyUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 注释:Grid图片选择
 */
class CeoGridAdapter(private val context: Context, private var list: MutableList<String>) :
    RecyclerView.Adapter<CeoGridAdapter.ViewHolder>() {
    /**
     * Stays null until the host sets it, and until then image clicks do nothing.
     */
    var mOnClickListener: OnClickListener? = null

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val imageItem: ImageView = view.findViewById(R.id.imageItem)
        val imageRemove: ImageView = view.findViewById(R.id.imageRemove)
    }

    /**
     * 展示图片数量，未满时多出一个添加位
     */
    override fun getItemCount(): Int {
        // For example, 3 images give 4 cells with the fourth as the add slot, while 9 images give
        // 9 cells and no add slot.
        return if (list.size < MAX_IMG_VALUE) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.lib_service_item_publish, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The click handlers below read layoutPosition, not this tag.
        viewHolder.itemView.tag = position
        // Only the trailing add cell can have a position at or past list.size.
        if (position >= list.size) {
            if (list.size == 0)//说明还没有图片
            {
                viewHolder.imageItem.setImageResource(R.drawable.lib_service_add_nine_placeholder)
                // The add cell has nothing to remove, so its remove button is hidden but still
                // keeps its space in the layout.
                viewHolder.imageRemove.visibility = View.INVISIBLE
            } else {
                viewHolder.imageItem.setImageResource(R.drawable.lib_service_add_placeholder)
                viewHolder.imageRemove.visibility = View.INVISIBLE
            }
        } else {
            val image = list[position]
            viewHolder.imageRemove.visibility = View.VISIBLE
            Glide.with(context)
                .load(image)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(2)
                    )
                )
                .into(viewHolder.imageItem)
        }
        //监听删除按钮
        viewHolder.imageRemove.setOnClickListener {
            // The position is read at click time instead of using the bind-time position, so a row
            // that moved after earlier removals still removes its own entry.
            val position: Int = viewHolder.layoutPosition
            this.list.removeAt(position)
            // Removing the last image refreshes everything so the add slot rebinds with the
            // empty-list placeholder. Otherwise the removed row is notified, and from the maximum
            // also the add slot that comes back as the last row.
            if (this.list.size == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRemoved(position)
                // For example, with 9 images, removing one leaves 8, so the count stays at 9 (8
                // images plus the add slot); one removal and one insertion at index 8 keep the
                // notified changes in line with getItemCount.
                if (this.list.size == MAX_IMG_VALUE - 1) notifyItemInserted(this.list.size)
            }
        }

        viewHolder.imageItem.setOnClickListener { v ->
            val position: Int = viewHolder.layoutPosition
            // The live list is passed as it is, so a callback that changes it has to notify this
            // adapter itself; for the add cell the position equals list.size.
            mOnClickListener?.onItemClick(v, position, list, viewHolder.imageItem)
        }
    }

    fun clear() {
        // When the list is already empty, the full refresh is skipped.
        if (EmptyUtil.isNotEmpty(list)) {
            this.list.clear()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Sets the upper limit on chosen images, and it is also the number of cells once the grid
         * is full.
         */
        const val MAX_IMG_VALUE = 9
    }

    /**
     * 点击事件回调接口
     */
    interface OnClickListener {
        fun onItemClick(view: View?, position: Int, list: List<String>?, imageView: ImageView?)
    }
}
