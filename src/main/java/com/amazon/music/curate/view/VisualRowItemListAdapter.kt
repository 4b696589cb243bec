/*
 * Renders a paged list of VisualModel entries as four row kinds: detail page header, empty-page
 * header, section header and individual row item. getItemViewType maps each model's exact class to
 * an integer type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * holder and model back and hands them to a per-kind bind method. A null entry from the paged
 * list, meaning a placeholder not yet loaded, is always treated as a row item and drawn as a
 * shimmering skeleton. Download status arrives through LiveData observers registered during
 * binding and scoped to the fragment, while playback state is copied into two fields by an
 * observer set up at construction.
 */
package com.amazon.music.curate.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.curate.R
import com.amazon.music.curate.model.AddButtonStyle
import com.amazon.music.curate.model.DetailPageHeader
import com.amazon.music.curate.model.EmptyDetailPageHeader
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowHeader
import com.amazon.music.curate.model.VisualRowItem
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.DownloadStatus
import com.amazon.music.curate.provider.PlaybackItem
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.PlaybackStatus
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A standard list adapter which constructs the different [VisualModel] view types.
 */
class VisualRowItemListAdapter(
    private val fragment: Fragment,
    private val playbackProvider: PlaybackProvider,
    private val downloadProvider: DownloadProvider
) : PagedListAdapter<VisualModel, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<VisualModel>() {

    /**
     * DiffUtil identity check deciding whether two entries are the same logical row. The exact
     * classes must match first, so a subclass counts as different and the casts inside the when
     * cannot fail. Row items then compare by id, section headers by title and detail headers by
     * id. An unrecognised model class throws instead of returning false.
     */
    override fun areItemsTheSame(item1: VisualModel, item2: VisualModel): Boolean {
        if (item1::class != item2::class) {
            return false
        }

        return when (item1::class) {
            VisualRowItem::class -> (item1 as VisualRowItem).getId() == (item2 as VisualRowItem).getId()
            VisualRowHeader::class -> (item1 as VisualRowHeader).title == (item2 as VisualRowHeader).title
            DetailPageHeader::class -> (item1 as DetailPageHeader).id == (item2 as DetailPageHeader).id
            // Any two empty headers count as the same row, so a difference between them is
            // reported only by areContentsTheSame, as a change in place rather than a removal plus
            // an insertion.
            EmptyDetailPageHeader::class -> true
            else -> throw IllegalArgumentException(
                "VisualRowItemListAdapter does not support type ${item1::class}"
            )
        }
    }

    /**
     * Relies on the models' equals. If a model keeps identity equality, two distinct instances
     * with equal fields count as changed and the row is rebound.
     */
    override fun areContentsTheSame(item1: VisualModel, item2: VisualModel): Boolean {
        return item1 == item2
    }
}) {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(VisualRowItemListAdapter::class.java.simpleName)

        /**
         * These values are the view types returned by getItemViewType and matched in
         * onCreateViewHolder and onBindViewHolder; they only need to be distinct from one another.
         */
        private const val VISUAL_ROW_ITEM = 2
        private const val DETAIL_PAGE_HEADER = 0
        private const val VISUAL_ROW_HEADER = 1
        private const val EMPTY_PAGE_HEADER = 3
    }

    // Nullable: when the provider returns null, no observer is registered in init and both
    // playback fields stay null.
    private val playbackItem: LiveData<PlaybackItem?>? = playbackProvider.getPlaybackItem()

    // Transformations are built once per adapter from dimension resources and reused for every
    // image load; this small-radius one is for row thumbnails, and onBindHeaderView picks one of
    // the two medium-radius ones below.
    private val thumbnailTransformation = RoundedCornerImageTransformation(
        fragment.resources.getDimension(R.dimen.image_corner_radius_small)
    )

    private val roundedCornersGradientTransformation = RoundedCornersGradientTransformation(
        fragment.resources.getDimensionPixelSize(R.dimen.spacer_epic),
        fragment.resources.getDimension(R.dimen.image_corner_radius_medium)
    )

    private val roundedCornerImageTransformation = RoundedCornerImageTransformation(
        fragment.resources.getDimension(R.dimen.image_corner_radius_medium)
    )

    // Written only by the playback observer in init; both become null whenever the observed item
    // is null.
    private var currentlyPlayingTrackId: String? = null
    private var currentPlaybackStatus: PlaybackStatus? = null

    /**
     * Listen to playback events
     */
    init {
        // The fragment acts as LifecycleOwner, so updates arrive only while it is at least started
        // and the observer is removed when it is destroyed.
        playbackItem?.observe(fragment, { item: PlaybackItem? ->
            currentlyPlayingTrackId = item?.trackId
            currentPlaybackStatus = item?.status
        })
    }

    // Each create helper inflates with attachToRoot false because RecyclerView attaches the
    // holder's view itself.
    private fun onCreateRowHeaderViewHolder(parent: ViewGroup): RowHeaderViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.visual_row_header, parent, false)
        return RowHeaderViewHolder(view)
    }

    private fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_header_view, parent, false)
        return HeaderViewHolder(view)
    }

    private fun onCreateEmptyHeaderViewHolder(parent: ViewGroup): EmptyHeaderViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.empty_detail_header_view, parent, false)
        return EmptyHeaderViewHolder(view)
    }

    private fun onCreateItemViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.visual_row_item, parent, false)
        return ViewHolder(view)
    }

    // Fills only the title and subtitle of the empty-page header; the layout has no buttons to
    // reset.
    private fun onBindEmptyHeaderView(holder: EmptyHeaderViewHolder, emptyDetailPageHeader: EmptyDetailPageHeader) {
        val view: View = holder.view

        val emptyHeaderText: TextView = view.findViewById(R.id.empty_detail_header_text)
        emptyHeaderText.setText(emptyDetailPageHeader.title)

        val emptySubText: TextView = view.findViewById(R.id.empty_detail_sub_text)
        emptySubText.setText(emptyDetailPageHeader.subTitle)
    }

    // Each action button is enabled only when its callback on the model is non-null, while share
    // and more are hidden with GONE instead. Listeners read the callback again at click time, so
    // they do nothing if it is null. The download button's listener and icon are set inside the
    // status observer, not directly.
    private fun onBindHeaderView(holder: HeaderViewHolder, detailPageHeader: DetailPageHeader) {
        val view: View = holder.view

        val playButton: ImageView = view.findViewById(R.id.play_button)
        val onPlayButtonClick = detailPageHeader.onPlayButtonClick
        playButton.isEnabled = onPlayButtonClick != null
        playButton.setOnClickListener {
            detailPageHeader.onPlayButtonClick?.let { block -> block() }
        }

        val shuffleButton: ImageView = view.findViewById(R.id.shuffle_button)
        val onShuffleButtonClick = detailPageHeader.onShuffleButtonClick
        shuffleButton.isEnabled = onShuffleButtonClick != null
        shuffleButton.setOnClickListener {
            detailPageHeader.onShuffleButtonClick?.let { block -> block() }
        }

        val downloadIcon: ImageView = view.findViewById(R.id.download_button)
        val downloadClick = detailPageHeader.onDownloadButtonClick
        downloadIcon.isEnabled = downloadClick != null

        // Every bind registers another observer on this playlist's download status;
        // fragment.context!! throws if the fragment is not attached. The listener is reassigned on
        // each emission because the DOWNLOADED branch replaces it with a no-op, and a later status
        // outside that case restores the real action.
        downloadProvider.getUserPlaylistDownloadStatus(detailPageHeader.id, fragment.context!!).observe(
            fragment, { status ->
            downloadIcon.setOnClickListener {
                detailPageHeader.onDownloadButtonClick?.let { block -> block() }
            }

            when (status) {
                DownloadStatus.DOWNLOADED -> {
                    LOG.debug("Playlist downloaded")
                    downloadIcon.setImageResource(R.drawable.ic_action_downloaded)
                    downloadIcon.setOnClickListener {
                        // do nothing as already downloaded
                    }
                }
                // Corrupted and failed downloads show the failure icon but keep the download
                // action set above active; any other status, including null, falls to the plain
                // download icon.
                DownloadStatus.DOWNLOAD_CORRUPTED,
                DownloadStatus.ERROR_DOWNLOADING -> {
                    LOG.debug("Playlist download failed")
                    downloadIcon.setImageResource(R.drawable.ic_action_downloadfailed)
                }
                else -> {
                    LOG.debug("Playlist not downloaded")
                    downloadIcon.setImageResource(R.drawable.ic_action_download)
                }
            }
        })

        val editButton: ImageView = view.findViewById(R.id.edit_button)
        val onEditButtonClick = detailPageHeader.onEditButtonClick
        editButton.isEnabled = onEditButtonClick != null
        editButton.setOnClickListener {
            detailPageHeader.onEditButtonClick?.let { block -> block() }
        }

        val shareButton: ImageView = view.findViewById(R.id.share_button)
        val shareClick = detailPageHeader.onShareButtonClick
        // Unlike the disabled-but-visible buttons, share and more collapse with GONE, so the
        // remaining buttons take their space.
        shareButton.visibility = if (shareClick != null) View.VISIBLE else View.GONE
        shareButton.setOnClickListener {
            detailPageHeader.onShareButtonClick?.let { block -> block() }
        }

        val stationIcon: ImageView = view.findViewById(R.id.station_button)
        val stationClick = detailPageHeader.onStationButtonClick
        stationIcon.isEnabled = stationClick != null
        stationIcon.setOnClickListener {
            detailPageHeader.onStationButtonClick?.let { block -> block() }
        }

        val moreIcon: ImageView = view.findViewById(R.id.more_button)
        val moreClick = detailPageHeader.onMoreButtonClick
        moreIcon.visibility = if (moreClick != null) View.VISIBLE else View.GONE
        moreIcon.setOnClickListener {
            detailPageHeader.onMoreButtonClick?.let { block -> block() }
        }

        val labelText: TextView = view.findViewById(R.id.label_text)
        labelText.setText(detailPageHeader.labelText)

        val headlineText: TextView = view.findViewById(R.id.headline_text)
        headlineText.setText(detailPageHeader.headlineText)

        val primaryText: TextView = view.findViewById(R.id.primary_text)
        primaryText.setText(detailPageHeader.primaryText)
        // A null text both clears the view and collapses it; the same rule applies to the
        // secondary and tertiary lines.
        primaryText.visibility = if (detailPageHeader.primaryText != null) {
            View.VISIBLE
        } else View.GONE

        val secondaryText: TextView = view.findViewById(R.id.secondary_text)
        secondaryText.setText(detailPageHeader.secondaryText)
        secondaryText.visibility = if (detailPageHeader.secondaryText != null) {
            View.VISIBLE
        } else View.GONE

        val tertiaryText: TextView = view.findViewById(R.id.tertiary_text)
        tertiaryText.setText(detailPageHeader.tertiaryText)
        tertiaryText.visibility = if (detailPageHeader.tertiaryText != null) {
            View.VISIBLE
        } else View.GONE

        val playlistImage: ImageView = view.findViewById(R.id.playlist_image)
        // With no URL the image collapses entirely and no load is started.
        if (detailPageHeader.imageUrl == null) {
            playlistImage.visibility = View.GONE
        } else {
            playlistImage.visibility = View.VISIBLE
            // Compares two string resources as resolved for the current configuration; equal
            // strings select the gradient transformation.
            val curatePortraitTransformation: Boolean = fragment.resources
                .getString(R.string.detail_page_header_type) ==
                        fragment.resources.getString(R.string.detail_page_header_type_portrait)
            // Portrait detail pages use the gradient transformation
            val transformation: Transformation = if (curatePortraitTransformation) {
                roundedCornersGradientTransformation
            } else {
                roundedCornerImageTransformation
            }

            ImageLoader.loadImage(detailPageHeader.imageUrl)
                .withTransformation(transformation)
                .into(playlistImage)
        }
    }

    // Subtitle and button are hidden when null, and the button's listener is cleared in that case
    // so a recycled header cannot fire the previous row's action.
    private fun onBindRowHeaderViewHolder(holder: RowHeaderViewHolder, model: VisualRowHeader) {
        val view = holder.view

        val title: TextView = view.findViewById(R.id.title)
        title.text = model.title

        val subTitle: TextView = view.findViewById(R.id.sub_title)
        if (model.subTitle != null) {
            subTitle.visibility = View.VISIBLE
            subTitle.text = model.subTitle
        } else {
            subTitle.visibility = View.GONE
        }

        val rightText: TextView = view.findViewById(R.id.button)
        if (model.button != null) {
            rightText.visibility = View.VISIBLE
            rightText.text = model.button?.text
            rightText.setOnClickListener {
                // Both the button and its onClick are read again at click time, and either being
                // null makes the click a no-op.
                model.button?.let { val onClick = it.onClick; onClick?.let { block -> block() } }
            }
        } else {
            rightText.visibility = View.GONE
            rightText.setOnClickListener(null)
        }
    }

    // Binds either a loaded item or, when model is null, a placeholder. Because holders are
    // recycled, every view touched here is reset on both paths; for a placeholder the texts become
    // null, the index, add button and download icon are hidden and the skeleton colors are
    // applied.
    private fun onBindItemViewHolder(holder: ViewHolder, model: VisualRowItem?) {
        val view: View = holder.view
        val itemLayout: ConstraintLayout = view.findViewById(R.id.visual_row_item)
        // Set even for a placeholder, where the click does nothing because model is null.
        itemLayout.setOnClickListener {
            model?.getOnClick()?.let { block -> block() }
        }

        // Add an index for ranking / order in list
        val indexTextView: TextView = view.findViewById(R.id.index_text)
        if (model?.getIndexText() != null) {
            indexTextView.text = model.getIndexText()
            indexTextView.visibility = View.VISIBLE
        } else {
            indexTextView.visibility = View.GONE
        }

        val primaryText: TextView = view.findViewById(R.id.primary_text)
        primaryText.text = model?.getPrimaryText()
        val secondaryText: TextView = view.findViewById(R.id.secondary_text)
        secondaryText.text = model?.getSecondaryText()

        // "Add" button
        val addButton: ImageView = view.findViewById(R.id.add_button)
        // Style ADD gets the regular icon; any other style, or no button at all, gets the inline
        // icon, though in the latter case the button is already hidden.
        addButton.visibility = if (model?.getAddButton() != null) View.VISIBLE else View.GONE
        val addButtonStyle: AddButtonStyle? = model?.getAddButton()?.style
        if (addButtonStyle == AddButtonStyle.ADD) {
            addButton.setImageResource(R.drawable.ic_action_add)
        } else {
            addButton.setImageResource(R.drawable.ic_action_add_inline)
        }

        // Download status icon
        val downloadStatusIcon: ImageView = view.findViewById(R.id.download_status_icon)
        if (model != null && model.getShowDownloadStatus()) {
            // Like the header, each bind adds an observer for this track; observers from earlier
            // binds ignore updates once the view's tag holds a different model. The id must be
            // non-null whenever showDownloadStatus is true.
            view.tag = model
            // The guard below compares by reference (!==), so even rebinding a model that is equal
            // but a different object makes older observers for this view ignore updates.
            downloadProvider.getTrackDownloadStatus(model.getId()!!, fragment.context!!).observe(
                fragment, { status ->
                if (view.tag !== model) return@observe
                if (DownloadStatus.DOWNLOADED == status) {
                    downloadStatusIcon.setImageResource(R.drawable.ic_download_downloaded)
                    downloadStatusIcon.visibility = View.VISIBLE
                } else {
                    downloadStatusIcon.visibility = View.GONE
                }
            })
        } else {
            downloadStatusIcon.visibility = View.GONE
        }

        // Once the add button is clicked, the add button and the thumbnail image are disabled
        // in order to avoid erroneous, subsequent, additional clicks.
        val thumbnailImage: ImageView = view.findViewById(R.id.thumbnail_image)
        // Re-enabled on every bind so a recycled row whose add button was clicked earlier starts
        // clickable again.
        addButton.isEnabled = true
        thumbnailImage.isEnabled = true
        addButton.setOnClickListener {
            // The callback runs before disabling; both views stay disabled until this holder is
            // bound again.
            model?.getAddButton()?.click?.let { it() }

            addButton.isEnabled = false

            thumbnailImage.isEnabled = false
        }

        val moreButton: ImageView = view.findViewById(R.id.more_button)
        // The more callback receives the row's root view as its argument.
        val onMoreClick = model?.getOnMoreClick()
        moreButton.visibility = if (onMoreClick != null) View.VISIBLE else View.GONE
        moreButton.setOnClickListener {
            model?.getOnMoreClick()?.let { block -> block(view) }
        }

        // Runs for every bind, including placeholders, where the tag becomes null so download
        // observers from earlier binds of this view stop changing its icon.
        view.tag = model
        if (model != null) {
            // Images are requested as a square whose side is the thumbnail dimension in pixels,
            // after the rounded-corner transformation.
            if (model.getThumbnailImageUrl() != null) {
                val size: Int = fragment.context!!.resources
                    .getDimensionPixelSize(R.dimen.visual_row_item_thumbnail_size)
                ImageLoader.loadImage(model.getThumbnailImageUrl())
                    .withTransformation(thumbnailTransformation)
                    .withSize(size, size)
                    .into(thumbnailImage)
            }
            // Show the native context menu
            if (model.getOnShowContextMenu() != null) {
                // The listener is cleared when the model has no context menu, so a recycled row
                // does not keep the previous row's listener.
                holder.itemView.setOnCreateContextMenuListener { menu, _, _ ->
                    model.getOnShowContextMenu()!!.invoke(
                        menu,
                        fragment.requireActivity()
                    )
                }
            } else {
                // The else branch clears the listener; the following two lines drop any shimmer
                // background left by a placeholder bind.
                holder.itemView.setOnCreateContextMenuListener(null)
            }

            primaryText.setBackgroundResource(0) // removes shimmer
            secondaryText.setBackgroundResource(0) // removes shimmer
        } else {
            // Otherwise show a shimmering skeleton layout
            Picasso.get().cancelRequest(thumbnailImage)
            holder.itemView.setOnCreateContextMenuListener(null)
            moreButton.visibility = View.GONE
            // The pending Picasso request for this image view was cancelled above, so a load
            // started for an earlier model cannot overwrite this placeholder color.
            thumbnailImage.setImageResource(R.color.color_secondary_glass_2) // shimmer
            primaryText.setBackgroundResource(R.color.color_secondary_glass_2) // shimmer
            secondaryText.setBackgroundResource(R.color.color_secondary_glass_2) // shimmer
        }
    }

    // Inflates by view type alone; the types come from getItemViewType, and any other value
    // throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DETAIL_PAGE_HEADER -> onCreateHeaderViewHolder(parent)
            EMPTY_PAGE_HEADER -> onCreateEmptyHeaderViewHolder(parent)
            VISUAL_ROW_HEADER -> onCreateRowHeaderViewHolder(parent)
            VISUAL_ROW_ITEM -> onCreateItemViewHolder(parent)
            else -> throw IllegalArgumentException("Invalid view type int $viewType")
        }
    }

    // The null check comes first because getItemViewType maps a null entry to VISUAL_ROW_ITEM, so
    // the holder is a ViewHolder and the item bind handles the placeholder; later casts rely on
    // the holder type and model class both deriving from the same position.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: VisualModel? = getItem(position)

        if (model == null) {
            onBindItemViewHolder(holder as ViewHolder, null)
            return
        }

        when (val viewType = getItemViewType(position)) {
            DETAIL_PAGE_HEADER -> onBindHeaderView(holder as HeaderViewHolder, model as DetailPageHeader)
            EMPTY_PAGE_HEADER -> onBindEmptyHeaderView(holder as EmptyHeaderViewHolder, model as EmptyDetailPageHeader)
            VISUAL_ROW_HEADER -> onBindRowHeaderViewHolder(holder as RowHeaderViewHolder, model as VisualRowHeader)
            VISUAL_ROW_ITEM -> onBindItemViewHolder(holder as ViewHolder, model as VisualRowItem)
            else -> throw IllegalArgumentException("Invalid view type int $viewType")
        }
    }

    // Matches the exact runtime class, so a subclass of any model falls to the else branch and
    // throws. For example, a position still holding a null placeholder yields VISUAL_ROW_ITEM, 2.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.javaClass) {
            DetailPageHeader::class.java -> DETAIL_PAGE_HEADER
            VisualRowHeader::class.java -> VISUAL_ROW_HEADER
            VisualRowItem::class.java,
            null -> VISUAL_ROW_ITEM
            EmptyDetailPageHeader::class.java -> EMPTY_PAGE_HEADER
            else -> throw IllegalArgumentException("Invalid model type ${getItem(position)?.javaClass?.kotlin}")
        }
    }

    /**
     * ViewHolder definitions
     */
    class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    // The holders only keep the root view; every child is looked up with findViewById on each
    // bind.
    class EmptyHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    class RowHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
