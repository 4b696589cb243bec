/*
 * Adapts a list of playlists for a context menu, with an optional leading "new playlist" entry.
 * updatePlaylists rebuilds the backing list and puts the synthetic entry first when a context is
 * supplied. Each created holder receives the click listener, so setOnPlaylistClickListener must
 * run before the first onCreateViewHolder. On bind, a holder sets the title and posts thumbnail
 * work to a background handler: real playlists load from the image cache, the "-1" entry gets a
 * drawn plus icon, and a placeholder covers cache misses. Clicks hand the bound item back to the
 * listener.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.scale
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.fragment.contextmenu.SeeAllPlaylistItem
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.util.RoundedCornerImageProcessor
import com.amazon.mp4.R

class ContextMenuSeeAllPlaylistsAdapter : RecyclerView.Adapter<ContextMenuSeeAllPlaylistsAdapter.PlaylistViewHolder>() {

    /**
     * Backing list in display order; position N in the RecyclerView is index N here.
     */
    private val playlists = mutableListOf<SeeAllPlaylistItem>()
    /**
     * Read in onCreateViewHolder, so creating a holder before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClickListener: OnPlaylistClickListener

    // Leading "new playlist" entry, marked by the id "-1"
    private fun addSeeAllPlaylists(context: Context) {
        // The id "-1" is what loadThumbnail tests to draw the add tile instead of doing a cache
        // lookup.
        playlists.add(
            SeeAllPlaylistItem(
                "-1",
                "-1",
                context.getString(R.string.dmusic_context_see_all_new_playlist),
                "-1".toInt()
            )
        )
    }

    override fun getItemCount() = playlists.size

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        holder.bindTo(playlists[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
        PlaylistViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.context_menu_playlist_item, parent, false),
            onClickListener
        )

    fun setOnPlaylistClickListener(listener: OnPlaylistClickListener) {
        onClickListener = listener
    }

    /**
     * With a context, three playlists give four rows and row 0 is the new-playlist entry; with a
     * null context there is no such entry and the same playlists start at row 0.
     */
    fun updatePlaylists(newPlaylists: List<SeeAllPlaylistItem>, context: Context?) {
        playlists.clear()
        context?.let { addSeeAllPlaylists(it) }
        playlists.addAll(newPlaylists)
    }

    interface OnPlaylistClickListener {
        fun onItemClicked(playlist: SeeAllPlaylistItem)
    }

    class PlaylistViewHolder(view: View, private val onClickListener: OnPlaylistClickListener) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        private lateinit var playlist: SeeAllPlaylistItem

        private val cacheManager: CacheManager by lazy { CacheManager.getInstance() }

        /**
         * Resolved through the image view, so the first read also triggers the image lookup.
         */
        private val imageSize by lazy {
            image.context.resources.getDimensionPixelSize(R.dimen.default_listview_art_size)
        }
        val image: ImageView by lazy { view.findViewById(R.id.playlist_image) }

        val title: TextView by lazy { view.findViewById(R.id.playlist_name) }

        private fun loadThumbnail(view: ImageView, playlist: SeeAllPlaylistItem) {
            // The cache read is synchronous and runs on the background handler's thread, off the
            // UI thread; the finished bitmap and target view go to RoundedCornerImageProcessor.
            AmazonApplication.getBackgroundHandler().post {
                var bitmap = if (playlist.id != "-1") {
                    cacheManager.getOnCurrentThread(
                        ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL,
                        "cirrus",
                        imageSize,
                        playlist.id,
                        true
                    )?.toBitmap()
                } else {
                    // Add icon centered on a plain background tile
                    Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
                        .also { bg ->

                            val outValue = TypedValue()
                            view.context.resources.getValue(
                                R.dimen.now_playing_create_playlist_icon_scale_factor,
                                outValue, true
                            )

                            // If imageSize is 100 px and the scale factor is 0.5, the icon is 50
                            // px and startXY is (100 - 50) / 2 = 25, so the icon covers 25 to 75
                            // on both axes.
                            val moreSize = (imageSize * outValue.float).toInt()
                            val more = ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_action_add
                            )?.toBitmap()
                                ?.let { moreIcon ->
                                    Bitmap.createScaledBitmap(
                                        moreIcon,
                                        moreSize,
                                        moreSize,
                                        true
                                    )
                                }

                            // One offset serves both x and y because the background bitmap is
                            // square.
                            val startXY = ((bg.width - moreSize) / 2).toFloat()

                            val canvas = Canvas(bg)
                            // The tile is filled first so the icon is painted over the background
                            // color; if the icon drawable is missing, only the plain tile remains.
                            canvas.drawColor(
                                ContextCompat.getColor(
                                    view.context,
                                    R.color.widget_background
                                )
                            )
                            more?.let {
                                canvas.drawBitmap(it, startXY, startXY, null)
                            }
                        }
                }

                // Only the cache branch can yield null here, because the add-tile branch always
                // returns the created bitmap; the placeholder is scaled to the same square size,
                // and !! throws if that drawable is absent.
                if (bitmap == null) {
                    bitmap = ContextCompat.getDrawable(
                        view.context,
                        R.drawable.playlist_placeholder
                    )!!.toBitmap().scale(imageSize, imageSize)
                }

                RoundedCornerImageProcessor(view.context).process(bitmap, view)
            }
        }

        /**
         * A null item leaves the holder unchanged, including its old title and click target.
         */
        fun bindTo(playlist: SeeAllPlaylistItem?) {
            if (playlist != null) {
                this.playlist = playlist
                title.text = playlist.name
                loadThumbnail(image, playlist)

                (image.parent as ViewGroup)
                    .apply { setOnClickListener(this@PlaylistViewHolder) }
                    .apply {
                        // The same params object is reassigned after its width is changed so the
                        // view picks up MATCH_PARENT.
                        layoutParams = layoutParams
                            .apply {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                    }
                    .apply {
                        // The dimension is truncated to whole pixels before being applied to all
                        // four sides.
                        val padding: Int = context.resources
                            .getDimension(R.dimen.bauhaus_spacer_mini).toInt()
                        setPadding(padding, padding, padding, padding)
                    }
                    .requestLayout()
            }
        }

        /**
         * The listener is attached only in bindTo after playlist is assigned, so playlist is
         * initialized whenever this runs.
         */
        override fun onClick(v: View?) =
            onClickListener.onItemClicked(playlist)
    }

    companion object
}
