/*
 * Shows one of several dialogs about offline downloads, picked by an integer purpose stored in the
 * fragment's arguments. newInstance writes the purpose ordinal and an optional track into a
 * Bundle, and onCreateView reads them back. It then builds the callbacks and a view model for that
 * purpose, which shares the fragment's view binding and gets its text from string resources. The
 * callbacks get a caller id, matched against purpose ordinals, and an action id. They then swap in
 * a confirmation dialog in the same container, start a download, show a toast or finish the host
 * activity. The callbacks must exist before setViewModel runs, because each view model receives
 * mViewModelCallbacks when it is built.
 */
package com.amazon.mp3.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.amazon.mp3.download.helper.UserPreferenceProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuDownloadComponent
import com.amazon.mp3.fragment.model.RedownloadOfflineMusicDialogModel
import com.amazon.mp3.fragment.view.RedownloadOfflineMusicFragmentBinding
import com.amazon.mp3.fragment.viewmodel.BaseViewModel
import com.amazon.mp3.fragment.viewmodel.RedownloadKatanaMusicViewModel
import com.amazon.mp3.fragment.viewmodel.RedownloadOfflineMusicViewModel
import com.amazon.mp3.fragment.viewmodel.RemoveKatanaDownloadsViewModel
import com.amazon.mp3.fragment.viewmodel.RemoveUnavailableDownloadsViewModel
import com.amazon.mp3.fragment.viewmodel.ViewModelCallbacks
import com.amazon.mp3.library.item.RedownloadableTrack
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp4.R

class RedownloadOfflineMusicFragment : BaseFragment() {
    /**
     * Id of the parent ViewGroup, taken in onCreateView; when it is null, action 0 opens no
     * confirmation dialog.
     */
    private var mContainerId: Int? = null
    /**
     * Ordinal of a RedownloadMusicDialogPurpose, or Int.MIN_VALUE when the argument is absent; it
     * stays null when the fragment has no arguments.
     */
    private var mPurpose: Int? = null
    /**
     * Track from the arguments, or null when newInstance was given none; it feeds the dialog title
     * and the action 2 redownload.
     */
    private var redownloadableTrack: RedownloadableTrack? = null
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    /**
     * Set by setViewModel; it stays null if the purpose matches no branch or the context is null.
     */
    private var viewModel: BaseViewModel? = null
    /**
     * Created along with the fragment and given its view in onCreateView, before any view model
     * that receives it is built.
     */
    private var mViewBinding = RedownloadOfflineMusicFragmentBinding()

    /**
     * Maps a (callerId, actionId) pair to a navigation step. A callerId equal to no listed
     * ordinal, or an unhandled actionId, does nothing.
     */
    private fun initViewModelCallbacks() {
        mViewModelCallbacks = object : ViewModelCallbacks {
            override fun onEventOccurred(
                callerId: Int, actionId: Int, viewModelInstance: BaseViewModel
            ) {
                // For example, callerId SHOW_REDOWNLOAD_MESSAGE.ordinal with actionId 0 replaces
                // this dialog with the remove-unavailable confirmation, and actionId 1 closes the
                // activity.
                if (callerId == RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE.ordinal) {
                    when (actionId) {
                        // Open the removal confirmation dialog
                        0 -> {
                            activity?.let {
                                mContainerId?.let { containerId ->
                                    val fragment =
                                        newInstance(RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION)
                                    // Replaces this fragment in the same container and adds the
                                    // change to the back stack, so back navigation can return to
                                    // this dialog.
                                    val transaction =
                                        it.supportFragmentManager.beginTransaction()
                                            .replace(containerId, fragment)
                                            .setCustomAnimations(
                                                R.anim.fade_in,
                                                R.anim.fade_out,
                                                R.anim.fade_out,
                                                R.anim.fade_in
                                            )
                                            .addToBackStack(fragment.tag)
                                    transaction.commit()
                                }
                            }
                        }

                        // Finishes the whole host activity, not only this fragment.
                        1 -> activity?.finish()
                    }
                } else if (callerId == RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT.ordinal) {
                    // The Katana downgrade dialog adds a third action, 2, besides
                    // open-confirmation (0) and close (1).
                    when (actionId) {
                        // Open the removal confirmation dialog
                        0 -> {
                            activity?.let {
                                mContainerId?.let { containerId ->
                                    val fragment =
                                        newInstance(RedownloadMusicDialogPurpose.REMOVE_KATANA_DOWNLOADS_CONFIRMATION)
                                    val transaction =
                                        it.supportFragmentManager.beginTransaction()
                                            .replace(containerId, fragment)
                                            .setCustomAnimations(
                                                R.anim.fade_in,
                                                R.anim.fade_out,
                                                R.anim.fade_out,
                                                R.anim.fade_in
                                            )
                                            .addToBackStack(fragment.tag)
                                    transaction.commit()
                                }
                            }
                        }

                        1 -> activity?.finish()

                        // Download the track again, then close
                        2 -> {
                            // The download starts only when both the track and its asin are
                            // non-null.
                            redownloadableTrack?.let {
                                it.asin?.let { asin ->
                                    ContextMenuDownloadComponent.startDownload(
                                        activity,
                                        asin,
                                        getContentUri(asin),
                                        null
                                    )
                                }
                            }
                            // Runs whether or not a download was started.
                            activity?.finish()
                        }
                    }
                } else if (callerId == RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal) {
                    // Both confirmation dialogs react only to action 1; they route no other action
                    // id.
                    when (actionId) {
                        1 -> {
                            activity?.finish()
                        }
                    }
                } else if (callerId == RedownloadMusicDialogPurpose.REMOVE_KATANA_DOWNLOADS_CONFIRMATION.ordinal) {
                    when (actionId) {
                        1 -> {
                            activity?.finish()
                        }
                    }
                } else if (callerId == RedownloadMusicDialogPurpose.SHOW_NO_NETWORK_DIALOG.ordinal) {
                    // Shows the toast for any actionId and leaves the activity open.
                    BauhausToastUtils.showDefaultToast(
                        activity,
                        R.string.dmusic_no_connection_title,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    /**
     * Builds the dialog model from string resources and creates the view model for mPurpose, then
     * logs that the dialog was viewed. Any purpose without a branch here, and a null context,
     * leave viewModel null.
     */
    private fun setViewModel() {
        when (mPurpose) {
            RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE.ordinal -> {
                context?.let { ctx ->
                    val resources = ctx.resources
                    val title = resources.getString(R.string.dmusic_redownload_offline_title)
                    val description =
                        resources.getString(R.string.dmusic_redownload_offline_message)
                    val yesLabel = resources.getString(R.string.dmusic_continue_button)
                    val noLabel =
                        resources.getString(R.string.dmusic_remove_unavailable_downloads_button)
                    // Only this dialog passes a fifth model argument, View.GONE; the others use
                    // the four-argument form.
                    val viewModelData = RedownloadOfflineMusicDialogModel(
                        title,
                        description,
                        yesLabel,
                        noLabel,
                        View.GONE
                    )
                    // Receives the shared binding and callbacks, so its events come back through
                    // initViewModelCallbacks.
                    viewModel = RedownloadOfflineMusicViewModel(
                        ctx, mViewBinding, viewModelData, mViewModelCallbacks
                    )
                    Log.warning(TAG, "Redownload Offline Music dialog viewed.")
                    MetricsLogger.migrateExistingDownloadsDialogViewed()
                }
            }

            // Uses the same strings as the Katana-removal branch below; the two differ only in
            // view model class and log text.
            RedownloadMusicDialogPurpose.SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION.ordinal -> {
                context?.let { ctx ->
                    val resources = ctx.resources
                    val title =
                        resources.getString(R.string.dmusic_remove_unavailable_downloads_title)
                    val description =
                        resources.getString(R.string.dmusic_remove_unavailable_downloads_message)
                    val yesLabel = resources.getString(R.string.dmusic_confirm_removal_button)
                    val noLabel = resources.getString(R.string.dmusic_button_cancel)
                    val viewModelData =
                        RedownloadOfflineMusicDialogModel(title, description, yesLabel, noLabel)
                    viewModel = RemoveUnavailableDownloadsViewModel(
                        ctx, mViewBinding, viewModelData, mViewModelCallbacks
                    )
                    Log.warning(TAG, "Remove Unavailable Offline Music dialog viewed.")
                    MetricsLogger.removeUnavailableDownloadsDialogViewed()
                }
            }

            RedownloadMusicDialogPurpose.REMOVE_KATANA_DOWNLOADS_CONFIRMATION.ordinal -> {
                context?.let { ctx ->
                    val resources = ctx.resources
                    val title =
                        resources.getString(R.string.dmusic_remove_unavailable_downloads_title)
                    val description =
                        resources.getString(R.string.dmusic_remove_unavailable_downloads_message)
                    val yesLabel = resources.getString(R.string.dmusic_confirm_removal_button)
                    val noLabel = resources.getString(R.string.dmusic_button_cancel)
                    val viewModelData =
                        RedownloadOfflineMusicDialogModel(title, description, yesLabel, noLabel)
                    viewModel = RemoveKatanaDownloadsViewModel(
                        ctx, mViewBinding, viewModelData, mViewModelCallbacks
                    )
                    Log.warning(
                        TAG,
                        "Remove content downloaded in Katana quality dialog viewed."
                    )
                    // Records the same metric as the remove-unavailable dialog, so the two dialogs
                    // are not told apart in this metric.
                    MetricsLogger.removeUnavailableDownloadsDialogViewed()
                }
            }

            // Title is the base string plus a space and the track name, e.g. base "T" and track
            // "Song" give "T Song". Without a track, the title is the base string alone.
            RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT.ordinal -> {
                context?.let { ctx ->
                    context?.resources?.let { resources ->
                        var title = getString(
                            R.string.dmusic_redownloaddialog_title_after_katana_downgrade
                        )
                        redownloadableTrack?.let { track ->
                            title += " ${track.trackName}"
                        }
                        val description =
                            resources.getString(R.string.dmusic_redownloaddialog_message_after_katana_downgrade)
                        // Resource id of the label for the current download-quality preference;
                        // its text is formatted into the primary button label.
                        val streamingQuality = UserPreferenceProvider(ctx)
                            .getCurrentDownloadQualityPreference().getEntryResourceId()
                        val primaryButtonLabel = resources.getString(
                            R.string.dmusic_redownloaddialog_primary_button_text_after_katana_downgrade,
                            resources.getString(streamingQuality)
                        )
                        // Reuses the remove-unavailable-downloads label for the secondary button.
                        val secondaryButtonLabel =
                            resources.getString(R.string.dmusic_remove_unavailable_downloads_button)
                        val viewModelData = RedownloadOfflineMusicDialogModel(
                            title,
                            description,
                            primaryButtonLabel,
                            secondaryButtonLabel
                        )
                        // Only this view model is given the track.
                        viewModel = RedownloadKatanaMusicViewModel(
                            ctx, mViewBinding, viewModelData, redownloadableTrack, mViewModelCallbacks
                        )
                        Log.info(
                            TAG,
                            "Re-download offline music to standard quality dialog viewed"
                        )
                        MetricsLogger.redownloadOfflineMusicDialogViewed()
                    }
                }
            }
        }
    }

    /**
     * Tells the view model about the dismissal before the default back handling runs.
     */
    override fun onBackPressed(): Boolean {
        onDialogDismissed()
        return super.onBackPressed()
    }

    /**
     * Inflates the layout, records the container id and attaches the view to the binding, then
     * reads the arguments. Callbacks are created before setViewModel so that the view model gets a
     * non-null callbacks object.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_redownload_offline_music, container, false)
        // Kept for the fragment replacement done by actions 0.
        mContainerId = container?.id
        mViewBinding.setView(view)
        arguments?.let {
            // Int.MIN_VALUE marks a missing purpose argument
            mPurpose =
                it.getInt(PURPOSE, Int.MIN_VALUE)
            redownloadableTrack = it.getParcelable(KEY_REDOWNLOADABLE_TRACK)
            // With no purpose argument, the inflated layout is returned without callbacks or a
            // view model.
            if (mPurpose != Int.MIN_VALUE) {
                initViewModelCallbacks()
                setViewModel()
            }
        }
        // A touch outside the window does not finish the activity.
        activity?.setFinishOnTouchOutside(false)
        return view
    }

    /**
     * Only RedownloadOfflineMusicViewModel is told about the dismissal; other view model types, or
     * a null viewModel, get nothing.
     */
    fun onDialogDismissed() {
        if (viewModel is RedownloadOfflineMusicViewModel) {
            (viewModel as RedownloadOfflineMusicViewModel?)?.onDialogDismissed()
        }
    }

    companion object {
        private const val PURPOSE = "purpose"
        private const val KEY_REDOWNLOADABLE_TRACK = "redownloadableTrack"
        private val TAG: String = RedownloadOfflineMusicFragment::class.java.simpleName

        /**
         * Stores the purpose as its enum ordinal, which the fragment compares against ordinals in
         * onCreateView and the callbacks. The track is stored only when it is non-null, so the
         * fragment otherwise reads null back.
         */
        fun newInstance(
            purpose: RedownloadMusicDialogPurpose, redownloadableTrack: RedownloadableTrack? = null
        ): RedownloadOfflineMusicFragment {
            val fragment = RedownloadOfflineMusicFragment()
            val args = Bundle()
            args.putInt(PURPOSE, purpose.ordinal)
            redownloadableTrack?.let {
                args.putParcelable(KEY_REDOWNLOADABLE_TRACK, it)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
