/*
 * Builds the player's overflow menu by inflating a constraint layout and filling it with child
 * fragments: an add-to-playlist shoveler, a "more" section and, when the immersive capability is
 * on, a more-buttons fragment and a now-playing label. onViewCreated sets the order: it may
 * postpone the enter transition, sets the slide transitions, runs the now-playing, playlist and
 * more setups, then starts the transition. The setups read rootView, so they need onCreateView to
 * have run first. The now-playing subscription is kept in a field until onDestroy disposes it.
 */
package com.amazon.mp3.fragment.contextmenu

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionInflater
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuAddToPlaylistBaseFragment
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuAddToPlaylistShovelerFragment
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp4.R
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The close subject is only handed to the more-buttons fragment, and only in stage mode.
 */
class PlayerOverflowMenuFragment(
    private val overFlowMenuCloseObservable: PublishSubject<StageOverflowMenuMoreButtons>? = null
) : Fragment() {

    companion object

    private lateinit var rootView: ConstraintLayout
    private var currentTrackNameSubscription: Disposable? = null
    private val nowPlayingViewModel: PlayerOverflowMenuNowPlayingViewModel by activityViewModels()
    /**
     * Upper bound in milliseconds for postponing the enter transition when the screen is not a
     * first launch.
     */
    private var enterAnimationDurationMs = 500L

    /**
     * Read from the application's capabilities on every access, so the checks in one pass can see
     * different values if the capability changes.
     */
    private val isStage: Boolean
        get() = AmazonApplication.getCapabilities().isYAImmerseEnabled

    private fun setupAddToPlaylistSection() {
        arguments.let { args ->
            if (args != null && !args.getBoolean("EXTRA_IS_SIDE_LOADED")) {
                // The parent fragment must implement the shoveler callbacks, or this cast throws
                // ClassCastException.
                val listener = (parentFragment as ContextMenuAddToPlaylistBaseFragment.ShovelerCallbacksListener)
                val contextMenuShovelerFragment = ContextMenuAddToPlaylistShovelerFragment().apply {
                    callbacksListener = listener
                    // The child receives this fragment's own arguments Bundle, not a separate one.
                    arguments = this@PlayerOverflowMenuFragment.arguments
                }
                val isPopOutMenu = args.getBoolean("POP_OUT_MENU", false)

                // The see-all button appears only when POP_OUT_MENU is true. It passes the full
                // argument bundle to the listener.
                if (isPopOutMenu) {
                    rootView.findViewById<ImageView>(R.id.see_all_button)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            listener.navigateToSeeAllPage(args)
                        }
                    }
                }

                // No transaction is started while the activity is finishing or destroyed, so the
                // container is revealed only when the shoveler is really added.
                activity?.also { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val playlistShovelerContainer: View =
                            rootView.findViewById(R.id.add_to_playlist_shoveler_container)
                        playlistShovelerContainer.visibility = View.VISIBLE
                        // The transaction goes through the manager that holds this fragment, but
                        // its target container ID is inside this fragment's layout.
                        parentFragmentManager.beginTransaction().apply {
                            replace(R.id.add_to_playlist_shoveler, contextMenuShovelerFragment)
                            commit()
                        }
                    }
                }
            }
        }
    }

    private fun setupMoreSection() {
        val moreSectionContainer: View = rootView.findViewById(R.id.more_section_container)
        moreSectionContainer.visibility = View.VISIBLE
        val moreSectionFragment = PlayerOverflowMenuMoreSectionFragment().apply {
            arguments = this@PlayerOverflowMenuFragment.arguments
        }

        activity?.also {
            if (!it.isFinishing && !it.isDestroyed) {
                parentFragmentManager.beginTransaction().apply {
                    // In stage mode both replacements share one transaction and a single commit.
                    if (isStage) {
                        replace(
                            R.id.more_buttons,
                            PlayerOverflowMenuMoreButtonsFragment(
                                overFlowMenuCloseObservable
                            )
                        )
                    }
                    replace(R.id.more_section, moreSectionFragment)
                    commit()
                }
            }
        }
    }

    private fun setupNowPlayingSection() {
        // Outside stage mode the label keeps its layout visibility and no subscription is made.
        if (!this.isStage) {
            return
        }

        val nowPlayingView: TextView = rootView.findViewById(R.id.overflow_menu_now_playing)
        nowPlayingView.visibility = View.VISIBLE

        // Each emitted source name rewrites the label through a formatted string resource.
        currentTrackNameSubscription = nowPlayingViewModel.currentTrackSourceNameObservable
            .subscribe { trackSourceName ->
                nowPlayingView.text = getString(
                    R.string.dmusic_stage_player_overflow_now_playing_collection,
                    trackSourceName
                )
            }

        nowPlayingView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (this.isStage) {
                resources.getDimension(R.dimen.text_size_11)
            } else {
                resources.getDimension(R.dimen.text_size_13)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored for the setup methods, which look their views up in it.
        rootView =
            inflater.inflate(R.layout.fragment_overflow_menu, container, false) as ConstraintLayout
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        currentTrackNameSubscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.also {
            // A missing key reads as false, so the transition is postponed unless the first-launch
            // flag is set.
            val isFirstTime = it.getBoolean("FIRST_TIME_LAUNCHED", false)
            if (!isFirstTime) {
                this.postponeEnterTransition(
                    enterAnimationDurationMs,
                    TimeUnit.MILLISECONDS
                )
            }
        }

        TransitionInflater.from(requireContext()).also {
            // Enter and exit use the same slide_left transition.
            enterTransition = it.inflateTransition(R.transition.slide_left)
            exitTransition = it.inflateTransition(R.transition.slide_left)
        }

        setupNowPlayingSection()

        // While video plays, the add-to-playlist section is not built.
        if (!NowPlayingUtil.isVideoPlaying()) {
            setupAddToPlaylistSection()
        }

        setupMoreSection()

        // Ends the postponement once all sections have been set up, rather than waiting for the
        // timeout.
        startPostponedEnterTransition()
    }
}
