/*
 * Shows a player overflow menu as a floating dialog whose card is backed by a blurred, rounded
 * piece of a screenshot of the activity behind it. The menu and its click action arrive through
 * newInstance and are kept in an activity-scoped OverflowContextMenuViewModel. The dialog swaps
 * child fragments in menu_container between the overflow menu and the see-all playlists page, and
 * a back press on the see-all page returns to the menu. Card size and position are recomputed
 * after layout and on each configuration change, and the stage capability moves the dialog to the
 * bottom and changes the heights. Close events from the first menu are observed on the main thread
 * and either dismiss the dialog or refresh the stage overflow icon.
 */
package com.amazon.mp3.fragment.contextmenu

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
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
import com.amazon.mp3.playback.activity.NowPlayingUtil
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
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.SpacerParser

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import rx.Subscription
import rx.functions.Action1

/**
 * Acts as ShovelerCallbacksListener for the see-all playlists page, so add-to-playlist results and
 * navigation requests from that page land here.
 */
class DialogFragmentPopOutContextMenu : DialogFragment(), ContextMenuAddToPlaylistBaseFragment.ShovelerCallbacksListener {
  /**
   * Scoped to the activity, so its menu, clickAction and chainAction outlive this dialog instance.
   */
  private lateinit var menuViewModel: OverflowContextMenuViewModel
  private lateinit var topGuideline: Guideline
  /**
   * resizeDialog forces this to WRAP_CONTENT on stage.
   */
  lateinit var heightSpace: Space
  private lateinit var menuContainer: FrameLayout
  private lateinit var cardContainer: CardView
  /**
   * Set only through newInstance and held in plain fields rather than a Bundle, so both are null
   * after the system recreates the fragment.
   */
  private var clickAction: Action1<MenuItem>? = null
  private var menu: Menu? = null
  private var stylesheetSubscription: Subscription? = null
  private var blurSubscription: Subscription? = null
  private val TAG = DialogFragmentPopOutContextMenu::class.java.simpleName
  /**
   * Latest value from StyleSheetProvider; blurBackground does nothing until one has arrived.
   */
  private var styleSheet: StyleSheet? = null
  /**
   * Handed to the first PlayerOverflowMenuFragment and emits the stage overflow button that closed
   * or changed the menu.
   */
  private val overFlowMenuCloseObservable: PublishSubject<StageOverflowMenuMoreButtons> = PublishSubject.create()
  /**
   * Only its isShuffled flag is read, to choose the shuffle icon.
   */
  private val playbackController: ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
  /**
   * Subscribed when the instance is constructed, so events are handled even before the view
   * exists.
   */
  private val menuCloseSubscription: Disposable = overFlowMenuCloseObservable
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe {
      // Both values are null unless the host is a NowPlayingFragmentActivity showing a
      // NowPlayingFragment; in that case the icon branches do nothing, but STATION and DISLIKE
      // still dismiss.
      val nowPlayingFragment = (context as? NowPlayingFragmentActivity)?.getCurrentFragment() as? NowPlayingFragment
      val stageViewPresenter = nowPlayingFragment?.stageViewPresenter
      when (it) {
        //stages overflow menu close request section
        StageOverflowMenuMoreButtons.STATION, StageOverflowMenuMoreButtons.DISLIKE-> dismissAllowingStateLoss()
        // Shuffle button section
        StageOverflowMenuMoreButtons.SHUFFLE -> {
          // With shuffle on, the icon is pinned to SHUFFLE and redrawn; with shuffle off, the
          // stage view model recomputes the icon itself.
          if (playbackController.isShuffled) {
            stageViewPresenter?.stageOverflowMenuSecondaryIconStateProvider?.stageOverflowMenuSecondaryIconState = StageOverflowMenuSecondaryIconState.SHUFFLE
            stageViewPresenter?.updateOverflowMenuButtonSecondaryIcon()
          } else {
            stageViewPresenter?.stageViewModel?.updateStageOverflowMenuSecondaryIcon()
          }
        }
        // Repeat button section
        StageOverflowMenuMoreButtons.REPEAT -> {
          stageViewPresenter?.stageViewModel?.updateStageOverflowMenuSecondaryIcon() }

        else -> {}
      }
    }

  companion object {
    /**
     * The dialog gets no arguments bundle of its own here.
     */
    fun newInstance(menu: Menu, clickAction : Action1 <MenuItem>) : DialogFragmentPopOutContextMenu{
      val fragment = DialogFragmentPopOutContextMenu()
      fragment.menu = menu
      fragment.clickAction = clickAction
      return fragment
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Non-null values from newInstance overwrite the view model, while null ones leave the earlier
    // values in place, so a recreated dialog still finds its menu.
    menuViewModel = ViewModelProvider(requireActivity()).get(
        OverflowContextMenuViewModel::class.java
    ).apply {
        this@DialogFragmentPopOutContextMenu.menu?.let { menu = it }
        this@DialogFragmentPopOutContextMenu.clickAction?.let { clickAction = it }
    }
    // chainAction forwards a picked item to the stored clickAction and then closes the dialog, so
    // a single pick both runs the action and dismisses.
    menuViewModel.chainAction = Action1 { t ->
      menuViewModel.clickAction?.call(t)
      dismissAllowingStateLoss()
    }
    // With no menu there is nothing to show, and the dialog dismisses itself below.
    val initialMenuFragment: Fragment? = if (menuViewModel.menu != null) {
      PlayerOverflowMenuFragment(overFlowMenuCloseObservable).also {
        // The flags are written only if the dialog has an arguments bundle, and that same bundle
        // object becomes the child's arguments.
        arguments?.putBoolean("FIRST_TIME_LAUNCHED", false)
        arguments?.putBoolean("POP_OUT_MENU", true)
        it.arguments = arguments
      }
    } else {
      null
    }
    if (initialMenuFragment != null) {
      // commitNow adds the child synchronously, so its views are in place before resizeDialog
      // measures the card.
      val fragmentManager = childFragmentManager
      fragmentManager.beginTransaction()
        .replace(R.id.menu_container, initialMenuFragment)
        .setReorderingAllowed(true)
        .commitNow()
      resizeDialog()
      // Queued after resizeDialog's own posted runnable, so the blur runs after the resize on the
      // card's message queue.
      cardContainer.post { blurBackground() }
    } else {
      dismissAllowingStateLoss()
    }
  }

  override fun onResume() {
    super.onResume()
    // Set again on every resume, replacing any earlier listener on the dialog.
    dialog?.setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_BACK && event?.action != KeyEvent.ACTION_DOWN) {
        val fragmentManager = childFragmentManager
        // The last child is the page currently shown, since each navigation replaces the content
        // of menu_container.
        val currentFragment = fragmentManager.fragments.last()
        if (currentFragment is ContextMenuSeeAllPlaylistsFragment) {
          navigateToShovelerMenu(arguments)
        } else {
          dismissAllowingStateLoss()
        }
        // Consuming the key stops the dialog's default back handling.
        true
      } else {
        false
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Only the subscriptions are dropped; styleSheet keeps the last value it received.
    stylesheetSubscription?.unsubscribe()
    blurSubscription?.unsubscribe()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Posted so the new screen and card sizes are measured after relayout; the blur is redone
    // because the old crop came from the previous layout.
    cardContainer.post {
      resizeDialog()
      blurBackground()
    }
    // On stage, turning to landscape closes the menu.
    if (AmazonApplication.getCapabilities().isYAImmerseEnabled && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      dismissAllowingStateLoss()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    stylesheetSubscription = StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet = it }
    val view = inflater.inflate(R.layout.dialog_fragment_pop_outcontext_menu, container, false)

    cardContainer = view.findViewById(R.id.card_container)
    // Makes the card clickable, so taps on it are consumed and never reach root_container's
    // dismiss listener.
    cardContainer.setOnClickListener(null)
    menuContainer = view.findViewById(R.id.menu_container)
    topGuideline = view.findViewById(R.id.top_guideline)
    heightSpace = view.findViewById(R.id.height_space)
    if(isStage()) {
      dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.END)
    } else {
      dialog?.window?.setGravity(Gravity.TOP or Gravity.END)
    }
    // A transparent window lets only the rounded, blurred card be drawn.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    // Taps outside the card land on the root and close the dialog.
    view.findViewById<View>(R.id.root_container)?.setOnClickListener {
      dismissAllowingStateLoss()
    }
    return view
  }

  /**
   * Runs after layout via post because it compares the card's measured size with the screen. For
   * example, with actionBarSize 147 px and a screen height of 1920 px, a 1800 px card gives 1947 >
   * 1920, so the guideline goes to 0 and the card takes the full height; a 1500 px card gives
   * 1647, so the guideline sits at 147 px and the card uses pop_out_context_menu_max_height.
   */
  private fun resizeDialog() {
    cardContainer.post {
      val displayMetrics = requireContext().resources.displayMetrics
      // Read from the theme; getDimension falls back to 0 if the attribute is missing.
      val typedArray = requireContext().theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
      val actionBarSize = typedArray.getDimension(0, 0f).toInt()
      typedArray.recycle()
      val screenHeight = displayMetrics.heightPixels
      val screenWidth = displayMetrics.widthPixels

      if (cardContainer.height + actionBarSize > screenHeight) {
        topGuideline.setGuidelineBegin(0)
        // On stage with video playing, the card wraps its content in both branches instead of
        // taking a fixed or full height.
        cardContainer.layoutParams?.height = if(isStage() && NowPlayingUtil.isVideoPlaying()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        topGuideline.setGuidelineBegin(actionBarSize)
        val cardContainerHeight = requireContext().resources.getDimension(R.dimen.pop_out_context_menu_max_height).toInt()
        cardContainer.layoutParams?.height = if (isStage() && NowPlayingUtil.isVideoPlaying()) ViewGroup.LayoutParams.WRAP_CONTENT else cardContainerHeight
      }
      // On stage, the dialog window is lifted by the bottom margin
      if (isStage()) {
        heightSpace.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val params = dialog?.window?.attributes
        params?.y = SpacerParser.dpToPixels(resources, resources.getDimension(R.dimen.stage_tablet_overflow_menu_bottom_margin).toInt())
        dialog?.window?.setAttributes(params)
      }
      // The guideline keeps the position chosen by the height check in both branches. Only the width changes: it
      // fills the screen if the card would overflow, otherwise it uses the fixed pop-out width.
      if (cardContainer.width + actionBarSize > screenWidth) {
        topGuideline.setGuidelineBegin(if (cardContainer.height + actionBarSize > screenHeight) 0 else actionBarSize)
        cardContainer.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        topGuideline.setGuidelineBegin(if (cardContainer.height + actionBarSize > screenHeight) 0 else actionBarSize)
        val cardContainerWidth = requireContext().resources.getDimension(R.dimen.pop_out_context_menu_width).toInt()
        cardContainer.layoutParams?.width = cardContainerWidth
      }
    }
  }

  fun blurBackground() {
    // Returns silently, leaving visibility unchanged, when no activity, screenshot or stylesheet
    // is available yet.
    val decorView = getActivity(cardContainer)?.window?.decorView
    val contentView = decorView?.findViewById<View>(android.R.id.content) ?: return
    val image = getScreenShot(contentView) ?: return
    val styleSheet = styleSheet ?: return
    // The screenshot is processed according to the condition built from these four style keys of
    // the current stylesheet.
    blurSubscription = DynamicBackgroundEffectUtils.getTransformBlurredImageSubscription(
      image, cardContainer.context, styleSheet, DynamicBackgroundImageCondition(
        BlurStyleKey.BLUR_2,
        ColorKey.COLOR_PRIMARY,
        AlphaKey.GLASS_2,
        GradientStyleKey.GRADIENT_1
      )
    ).subscribe({ bitmap: Bitmap? ->
      val scaledBitmap = BitmapEffectUtils.getScaledBitmap(bitmap!!, image.width.toFloat(), image.height.toFloat())
      // The blurred image has already been scaled back to the screenshot's dimensions; without a
      // MEDIUM corner size, no background is applied.
      val cornerSize = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
      if (cornerSize != null) {
        val cornerRadius = cornerSize.toFloat()
        val drawableScaledBitmap = updateBitmapPosition(scaledBitmap)
        drawableScaledBitmap.cornerRadius = cornerRadius
        cardContainer.background = drawableScaledBitmap
        cardContainer.radius = cornerRadius
      }
      // Both views are shown on success and on error, so the menu still appears when the
      // background fails.
      menuContainer.visibility = View.VISIBLE
      cardContainer.visibility = View.VISIBLE
    }) { t: Throwable ->
      Log.error(TAG, "Background was not loaded successfully. Error: " + t.message)
      menuContainer.visibility = View.VISIBLE
      cardContainer.visibility = View.VISIBLE
    }
  }

  private fun updateBitmapPosition(bitmap: Bitmap): RoundedBitmapDrawable {
    // Builds a rounded drawable from the bitmap that cropBitmap returns for cardContainer.
    return RoundedBitmapDrawableFactory.create(resources, cropBitmap(bitmap, cardContainer))
  }

  /**
   * Setting this dialog as callbacksListener routes the page's results and navigation requests
   * here, and the back key handler then recognises this page as the last child.
   */
  override fun navigateToSeeAllPage(bundle: Bundle) {
    getActivity(cardContainer) ?: return
    val seeAllPlaylistsFragment = ContextMenuSeeAllPlaylistsFragment()
    seeAllPlaylistsFragment.callbacksListener = this
    seeAllPlaylistsFragment.arguments = bundle
    childFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .replace(R.id.menu_container, seeAllPlaylistsFragment)
        .commitNow()
  }

  /**
   * Restores the overflow menu in menu_container and resets chainAction the same way onViewCreated
   * does, but builds the menu without the close observable the first menu received.
   */
  override fun navigateToShovelerMenu(bundle: Bundle?) {
    menuViewModel.chainAction = Action1 { t ->
      menuViewModel.clickAction?.call(t)
      dismissAllowingStateLoss()
    }
    val playerOverflowMenuFragment = if (menuViewModel.menu != null) {
      PlayerOverflowMenuFragment().also {
        // Reuses the dialog's own arguments, which may still carry POP_OUT_MENU from
        // onViewCreated.
        arguments?.putBoolean("FIRST_TIME_LAUNCHED", false)
        it.arguments = arguments
      }
    } else {
      null
    }
    if (playerOverflowMenuFragment != null) {
      childFragmentManager.beginTransaction()
          .setReorderingAllowed(true)
          .replace(R.id.menu_container, playerOverflowMenuFragment)
          .commitNow()
    } else {
      dismissAllowingStateLoss()
    }
  }

  override fun onAddToPlaylistError(error: String?) {
    // A null message is not logged, but the dialog closes either way.
    error?.let{ Log.debug(TAG, error) }
    dismissAllowingStateLoss()
  }

  override fun onAddToPlaylistSuccess(selectedPlaylistName: String, onToastClickListener: (() -> Unit)?) {
    // If the dialog is already detached, it returns before the toast, the metric and the
    // dismissal.
    val activity = activity ?: return
    BauhausToastUtils.showTextToastWithIcon(
        activity,
        requireActivity().getString(R.string.dmusic_context_see_all_added_to_playlist, selectedPlaylistName),
        Toast.LENGTH_LONG,
        R.drawable.explore_arrow,
        onToastClickListener
    )
    // Records an impression of the confirmation toast, stamped with the current time.
    MetricsLogger.sendEvent(
        UiContentViewEvent.clientEventBuilder()
            .withContainerType(ContainerType.TOAST)
            .withContentName(ContentName.ADD_TO_PLAYLIST_CONFIRMATION)
            .withImpressionTimestamp(System.currentTimeMillis())
            .build()
    )
    dismissAllowingStateLoss()
  }

  /**
   * This one capability flag drives the window gravity, the card height, the bottom offset and the
   * landscape dismissal.
   */
  fun isStage(): Boolean {
    return AmazonApplication.getCapabilities().isYAImmerseEnabled
  }
}
