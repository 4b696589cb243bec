/*
 * Adapter for a row of playlist tiles, built from a caller-supplied list plus an optional leading
 * "new playlist" entry and a trailing "see all" entry. A style sheet arrives through an observable
 * that delivers on an IO thread. onCreateViewHolder falls back to a blocking fetch if it has not
 * arrived, then hands it to each view holder. Each holder lazily derives its tile and background
 * widths from the sheet's grid style and spacers, and builds its thumbnail on the background
 * handler. setOnPlaylistClickListener must run before the first holder is created, because
 * onCreateViewHolder reads the lateinit listener.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.fragment.contextmenu.SeeAllPlaylistItem
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.RoundedCornerImageProcessor
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.GridStyle
import rx.Subscription
import rx.schedulers.Schedulers

class DescriptiveShovelerFocusedAdapter : RecyclerView.Adapter<DescriptiveShovelerFocusedAdapter.PlaylistShovelerViewHolder>() {
    /**
     * Backing list, where list index equals adapter position; it is cleared and rebuilt by
     * updatePlaylists, and its isActive flags drive setState.
     */
    private val playlists: ArrayList<SeeAllPlaylistItem> = ArrayList()
    private lateinit var onClickListener: DescriptiveShovelerFocusedAdapter.OnPlaylistClickListener
    /**
     * Volatile because the subscription writes it from an IO scheduler thread while
     * onCreateViewHolder reads it on the thread that creates holders.
     */
    @Volatile
    private lateinit var styleSheet: StyleSheet
    /**
     * Unsubscribed in onCreateViewHolder, so style sheets emitted after the first holder exists no
     * longer replace styleSheet; existing holders keep the sheet they were built with.
     */
    private var subscription: Subscription? = null

    init {
        // Each emission replaces styleSheet, but delivery is asynchronous, so the field may still
        // be uninitialized when the first holder is created.
        subscription = StyleSheetProvider.getStyleSheetObservable()
            .observeOn(Schedulers.io())
            .subscribe { currentStyleSheet: StyleSheet ->
                this.styleSheet = currentStyleSheet
            }
    }

    // "-2" marks the trailing "see all playlists" entry
    private fun addSeeAllPlaylists(context: Context) {
        // The last argument is playlists.size before the add, which is the index this entry takes;
        // with the new entry plus six playlists it gets 7.
        playlists.add(
            SeeAllPlaylistItem(
                "-2",
                "-2",
                context.getString(R.string.dmusic_context_see_all_playlists),
                playlists.size
            )
        )
    }

    // "-1" marks the leading "new playlist" entry
    private fun addNewPlaylistItem(context: Context) {
        // Passes 0 because updatePlaylists calls this right after clear, so the entry lands at
        // index 0.
        playlists.add(
            SeeAllPlaylistItem(
                "-1",
                "-1",
                context.getString(R.string.dmusic_context_see_all_new_playlist),
                0
            )
        )
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    override fun onBindViewHolder(holder: PlaylistShovelerViewHolder, position: Int) {
        // bindTo runs first because it resets title and background to GONE; setState then shows
        // them again for the active item.
        holder.bindTo(playlists[position])
        holder.setState(playlists[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistShovelerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.context_menu_playlist_item, parent, false)
        // If the IO subscription has not delivered yet, this blocks the calling thread until the
        // observable emits its first style sheet.
        if (!::styleSheet.isInitialized) {
            styleSheet = StyleSheetProvider.getStyleSheetObservable().toBlocking().first()
        }
        // Calls after the first find the subscription already unsubscribed, so they have no
        // further effect.
        subscription?.unsubscribe()

        return PlaylistShovelerViewHolder(view, onClickListener, styleSheet)
    }

    fun setOnPlaylistClickListener(listener: OnPlaylistClickListener) {
        this.onClickListener = listener
    }

    /**
     * Only flips the flags; rows reflect them when onBindViewHolder next runs setState. Both
     * positions must be valid indices into playlists.
     */
    fun updateActiveItem(oldPosition: Int, newPosition: Int) {
        playlists[oldPosition].isActive = false
        playlists[newPosition].isActive = true
    }

    /**
     * Order is new-playlist entry (only with a context), then newPlaylists as given, then see-all.
     * Example: a context and 5 playlists give 7 items, with the new entry at 0, playlists at 1–5
     * and see-all at 6; a null context gives just the 5 playlists.
     */
    fun updatePlaylists(newPlaylists: List<SeeAllPlaylistItem>, context: Context?) {
        playlists.clear()

        context?.let {
            addNewPlaylistItem(it)
        }

        if (newPlaylists.isNotEmpty()) {
            playlists.addAll(newPlaylists)
        }

        // The threshold counts only the caller's playlists, not the added new-playlist entry.
        if (newPlaylists.size >= 5 && context != null) {
            addSeeAllPlaylists(context)
        }
    }

    class PlaylistShovelerViewHolder(
        view: View,
        private val onClickListener: OnPlaylistClickListener,
        styleSheet: StyleSheet
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Assigned in bindTo before the click listener is attached to the image's parent, so
         * onClick reads a value set by a bind.
         */
        private lateinit var playlist: SeeAllPlaylistItem

        /**
         * View lookups run once on first access and are cached for the holder's lifetime.
         */
        private val image: ImageView by lazy {
            view.findViewById(R.id.playlist_image) as ImageView
        }
        private val title: TextView by lazy {
            view.findViewById(R.id.playlist_name) as TextView
        }
        private val background: View by lazy {
            view.findViewById(R.id.background) as View
        }
        /**
         * Serves as both the side length of every thumbnail bitmap and the image view's layout
         * width and height.
         */
        private val imageSize: Int by lazy {
            image.context.resources.getDimensionPixelSize(R.dimen.artwork_dimen_compact)
        }
        private val imageMargin: Int by lazy {
            image.context.resources
                .getDimension(R.dimen.bauhaus_spacer_mini)
                .toInt()
        }
        /**
         * When the sheet has no such grid style, column spacing falls back to 0 and column count
         * to 1.
         */
        private val shovelerGridStyle: GridStyle? by lazy {
            styleSheet.getGridStyle(GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID)
        }
        private val shovelerColumnSpacing: Int by lazy {
            shovelerGridStyle?.gridSize?.columnSpace ?: 0
        }
        /**
         * Example: with a focused tile width of 212 and column spacing 16, the background is 196
         * wide.
         */
        private val backgroundWidth: Int by lazy {
            focusedTileWidth - shovelerColumnSpacing
        }
        /**
         * Starts from the full screen width when shouldDisplayOverflowMenu is true, otherwise from
         * the pop-out menu width dimension. Example: width 400, left 12, right 176 gives 212.
         */
        private val focusedTileWidth: Int by lazy {
            val displayMetrics: DisplayMetrics =
                image.context.resources.displayMetrics
            val popoutWidth: Int = if (shouldDisplayOverflowMenu(image.context, styleSheet)) {
                displayMetrics.widthPixels
            } else {
                image.context.resources.getDimension(R.dimen.pop_out_context_menu_width).toInt()
            }
            popoutWidth - focusedTileLeftDistance - focusedTileRightDistance
        }
        /**
         * Half the column spacing plus the MINI spacer (0 if absent); spacing 16 and MINI 4 give
         * 12.
         */
        private val focusedTileLeftDistance: Int by lazy {
            val margin = styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0
            (shovelerColumnSpacing / 2) + margin
        }
        /**
         * Adds a SMALL spacer, one image-plus-spacing slot for each column after the first, and
         * half the spacing. Example: SMALL 8, image 64, spacing 16, 3 columns gives 8 + 80×2 + 8 =
         * 176.
         */
        private val focusedTileRightDistance: Int by lazy {
            val columnCount = shovelerGridStyle?.columnCount ?: 1
            val margin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0

            margin + (imageSize + shovelerColumnSpacing) * (columnCount - 1) + (shovelerColumnSpacing / 2)
        }

        /**
         * Builds the bitmap on the background handler, so binding does not wait for it. The "-1"
         * and "-2" entries get drawn icons, and other ids read the cached playlist thumbnail. A
         * null result from any branch falls back to the placeholder scaled to imageSize before
         * rounding.
         */
        private fun loadThumbnail(view: ImageView, playlist: SeeAllPlaylistItem) {
            AmazonApplication.getBackgroundHandler().post {
                val result =
                    when (playlist.id) {
                        "-1" -> {
                            // Scale factor is read as a raw float; with imageSize 64 and factor
                            // 0.5 the icon is 32 px, and the offset (64−32)/2 = 16 centres it.
                            val scaleFactor = TypedValue()
                            view.context.resources.getValue(
                                R.dimen.now_playing_create_playlist_icon_scale_factor,
                                scaleFactor,
                                true
                            )
                            val result = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
                            val scaledIconSize = (imageSize * scaleFactor.float).toInt()

                            val icon = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_action_add
                            )?.toBitmap()?.let {
                                Bitmap.createScaledBitmap(
                                    it,
                                    scaledIconSize,
                                    scaledIconSize,
                                    true
                                )
                            }

                            val iconOffset = ((result.width - scaledIconSize) / 2).toFloat()

                            val canvas = Canvas(result)
                            // Fills the whole square; if the add icon cannot be loaded, only this
                            // fill is drawn.
                            canvas.drawColor(ContextCompat.getColor(view.context, R.color.widget_background))
                            icon?.let {
                                canvas.drawBitmap(it, iconOffset, iconOffset, null)
                            }

                            result
                        }
                        "-2" -> {
                            val scaleFactor = TypedValue()
                            view.context.resources.getValue(
                                R.dimen.now_playing_create_playlist_icon_scale_factor,
                                scaleFactor,
                                true
                            )

                            val result = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
                            val scaledIconSize = (imageSize * scaleFactor.float).toInt()

                            val icon = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_chevron_caretright
                            )?.toBitmap()?.let {
                                Bitmap.createScaledBitmap(
                                    it,
                                    scaledIconSize,
                                    scaledIconSize,
                                    true
                                )
                            }
                            val iconOffset = ((result.width - scaledIconSize) / 2).toFloat()

                            val paint = Paint().apply {
                                color = ContextCompat.getColor(view.context, R.color.widget_background)
                                isAntiAlias = true
                            }

                            // A disc of radius imageSize/2 centred at (radius, radius) fills the
                            // inscribed circle, leaving the square's corners transparent.
                            val radius = (imageSize / 2).toFloat()

                            val canvas = Canvas(result)
                            canvas.drawCircle(radius, radius, radius, paint)
                            icon?.let {
                                canvas.drawBitmap(it, iconOffset, iconOffset, null)
                            }

                            result
                        }
                        else -> {
                            // Loads synchronously on this background thread, requesting imageSize
                            // and keying the entry by the playlist id as a string.
                            val drawable: Drawable? =
                                CacheManager
                                    .getInstance()
                                    .getOnCurrentThread(
                                        ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL,
                                        "cirrus",
                                        imageSize,
                                        playlist.id.toString(),
                                        true
                                    )
                            // A cache miss or null drawable yields null here, which selects the
                            // placeholder below.
                            drawable?.toBitmap()
                        }
                    } ?: ContextCompat.getDrawable(
                        view.context,
                        R.drawable.playlist_placeholder
                    )?.toBitmap()
                            ?.run {
                                Bitmap.createScaledBitmap(this, imageSize, imageSize, true)
                            }

                // result can still be null if the placeholder drawable is missing.
                RoundedCornerImageProcessor(view.context).process(result, view)
            }
        }

        /**
         * A null playlist leaves the holder untouched. Otherwise the tile is put in its collapsed
         * state: title and background hidden, image sized to a square with imageMargin above and
         * below, and background set to backgroundWidth.
         */
        fun bindTo(playlist: SeeAllPlaylistItem?) {
            if (playlist != null) {
                this.playlist = playlist
                title.text = playlist.name
                title.visibility = View.GONE
                background.visibility = View.GONE

                loadThumbnail(image, playlist)

                val layoutParams = (image.parent as ViewGroup).let {
                    // Clicks are taken on the image's parent container, so the whole tile
                    // responds, not just the image.
                    it.setOnClickListener(this)
                    image.layoutParams
                }
                layoutParams.width = imageSize
                layoutParams.height = imageSize
                // Vertical margins are applied only when the params support margins; the start and
                // end margins are kept.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(
                        layoutParams.marginStart,
                        imageMargin,
                        layoutParams.marginEnd,
                        imageMargin
                    )
                }
                image.layoutParams = layoutParams
                image.requestLayout()

                val backgroundLayoutParams = background.layoutParams as ViewGroup.MarginLayoutParams
                backgroundLayoutParams.width = backgroundWidth
                background.layoutParams = backgroundLayoutParams
                background.requestLayout()
            }
        }

        override fun onClick(v: View) {
            onClickListener.onItemClicked(playlist)
        }

        /**
         * Null is ignored; otherwise the item's isActive flag chooses between the two layouts.
         */
        fun setState(playlist: SeeAllPlaylistItem?) {
            playlist?.let { item ->
                if (item.isActive) {
                    setItemActive(this)
                } else {
                    setItemInactive(this)
                }
            }
        }

        /**
         * Shows title and background and gives the image a leading imageMargin, keeping the
         * vertical margins set by bindTo.
         */
        fun setItemActive(holder: PlaylistShovelerViewHolder) {
            holder.title.visibility = View.VISIBLE
            holder.background.visibility = View.VISIBLE

            val layoutParams = holder.image.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    holder.imageMargin,
                    layoutParams.topMargin,
                    layoutParams.marginEnd,
                    layoutParams.bottomMargin
                )
            }
            holder.image.layoutParams = layoutParams
            holder.image.requestLayout()
        }

        /**
         * Hides title and background and sets the image's leading margin back to 0.
         */
        fun setItemInactive(holder: PlaylistShovelerViewHolder) {
            holder.title.visibility = View.GONE
            holder.background.visibility = View.GONE

            val layoutParams = holder.image.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    0,
                    layoutParams.topMargin,
                    layoutParams.marginEnd,
                    layoutParams.bottomMargin
                )
            }
            holder.image.layoutParams = layoutParams
            holder.image.requestLayout()
        }
    }

    /**
     * Receives the bound item, including the synthetic "-1" and "-2" entries, which callers can
     * tell apart by id.
     */
    interface OnPlaylistClickListener {
        fun onItemClicked(playlist: SeeAllPlaylistItem)
    }
}
