/*
 * Shows the detail page of one user playlist as a paged, swipe-refreshable list, with a blurred
 * artwork background and a one-time popup that points to similar-song recommendations. onCreate
 * reads the playlist ID, injects providers, builds the cache, service and repository, and gets an
 * activity-scoped view model keyed by that ID. onCreateView connects the view model's button
 * callbacks to the playback, download, station, share and edit providers, and observes the view
 * model's LiveData, which feeds the adapter and the popup. Any change to the cached playlist or
 * its tracks, a local refresh broadcast, or a swipe-refresh invalidates the paging data source,
 * which makes the list reload.
 */
package com.amazon.music.curate.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.R
import com.amazon.music.curate.data.PlaylistCollage
import com.amazon.music.curate.data.UserPlaylistRepository
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.provider.Configuration
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.DownloadStatus
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.NetworkProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.PlaylistIntents
import com.amazon.music.curate.provider.PlaylistProvider
import com.amazon.music.curate.provider.ShareProvider
import com.amazon.music.curate.provider.StationProvider
import com.amazon.music.curate.provider.SubscriptionProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.android.support.AndroidSupportInjection
import java.util.UUID
import javax.inject.Inject
import kotlin.math.max
import org.slf4j.LoggerFactory
import rx.android.schedulers.AndroidSchedulers

class UserPlaylistFragment : BaseFragment() {

    @Inject
    lateinit var requestInterceptor: RequestInterceptor

    @Inject
    lateinit var downloadProvider: DownloadProvider

    @Inject
    lateinit var playbackProvider: PlaybackProvider

    @Inject
    lateinit var overflowMenuProvider: OverflowMenuProvider

    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider

    @Inject
    lateinit var subscriptionProvider: SubscriptionProvider

    @Inject
    lateinit var deviceInfoProvider: DeviceInfoProvider

    @Inject
    lateinit var networkProvider: NetworkProvider

    @Inject
    lateinit var stationProvider: StationProvider

    @Inject
    lateinit var playlistProvider: PlaylistProvider

    @Inject
    lateinit var shareProvider: ShareProvider

    /**
     * Required argument read in onCreate; the builder stores it under PLAYLIST_ID_KEY. It also
     * keys the view model and tags metrics events.
     */
    private lateinit var playlistId: String
    private lateinit var cache: PlaylistDB
    private lateinit var visualRowItemListAdapter: VisualRowItemListAdapter
    private lateinit var userPlaylistViewModel: UserPlaylistViewModel
    /**
     * Identifies this screen session; it is restored from saved state so it survives recreation,
     * and the view model reads it through a callback.
     */
    private lateinit var sessionId: String
    /**
     * Last cached playlist that had at least one song; a swipe-refresh sets it back to null.
     */
    private var lastPlaylist: Playlist? = null
    /**
     * Ensures the recommendations popup appears at most once, including across configuration
     * changes, because it is saved in onSaveInstanceState.
     */
    private var isToastShown = false
    private var toast: PopupWindow? = null
    /**
     * Kept in a field because Picasso holds its targets weakly; a target held only in a local
     * variable could be garbage collected before the bitmap arrives.
     */
    private var target: Target? = null

    /**
     * Reacts to PlaylistIntents.ACTION_REFRESH_PLAYLIST by invalidating the current paging source.
     * If no source exists yet, the safe call does nothing.
     */
    private val refreshPlaylistReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LOG.debug("Received refresh intent")
            userPlaylistViewModel.playlistLiveData.dataSource.value?.invalidate()
        }
    }

    private val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    /**
     * Loads the playlist artwork at the view's exact size, center-cropped and blurred, then sets
     * it as the view's background with a tint and gradient drawn over it.
     */
    private fun loadBackgroundImage(view: View, artworkUrl: String) {
        // The image is resized to the view, so an unmeasured view has no size to use. The load is
        // skipped here and only happens again when the cached playlist emits again.
        if (view.width == 0 || view.height == 0) {
            LOG.debug("Can't load background image for view with width ${view.width} and height ${view.height}")
            return
        }

        LOG.debug("Loading background image for view with width ${view.width} and height ${view.height}")

        LOG.debug("loadBackgroundImage()")

        target = object : Target {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                LOG.warn("Failed to load bitmap", e)
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                LOG.debug("onBitmapLoaded()")
                context?.let {
                    // Layers are drawn from first to last: the blurred bitmap at the bottom, then
                    // a translucent color, then the gradient on top. If the fragment has been
                    // detached, context is null and the background is left unchanged.
                    view.background = LayerDrawable(arrayOf(
                        BitmapDrawable(it.resources, bitmap),
                        ColorDrawable(it.resources.getColor(R.color.color_secondary_glass_2)),
                        it.resources.getDrawable(R.drawable.gradient_1))
                    )
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                LOG.debug("onPrepareLoad()")
            }
        }

        target?.let {
            // The URL is first adjusted for the view height, so the download matches the display
            // height before the exact resize.
            Picasso.get()
                .load(PlaylistCollage.updateSize(artworkUrl, view.height))
                .resize(view.width, view.height)
                .centerCrop()
                .transform(BlurTransformation(context!!))
                .into(it)
        }

    }

    /**
     * Builds a popup that, when tapped, logs a click event and scrolls toward the recommendations
     * near the end of the list. It places the popup near the bottom of this fragment's visible
     * area and returns it so the caller can dismiss it later.
     */
    private fun showSeeSimilarSongsToast(recyclerView: RecyclerView): PopupWindow {
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popUpView = layoutInflater.inflate(R.layout.toast, null, false)

        popUpView as TextView

        val popupWindow = PopupWindow(popUpView, WRAP_CONTENT, WRAP_CONTENT)

        popupWindow.animationStyle = R.style.Animation_AppCompat_Dialog
        popUpView.text = context!!.resources.getString(R.string.see_similar_songs_toast_message)
        popUpView.setOnClickListener {
            MetricsHolder.getManager().handleEvent(UiClickEvent
                .builder(ActionType.DETAIL_USER_PLAYLIST_SEE_RECS_TOAST)
                .withPageType(PageType.DETAIL_USER_PLAYLIST)
                .withEntityId(playlistId)
                .withEntityIdType(EntityIdType.PLAYLIST_ID)
                .withInteractionType(InteractionType.TAP)
                .withEntityPos(-1) // Unknown position
                .build())
            // Targets the item 15 minus RECS_HEADER_SCROLL_ADJUSTMENT, that is 11, positions
            // before the end. For example, 40 items scroll to position 29, while 8 items give -3,
            // which is clamped to 0.
            recyclerView.smoothScrollToPosition(max(0, visualRowItemListAdapter.itemCount - (15 - RECS_HEADER_SCROLL_ADJUSTMENT)))
        }
        // The listener adds up vertical scroll, and scrolling back up subtracts from the total.
        // Once the total passes 150 pixels it dismisses the popup and removes itself, so it fires
        // only once.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalYScroll = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalYScroll += dy
                if (totalYScroll > 150) {
                    popupWindow.dismiss()
                    recyclerView.removeOnScrollListener(this)
                }
            }
        })

        val viewRect = Rect()
        view?.getGlobalVisibleRect(viewRect)

        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val margin = context!!.resources.getDimensionPixelSize(R.dimen.spacer_large)
        val xOff = 0
        // With Gravity.BOTTOM, yOff is measured up from the bottom of the screen. For example, a
        // screen 2000 pixels high, a view bottom at 1900 and a margin of 32 give 132, which places
        // the popup one margin above the fragment's visible bottom edge.
        val yOff = displayMetrics.heightPixels - viewRect.bottom + margin

        popupWindow.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, xOff, yOff)

        return popupWindow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The double-bang means a fragment created without the playlist argument fails here with a
        // NullPointerException.
        playlistId = arguments?.getString(PLAYLIST_ID_KEY)!!
        sessionId = savedInstanceState?.getString(SESSION_ID_KEY) ?: UUID.randomUUID().toString()
        // The metrics callbacks are registered ahead of super.onCreate, with the playlist ID as
        // the item being viewed.
        addFragmentCallbacks(UiContentViewFragmentCallbacks(
            fragment = this,
            pageViewId = PageType.DETAIL_USER_PLAYLIST.metricValue,
            itemId = playlistId,
            itemIdType = EntityIdType.PLAYLIST_ID.metricValue
        ))
        super.onCreate(savedInstanceState)
        // Injection must run before the next block, which reads requestInterceptor,
        // featureFlagProvider and the other injected providers.
        AndroidSupportInjection.inject(this)
        InternalProvider.Singleton.get().apply {
            val service = provideService(requestInterceptor, context!!, featureFlagProvider)
            cache = provideCache(context!!, service)
            val recsCache = provideRecsCache(service)
            val recentsService = provideRecentsService(requestInterceptor)
            val configuration = Configuration(
                overflowMenuProvider,
                featureFlagProvider,
                subscriptionProvider,
                deviceInfoProvider,
                cache,
                recsCache,
                service,
                recentsService
            )

            val repository = UserPlaylistRepository(
                configuration,
                context!!
            )
            // The provider is scoped to the activity and keyed by playlist ID, so each playlist
            // gets its own view model, and a recreated fragment reuses it. The factory is only
            // used when no instance exists for that key.
            userPlaylistViewModel = ViewModelProvider(
                activity!!,
                UserPlaylistViewModelFactory(playlistId, repository, sessionId)
            )[playlistId, UserPlaylistViewModel::class.java]
        }

        // Registered in onCreate and unregistered in onDestroy, so it stays registered while the
        // view is rebuilt from the back stack.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            refreshPlaylistReceiver, IntentFilter(PlaylistIntents.ACTION_REFRESH_PLAYLIST))

        // Restored last, so a popup already shown before recreation is not shown again.
        isToastShown = savedInstanceState?.getBoolean(IS_TOAST_SHOWN_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored; this fragment inflates and returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(
            R.layout.detail_page, container, false)
        val visualItemList = view.findViewById<RecyclerView>(R.id.visual_item_list)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

        // Set layout manager
        visualItemList.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false)
        visualItemList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                // Only the first item gets a top offset equal to the action bar height, so the
                // list starts below the bar and later items keep their normal spacing.
                if (parent.getChildViewHolder(view).adapterPosition == 0) {
                    actionBar?.let {
                        outRect.top = it.height
                    }
                }
            }
        })

        // Populate the list
        visualRowItemListAdapter = VisualRowItemListAdapter(this, playbackProvider, downloadProvider)
        // Replaces whatever this fragment's view sits in with the recommendations fragment, and
        // adds it to the back stack so Back returns here.
        userPlaylistViewModel.setOnSeeMoreClick {
            val recsFragment = PlaylistRecsSeeMoreFragment.builder().withPlaylistId(it).build()
            val parent = view.parent as ViewGroup
            val viewId = parent.id
            fragmentManager?.beginTransaction()?.replace(viewId, recsFragment, "PlaylistRecsSeeMoreFragment")?.addToBackStack("PlaylistRecsSeeMoreFragment")?.commit()
        }
        userPlaylistViewModel.setOnMoreClick {
            requireActivity().openContextMenu(it)
        }
        // Play and shuffle first observe the download status. A downloaded playlist plays at once,
        // while anything else plays only when the network provider reports a connection.
        userPlaylistViewModel.setOnPlayButtonClick { playlist, tracks, index ->
            downloadProvider.getUserPlaylistDownloadStatus(playlist.id, activity!!).observe(
                this, Observer { status ->
                    if(status == DownloadStatus.DOWNLOADED) {
                        playbackProvider.play(activity!!, playlist, tracks, index)
                    } else {
                        networkProvider.ifConnected(activity!!) {
                            playbackProvider.play(activity!!, playlist, tracks, index)
                        }
                    }
                }
            )
        }
        userPlaylistViewModel.setOnShuffleButtonClick { playlist, tracks ->
            downloadProvider.getUserPlaylistDownloadStatus(playlist.id, activity!!).observe(
                this, Observer { status ->
                    if(status == DownloadStatus.DOWNLOADED) {
                        playbackProvider.shuffle(activity!!, playlist, tracks)
                    } else {
                        networkProvider.ifConnected(activity!!) {
                            playbackProvider.shuffle(activity!!, playlist, tracks)
                        }
                    }
                }
            )
        }
        // Download, station, share and edit all need the network, so each goes through
        // ifConnected.
        userPlaylistViewModel.setOnDownloadButtonClick {
            networkProvider.ifConnected(activity!!) {
                downloadProvider.download(it, activity!!)
            }
        }
        userPlaylistViewModel.setOnStationButtonClick {
            networkProvider.ifConnected(activity!!) {
                stationProvider.startStationFromTrackList(it, activity!!)
            }
        }
        userPlaylistViewModel.setOnShareButtonClick {
            networkProvider.ifConnected(activity!!) {
                shareProvider.sharePlaylist(it, activity!!)
            }
        }
        userPlaylistViewModel.setOnEditButtonClick {
            networkProvider.ifConnected(activity!!) {
                playlistProvider.editPlaylist(it, activity!!)
            }
        }
        // Supplied as a lambda so the view model always reads this fragment's current session ID.
        userPlaylistViewModel.setOnGetFragmentSessionId { sessionId }

        // Each new page list replaces the adapter's contents and ends any swipe-refresh spinner,
        // which also ends the spinner after a refresh has reloaded the list.
        val playlistLiveDataObserver = Observer<PagedList<VisualModel>> { pagedList ->
            LOG.debug("Got ${pagedList?.size} tracks")
            visualRowItemListAdapter.submitList(pagedList!!)
            swipeRefresh.isRefreshing = false
        }

        var recsToastObserver = Observer<Boolean> {
            if (isToastShown) {
                return@Observer
            }
            // Posting to the container defers the popup until after layout, so
            // showSeeSimilarSongsToast sees measured view bounds. isToastShown is set only once
            // the popup has actually been created.
            if (it && container != null) {
                container.post {
                    toast = showSeeSimilarSongsToast(visualItemList)
                    isToastShown = true
                }
            }
        }

        // When the data backing the list changes, update the view
        userPlaylistViewModel.playlistLiveData.recsLoaded.observe(this, recsToastObserver)
        LOG.debug("Subscribing to live data")
        userPlaylistViewModel.playlistLiveData.items.observe(this, playlistLiveDataObserver)

        // Must be called after VisualRowItemListAdapter is instantiated
        visualItemList.adapter = visualRowItemListAdapter
        // The context menu is registered on the list, and the more-button callback opens it for
        // the clicked row.
        registerForContextMenu(visualItemList)

        // Swipe-refresh removes the playlist through the view model, then, on the main thread,
        // clears lastPlaylist and invalidates the paging source so the list reloads.
        swipeRefresh.setOnRefreshListener {
            userPlaylistViewModel.removePlaylist(playlistId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                lastPlaylist = null
                userPlaylistViewModel.playlistLiveData.dataSource.value?.invalidate()
            }
        }

        cache.getPlaylistLiveData(playlistId).observe(this, Observer {
            LOG.debug("Got playlist")
            it?.let {
                // An empty playlist is ignored, so it gets no background and does not replace
                // lastPlaylist.
                if (it.numSongs > 0) {
                    LOG.debug("Loading background image")
                    val detailPageFrame = view.findViewById<View>(R.id.detail_page_frame)
                    loadBackgroundImage(detailPageFrame, it.artworkUrl)
                    lastPlaylist = it
                }
            }
        })

        // Any change to the cached track list rebuilds the paged list, for example after tracks
        // are added or removed.
        cache.getPlaylistTracksLiveData(playlistId).observe(this, Observer<List<Track>> {
            LOG.debug("Invalidating data source because track count has changed")
            userPlaylistViewModel.playlistLiveData.dataSource.value?.invalidate()
        })

        return view
    }

    /**
     * Dismisses the popup, because it is attached to a view that is being destroyed. Dropping the
     * target lets a pending image callback be released.
     */
    override fun onDestroyView() {
        toast?.dismiss()
        toast = null
        target = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so refresh broadcasts are received for the
        // fragment's whole lifetime, including while its view is torn down on the back stack.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(refreshPlaylistReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, because another screen may have changed the shared action bar. It
        // shows an Up arrow and no title or custom view.
        actionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(IS_TOAST_SHOWN_KEY, isToastShown)
        outState.putString(SESSION_ID_KEY, sessionId)
    }

    /**
     * If withPlaylistId is never called, a null ID is stored and onCreate fails when it reads the
     * argument.
     */
    class Builder {
        private var playlistId: String? = null

        fun build(): UserPlaylistFragment {
            return UserPlaylistFragment().apply {
                arguments = Bundle().apply {
                    putString(PLAYLIST_ID_KEY, playlistId)
                }
            }
        }

        fun withPlaylistId(playlistId: String): Builder {
            this.playlistId = playlistId
            return this
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(UserPlaylistFragment::class.java.simpleName)
        private const val PLAYLIST_ID_KEY = "PLAYLIST_ID_KEY"
        private const val SESSION_ID_KEY = "SESSION_ID_KEY"
        private const val IS_TOAST_SHOWN_KEY = "IS_TOAST_SHOWN"
        /**
         * Subtracted from 15 in the popup's scroll target, so the scroll lands that many rows
         * further down, nearer the recommendations.
         */
        private const val RECS_HEADER_SCROLL_ADJUSTMENT = 4

        fun builder(): Builder {
            return Builder()
        }
    }
}
