/*
 * Shows a menu as a bottom sheet dialog whose container holds one child fragment at a time: either
 * the player overflow menu or the see-all playlists page, swapped by immediate child transactions.
 * The Menu and click action given to newInstance are copied into an activity-scoped view model in
 * onViewCreated, and every swap reads them from there. After each swap, work posted to the
 * background view resizes the sheet and draws a blurred, tinted screenshot of the activity behind
 * the menu, using the latest style sheet received from a subscription. Each overflow menu fragment
 * gets a shared subject on which it reports the button that closed it, and this fragment reacts by
 * dismissing or by updating the now-playing stage's secondary icon. Style and blur subscriptions
 * end in onPause, and the close subscription ends in onDestroy.
 */
package com.amazon.mp3.fragment.contextmenu

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.content.res.Configuration
import androidx.lifecycle.ViewModelProvider
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.dynamicbackground.DynamicBackgroundEffectUtils
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImageCondition
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuAddToPlaylistBaseFragment
import com.amazon.mp3.fragment.contextmenu.shoveler.ContextMenuSeeAllPlaylistsFragment
import com.amazon.mp3.fragment.contextmenu.shoveler.cropBitmap
import com.amazon.mp3.fragment.contextmenu.shoveler.getActivity
import com.amazon.mp3.fragment.contextmenu.shoveler.getScreenShot
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconState
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import rx.Subscription
import rx.functions.Action1

/**
 * Child pages such as the see-all playlists fragment get this instance as their callbacks
 * listener, so they can ask to go back to the overflow menu or report add-to-playlist results.
 */
class BottomSheetDialogFragmentContextMenu : BottomSheetDialogFragment(),
    ContextMenuAddToPlaylistBaseFragment.ShovelerCallbacksListener {

    companion object {
        /**
         * The menu and action are set as plain fields, not arguments, so a fragment recreated by
         * the system has them null; onViewCreated then falls back to the values already held by
         * the activity-scoped view model.
         */
        fun newInstance(
            menu: Menu,
            clickAction: Action1<MenuItem>
        ): BottomSheetDialogFragmentContextMenu {
            val fragment = BottomSheetDialogFragmentContextMenu()
            fragment.menu = menu
            fragment.clickAction = clickAction
            return fragment
        }
    }

    private val TAG = BottomSheetDialogFragmentContextMenu::class.java.simpleName

    /**
     * Null on a recreated instance; only copied to the view model when non-null.
     */
    private var clickAction: Action1<MenuItem>? = null
    private var menu: Menu? = null
    /**
     * Assigned in onViewCreated; navigateToShovelerMenu reads it, so it must not run before the
     * view is created.
     */
    private lateinit var menuViewModel: OverflowContextMenuViewModel

    private lateinit var menuWrapperLayout: LinearLayout
    private lateinit var menuContainer: FrameLayout
    private lateinit var dismissButton: TextView

    /**
     * Null until the style sheet observable emits; blurBackground does nothing while it is null.
     */
    private var styleSheet: StyleSheet? = null
    private var stylesheetSubscription: Subscription? = null

    private var blurSubscription: Subscription? = null

    private lateinit var backgroundView: ImageView

    /**
     * Passed to every PlayerOverflowMenuFragment built here; each emission names the overflow
     * button that closed the menu.
     */
    private val overFlowMenuCloseObservable = PublishSubject.create<StageOverflowMenuMoreButtons>()
    private val playbackController: ActionValidatedPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * Subscribed when the fragment is constructed, so it stays active from creation until
     * onDestroy. It is observed on the main thread because the handler dismisses the dialog and
     * updates views. If the context is not a NowPlayingFragmentActivity showing a
     * NowPlayingFragment, stagePresenter is null, and only the STATION and DISLIKE dismissals take
     * effect.
     */
    private val menuCloseSubscription: Disposable =
        overFlowMenuCloseObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val currentFragment =
                (context as? NowPlayingFragmentActivity)?.currentFragment as? NowPlayingFragment
            val stagePresenter = currentFragment?.stageViewPresenter
            when (it) {
                StageOverflowMenuMoreButtons.STATION,
                StageOverflowMenuMoreButtons.DISLIKE -> {
                    dismissAllowingStateLoss()
                }
                StageOverflowMenuMoreButtons.SHUFFLE -> {
                    // When shuffle is now on, the secondary icon is forced to SHUFFLE and redrawn.
                    // Otherwise, the stage view model recomputes which icon applies.
                    if (playbackController.isShuffled) {
                        stagePresenter?.stageOverflowMenuSecondaryIconStateProvider?.apply {
                            stageOverflowMenuSecondaryIconState =
                                StageOverflowMenuSecondaryIconState.SHUFFLE
                        }
                        stagePresenter?.updateOverflowMenuButtonSecondaryIcon()
                    } else {
                        stagePresenter?.stageViewModel?.updateStageOverflowMenuSecondaryIcon()
                    }
                }
                StageOverflowMenuMoreButtons.REPEAT -> {
                    stagePresenter?.stageViewModel?.updateStageOverflowMenuSecondaryIcon()
                }
                else -> {}
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps styleSheet current for blurBackground; this subscription is released in onPause.
        stylesheetSubscription = StyleSheetProvider.getStyleSheetObservable()
            .subscribe { styleSheet -> this.styleSheet = styleSheet }

        val view = inflater.inflate(R.layout.bottom_sheet_dialog_context_menu, container, false)

        dismissButton = view.findViewById(R.id.dismiss_button)
        dismissButton.setOnClickListener {
            dismissAllowingStateLoss()
            // The dismiss metric's page type follows the immerse capability flag, matching the
            // page-view event logged below under the same flag.
            val pageType = if (AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
                PageType.NOW_PLAYING_OVERFLOW
            } else {
                PageType.NOW_PLAYING
            }
            val event = UiClickEvent.builder(ActionType.SELECT_DISMISS)
                .withInteractionType(InteractionType.TAP)
                .withPageType(pageType)
                .withEventTime(System.currentTimeMillis())
                .build()
            MetricsHolder.getManager().handleEvent(event)
        }

        backgroundView = view.findViewById(R.id.blurred_background_image_view)

        // A background bitmap passed under EXTRA_BACKGROUND is shown at once while the blur is
        // computed. It is then removed from the arguments, which are later handed to the child
        // overflow fragments, so they do not carry the bitmap along.
        val background: Bitmap? = arguments?.getParcelable("EXTRA_BACKGROUND")
        if (background != null) {
            backgroundView.setImageBitmap(background)
            arguments?.putParcelable("EXTRA_BACKGROUND", null)
        }

        menuWrapperLayout = view.findViewById(R.id.menu_wrapper)
        menuContainer = view.findViewById(R.id.menu_container)

        // The overflow-shown click and page-view metrics are logged only when immerse mode is
        // enabled.
        if (AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
            val buttonEvent = UiClickEvent.builder(ActionType.SHOW_OVERFLOW)
                .withInteractionType(InteractionType.TAP)
                .withPageType(PageType.NOW_PLAYING_STAGE)
                .withEventTime(System.currentTimeMillis())
                .build()
            MetricsHolder.getManager().handleEvent(buttonEvent)

            val pageEvent = UiPageViewEvent.builder("nowPlayingOverflow")
                .build()
            MetricsHolder.getManager().handleEvent(pageEvent)
        }

        return view
    }

    /**
     * Once paused, style updates and any pending blur result are no longer delivered to the views.
     */
    override fun onPause() {
        super.onPause()
        stylesheetSubscription?.unsubscribe()
        blurSubscription?.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription is created with the fragment and disposed with it, so close events
        // from the overflow menu are handled across pause and resume.
        menuCloseSubscription.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The listener is installed again on each resume. Key-down events return false and pass
        // through, so the action happens only once, on the release. If the see-all page is the
        // current child, back returns to the overflow menu instead of closing the dialog.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action != KeyEvent.ACTION_DOWN) {
                val lastChildFragment =
                    childFragmentManager.fragments.last()
                if (lastChildFragment is ContextMenuSeeAllPlaylistsFragment) {
                    navigateToShovelerMenu(arguments)
                } else {
                    dismissAllowingStateLoss()
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * The background is blurred again after the configuration change, without cropping. It is
     * posted so that it runs after the new layout. In immerse mode, turning to landscape closes
     * the menu.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        backgroundView.post { blurBackground(false) }

        if (AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The view model comes from the activity, so its menu and click action outlast this fragment
     * instance. Values from newInstance replace them only when present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuViewModel =
            ViewModelProvider(requireActivity()).get(OverflowContextMenuViewModel::class.java)

        this.menu?.let { menu ->
            menuViewModel.menu = menu
        }

        this.clickAction?.let { clickAction ->
            menuViewModel.clickAction = clickAction
        }

        this.menuViewModel = menuViewModel

        // chainAction runs the caller's click action and then closes the dialog, so choosing any
        // item ends the menu.
        this.menuViewModel.chainAction = Action1 { item ->
            this.menuViewModel.clickAction?.call(item)
            this.dismissAllowingStateLoss()
        }

        // Without a menu there is nothing to show, so the dialog dismisses itself.
        // FIRST_TIME_LAUNCHED is true here and false when returning from the see-all page, which
        // tells the child fragment how it was reached.
        this.menuViewModel.menu?.let {
            val playerOverflowMenuFragment =
                PlayerOverflowMenuFragment(overFlowMenuCloseObservable)
            arguments?.putBoolean("FIRST_TIME_LAUNCHED", true)
            playerOverflowMenuFragment.arguments = arguments

            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.menu_container, playerOverflowMenuFragment)
            transaction.setReorderingAllowed(true)
            // commitNow makes the new child the last entry in the fragment list at once, which the
            // posted resizeDialog relies on through isShovelerShown.
            transaction.commitNow()

            // Posted so the sheet is measured before resizing. Resizing comes first, so that
            // cropping in blurBackground uses the final size of the background view.
            backgroundView.post {
                resizeDialog()
                blurBackground(true)
            }
        } ?: dismissAllowingStateLoss()
    }

    /**
     * The sheet opens fully expanded and skips the collapsed state, with its peek height set to
     * the container's current height. If the sheet reaches the hidden state, for example by
     * swiping down, the whole dialog fragment is dismissed.
     */
    private fun initBottomSheetBehavior(rootContainer: View) {
        val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissAllowingStateLoss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Do nothing
                }
            }
        (BottomSheetBehavior.from<View>(rootContainer)).apply {
            skipCollapsed = true
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = rootContainer.height
            setBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * Reads the last child fragment as the one currently shown. Because each swap uses replace,
     * only one child sits in the container.
     */
    private fun isShovelerShown(): Boolean {
        return childFragmentManager.fragments.last() is PlayerOverflowMenuFragment
    }

    /**
     * The dismiss button's margins are set to zero except for a top margin of the huge spacer
     * dimension, each time the dialog is resized.
     */
    private fun resetDismissButtonParams() {
        val spacing =
            resources.getDimension(R.dimen.bauhaus_spacer_huge).toInt()
        val layoutParams = dismissButton.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, spacing, 0, 0)
        dismissButton.layoutParams = layoutParams
    }

    /**
     * For example, with the overflow menu shown, the sheet, the wrapper and the container all get
     * WRAP_CONTENT; after navigating to see-all they all get MATCH_PARENT. The sheet behavior is
     * then set up again so that its peek height follows the new height.
     */
    private fun resizeDialog() {
        val dialog = dialog as BottomSheetDialog?
        var bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val newSize: Int =
            if (isShovelerShown()) {
                // Playback overflow is rendered, limit height
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // See-all page is rendered, let us stretch everything to full height.
                ViewGroup.LayoutParams.MATCH_PARENT
            }

        bottomSheet?.layoutParams?.height = newSize
        menuWrapperLayout.layoutParams?.height = newSize
        menuContainer.layoutParams?.height = newSize
        bottomSheet?.let {
            initBottomSheetBehavior(it)
        }
        resetDismissButtonParams()
    }

    /**
     * Takes a screenshot of the activity's content view, then blurs and tints it using the style
     * sheet's glass and gradient settings. It returns without doing anything if there is no
     * activity, no screenshot or no style sheet yet. The blurred bitmap is scaled back to the
     * screenshot's size. With repositionBitmap true, the image is cropped to the background view;
     * otherwise, the full-size image is used.
     */
    fun blurBackground(repositionBitmap: Boolean) {
        val content: View = getActivity(backgroundView)?.window?.decorView?.findViewById(
            android.R.id.content
        ) ?: return

        val bitmap = getScreenShot(content) ?: return
        val styleSheet = this.styleSheet ?: return
        val context = backgroundView.context

        blurSubscription = DynamicBackgroundEffectUtils.getTransformBlurredImageSubscription(
            bitmap,
            context,
            styleSheet,
            DynamicBackgroundImageCondition(
                BlurStyleKey.BLUR_2,
                ColorKey.COLOR_PRIMARY,
                AlphaKey.GLASS_3,
                GradientStyleKey.GRADIENT_1
            )
        )
        .subscribe(
            {
                val result = BitmapEffectUtils.getScaledBitmap(
                    it,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                )
                // Both source bitmaps are recycled once the scaled copy exists, because only the
                // scaled copy is displayed from here on.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                if (!it.isRecycled) {
                    it.recycle()
                }

                if (!repositionBitmap) {
                    backgroundView.setImageBitmap(result)
                } else {
                    val cropped = cropBitmap(result, backgroundView)
                    backgroundView.setImageBitmap(cropped)
                    // After cropping, the uncropped scaled bitmap is no longer shown, so it is
                    // recycled.
                    if (!result.isRecycled) {
                        result.recycle()
                    }
                }
            },
            {
                // When blurring fails, the background view is hidden, so no unblurred placeholder
                // stays behind the menu.
                Log.error(TAG, "Background is not loaded successfully. Error: ${it.message}")
                backgroundView.visibility = View.GONE
            }
        )
    }

    // region ShovelerCallbacksListener implementation
    override fun navigateToSeeAllPage(bundle: Bundle) {
        // If the background view is no longer attached to an activity, navigation is skipped.
        if (getActivity(backgroundView) == null) {
            return
        }

        // The see-all page reports back through this listener, for example through
        // navigateToShovelerMenu on back and through the add-to-playlist result callbacks.
        val bottomSheetDialogFragmentContextMenu = ContextMenuSeeAllPlaylistsFragment()
        bottomSheetDialogFragmentContextMenu.callbacksListener = this
        bottomSheetDialogFragmentContextMenu.arguments = bundle

        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(R.id.menu_container, bottomSheetDialogFragmentContextMenu)
        transaction.commitNow()

        // The see-all page fills the full height, so the background is blurred without cropping
        // after the resize.
        backgroundView.post {
            resizeDialog()
            blurBackground(false)
            resetDismissButtonParams()
        }
    }

    /**
     * Rebuilds the overflow menu the same way onViewCreated does, but marks it as not the first
     * launch. If the view model has no menu, the dialog dismisses itself instead.
     */
    override fun navigateToShovelerMenu(bundle: Bundle?) {
        this.menuViewModel.chainAction = Action1 { item ->
            this.menuViewModel.clickAction?.call(item)
            this.dismissAllowingStateLoss()
        }

        this.menuViewModel.menu?.let { menu ->
            val playerOverflowMenuFragment =
                PlayerOverflowMenuFragment(overFlowMenuCloseObservable)
            arguments?.putBoolean("FIRST_TIME_LAUNCHED", false)
            playerOverflowMenuFragment.arguments = arguments

            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.menu_container, playerOverflowMenuFragment)
            transaction.setReorderingAllowed(true)
            transaction.commitNow()

            backgroundView.post {
                resizeDialog()
                blurBackground(true)
            }
        } ?: dismissAllowingStateLoss()
    }

    /**
     * The toast, the impression metric and the dismissal happen only while the fragment is
     * attached to an activity. If it is detached, the dialog stays as it is.
     */
    override fun onAddToPlaylistSuccess(
        selectedPlaylistName: String,
        onToastClickListener: (() -> Unit)?
    ) {
        activity?.let { activity ->
            BauhausToastUtils.showTextToastWithIcon(
                activity,
                requireActivity().getString(
                    R.string.dmusic_context_see_all_added_to_playlist,
                    selectedPlaylistName
                ),
                Toast.LENGTH_LONG,
                R.drawable.explore_arrow,
                onToastClickListener
            )
            val impressionEvent = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.TOAST)
                .withContentName(ContentName.ADD_TO_PLAYLIST_CONFIRMATION)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build()
            MetricsLogger.sendEvent(impressionEvent)

            dismissAllowingStateLoss()
        }
    }

    /**
     * The error text is logged at debug level only when it is present. The dialog is closed in
     * either case.
     */
    override fun onAddToPlaylistError(error: String?) {
        error?.let {
            Log.debug(TAG, error)
        }
        dismissAllowingStateLoss()
    }
    // endregion
}
