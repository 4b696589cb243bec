/*
 * Shows every playlist in a vertical list inside a context menu and adds the current tracks to the
 * one the user taps. onCreateView inflates the layout, reads the arguments, wires the views and
 * adapter, starts observing and fetching playlists, and installs an AddToPlaylistManager on
 * playlistsViewModel. onViewCreated postpones the enter transition. The playlist observer resumes
 * it once a non-null list arrives, so the slide-in waits for data. A POP_OUT_MENU argument
 * switches margins and styling, and onItemClicked blocks offline adds for one media source before
 * it creates a playlist or adds to an existing one.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.fragment.contextmenu.SeeAllPlaylistItem
import com.amazon.mp3.fragment.viewmodel.ContextMenuAddToPlaylistViewModel
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.AddToPlaylistManager
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType

class ContextMenuSeeAllPlaylistsFragment : ContextMenuAddToPlaylistBaseFragment(),
    ContextMenuSeeAllPlaylistsAdapter.OnPlaylistClickListener {
    private val addToPlaylistViewModel by viewModels<ContextMenuAddToPlaylistViewModel>()
    private val playlistsAdapter = ContextMenuSeeAllPlaylistsAdapter()
    /**
     * Assigned in onCreateView; setupPopOutView reads it, so that method must only run after the
     * view is inflated.
     */
    private lateinit var parentView: View

    private lateinit var titleText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var backButton: ImageView

    private val TAG = ContextMenuSeeAllPlaylistsFragment::class.java.simpleName

    /**
     * Gives the title and list the same top margin: bauhaus_spacer_base for the pop-out menu,
     * bauhaus_spacer_huge otherwise. Nothing changes when the fragment has no activity window.
     */
    private fun addDialogMargins(isPopOut: Boolean) {
        val r = Rect()
        val window = activity?.window
        if (window != null) {
            window.decorView?.getWindowVisibleDisplayFrame(r)
            val marginTop =
                if (isPopOut) resources.getDimension(R.dimen.bauhaus_spacer_base)
                else resources.getDimension(R.dimen.bauhaus_spacer_huge)

            val titleParamsLayout = titleText.layoutParams as ViewGroup.MarginLayoutParams
            titleParamsLayout.topMargin = marginTop.toInt()

            // Assigning the params back makes the view pick up the new margin.
            titleText.layoutParams = titleParamsLayout

            val recyclerParamsLayout =
                recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            recyclerParamsLayout.topMargin = marginTop.toInt()

            recyclerView.layoutParams = recyclerParamsLayout
        }
    }

    private fun setupPopOutView() {
        titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_18)
        )

        parentView.findViewById<View?>(R.id.title_background)?.let { background ->
            background.visibility = VISIBLE
            // Leaves the background clickable with no action, so taps on the title strip are
            // consumed there and do not fall through to views behind it.
            background.setOnClickListener(null)
        }

        parentView.findViewById<View?>(R.id.recycler_background)?.let { background ->
            background.visibility = VISIBLE
        }

        parentView.findViewById<View?>(R.id.root_container)?.let { background ->
            background.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.black))
        }

        // The params are changed in place rather than reassigned, so requestLayout below is what
        // applies the new square icon size.
        val layoutParams = backButton.layoutParams
        val iconSize = resources.getDimension(R.dimen.bauhaus_spacer_base).toInt()
        layoutParams.width = iconSize
        layoutParams.height = iconSize

        backButton.requestLayout()
    }

    private fun setupViews(parentView: View) {
        backButton = parentView.findViewById<ImageView>(R.id.action_button_back).apply {
            setOnClickListener {
                // Returns the fragment's own arguments so the shoveler menu can be rebuilt for the
                // same item.
                callbacksListener?.navigateToShovelerMenu(arguments)
            }
        }
        titleText = parentView.findViewById(R.id.title)

        // Routes adapter clicks to onItemClicked.
        playlistsAdapter.setOnPlaylistClickListener(this)

        recyclerView = parentView.findViewById<RecyclerView>(R.id.playlists_container).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = playlistsAdapter
        }
    }

    override fun observeChangesToPlaylists() {
        super.observeChangesToPlaylists()
        // Null emissions are ignored, so the list and the postponed transition wait for a real
        // result. Each non-null list replaces the adapter data and redraws the whole list.
        addToPlaylistViewModel.playlists.observe(viewLifecycleOwner) { playlists ->
            if (playlists != null) {
                playlistsAdapter.updatePlaylists(playlists, context)
                playlistsAdapter.notifyDataSetChanged()

                // Resumes the enter transition that onViewCreated postponed.
                startPostponedEnterTransition();
            }
        }

        try {
            // Fetches only for a non-blank media source ID. An IllegalArgumentException from the
            // fetch is logged and swallowed, leaving the list empty.
            if (!mediaSourceId.isNullOrBlank()) {
                addToPlaylistViewModel.fetchPlaylists(mediaSourceId!!)
            } else {
                Log.debug(TAG, "Cannot fetch playlists. Invalid Media Source ID.")
            }
        } catch (e: IllegalArgumentException) {
            Log.debug(TAG, e.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        parentView = inflater.inflate(R.layout.fragment_context_menu_see_all, container, false)

        setupArguments()
        setupViews(parentView)
        // Runs after setupViews, so the adapter is already attached when data arrives.
        observeChangesToPlaylists()

        playlistsViewModel.addToPlaylistManager =
            AddToPlaylistManager(
                context,
                addToPlaylistListener
            )

        sendUiContentViewMetrics()
        return parentView
    }

    override fun onItemClicked(playlist: SeeAllPlaylistItem) {
        // When there is no connection and the tracks come from the "cirrus" source, the user sees
        // the network error activity, the callback gets the retry error title, and nothing is
        // added.
        if (!ConnectivityUtil.hasAnyInternetConnection(context)
            && MediaProvider.getSource(playlistsViewModel.tracksUri) == "cirrus"
        ) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(context))
            callbacksListener?.onAddToPlaylistError(
                getString(R.string.dmusic_playlist_retry_network_error_title)
            )
            return
        }

        // User clicked the "Create New Playlist" item
        if (playlist.id == "-1") {
            playlistsViewModel.checkIfNumberOfPlaylistsLimitReached(context)
            sendUiClickMetrics(ActionType.CREATE_PLAYLIST_ATTEMPT)
        } else {
            // Kept so the add-to-playlist listener can refer to the chosen playlist by name.
            selectedPlaylistName = playlist.name
            // Builds the target playlist's track URI from the media source ID and the playlist's
            // luId, then adds to it.
            addToUserPlaylist(
                MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(
                    context,
                    mediaSourceId,
                    playlist.luId
                )
            )
            sendUiClickMetrics(ActionType.ADD_TO_PLAYLIST_OVERFLOW, playlist.index, playlist.luId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()

        val inflater = TransitionInflater.from(requireContext())
        enterTransition = inflater.inflateTransition(R.transition.slide_right)
        exitTransition = inflater.inflateTransition(R.transition.slide_right)

        // if pop-out menu
        val isPopOutMenu = arguments?.getBoolean("POP_OUT_MENU", false) ?: false
        addDialogMargins(isPopOutMenu)

        if (isPopOutMenu) {
            setupPopOutView()
        }
    }

}
