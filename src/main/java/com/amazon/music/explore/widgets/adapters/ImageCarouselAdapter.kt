/*
 * RecyclerView adapter over a list of image URLs that callers append to or clear. Each bind loads
 * its URL with Picasso into the row's ImageView, using the placeholder if one is set. Null or
 * empty URLs pass true to collapseIf and load nothing.
 */
package com.amazon.music.explore.widgets.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.explore.R
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.ui.foundations.ktx.collapseIf
import com.squareup.picasso.Picasso

class ImageCarouselAdapter() : RecyclerView.Adapter<ImageCarouselAdapter.ImageCarouselItemViewHolder>() {
    private val items = mutableListOf<String>()

    @DrawableRes
    var placeholderResId: Int = 0 // 0 indicates no placeholder

    class ImageCarouselItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This getter calls findViewById on every access; nothing is cached.
         */
        val imageView: ImageView
            get() = itemView.findViewById<View>(R.id.image_view) as ImageView
    }

    /**
     * Add a collection of items to the adapters backing list of images
     * @param newItems image urls to append
     */
    fun addItems(newItems: List<String>) {
        // Appended rows start at the old size. For example, 3 existing items plus 2 new ones
        // notifies an insert at index 3 with a count of 2.
        val startIndex = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(startIndex, newItems.size)
    }

    /**
     * Clear all items from the adapters backing list of images
     */
    fun clear() {
        items.clear()
        // Because every row is removed, the whole list is refreshed rather than a range.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageCarouselItemViewHolder, position: Int) {
        val url = items[position]
        bindImage(holder.imageView, url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCarouselItemViewHolder {
        return ImageCarouselItemViewHolder(parent.inflate(R.layout.image_carousel_view))
    }

    private fun bindImage(view: ImageView, url: String?) {
        view.collapseIf(url == null || url.isEmpty())
        if (!url.isNullOrEmpty()) {
            val creator = Picasso.get().load(url)
            if (placeholderResId != 0) {
                creator.placeholder(placeholderResId)
            }
            // Picasso ties the request to the view, so a recycled row that is bound again replaces
            // its earlier request.
            creator.into(view)
        }
    }
}
