/*
 * Shows customer lookup results in a RecyclerView, kept sorted by public name. Callers push data
 * only through replaceAll or clear. A SortedList callback turns each change into the matching
 * RecyclerView notification, so only the affected rows are redrawn. Each row is a
 * HorizontalTileView built in code. Its ViewHolder loads the avatar through an image and artwork
 * binder chain backed by Picasso, applies stylesheet image settings and sets the title. A tap
 * passes that row's result to the listener given at construction.
 */
package com.amazon.music.connect.customerlookup.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.amazon.music.connect.R
import com.amazon.music.connect.customerlookup.CustomerLookupResult
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.views.library.binders.ArtworkFrameBinder
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.views.HorizontalTileView
import com.squareup.picasso.Picasso
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * RecyclerView adapter for CustomerLookupResults.
 */
class CustomerLookupAdapter (
    private val clickListener: ((CustomerLookupResult) -> Unit),
    private val styleSheet: StyleSheet,
) : RecyclerView.Adapter<CustomerLookupAdapter.ViewHolder>() {
    private val TAG = CustomerLookupAdapter::class.simpleName
    private val logger: Logger = LoggerFactory.getLogger(TAG)

    /**
     * SortedList for efficiently updating RecyclerView based on model changes to [sortedList]
     */
    private val sortedList: SortedList<CustomerLookupResult> =
        SortedList(CustomerLookupResult::class.java, object: SortedList.Callback<CustomerLookupResult>() {
            // SortedList calls this only after areItemsTheSame is true; equal results by == are
            // not rebound, unequal ones trigger onChanged.
            override fun areContentsTheSame(
                oldItem: CustomerLookupResult,
                newItem: CustomerLookupResult
            ): Boolean {
                return oldItem == newItem
            }

            // When true, SortedList updates the entry in place instead of removing one item and
            // inserting another.
            override fun areItemsTheSame(
                item1: CustomerLookupResult,
                item2: CustomerLookupResult
            ): Boolean {
                return item1.isSameResult(item2)
            }

            override fun compare(
                a: CustomerLookupResult,
                b: CustomerLookupResult
            ): Int {
                // Case-sensitive String ordering by char code, so "Zoe" sorts before "adam"; a
                // null name on either side throws from !!, so every result added must carry a
                // name.
                return a.customerPublicName!!.compareTo(b.customerPublicName!!)
            }

            // Each callback forwards SortedList's ranges unchanged to the matching adapter
            // notification, keeping positions in step without notifyDataSetChanged.
            override fun onChanged(position: Int, count: Int) {
                notifyItemRangeChanged(position, count)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }
        })

    /**
     * Inside the batch, SortedList collects the removals and dispatches them together at
     * endBatchedUpdates.
     */
    fun clear() {
        with(sortedList) {
            beginBatchedUpdates()
            clear()
            endBatchedUpdates()
        }
    }

    override fun getItemCount(): Int {
        return sortedList.size()
    }

    /**
     * The listener captures this position's result, so a recycled holder's old listener is
     * replaced and a tap reports the item shown now.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result: CustomerLookupResult = sortedList[position]
        holder.bind(result)
        holder.view.setOnClickListener {
            clickListener(result)
        }
    }

    /**
     * The view is created here rather than inflated; ViewHolder casts it to HorizontalTileView, so
     * holders only work with views from this method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context: Context = parent.context
        val view = HorizontalTileView(context, styleSheet)
        return ViewHolder(view, styleSheet)
    }

    /**
     * SortedList sorts the new list, removes current items missing from it and inserts or changes
     * the rest, with batching merging the notifications; an empty list removes every row.
     */
    fun replaceAll(models: ArrayList<CustomerLookupResult>) {
        with(sortedList) {
            beginBatchedUpdates()
            replaceAll(models)
            endBatchedUpdates()
        }
    }

    class ViewHolder(
        val view: View,
        private val styleSheet: StyleSheet,
    ) : RecyclerView.ViewHolder(view) {
        private val ARTIST_TYPE = 4
        private val PROFILE_TYPE = 6
        /**
         * The loader and binders are built once per holder and reused across binds; requests are
         * tagged with the view's context.
         */
        private val picassoImageLoader: PicassoImageLoader = PicassoImageLoader.builder(view.context, Picasso.get()).withTag(this.view.context).build()
        private val imageBinder: ImageBinder = ImageBinder(view.context, styleSheet, picassoImageLoader)
        private val artworkBinder: ArtworkFrameBinder = ArtworkFrameBinder(view.context, styleSheet, imageBinder)
        private val artworkFrameView = (view as HorizontalTileView).artworkFrameLayout

        fun bind(result: CustomerLookupResult) {
            val model = ArtworkFrameModel(null, result.avatarUrl, ARTIST_TYPE) // Default to artist type

            // Set artwork dimensions
            val artworkDimens = view.context.resources.getDimension(R.dimen.artwork_default_dimen).toInt()
            // getDimension returns pixels as a float and toInt truncates; the square params
            // replace the tile's frame params on every bind.
            artworkFrameView.layoutParams = ConstraintLayout.LayoutParams(artworkDimens, artworkDimens)

            // Bind image
            artworkBinder.bind(artworkFrameView, model)

            // Apply styles
            styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let {
                // Applied after artworkBinder.bind, so these values override anything the binder
                // set; a null from the stylesheet keeps the current value.
                artworkFrameView.artworkImageView.imageStyle = it
            }
            // The size is looked up by the same pixel dimension used for the frame.
            styleSheet.getImageSize(artworkDimens)?.let {
                artworkFrameView.artworkImageView.imageSize = it
            }

            // Set title
            (view as HorizontalTileView).setTitle(result.customerPublicName!!)
        }
    }
}
