/*
 * Shows the detail screen for one video playlist, identified by an ASIN passed in the fragment's
 * arguments. A view model is built for that ASIN and loads data on each resume and cancels on each
 * pause. The fragment observes the view model's live values (videos, description, artwork, title,
 * length, loading state, upsell) and pushes each into its views or the action bar. The play and
 * shuffle buttons pass the adapter's current list back to the view model. The options menu and the
 * list's context menu are turned on only after the view model reports that the playlist was
 * fetched.
 */
package com.amazon.mp3.library.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.fragment.BaseFragment
import com.amazon.mp3.fragment.contextmenu.VideoContextMenuProvider
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.library.adapter.VideoPlaylistDetailAdapter
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.deepEquals
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.share.PlaylistShareProvider
import com.amazon.music.views.library.views.FixedAspectImageView
import com.squareup.picasso.Picasso

/**
 * setActionBarProvider must be called with a non-null provider before onViewCreated, because
 * onViewCreated uses the lateinit actionBarProvider.
 */
class VideoPlaylistDetailFragment : BaseFragment(), OverflowMenuReceiver {

    companion object {
        private val TAG = VideoPlaylistDetailFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(asin: String): VideoPlaylistDetailFragment {
            val args = Bundle()
            // This key must match the one read back in onViewCreated, or the ASIN falls back to an
            // empty string.
            args.putString("arg_asin", asin)
            return VideoPlaylistDetailFragment().apply { arguments = args }
        }
    }

    private lateinit var actionBarProvider: ActionBarProvider
    private var rootView: ViewGroup? = null
    private val adapter: VideoPlaylistDetailAdapter by lazy({
        // The click callback is dropped while the fragment has no context, for example after it is
        // detached.
        VideoPlaylistDetailAdapter { data, pos ->
            context?.let {
                videoPlaylistDetailViewModel.onVideoClicked(it, data, pos)
            }
        }
    })
    /**
     * This must be assigned before the view model is first touched, because the view model's lazy
     * factory reads it once. onViewCreated sets it before any observer is registered.
     */
    private var videoPlaylistAsin: String = ""
    internal val videoPlaylistDetailViewModel: VideoPlaylistDetailViewModel by lazy({
        // The model is scoped to this fragment, so a recreated view gets the same instance and its
        // data. Its ASIN is fixed at the first access.
        ViewModelProviders.of(this,
                VideoPlaylistDetailViewModelFactory(AmazonApplication.getApplication() as Application, videoPlaylistAsin)).get(VideoPlaylistDetailViewModel::class.java)

    })
    private val actionBarView by lazy { ActionBarView(activity) }
    private val loadingIndicator: View
        get() = rootView!!.findViewById(R.id.loading_indicator)
    private val playPauseButtonIV: ImageView
        get() = rootView!!.findViewById(R.id.play_pause_button)
    private val playlistArtworkIV: FixedAspectImageView
        get() = rootView!!.findViewById(R.id.video_playlist_artwork)
    private val playlistDescriptionTV: TextView
        get() = rootView!!.findViewById(R.id.playlist_description)
    private val recyclerView: RecyclerView
        get() = rootView!!.findViewById(R.id.playlist_tracks)
    private val scrollViewContainer: View
        get() = rootView!!.findViewById(R.id.scroll_view_container)
    private val shuffleButtonIV: ImageView
        get() = rootView!!.findViewById(R.id.shuffle_button)
    private val videoContextMenuProvider: VideoContextMenuProvider by lazy({
        // The anonymous listener overrides nothing, so it keeps the base class behavior.
        val listener = object : VideoContextMenuProvider.VideoContextMenuProviderListener() {}
        VideoContextMenuProvider(activity as BaseActivity, listener)
    })

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val videoPlaylistDetailAdapter = recyclerView.adapter as VideoPlaylistDetailAdapter
        // Resolves the long-pressed row through the adapter's clickedPosition and passes it as a
        // single-item list.
        val track = videoPlaylistDetailAdapter.data[videoPlaylistDetailAdapter.clickedPosition] as PrimeTrack
        activity?.let {
            return videoContextMenuProvider.onContextMenuItemSelected(it, item, listOf(track), "cirrus")
        } ?: return super.onContextItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_prime_playlist_detail, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the view inflated earlier when the fragment's view is recreated. It inflates
        // without a parent, so the container's layout params are not applied.
        rootView = rootView ?: inflater.inflate(R.layout.video_playlist_detail, null) as ViewGroup
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.MenuPlaylistShare) {
            // Shares the title the view model currently holds. This can be null if the playlist
            // has not been fetched yet.
            val shareProvider = PlaylistShareProvider(activity,
                    EndpointsProvider.get().musicDomain,
                    videoPlaylistAsin,
                    videoPlaylistDetailViewModel.title.value)
            shareProvider.startShare()
        }
        // Returns super's result even when the share item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Pairs with loadData in onResume, so any in-flight work stops while the screen is not in
        // the foreground.
        videoPlaylistDetailViewModel.cancel()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just the first, so returning to the screen reloads the
        // playlist.
        videoPlaylistDetailViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoPlaylistAsin = arguments?.getString("arg_asin") ?: ""

        actionBarProvider.setHeaderView(actionBarView)
        actionBarView.resetHeight()
        actionBarProvider.requestHomeButtonAsBack()

        val pageViewEvent = UiPageViewEvent.builder(PageType.DETAIL_PLAYLIST.getMetricValue())
                .withDetailPageItemId(videoPlaylistAsin)
                .withDetailPageItemIdType(EntityIdType.ASIN.getMetricValue())
                .build()
        MetricsHolder.getManager().handleEvent(pageViewEvent)

        // With base and pbase both 1, getFraction returns the raw fraction from resources. The
        // value falls back to 1.0 when there is no context.
        val scalingFactor = context?.resources?.getFraction(R.fraction.video_aspect_ratio, 1, 1) ?: 1.0F
        playlistArtworkIV.scalingFactor = scalingFactor

        // The deepEquals check skips identical lists. The first non-null list attaches the adapter
        // and layout manager, and later changed lists only call notifyDataSetChanged. For example,
        // a first list of 3 videos attaches the adapter, and a second emission of the same 3 is
        // ignored.
        videoPlaylistDetailViewModel.videos.observe(viewLifecycleOwner, Observer { videos ->
            if (videos != null && !adapter.data.deepEquals(videos)) {
                adapter.data = videos

                recyclerView.adapter?.apply {
                    notifyDataSetChanged()
                } ?: run {
                    recyclerView.adapter = adapter
                    recyclerView.layoutManager = LinearLayoutManager(context)
                }

            }
        })

        videoPlaylistDetailViewModel.playlistDescription.observe(viewLifecycleOwner, Observer { playlistDescription ->
            playlistDescriptionTV.text = playlistDescription
        })

        videoPlaylistDetailViewModel.artworkUrl.observe(viewLifecycleOwner, Observer { artworkUrl ->
            PicassoImageLoader.builder(context, Picasso.get()).withTag(context).build().loadImage(artworkUrl, playlistArtworkIV)
        })

        videoPlaylistDetailViewModel.title.observe(viewLifecycleOwner, Observer { title ->
            actionBarView.setTitles(title, "")
        })

        videoPlaylistDetailViewModel.length.observe(viewLifecycleOwner, Observer { length ->
            actionBarView.setSubtitle(length)
        })

        videoPlaylistDetailViewModel.onPlaylistFetched.observe(viewLifecycleOwner, Observer {
            // Menus and context-menu registration wait for this signal, so they are absent until
            // the playlist is fetched.
            setHasOptionsMenu(true)

            registerForContextMenu(recyclerView)
        })

        videoPlaylistDetailViewModel.upsell.observe(viewLifecycleOwner, Observer { upsellFragment ->
            fragmentManager?.let { manager ->
                upsellFragment?.show(manager, null)
            }
        })

        videoPlaylistDetailViewModel.onExplicitFilterChanged.observe(viewLifecycleOwner, Observer {
            // Hops to the UI thread before touching the adapter, and is skipped if the fragment
            // has no activity.
            activity?.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        })

        videoPlaylistDetailViewModel.showLoadingState.observe(viewLifecycleOwner, Observer { showLoadingState ->
            activity?.runOnUiThread {
                // Also run on the UI thread, and skipped without an activity.
                showLoading(showLoadingState)
            }
        })

        playPauseButtonIV.setOnClickListener {
            // The click is ignored unless the activity is present and isAvailable. It plays
            // whatever the adapter holds, which is empty before the first list arrives.
            activity?.takeIf { it.isAvailable() }?.apply {
                videoPlaylistDetailViewModel.sendVideoClickMetrics(ActionType.PLAY_CURATED_PLAYLIST)
                videoPlaylistDetailViewModel.play(this, adapter.data, false)
            }
        }

        shuffleButtonIV.setOnClickListener {
            // Same path as play, but with the shuffle flag set to true and a different metric
            // action.
            activity?.takeIf { it.isAvailable() }?.apply {
                videoPlaylistDetailViewModel.sendVideoClickMetrics(ActionType.PLAY_SHUFFLE_ALL)
                videoPlaylistDetailViewModel.play(this, adapter.data, true)
            }
        }

        Log.info(TAG, "Video Playlist ASIN: {$videoPlaylistAsin}")
    }

    override fun setActionBarProvider(provider: ActionBarProvider?) {
        // A null provider is ignored and any earlier provider is kept.
        provider?.let { actionBarProvider = it }
    }

    private fun showLoading(shouldShowLoading: Boolean) {
        // The loading indicator and the content are always shown one at a time, never both.
        loadingIndicator.visibility = if (shouldShowLoading) View.VISIBLE else View.GONE
        scrollViewContainer.visibility = if (shouldShowLoading) View.GONE else View.VISIBLE
    }

}
