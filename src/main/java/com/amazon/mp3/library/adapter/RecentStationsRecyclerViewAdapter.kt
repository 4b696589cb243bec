/*
 * Shows a list of stations as RecyclerView tiles, each with a title, artwork, play state and
 * availability. The adapter owns the station list, which setStations replaces as a whole. On every
 * bind it hands its shared listeners, artwork size and optional block ref to the ViewHolder's
 * onBind. The holder fixes its tile layout once when it is created. Each bind then wires the click
 * handlers, shows either the play icon or the playing indicator by matching the station key
 * against the current playback collection, dims unavailable stations, and reports the render when
 * a content-viewed listener and a block ref are both set.
 */
package com.amazon.mp3.library.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.search.model.Station
import com.amazon.mp3.util.BitmapUtil
import com.amazon.mp3.util.GridTileHelper
import com.amazon.mp3.util.ImageUrlModifier
import com.amazon.mp3.view.PlayNotificationIcon
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.Playback
import com.amazon.music.uicontentview.ContentViewedListener

/**
 * The itemViewType value is returned for every position and inflated directly in
 * onCreateViewHolder, so it must be a layout resource ID.
 */
class RecentStationsRecyclerViewAdapter(
    private val artworkSize: Int,
    private val itemViewType: Int,
    private val overflowButtonListener: ItemButtonListener,
    private val itemClickListener: ItemButtonListener,
    private val onCreateContextMenuListener: View.OnCreateContextMenuListener
) : RecyclerView.Adapter<RecentStationsRecyclerViewAdapter.ViewHolder>() {
    /**
     * Starts empty in the init block and changes only through setStations.
     */
    private val stationList: MutableList<Station>
    /**
     * Held only by setStations, so the clear and the refill happen as one step.
     */
    private val lock = Any()
    private var containerBlockRef: String? = null
    private var contentViewedListener: ContentViewedListener? = null
    /**
     * Reads the adapter position from the clicked view's tag, which onBind stores on the overflow
     * button before it attaches this listener; a view without an Int tag would throw
     * ClassCastException.
     */
    private val overflowClickListener = View.OnClickListener { v ->
        val position = v.tag as Int
        overflowButtonListener.onClick(v, position)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getItem(position: Int): Station {
        return stationList[position]
    }

    interface ItemButtonListener {
        /**
         * This callback will be invoked when an item of the recycler view has been clicked
         * @param v The view that was clicked on
         * @param position The position in the list
         */
        fun onClick(v: View, position: Int)
    }

    /**
     * Looks up its child views once at creation, then refreshes their content and listeners on
     * every onBind, because recycled holders carry the state of their previous station.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val stationName: TextView
        private val stationDescription: TextView
        private val overflowButton: ImageView
        private val stationArtwork: ImageView
        private val playIcon: ImageView
        private val playNotificationIcon: PlayNotificationIcon

        init {
            stationName = itemView.findViewById(R.id.title)
            stationDescription = itemView.findViewById(com.amazon.mp4.R.id.subtitle)
            overflowButton = itemView.findViewById(com.amazon.mp4.R.id.overflow_button_open)
            // The subtitle stays hidden for stations, and long titles are cut with an ellipsis at
            // the end.
            stationDescription.setVisibility(View.GONE)
            stationName.setEllipsize(TextUtils.TruncateAt.END)

            // Stations use a dedicated height for the detail section
            val detailSection: RelativeLayout = itemView.findViewById(com.amazon.mp4.R.id.detail_section)
            // The cast requires the detail section's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            val layoutParams = detailSection.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = itemView.getResources().getDimensionPixelSize(
                com.amazon.mp4.R.dimen.grid_tile_detail_height_stations
            )
            detailSection.layoutParams = layoutParams
            stationArtwork = itemView.findViewById(com.amazon.mp4.R.id.artwork)
            val context = itemView.getContext()
            // Gives the tile a placeholder before the first bind starts loading real artwork.
            stationArtwork.setImageDrawable(
                ContextCompat.getDrawable(context, com.amazon.mp4.R.drawable.station_placeholder)
            )
            playIcon = itemView.findViewById(com.amazon.mp4.R.id.PlayIcon)
            playIcon.setImageDrawable(
                ContextCompat.getDrawable(context, com.amazon.mp4.R.drawable.station_outline)
            )
            playNotificationIcon = itemView.findViewById(com.amazon.mp4.R.id.PlaystateIcon)
        }

        /**
         * Does nothing unless both the listener and the block ref are non-null; numItemsAccessible
         * is the adapter's list size at the time of the bind.
         */
        private fun notifyItemRendered(
            position: Int,
            itemCount: Int,
            containerBlockRef: String?,
            contentViewedListener: ContentViewedListener?
        ) {
            if (contentViewedListener == null || containerBlockRef == null) {
                return
            }
            val awarenessExtras: MutableMap<String, String> = HashMap()
            awarenessExtras["blockRef"] = containerBlockRef
            awarenessExtras["numItemsAccessible"] = itemCount.toString()
            contentViewedListener.onItemRenderedInSequence(
                containerBlockRef, position, awarenessExtras
            )
        }

        /**
         * If the current playback collection's station key equals this station's key, the playing
         * indicator replaces the play icon and shows whether playback should be running; otherwise
         * the plain play icon is shown.
         */
        private fun updatePlayStateIcon(key: String?) {
            val playbackController =
                Playback.getInstance().getPlaybackController(ControlSource.NONE)
            val mediaCollectionInfo = playbackController.mediaCollectionInfo
            val currentMediaCollectionKey = MediaCollectionInfo.getMediaCollectionIdString(
                mediaCollectionInfo, MediaCollectionId.Type.STATION_KEY, ""
            )
            if (currentMediaCollectionKey == key) {
                playNotificationIcon.setVisibility(View.VISIBLE)
                playNotificationIcon.setIsPlaying(
                    playbackController.playStatus.shouldBePlaying()
                )
                playIcon.setVisibility(View.GONE)
            } else {
                playNotificationIcon.setVisibility(View.GONE)
                playIcon.setVisibility(View.VISIBLE)
            }
        }

        // In the UI, a station is shown greyed out if it is unavailable.
        private fun updateViewTransparency(view: View, isAvailable: Boolean) {
            // For example, an unavailable station gets alpha 0.3, so the whole tile is drawn at
            // 30% opacity.
            val alpha = if (isAvailable) 1f else 0.3f
            view.alpha = alpha
        }

        /**
         * Called by the RecyclerView to let us know which data we should provide this viewholder
         * @param station This object provides the data we need to put into the view
         * @param position the position in the RecyclerView
         * @param artworkSize the size we should provide along with the artwork url
         */
        fun onBind(
            station: Station,
            position: Int,
            artworkSize: Int,
            containerBlockRef: String?,
            itemCount: Int,
            itemClickListener: ItemButtonListener,
            overflowClickListener: View.OnClickListener,
            contentViewedListener: ContentViewedListener?,
            onCreateContextMenuListener: View.OnCreateContextMenuListener?
        ) {
            stationName.text = station.title
            GridTileHelper.setRecommendationVisibility(
                false, itemView, station.getRecommendationReason()
            )
            val originalUri: String? = station.artworkUri
            // URLs that already carry modifiers are used as they are; any other URL is rewritten
            // so its longest side is artworkSize, for example 300 pixels.
            val imageUri = if (ImageUrlModifier.containsModifiers(originalUri)) originalUri else {
                val modifier: ImageUrlModifier =
                    ImageUrlModifier.with(originalUri).scaleToLongest(artworkSize)
                modifier.toUrl()
            }
            // fit() sizes the image to the ImageView's bounds, and the placeholder shows until
            // loading finishes.
            BitmapUtil.getPicassoRequestCreator(imageUri)
                .fit()
                .placeholder(com.amazon.mp4.R.drawable.station_placeholder)
                .into(stationArtwork)
            // Stations with a non-empty SFA seed get no overflow button, long-click or context
            // menu; the button is hidden and the artwork long-click is cleared.
            if (!TextUtils.isEmpty(station.SFASeed)) {
                overflowButton.setVisibility(View.GONE)
                stationArtwork.setOnLongClickListener(null)
            } else {
                overflowButton.setVisibility(View.VISIBLE)
                overflowButton.setOnClickListener(overflowClickListener)
                // The tag has to be refreshed on every bind because recycled buttons are reused at
                // new positions and overflowClickListener reads the position from it.
                overflowButton.setTag(position)
                // A long click on the artwork acts as a click on the overflow button and returns
                // that call's result as the long-click's handled flag.
                stationArtwork.setOnLongClickListener {
                    overflowButton.performClick()
                }
                if (onCreateContextMenuListener != null) {
                    overflowButton.setOnCreateContextMenuListener(onCreateContextMenuListener)
                }
            }
            // Captures the position at bind time; setStations calls notifyDataSetChanged, which
            // rebinds every visible holder with fresh positions.
            val startStation = View.OnClickListener { v: View ->
                itemClickListener.onClick(
                    v, position
                )
            }
            // Clicks on the artwork, the title or the play icons start the station
            stationArtwork.setOnClickListener(startStation)
            stationName.setOnClickListener(startStation)
            playIcon.setOnClickListener(startStation)
            playNotificationIcon.setOnClickListener(startStation)
            // Run after the listeners are set, so a tile that is already playing swaps its play
            // icon for the indicator straight away.
            updatePlayStateIcon(station.key)
            updateViewTransparency(itemView, station.isAvailable())
            notifyItemRendered(position, itemCount, containerBlockRef, contentViewedListener)
        }
    }

    override fun getItemCount(): Int {
        return stationList.size
    }

    /**
     * Every position returns the same type, so all holders are interchangeable in the recycler
     * pool.
     */
    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    /**
     * Passes getItemCount() as itemCount, which becomes numItemsAccessible in the render report.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.onBind(
            stationList[position], position, artworkSize,
            containerBlockRef,
            itemCount,
            itemClickListener,
            overflowClickListener,
            contentViewedListener,
            onCreateContextMenuListener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Here viewType is the layout resource passed in as itemViewType.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(v)
    }

    /**
     * Update the stations that we're showing
     * @param collection The stations to show
     */
    fun setStations(collection: Collection<Station>) {
        synchronized(lock) {
            // Clears and refills the same list rather than assigning a new one.
            stationList.clear()
            stationList.addAll(collection)
        }
        // Called outside the lock; it redraws every visible item, since no finer-grained change
        // events are sent.
        notifyDataSetChanged()
    }

    init {
        // Runs after the property initializers, so getItemCount is zero until setStations is
        // called.
        stationList = ArrayList()
    }
}
