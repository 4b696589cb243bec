/*
 * Shows the soundtrack items as a vertical RecyclerView list, filled from a view model's paged
 * LiveData. Dependency injection runs in onCreate, so the injected providers are set before
 * onCreateView builds the adapter and view model. The fragment installs click handlers on the view
 * model, and the list items call them: a tap plays the station and logs a metric, and the more
 * button opens a context menu. Each delivered list goes to the adapter, and the registered
 * callback is told whether anything loaded.
 */
package com.amazon.music.curate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.R
import com.amazon.music.curate.data.MySoundtrackRepository
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.FeatureFlagProvider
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

internal class MySoundtrackFragment : Fragment() {
    var callback: MadeForYouCallback? = null
    private var visualRowItemListAdapter: VisualRowItemListAdapter? = null

    @Inject
    lateinit var downloadProvider: DownloadProvider
    @Inject
    lateinit var requestInterceptor: RequestInterceptor
    @Inject
    lateinit var deviceInfoProvider: DeviceInfoProvider
    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider
    @Inject
    lateinit var playbackProvider: PlaybackProvider
    @Inject
    lateinit var overflowMenuProvider: OverflowMenuProvider
    @Inject
    lateinit var subscriptionProvider: SubscriptionProvider
    @Inject
    lateinit var navigationProvider: NavigationProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onCreateView, which reads playbackProvider and
        // downloadProvider; reading a lateinit provider earlier would throw
        // UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        val v = View.inflate(activity, R.layout.my_soundtrack, null)
        // The adapter is kept in a field so the LiveData observer below can submit lists to it.
        visualRowItemListAdapter = VisualRowItemListAdapter(this, playbackProvider, downloadProvider)

        val visualRowListView = v.findViewById<View>(R.id.my_soundtrack_list) as RecyclerView
        visualRowListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        visualRowListView.adapter = visualRowItemListAdapter

        // The provider is scoped to this fragment and returns an existing view model when there is
        // one, so the factory and the new repository are only used on first creation.
        val vm = ViewModelProvider(
                this,
                MySoundtrackViewModelFactory(
                    context!!,
                    MySoundtrackRepository(overflowMenuProvider))).get<MySoundtrackViewModel>(MySoundtrackViewModel::class.java)

        // Each call replaces the view model's previous handler, so a recreated view installs
        // handlers that use the current activity.
        vm.setOnItemClick {
            playbackProvider.playStation(it, activity!!)

            val event = UiClickEvent.builder(ActionType.SELECT_MADE_FOR_YOU)
                    .withPageType(PageType.MY_MUSIC_CLOUD_FRONT_PAGE)
                    .withEntityId(it.stationKey)
                    .withEntityIdType(EntityIdType.STATION_KEY)
                    .withInteractionType(InteractionType.TAP)
                    .withEntityPos(-1)
                    .build()
            // The metric is sent after playback has been requested.
            MetricsHolder.getManager().handleEvent(event)
        }

        vm.setOnMoreClick {
            // The clicked View comes from the view model's more handler and anchors the menu.
            activity!!.openContextMenu(it)
        }

        // The fragment itself is the lifecycle owner, so updates arrive only while the fragment is
        // at least started.
        vm.mySoundtrack.observe(this, {
            visualRowItemListAdapter?.submitList(it!!)
            // An empty list, or one with 0 items, reports false; any list with at least one item
            // reports true.
            callback?.onMySoundtrackLoaded(!it.isNullOrEmpty())
        })

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The host is no longer notified once the view is gone, so registerCallback must be called
        // again for a new view.
        callback = null
    }

    fun registerCallback(callback: MadeForYouCallback) {
        this.callback = callback
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(MySoundtrackFragment::class.java.simpleName)
    }
}
