/*
 * Shows playlists as a horizontal, snapping carousel in a context menu, from which the user can
 * add the current tracks to a playlist, start creating one, or open a see-all page. onCreateView
 * reads the arguments, wires the RecyclerView to the adapter, offset decoration, scroll listener
 * and snap helper, then observes the view model's playlist list and starts the fetch. Each
 * non-null list replaces the adapter contents and re-centres the carousel. Snap changes and taps
 * on inactive cards move the active item; taps on the active card branch on its id. The
 * RecyclerView must be set up before observing, since the observer positions it.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.fragment.contextmenu.SeeAllPlaylistItem
import com.amazon.mp3.fragment.viewmodel.ContextMenuAddToPlaylistViewModel
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.AddToPlaylistManager
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.mp4.R

class ContextMenuAddToPlaylistShovelerFragment : ContextMenuAddToPlaylistBaseFragment(),
    DescriptiveShovelerFocusedAdapter.OnPlaylistClickListener,
    DescriptiveShovelerSnapHelper.OnSnapPositionChangeListener {
        companion object {
            /**
             * Start position when the playlist list is empty; a non-empty list starts one position
             * later.
             */
            const val NEW_PLAYLIST_LIST_INDEX = 0
        }

    private lateinit var parentView: View
    private val addToPlaylistViewModel: ContextMenuAddToPlaylistViewModel by viewModels()
    private val playlistsAdapter = DescriptiveShovelerFocusedAdapter()
    private val snapHelper = DescriptiveShovelerSnapHelper()
    /**
     * Shares snapHelper with the RecyclerView and reports snap changes back to this fragment
     * through onSnapPositionChange.
     */
    private val onScrollListener = DescriptiveShovelerFocusedOnScrollListener(snapHelper, this)
    /**
     * Assigned in setupViews; any method reading it before onCreateView has run would throw.
     */
    internal lateinit var recyclerView: RecyclerView
    private val TAG: String = ContextMenuAddToPlaylistShovelerFragment::class.java.simpleName

    /**
     * Scrolls at once and again just before the next draw, when the views have been laid out. The
     * 1-pixel smoothScrollBy makes the RecyclerView run its scroll callbacks.
     * updateActiveItem(position, position) then marks that single card active and the adapter is
     * fully rebound.
     */
    private fun initRecyclerViewPosition(position: Int) {
        recyclerView.layoutManager?.scrollToPosition(position)
        OneShotPreDrawListener.add(recyclerView) {
            recyclerView.layoutManager?.scrollToPosition(position)
            recyclerView.smoothScrollBy(1, 0)
            val adapter = recyclerView.adapter as DescriptiveShovelerFocusedAdapter
            adapter.updateActiveItem(position, position)
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupViews(parentView: View) {
        playlistsAdapter.setOnPlaylistClickListener(this)
        recyclerView = parentView.findViewById(R.id.overflow_shoveler_recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerView.adapter = playlistsAdapter
        recyclerView.addItemDecoration(DescriptiveShovelerFocusedOffsetDecoration())
        recyclerView.addOnScrollListener(onScrollListener)
        snapHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Lists from the view model replace the adapter data and re-centre the carousel. For example,
     * three playlists start it at position 1 and an empty list at position 0. A null emission is
     * ignored.
     */
    override fun observeChangesToPlaylists() {
        super.observeChangesToPlaylists()
        val playlistObserver: Observer<List<SeeAllPlaylistItem>?> = Observer { playlistsFromViewModel ->
            playlistsFromViewModel?.let {
                playlistsAdapter.updatePlaylists(it, context)
                playlistsAdapter.notifyDataSetChanged()
                if (it.isNotEmpty()) {
                    initRecyclerViewPosition(NEW_PLAYLIST_LIST_INDEX + 1)
                } else {
                    initRecyclerViewPosition(NEW_PLAYLIST_LIST_INDEX)
                }
            }
        }
        // Bound to the view lifecycle, so emissions stop being delivered once the fragment's view
        // is destroyed.
        addToPlaylistViewModel.playlists.observe(viewLifecycleOwner, playlistObserver)
        // The fetch only runs with a non-blank media source id. An IllegalArgumentException is
        // logged and not rethrown.
        try {
            if (!mediaSourceId.isNullOrBlank()) {
                addToPlaylistViewModel.fetchPlaylists(mediaSourceId!!, true)
            } else {
                Log.debug(TAG, "Cannot fetch playlists. Invalid Media Source ID.")
            }
        } catch (e: IllegalArgumentException) {
            Log.debug(TAG, e.message)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The first fully visible position is read before the adapter is reassigned, so the
        // carousel can return to it. findFirstCompletelyVisibleItemPosition gives -1 when no card
        // is fully visible, and the range check skips that case. For example, position 4 with 6
        // items is restored, while 6 with 6 items is not.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val firstVisiblePosition = layoutManager?.findFirstCompletelyVisibleItemPosition()
        recyclerView.adapter = playlistsAdapter
        val adapter = recyclerView.adapter
        if (adapter != null
            && adapter.itemCount > 0 && firstVisiblePosition != null
            && firstVisiblePosition < adapter.itemCount && firstVisiblePosition > -1) {
                initRecyclerViewPosition(firstVisiblePosition)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        parentView = inflater.inflate(R.layout.fragment_overflow_shoveler, container, false)
        // Arguments are read first so mediaSourceId is set before observeChangesToPlaylists
        // fetches. Views come before observing because the observer positions recyclerView.
        setupArguments()
        setupViews(parentView)
        observeChangesToPlaylists()
        playlistsViewModel.addToPlaylistManager =
            AddToPlaylistManager(context, addToPlaylistListener)

        return parentView
    }

    /**
     * Tapping an inactive card only snaps it into focus. On the active card, a cirrus source with
     * no internet shows the network error screen. Id "-1" checks the playlist limit, id "-2" opens
     * the see-all page, and any other id adds the tracks to that playlist's content URI.
     */
    override fun onItemClicked(playlist: SeeAllPlaylistItem) {
        if (!playlist.isActive) {
            recyclerView.post {
                snapHelper.scrollToPositionWithSnap(playlist.index, recyclerView)
            }
            return
        } else if ((ConnectivityUtil.hasAnyInternetConnection(context) == false)
            && MediaProvider.getSource(playlistsViewModel.tracksUri) == "cirrus"
        ) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(context))
            callbacksListener?.onAddToPlaylistError(getString(R.string.dmusic_playlist_retry_network_error_title))
            return
        } else if (playlist.id == "-1") {
            playlistsViewModel.checkIfNumberOfPlaylistsLimitReached(context)
            sendUiClickMetrics(ActionType.CREATE_PLAYLIST_ATTEMPT)
        } else if (playlist.id == "-2") {
            sendUiClickMetrics(ActionType.GO_SEE_ALL_PLAYLIST_OVERFLOW)
            val args = getArgumentsBundle(
                playlistsViewModel.tracksUri,
                playlistsViewModel.albumCollection,
                playlistsViewModel.albumAsin,
                pageType
            )
            // Carries this fragment's POP_OUT_MENU argument over to the see-all page, defaulting
            // to false.
            args.putBoolean("POP_OUT_MENU",
                arguments?.getBoolean("POP_OUT_MENU", false) ?: false
            )
            callbacksListener?.navigateToSeeAllPage(args)
        } else {
            selectedPlaylistName = playlist.name
            val playlistItems: Uri = MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(
                context, mediaSourceId, playlist.luId
            )
            addToUserPlaylist(playlistItems)
            sendUiClickMetrics(ActionType.ADD_TO_PLAYLIST_OVERFLOW, playlist.index, playlist.id)
        }
    }

    /**
     * Negative positions are ignored. The refresh is posted so it runs after the current scroll
     * callback returns, not during it.
     */
    override fun onSnapPositionChange(oldPosition: Int, newPosition: Int) {
        if (oldPosition >= 0 && newPosition >= 0) {
            playlistsAdapter.updateActiveItem(oldPosition, newPosition)
            recyclerView.post {
                (recyclerView.adapter)?.notifyDataSetChanged()
            }
        }
    }
}
