/*
 * Shows the recommended tracks for one user playlist as a vertical list. The playlist id comes
 * from the fragment arguments, which the Builder writes and onCreate reads. In onCreate, the
 * fragment builds the service, cache and repositories itself from the InternalProvider singleton
 * and the injected providers. It then gets two view models that are scoped to the activity and
 * keyed by the playlist id. onCreateView feeds the recommendations LiveData into the adapter, and
 * onResume sets up the action bar.
 */
package com.amazon.music.curate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.R
import com.amazon.music.curate.data.PlaylistRecsRepository
import com.amazon.music.curate.data.UserPlaylistRepository
import com.amazon.music.curate.provider.Configuration
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.SubscriptionProvider
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.providers.DeviceInfoProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.slf4j.LoggerFactory

class PlaylistRecsSeeMoreFragment : BaseFragment() {
    /**
     * Set in onCreateView, which runs after onCreate has set playlistRecsViewModel and playlistId.
     */
    private lateinit var visualRowItemListAdapter: VisualRowItemListAdapter
    private lateinit var playlistRecsViewModel: PlaylistRecsViewModel
    private lateinit var playlistId: String

    @Inject lateinit var subscriptionProvider: SubscriptionProvider
    @Inject lateinit var featureFlagProvider: FeatureFlagProvider
    @Inject lateinit var deviceInfoProvider: DeviceInfoProvider
    @Inject lateinit var overflowMenuProvider: OverflowMenuProvider
    @Inject lateinit var playbackProvider: PlaybackProvider
    @Inject lateinit var downloadProvider: DownloadProvider
    @Inject lateinit var requestInterceptor: RequestInterceptor

    private val actionBar: ActionBar?
        get() {
            // Yields null when the host is not an AppCompatActivity or the fragment is detached,
            // so callers must handle a missing action bar.
            val activity = (if (activity is AppCompatActivity) activity else null) as? AppCompatActivity
            return activity?.supportActionBar
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requires the argument: a fragment built without withPlaylistId stores null and fails
        // here with a NullPointerException.
        playlistId = arguments?.getString(PLAYLIST_ID_KEY)!!
        // Records this screen for metrics with the playlist id as the entity id.
        addFragmentCallbacks(UiContentViewFragmentCallbacks(
            this,
            PageType.DETAIL_USER_PLAYLIST_SEE_MORE_RECS.metricValue,
            playlistId,
            EntityIdType.PLAYLIST_ID.metricValue
        ))
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so it must run before requestInterceptor and
        // featureFlagProvider are read just below.
        AndroidSupportInjection.inject(this)

        val provider = InternalProvider.Singleton.get()
        val playlistService = provider.provideService(requestInterceptor, context!!, featureFlagProvider)

        val db = provider.provideCache(context!!, playlistService)
        val recsCache = provider.provideRecsCache(playlistService)
        val configuration = Configuration(
            overflowMenuProvider,
            featureFlagProvider,
            subscriptionProvider,
            deviceInfoProvider,
            db,
            recsCache,
            playlistService,
            provider.provideRecentsService(requestInterceptor)
        )
        val userPlaylistRepository = UserPlaylistRepository(configuration, context!!)
        val playlistRecsRepository = PlaylistRecsRepository(
            db, recsCache, playlistService, subscriptionProvider)
        val viewModelFactory =
            UserPlaylistViewModelFactory(playlistId, userPlaylistRepository)
        // The store belongs to the activity and the key is the playlist id, so the same id in the
        // same activity returns the same instance. The recommendations view model holds this
        // instance so it can invalidate the playlist's data source.
        val userPlaylistViewModel =
            ViewModelProvider(activity!!, viewModelFactory as ViewModelProvider.Factory)
                .get<UserPlaylistViewModel>(playlistId, UserPlaylistViewModel::class.java)

        // The key is the class name plus ":" plus the id, for example "…PlaylistRecsViewModel:p1".
        // Each playlist therefore gets its own instance, and the factory is used only the first
        // time that key is requested.
        playlistRecsViewModel = ViewModelProvider(
            activity!!,
            PlaylistRecsViewModelFactory(
                playlistId,
                userPlaylistViewModel,
                playlistRecsRepository
            ) as ViewModelProvider.Factory
        )[PlaylistRecsViewModel::class.java.name + ":" + playlistId, PlaylistRecsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.detail_page, container, false)
        val list = v.findViewById<View>(R.id.visual_item_list) as RecyclerView
        val swipeRefreshLayout = v.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout
        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        visualRowItemListAdapter = VisualRowItemListAdapter(this,
            playbackProvider,
            downloadProvider
        )
        // Each new paged list replaces the adapter contents and hides the refresh spinner. A null
        // emission would throw on it!!.
        playlistRecsViewModel.playlistRecsLiveData.observe(this, Observer { it ->
            visualRowItemListAdapter.submitList(it!!)
            swipeRefreshLayout.isRefreshing = false
            LOG.debug("Got " + it.size + " tracks")
        })
        list.adapter = visualRowItemListAdapter
        registerForContextMenu(list)
        // The listener does nothing, so after a pull the spinner stays until the next emission
        // clears it.
        swipeRefreshLayout.setOnRefreshListener { }
        return v
    }

    override fun onResume() {
        super.onResume()
        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            // This runs on every resume, so the title is applied again whenever the fragment
            // returns to the foreground.
            actionBar.title = context!!.resources.getString(R.string.similar_songs_page_title)
        }
    }

    class Builder {
        private var playlistId: String? = null

        fun withPlaylistId(playlistId: String): Builder {
            this.playlistId = playlistId
            return this
        }

        fun build(): PlaylistRecsSeeMoreFragment {
            val fragment = PlaylistRecsSeeMoreFragment()
            val args = Bundle()
            // Written even when null, and the same key is read back in onCreate.
            args.putString(PLAYLIST_ID_KEY, playlistId)
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        /**
         * Shared by build and onCreate; both must use this same key.
         */
        const val PLAYLIST_ID_KEY = "PLAYLIST_ID_KEY"

        private val LOG = LoggerFactory.getLogger(
            PlaylistRecsSeeMoreFragment::class.java.simpleName
        )

        fun builder(): Builder {
            return Builder()
        }
    }
}
