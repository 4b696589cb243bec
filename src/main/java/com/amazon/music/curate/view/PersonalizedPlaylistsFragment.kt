/*
 * Shows a vertical list of personalized playlists, wiring injected providers into a
 * repository-backed view model whose paged LiveData feeds the list adapter. Fields are injected in
 * onCreate, and onCreateView depends on that order because it reads the lateinit providers to
 * build the service, cache, configuration, repository and view model. Item clicks open the
 * playlist and send a click metric, and more clicks open the activity's context menu. Each emitted
 * list goes to the adapter, and the optional callback learns whether it holds any playlists.
 * onResume turns the action bar into a title-only header.
 */
package com.amazon.music.curate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.R
import com.amazon.music.curate.data.PersonalizedPlaylistsRepository
import com.amazon.music.curate.provider.Configuration
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.NavigationProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.SubscriptionProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.providers.DeviceInfoProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PersonalizedPlaylistsFragment : Fragment() {
    /**
     * Recreated on every onCreateView, and the observer reaches it through a null-checked call.
     */
    private var visualRowItemListAdapter: VisualRowItemListAdapter? = null

    @Inject
    lateinit var requestInterceptor: RequestInterceptor

    @Inject
    lateinit var overflowMenuProvider: OverflowMenuProvider

    @Inject
    lateinit var downloadProvider: DownloadProvider

    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider

    @Inject
    lateinit var playbackProvider: PlaybackProvider

    @Inject
    lateinit var navigationProvider: NavigationProvider

    @Inject
    lateinit var subscriptionProvider: SubscriptionProvider

    @Inject
    lateinit var deviceInfoProvider: DeviceInfoProvider

    /**
     * Resolved from the host activity on every access, and null when that activity is not an
     * AppCompatActivity or has no support action bar.
     */
    private val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    /**
     * Told after each list emission whether the list is non-empty, and cleared in onDestroyView.
     */
    var callback: MadeForYouCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inject fields into each of the properties annotated with @Inject
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        visualRowItemListAdapter =
            VisualRowItemListAdapter(this, playbackProvider, downloadProvider)

        // Inflated without a parent so the layout root itself is returned at the end, even when
        // the setup below throws.
        val fragment = View.inflate(activity, R.layout.personalized_playlists, null)
        val recyclerView: RecyclerView = fragment.findViewById(R.id.playlists_list)

        val context = context

        recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView.adapter = visualRowItemListAdapter

        // Any exception while building the service, cache, repository or view model is logged
        // below, and the fragment still shows its inflated view with nothing submitted to the
        // adapter.
        try {
            val provider = InternalProvider.Singleton.get()
            val service = provider.provideService(
                requestInterceptor,
                context!!, featureFlagProvider
            )
            // The same service instance is handed to the cache, the configuration and the
            // repository, so all three share it.
            val db = provider.provideCache(
                context, service
            )

            val configuration = Configuration(
                overflowMenuProvider = overflowMenuProvider,
                featureFlagProvider = featureFlagProvider,
                subscriptionProvider = subscriptionProvider,
                deviceInfoProvider = deviceInfoProvider,
                cache = db,
                service = service
            )

            val repo = PersonalizedPlaylistsRepository(
                context!!, configuration, db, service
            )

            // Scoped to this fragment, so a view model already in its store is returned and the
            // factory's new repository goes unused; the click handlers set below then replace
            // those from an earlier view.
            val viewModel = ViewModelProvider(
                this,
                PersonalizedPlaylistsViewModelFactory(repo)
            ).get(PersonalizedPlaylistsViewModel::class.java)

            viewModel.setOnItemClick { playlist ->
                navigationProvider.goToPlaylist(playlist, activity!!)
                // Sent after navigation is requested, carrying the playlist id and a fixed
                // position of -1.
                val event = UiClickEvent.builder(ActionType.SELECT_MADE_FOR_YOU)
                    .withPageType(PageType.MY_MUSIC_CLOUD_FRONT_PAGE)
                    .withEntityId(playlist.id)
                    .withEntityIdType(EntityIdType.PLAYLIST_ID)
                    .withInteractionType(InteractionType.TAP).withEntityPos(-1).build()
                MetricsHolder.getManager().handleEvent(event)
            }
            viewModel.setOnMoreClick { view ->
                activity!!.openContextMenu(view)
            }

            // The observer is owned by the fragment rather than its view, so without this removal
            // every new view would add another observer to the same LiveData.
            viewModel.personalizedPlaylists.removeObservers(this)
            viewModel.personalizedPlaylists.observe(
                this
            ) { visualModels ->
                visualRowItemListAdapter?.submitList(visualModels!!)
                // Reports true only for a non-null list with at least one item, so an empty
                // PagedList reports false.
                callback?.onPersonalizedPlaylistsLoaded(visualModels != null && visualModels.size > 0)
                LOG.debug("Got ${visualModels?.size} visual models")
            }
        } catch (e: Exception) {
            LOG.error("Failed to create personalized playlists fragment", e)
        }

        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emissions that still reach the fragment-owned observer after this point skip the
        // callback until a new one is registered.
        callback = null
    }

    override fun onResume() {
        super.onResume()
        // Copied into a local because the getter recomputes on each access, and the local can be
        // smart-cast after the null check.
        val actionbar = actionBar
        if (actionbar != null) {
            actionbar.setHomeButtonEnabled(false)
            actionbar.setDisplayHomeAsUpEnabled(false)
            actionbar.setDisplayShowTitleEnabled(true)
            actionbar.title = context!!.resources.getString(R.string.made_for_you_header)
        }
    }

    /**
     * Replaces any earlier callback, because only one is held.
     */
    fun registerCallback(callback: MadeForYouCallback) {
        this.callback = callback
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(
            PersonalizedPlaylistsFragment::class.java.simpleName
        )
    }
}
