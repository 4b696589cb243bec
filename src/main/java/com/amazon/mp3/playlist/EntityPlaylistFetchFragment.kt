/*
 * Shows a loading spinner while a playlist seeded by an entity id and type is fetched, then
 * replaces itself with that playlist's detail screen. The arguments from newInstance are read in
 * onCreate. Each onResume starts a fetch through EntityPlaylistProvider with a listener whose
 * callbacks arrive on the main thread, and onPause cancels it. On success the fragment marks its
 * arguments as completed and navigates on. On failure it picks a dialog by checking connectivity.
 * As the action bar's InfoProvider it returns null, false or empty values, so the bar shows no
 * title, artwork, filters or context buttons.
 */
package com.amazon.mp3.playlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.dialog.ErrorDialogButton
import com.amazon.mp3.dialog.OneButtonErrorDialog
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterModel
import java.util.Locale

/**
 * A [androidx.fragment.app.Fragment] subclass to fetch an entity playlist.
 */
class EntityPlaylistFetchFragment : Fragment(), BaseViewsFilterActionBarManager.InfoProvider, OverflowMenuReceiver {
    /**
     * Set in onCreate from the arguments and used for both the fetch and the error message.
     */
    private lateinit var entityId: String
    private lateinit var entityType: PlaylistSeedEntityType
    /**
     * Set in onCreateView; if the layout has no loading_spinner, loadingView is null and the show
     * and hide calls do nothing.
     */
    private var root: ViewGroup? = null
    private var loadingView: View? = null
    /**
     * Only reaches the action bar manager if setActionBarProvider runs before onActivityCreated,
     * because the manager copies the value when it is built.
     */
    private var actionBarProvider: ActionBarProvider? = null
    private var actionBarManager: BaseViewsFilterActionBarManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments
        // Both casts throw if a key is missing or holds the wrong type, so the fragment must be
        // created with newInstance or with equivalent arguments.
        entityId = args?.getString("ARG_ENTITY_ID") as String
        entityType = args?.getSerializable("ARG_ENTITY_TYPE") as PlaylistSeedEntityType

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        root = inflater.inflate(R.layout.fragment_entity_playlist_loader, container, false) as ConstraintLayout

        loadingView = root?.findViewById(R.id.loading_spinner)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The manager is built here and registered as a lifecycle observer; onDestroy removes it
        // from the same lifecycle.
        initializeActionBarManager()
        actionBarManager?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // stop unsubscribes every pending fetch in the shared provider, not just this fragment's,
        // and then swaps in a fresh container, so a fetch cut short by a pause is started again by
        // onResume.
        EntityPlaylistProvider.stop()
    }

    override fun onResume() {
        super.onResume()

        val args = arguments
        // The completion listener writes this flag into the same arguments bundle, so returning to
        // this fragment from the detail screen pops it instead of fetching again.
        if (args != null && args.getBoolean("ARG_FETCH_COMPLETED")) {
            // If the fetch was completed previously, pop this fragment off the back stack
            activity?.supportFragmentManager?.popBackStack()
            return
        }

        // Any resume without the flag starts a new fetch, including a resume after a pause that
        // cancelled the previous one.
        startPlaylistFetch()
    }

    override val contentMetadata: ContentMetadata? get() {
        return null
    }

    override val filterButtonClickDestination: Int? get() {
        return null
    }

    override val artworkUrl: String? get() {
        return null
    }

    override fun shouldDisplayTitle(): Boolean {
        return false
    }

    override val refinementFilterModels: List<FilterModel> get() {
        return arrayListOf()
    }

    override val refinementListModel: ExposedRefinementListModel? get() {
        return null
    }

    override fun shouldDisplayFilterAndContextButtons(): Boolean {
        return false
    }

    override fun shouldDisplayPageComponentsInTopAppBar(scrollY: Int): Boolean {
        return false
    }

    override fun setActionBarProvider(topAppBarProvider: ActionBarProvider?) {
        actionBarProvider = topAppBarProvider
    }

    private fun startPlaylistFetch() {
        // The spinner is shown before the request, and every listener path hides it before acting.
        showSpinner()
        val fetchListener = initFetchListener()
        EntityPlaylistProvider.startPlaylistFetch(
            context,
            entityId,
            entityType,
            fetchListener)
    }

    private fun initFetchListener(): EntityPlaylistFetchListener {
        return object : EntityPlaylistFetchListener {
            override fun onEntityPlaylistFetchError(exception: Throwable) {
                Log.error(TAG, "Failed to fetch entity playlist for entity id: $entityId and type: $entityType", exception)
                hideSpinner()
                handleFetchError(exception)
            }

            /**
             * The flag is stored before navigating, so the back-navigation check in onResume sees
             * it.
             */
            override fun onEntityPlaylistFetchCompleted(playlist: CatalogPlaylist) {
                hideSpinner()
                // Store whether the fetch was completed on back navigation
                arguments?.putBoolean("ARG_FETCH_COMPLETED", true)
                navigateToPlaylistDetailFragment(playlist)
            }
        }
    }

    private fun initializeActionBarManager() {
        // The provider is passed in as it stands at this moment and may still be null.
        actionBarManager =
            BaseViewsFilterActionBarManager(this, this, null, actionBarProvider)
        // Hide the filter and context buttons
        actionBarManager?.hideFilterAndContextButtons()
    }

    private fun navigateToPlaylistDetailFragment(playlist: CatalogPlaylist) {
        // Builds the detail fragment with addToLibrary false and initiatePlayback true, so
        // playback starts automatically only where the capability allows it; if the activity is
        // not a NavigationProvider, nothing happens.
        val playlistFragment =
            EntityPlaylistUtil.buildEntityPlaylistFragment(
                playlist.luid, playlist.title, false, true)
        (activity as? NavigationProvider)
            ?.changeScreenFragment(playlistFragment, false, true, false)
    }

    private fun handleFetchError(exception: Throwable) {
        // With a connection, the fetch itself failed and the user gets the creation-failure
        // dialog; without one, the network dialog offers a retry.
        if (ConnectivityUtil.hasAnyInternetConnection(context)) {
            showCreationFailureDialog()
        } else {
            showNetworkErrorDialog(object : NetworkErrorDialog.INetworkErrorDialogHandler {
                override fun onConnectionErrorDialogCancel() {
                    activity?.supportFragmentManager?.popBackStack()
                }

                override fun onRetryConnection() {
                    // Retry checks connectivity again; while still offline it reopens the dialog
                    // with this same handler, so the loop lasts until a connection returns or
                    // cancel or dismiss pops the fragment.
                    if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
                        val networkErrorDialog = NetworkErrorDialog.create(context, this)
                        networkErrorDialog.show()
                    } else {
                        startPlaylistFetch()
                    }
                }

                override fun onDialogDismiss() {
                    activity?.supportFragmentManager?.popBackStack()
                }
            })
        }
    }

    private fun showCreationFailureDialog() {
        // The message names the entity type in lower case under the default locale, for example
        // "album"; if the context is null, the let yields null and the generic not-found message
        // below is used.
        var errorMessage = context?.let {
            val localizedEntityType =
                EntityPlaylistUtil.getLocalizedEntityType(it, entityType)
            getString(
                R.string.dmusic_dialog_entity_playlist_error_message,
                localizedEntityType.lowercase(Locale.getDefault()))
        }

        errorMessage =
            errorMessage ?: getString(R.string.dmusic_dialog_prime_playlist_not_found_message)

        // The single button leaves the failed flow and opens the Prime tab host with an empty
        // bundle.
        val buttonClickListener = DialogInterface.OnClickListener { _, _ ->
            val fragment = PrimeTabFragmentHost.newInstance(Bundle())
            (activity as? NavigationProvider)
                ?.changeScreenFragment(fragment, false, true, false)
        }

        val errorDialog = OneButtonErrorDialog(
            activity,
            getString(R.string.dmusic_dialog_entity_playlist_error_title),
            errorMessage,
            ErrorDialogButton(
                getString(R.string.dmusic_dialog_prime_not_found_button),
                buttonClickListener))

        errorDialog.show()
    }

    private fun showNetworkErrorDialog(handler: NetworkErrorDialog.INetworkErrorDialogHandler) {
        val networkErrorDialog = NetworkErrorDialog.create(context, handler)
        networkErrorDialog.show()
    }

    private fun showSpinner() {
        loadingView?.visibility = View.VISIBLE
    }

    private fun hideSpinner() {
        loadingView?.visibility = View.GONE
    }

    companion object {
        private val TAG = EntityPlaylistFetchFragment::class.java.simpleName

        /**
         * Create an instance of EntityPlaylistFetchFragment.
         *
         * @param entityId
         * @param entityType
         * @return entity playlist fetch fragment
         */
        fun newInstance(entityId: String, entityType: PlaylistSeedEntityType): EntityPlaylistFetchFragment {
            // These keys must match the ones onCreate reads; EntityPlaylistUtil's intent builder
            // uses the same two keys.
            val fragment = EntityPlaylistFetchFragment()
            val args = Bundle()
            args.putString("ARG_ENTITY_ID", entityId)
            args.putSerializable("ARG_ENTITY_TYPE", entityType)
            fragment.arguments = args
            return fragment
        }
    }
}
