/*
 * Shows one dialog row per filter category and turns each title into a clickable span. A tap
 * either clears the host fragment's active filter and closes the dialog, or asks the dialog to
 * open the detail page for that row's position. Both the badge and the title colour come from the
 * host fragment's active filter value, read when the row is bound and again each time the span is
 * drawn. A category is marked only while its selectedFilter is non-null and equal to that value.
 */
package com.amazon.mp3.library.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.catalog.fragment.FilterSelectionDialogFragment
import com.amazon.mp3.catalog.fragment.FilterableFragment
import com.amazon.mp4.R
import com.amazon.music.views.library.models.FilterCollectionModel

/**
 * The [FilterCategoryAdapter] displays the rows of the filter dialog popup. It shows the filter
 * detail when a filter that has options is selected.
 */
class FilterCategoryAdapter(private val filters: List<FilterCollectionModel>,
                            val dialogFragment: FilterSelectionDialogFragment,
                            val hostFragment: FilterableFragment) : RecyclerView.Adapter<FilterCategoryAdapter.PlaylistFilterRowViewHolder>() {

    override fun getItemCount() = filters.size
    
    override fun onBindViewHolder(holder: PlaylistFilterRowViewHolder, position: Int) {
        filters[position]?.let {
            bindFilterRow(holder, it, position)
        }
    }

    /**
     * Bind a [PlaylistFilterRowViewHolder] to a FilterCollectionModel
     */
    private fun bindFilterRow(filterRow: PlaylistFilterRowViewHolder, filter: FilterCollectionModel, position: Int) {
        val titleView = filterRow.playlistFilterRowView.findViewById<TextView>(R.id.filter_title)
        val iconView = filterRow.playlistFilterRowView.findViewById<ImageView>(R.id.nav_button_icon)
        val badgeView = filterRow.playlistFilterRowView.findViewById<ImageView>(R.id.filter_badge)

        // The arrow icon is shown only for categories that have options, which are the ones whose
        // tap opens a detail page.
        if (filter.filters.isNotEmpty()) {
            iconView.visibility = View.VISIBLE
        }

        setUpFilterTitleClickHandling(filter, titleView, position)

        // A category whose selectedFilter no longer equals the active filter gets no badge, even
        // if it was chosen earlier. A null selectedFilter never gets one, even when no filter is
        // active.
        if (filter.selectedFilter != null && filter.selectedFilter == hostFragment.getActiveFilter().value) {
            badgeView.visibility = View.VISIBLE
        } else {
            badgeView.visibility = View.GONE
        }
    }

    /**
     * Set up the filter category title click handling. Clear the active filter of the host
     * fragment and dismiss the dialog if the filter category does not have any additional
     * options, otherwise show the filter detail for the category.
     */
    private fun setUpFilterTitleClickHandling(filter: FilterCollectionModel, titleView: TextView, position: Int) {
        val title = SpannableString(filter.title)
        val clickableSpan = object : ClickableSpan() {
            // The tap is read from the span rather than from a view click listener, and
            // LinkMovementMethod makes the TextView deliver it.
            override fun onClick(textView: View) {
                if (filter.filters.isEmpty()) {
                    hostFragment.getActiveFilter().value = null
                    dialogFragment.dismiss()
                } else {
                    // The dialog receives only the row index, so its detail lookup depends on the
                    // same ordering as filters.
                    dialogFragment.showFilterDetail(position)
                }
            }

            // The colour is worked out on every draw, so after a redraw the highlight follows the
            // current active filter rather than the one at bind time.
            override fun updateDrawState(ds: TextPaint) {
                if (filter.selectedFilter != null && filter.selectedFilter == hostFragment.getActiveFilter().value) {
                    ds.color = ContextCompat.getColor(dialogFragment.requireContext(), R.color.blue_accent)
                } else {
                    ds.color = ContextCompat.getColor(dialogFragment.requireContext(), R.color.white)
                }
            }
        }
        // The span covers the whole title, from 0 to its length.
        title.setSpan(clickableSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = title
        // Without this movement method, taps on a TextView are not passed to
        // ClickableSpan.onClick.
        titleView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * ViewHolder for the created [RecyclerView]s
     */
    class PlaylistFilterRowViewHolder(val playlistFilterRowView: View) : RecyclerView.ViewHolder(playlistFilterRowView)

    /**
     *  Inflates the [RecyclerView] rows
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistFilterRowViewHolder {
        /**
         * Rows are inflated with parent for layout parameters but not attached, because
         * RecyclerView attaches them itself.
         */
        val playlistFilterRowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_filter_row, parent, false)
        return PlaylistFilterRowViewHolder(playlistFilterRowView)
    }
}
