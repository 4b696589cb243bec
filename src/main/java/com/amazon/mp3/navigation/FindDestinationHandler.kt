package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.dialog.ErrorDialogButton
import com.amazon.mp3.dialog.OneButtonErrorDialog
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.find.view.SearchTabFragmentHost
import com.amazon.mp4.R
import com.amazon.music.destination.FindDestination
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.utils.PageUriUtils
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.router.DestinationHandler

import org.slf4j.LoggerFactory

/**
 * Handler for [FindDestination].
 */
class FindDestinationHandler : LauncherLinkStatusHandler,
                               DestinationHandler<FindDestination> {
  companion object {
    private val logger = LoggerFactory.getLogger(FindDestinationHandler::class.java.name)
  }

  override fun navigateTo(context: Context, findDestination: FindDestination) {
    val currentlyVisibleFragment = getVisibleFragment()
    // Car mode takes a separate path with its own feature gating; every other case goes to Find or
    // Search.
    if (CarModeUtility.isInCarMode()) {
      navigateToCarMode(context, currentlyVisibleFragment, findDestination)
    } else {
      navigateToFindOrSearch(context, currentlyVisibleFragment, findDestination)
    }
  }

  /**
   * Presents the feature-unavailable dialog on the visible fragment, or navigates to the
   * brush fragment if there is no visible fragment.
   */
  private fun attemptToPresentCarModeFeatureUnavailableDialog(
    context: Context,
    currentlyVisibleFragment: Fragment?
  ) {
    // Failures here are logged and swallowed so a dialog error does not abort the launcher-link
    // broadcast that follows.
    try {
      if (currentlyVisibleFragment == null) {
        CarModeUtility.navigateToBrushFragment(
          context = context,
          userEntered = false,
          isFromSplashScreen = false
        )
      } else {
        // The fragment's own context is used because a dialog needs an Activity context, which the
        // passed context may not be.
        showFeatureUnavailableDialogForCarMode(context = currentlyVisibleFragment.requireContext())
      }
    } catch (exception: Exception) {
      logger.error("Error occurred while trying to present dialog.")
    }
  }

  private fun getIntent(context: Context, findDestination: FindDestination): Intent {
    val pageUri = PageUriUtils.constructPageUri(findDestination)
    val intent: Intent = if (shouldNavigateToSearch(findDestination)) {
      SearchTabFragmentHost.getSearchIntent(context, pageUri)
    } else {
      SearchTabFragmentHost.getFindIntent(context, pageUri)
    }
    // Assigning flags replaces any flags the search or find intent already carried, leaving only
    // NEW_TASK.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    return intent
  }

  private fun getVisibleFragment(): Fragment? {
    val currentActivity = AndroidUtils.getCurrentActivity()
    val previousActivity = AndroidUtils.getPreviousActivity()
    // When the deeplink trampoline activity is on top, the fragment of interest belongs to the
    // activity beneath it, so the previous activity is inspected instead.
    val activity = if (currentActivity is DeeplinkHandlerActivity) previousActivity else currentActivity
    return AndroidUtils.getVisibleFragment(activity)
  }

  private fun navigateToCarMode(
    context: Context,
    currentlyVisibleFragment: Fragment?,
    findDestination: FindDestination
  ) {
    val uri = findDestination.uri
    val isVoice = findDestination.source == "voice"
    val isAlexaSearchFindBrowseEnabled = AlexaUtil.isAlexaSearchFindBrowseEnabled
    val isAlexaSearchFindBrowseInCarModeEnabled = AlexaUtil.isAlexaSearchFindBrowseInCarModeEnabled

    // if non null, indicates that the carmode handling of the link failed and will be broadcast.
    val errorMessage: String? = when {
      // With both search features disabled the user is sent to the brush fragment and the request
      // is reported as failed.
      !isAlexaSearchFindBrowseEnabled && !isAlexaSearchFindBrowseInCarModeEnabled -> {
        CarModeUtility.navigateToBrushFragment(
          context = context,
          userEntered = false,
          isFromSplashScreen = false
        )
        "Failed to show car mode search results due to feature eligibility"
      }

      // if the car mode experience must be simplified
      isAlexaSearchFindBrowseEnabled && !isAlexaSearchFindBrowseInCarModeEnabled -> {
        attemptToPresentCarModeFeatureUnavailableDialog(context, currentlyVisibleFragment)
        "Failed to show car mode search results due to feature eligibility"
      }

      // if any of the other car mode features (in the full experience) are enabled
      // then navigate to car mode search tab fragment
      isAlexaSearchFindBrowseInCarModeEnabled -> {
        val entityType = EntityType.convertFromString(findDestination.seeMoreEntityType)
        // Video results cannot be shown in car mode, so car mode is exited instead when music
        // videos are enabled.
        if (entityType === EntityType.VIDEO && AmazonApplication.getCapabilities().isMusicVideosEnabled) {
          // exit car mode if a video request is passed
          CarModeUtility.onCarModeExit(context, carDetectorExit = false, R.string.dmusic_car_mode_exit_for_videos)
          // This early return skips the voice status broadcast entirely for the video case.
          return
        } else {
          val pageUri = PageUriUtils.constructPageUri(findDestination)
          CarModeUtility.navigateToCarModeSearchFragment(
            context = context,
            pageUri = pageUri
          )
        }

        null
      }

      // this case should never happen
      else -> "Failed to show car mode search results due to feature eligibility"
    }

    // if broadcast is not null then the navigation handling failed and that error message should be broadcast
    // else broadcast a success message
    if (isVoice) {
      if (errorMessage == null) {
        broadcastSuccessfullyHandledLauncherLink(context, "Successfully handled search request.", uri)
      } else {
        broadcastFailedToHandleLauncherLink(context, errorMessage, uri)
      }
    }
  }

  private fun navigateToFindOrSearch(
    context: Context,
    currentlyVisibleFragment: Fragment?,
    findDestination: FindDestination
  ) {
    // if the visible fragment is the search fragment and search is supported,
    // then delegate handling of destination to its view model
    if (currentlyVisibleFragment is SearchBrushFragment && shouldNavigateToSearch(findDestination)) {
      currentlyVisibleFragment.viewModel.handleDestination(findDestination)
    } else {
      val intent = getIntent(context, findDestination)
      context.startActivity(intent)
    }

    // This path always reports success to voice callers, whichever navigation branch ran.
    if (findDestination.source == "voice") {
      val uri = findDestination.uri
      broadcastSuccessfullyHandledLauncherLink(context, "Successfully handled search request.", uri)
    }
  }

  /**
   * The return value of this function can be used to determine whether doing navigation for the
   * given [FindDestination] will result in navigation to the Search SERP or to Find home.
   *
   * @param findDestination the [FindDestination].
   *
   * @return whether doing navigation involves navigation to the Search SERP.
   */
  private fun shouldNavigateToSearch(findDestination: FindDestination): Boolean {
    // Search is chosen for non-home destinations when Alexa find/browse is enabled, or for Find
    // home reached from a search key code when Sanidine search is enabled; all other cases open
    // Find home.
    return (!findDestination.isFindHome && AlexaUtil.isAlexaSearchFindBrowseEnabled) ||
      (findDestination.isFindHome && findDestination.source == "keyCodeSearch" &&
        AmazonApplication.getCapabilities().isSanidineSearchEnabled)
  }

  /**
   * This method shows a dialog indicating simplification of car mode.
   */
  private fun showFeatureUnavailableDialogForCarMode(context: Context) {
    val button = ErrorDialogButton(context.getString(R.string.dmusic_button_ok))
    OneButtonErrorDialog(
      context,
      context.getString(R.string.dmusic_find_car_mode_simplifier_title),
      context.getString(R.string.dmusic_find_car_mode_simplifier_message),
      button
    ).show()
  }
}
