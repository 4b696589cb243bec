/*
 * Lists the options of a single filter category in a dialog, one clickable title per
 * FilterItemModel. A tap records the item as its parent collection's selectedFilter, makes it the
 * host fragment's active filter, closes the dialog and reports an APPLY_FILTER tap metric. The
 * host fragment's active filter, matched by browseId, drives both the badge and the blue title
 * colour. The same active-filter value is what FilterCategoryAdapter compares against a category's
 * selectedFilter, so a tap here also decides which category is badged there.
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
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.catalog.fragment.FilterableFragment
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.event.Event
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel

/**
 * The [FilterDialogAdapter] displays the full list of an individual filter popup. It handles selection of a filter
 * and closing of the dialog
 */
class FilterDialogAdapter(private val filter: FilterCollectionModel,
                          val dialogFragment: DialogFragment,
                          val hostFragment: FilterableFragment) : RecyclerView.Adapter<FilterDialogAdapter.PlaylistFilterRowViewHolder>() {

    override fun getItemCount() = filter.filters.size

    override fun onBindViewHolder(holder: PlaylistFilterRowViewHolder, position: Int) {
        (filter.filters[position] as FilterItemModel?)?.let {
            bindFilterRow(holder, it)
        }
    }

    /**
     * Bind a [PlaylistFilterRowViewHolder] to a FilterItemModel
     */
    private fun bindFilterRow(filterRow: PlaylistFilterRowViewHolder, filterItem: FilterItemModel) {
        val titleView = filterRow.playlistFilterRowView.findViewById<TextView>(R.id.filter_title)
        val badgeView = filterRow.playlistFilterRowView.findViewById<ImageView>(R.id.filter_badge)

        setUpFilterTitleClickHandling(filterItem, titleView)

        // Items are matched by browseId, not by identity. While no filter is active the right side
        // is null, so only an item whose own browseId is null would match.
        if (filterItem.browseId == hostFragment.getActiveFilter().value?.browseId) {
            badgeView.visibility = View.VISIBLE
        } else {
            badgeView.visibility = View.GONE
        }
    }

    /**
     * The event carries a TAP interaction and the wall-clock time in milliseconds at the moment of
     * the call. It is handed to the metrics manager only when build() returns a non-null event.
     */
    internal fun sendUiClickMetric(actionType: ActionType, pageType: PageType) {
        val uiClickEvent: Event<*>? = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withPageType(pageType)
            .withEventTime(System.currentTimeMillis())
            .build()

        uiClickEvent?.let {
            MetricsHolder.getManager().handleEvent(it)
        }
    }

    /**
     * Set up the filter title click handling. Selecting a filter makes it the selected filter of
     * its parent collection and the active filter of the host fragment, dismisses the dialog and
     * sends a click metric.
     */
    private fun setUpFilterTitleClickHandling(filterItem: FilterItemModel, titleView: TextView) {
        val title = SpannableString(filterItem.title)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // When parentCollection is null, the category is not updated, but the item still
                // becomes the active filter below.
                filterItem.parentCollection?.selectedFilter = filterItem

                // The host fragment's active filter is set before the dialog is dismissed, and the
                // metric is sent last.
                hostFragment.getActiveFilter().value = filterItem
                dialogFragment.dismiss()
                sendUiClickMetric(ActionType.APPLY_FILTER, PageType.BROWSE_PLAYLISTS_FILTER)
            }

            override fun updateDrawState(ds: TextPaint) {
                // This uses the same browseId test as the badge, so the colour and the badge agree
                // whenever the row is drawn.
                if (filterItem.browseId == hostFragment.getActiveFilter().value?.browseId) {
                    ds.color = ContextCompat.getColor(dialogFragment.requireContext(), R.color.blue_accent)
                } else {
                    ds.color = ContextCompat.getColor(dialogFragment.requireContext(), R.color.white)
                }
            }
        }
        // The span covers the whole title, and LinkMovementMethod below is what routes taps to
        // onClick.
        title.setSpan(clickableSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = title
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
         * Rows use the same layout as FilterCategoryAdapter's rows and are left unattached for
         * RecyclerView to add.
         */
        val playlistFilterRowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_filter_row, parent, false)
        return PlaylistFilterRowViewHolder(playlistFilterRowView)
    }
}
