/*
 * Shows a list of PrimeTrack videos as rows with a numbered title, the artist and rounded artwork,
 * dimming rows that cannot be played. A plain click hands the whole list and the bound position to
 * the optional onItemClick callback. A long click, or a tap on the overflow button, first records
 * the row in clickedPosition and then opens the context menu that the ViewHolder builds. That menu
 * drops its queue entries while SequencerHelper reports that the queue cannot be modified.
 */
package com.amazon.mp3.library.adapter

import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.picassoimageloader.ImageRoundCornerTransformation
import com.amazon.music.views.library.utils.ScalingType
import com.amazon.music.views.library.views.FixedAspectImageView
import com.squareup.picasso.Picasso

class VideoPlaylistDetailAdapter(
    private val onItemClick: ((List<PrimeTrack>, Int) -> Unit)? = null,
) : RecyclerView.Adapter<VideoPlaylistDetailAdapter.ViewHolder>() {

    var data: List<PrimeTrack> = ArrayList()

    /**
     * Position of the last long-pressed row, starting at 0 and writable only by this adapter.
     */
    var clickedPosition: Int = 0
        private set

    override fun getItemCount(): Int = data.size

    /**
     * When artworkUri is null no Picasso request is made and the ImageView is left as it is.
     */
    private fun loadAlbumImage(primeTrack: PrimeTrack, viewHolder: ViewHolder) {
        val artwork = primeTrack.artworkUri
        artwork?.let { uri ->
            Picasso.get().load(uri).transform(ImageRoundCornerTransformation())
                .placeholder(R.drawable.videofallback).into(viewHolder.artwork)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.addToLibrary.visibility = View.GONE
        val primeTrack = data[position]
        // Numbering is 1-based, so a track titled "Intro" at position 0 shows "1. Intro".
        holder.title.text = "${position + 1}. ${primeTrack.title}"
        holder.artistName.text = primeTrack.artist
        // A row is enabled only for a Hawkfire user, and then only if the explicit filter is off
        // or the track is not explicit; with the filter on, an explicit track is drawn dimmed.
        holder.setEnabled(
            (!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled || !primeTrack.isExplicit) &&
                UserSubscriptionUtil.isHawkfire()
        )
        loadAlbumImage(primeTrack, holder)

        holder.trackNumber.visibility = View.GONE
        holder.trackCountFrame.visibility = View.GONE
        // Routing the tap through performLongClick runs the long-click listener first, so
        // clickedPosition is set before the context menu opens.
        holder.overflowButton.setOnClickListener {
            holder.itemView.performLongClick()
        }

        holder.itemView.setOnCreateContextMenuListener(holder)
        holder.itemView.setOnLongClickListener {
            clickedPosition = holder.position
            // Returns false so the long click is not consumed and the context menu registered on
            // bind still opens.
            false
        }

        // The position here is the one captured at bind time, not a fresh adapter position.
        holder.itemView.setOnClickListener {
            this.onItemClick?.invoke(
                data,
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.library_prime_playlist_track_row, parent, false)
        return ViewHolder(view)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Both listeners are cleared when the row is recycled, and the next bind installs them
        // again.
        holder.itemView.setOnLongClickListener(null)
        holder.itemView.setOnCreateContextMenuListener(null)
        super.onViewRecycled(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnCreateContextMenuListener {

        val title: TextView by lazy { itemView.findViewById(R.id.TrackTitle) }
        val artistName: TextView by lazy { itemView.findViewById(R.id.ArtistName) }
        val artwork: FixedAspectImageView by lazy { itemView.findViewById(R.id.AlbumArtwork) }
        val artworkContainer: CardView by lazy { itemView.findViewById(R.id.AlbumArtworkView) }
        val trackNumber: TextView by lazy { itemView.findViewById(R.id.TrackCount) }
        val trackCountFrame: View by lazy { itemView.findViewById(R.id.TrackCountFrame) }
        val overflowButton: ImageView by lazy { itemView.findViewById(R.id.overflow_button_open) }
        val addToLibrary: ImageView by lazy { itemView.findViewById(R.id.AddToLibraryButton) }

        /**
         * The context menu listener is set once here, and again on every bind after onViewRecycled
         * clears it.
         */
        init {
            itemView.setOnCreateContextMenuListener(this)

            // The artwork keeps a fixed height, with scalingFactor as the inverse of the resource
            // fraction; a fraction of 1.5 gives a factor of about 0.67.
            val ratio = itemView.context
                .resources
                .getFraction(R.fraction.video_aspect_ratio, 1, 1)

            artwork.scalingType = ScalingType.FixedHeight
            artwork.scalingFactor = 1 / ratio

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            // The right margin comes from the application context rather than the row's own
            // context.
            val cardViewMargin =
                AmazonApplication.getApplication().applicationContext.resources.getDimensionPixelSize(
                    R.dimen.margin_right_cardview
                )

            layoutParams.setMargins(0, 0, cardViewMargin, 0)
            artworkContainer.layoutParams = layoutParams
        }

        override fun onCreateContextMenu(
            menu: ContextMenu?,
            view: View?,
            menuInfo: ContextMenu.ContextMenuInfo?,
        ) {
            MenuInflater(view?.context).inflate(R.menu.video_context, menu)
            // Add-to-playqueue and play-next are removed whenever the sequencer reports that the
            // queue cannot be modified.
            if (!SequencerHelper.canModifyQueue()) {
                menu?.removeItem(R.id.MenuVideoAddToPlayqueue)
                menu?.removeItem(R.id.MenuVideoPlayNext)
            }
        }

        fun setEnabled(enabled: Boolean) {
            // A disabled row is drawn at 30% opacity.
            itemView.alpha = if (enabled) 1f else 0.3f
        }
    }
}
