/*
 * Supplies the pages of an image carousel: the page at each position shows the drawable at that
 * index, and the page count is the list size.
 */
package com.norteren.gameZu.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * One full-size ImageView page per image resource, for a ViewPager2.
 */
class BannerAdapter(private val images: List<Int>) : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {
    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(parent.context)
        /**
         * ViewPager2 requires its pages to fill the pager, so both dimensions match the parent.
         * CENTER_CROP then fills the page without distortion and crops any overflow.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are reused across positions, so the image is set again on every bind.
        holder.imageView.setImageResource(images[position])
    }

    override fun getItemCount() = images.size
}
