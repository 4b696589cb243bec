/*
 * Turns car-mode deeplinks either into direct calls on the car-mode fragment on screen or into an
 * intent that opens the presets screen, reporting outcomes through the LauncherLinkStatusHandler
 * broadcast methods. When car mode is on and the current fragment implements
 * CarModeAlexaActionsHandler, navigateTo hands off to handleActiveCarModeState and results come
 * back through a callback. Otherwise it builds a presets intent, adds action extras for the
 * destination type and starts it. ENTER_CARMODE and EXIT_CARMODE act directly and return without
 * starting that intent.
 */
package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.auto.carmode.CarModeAlexaActionsHandler
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.router.DestinationHandler
import com.amazon.music.destination.CarModeDestination

/**
 * Handles CarMode deeplinks. See [CarModeDestination] for detailed supported actions.
 */
class CarModeDestinationHandler: LauncherLinkStatusHandler, DestinationHandler<CarModeDestination> {
    /**
     * Returns a handler only when car mode is on, the current activity is a MusicHomeActivity, and
     * its current fragment implements CarModeAlexaActionsHandler; if any of these fails the result
     * is null.
     */
    private fun getCarModeAlexaActionsHandler(): CarModeAlexaActionsHandler? {
        if (!CarModeUtility.isInCarMode()) {
            return null
        }

        val activity = AndroidUtils.getCurrentActivity()
        val musicHomeActivity = activity as? MusicHomeActivity
        val fragmentHostView = musicHomeActivity?.fragmentController?.let {
            it.currentFragment
        }

        return fragmentHostView as? CarModeAlexaActionsHandler
    }

    /**
     * In car mode the intent is built from the current activity and setFlags leaves only
     * REORDER_TO_FRONT; otherwise it is built from the given context with NEW_TASK added.
     */
    private fun getLaunchCarModeIntent(context: Context, destination: CarModeDestination): Intent {
        return if (CarModeUtility.isInCarMode()) {
            BrushFragmentNavigation.Builder("presets")
                .withAssociateTag(destination.tag)
                .withRefMarker(destination.ref)
                .createIntent(AndroidUtils.getCurrentActivity())
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        } else {
            BrushFragmentNavigation.Builder("presets")
                .withAssociateTag(destination.tag)
                .withRefMarker(destination.ref)
                .createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun handleActiveCarModeState(
        carModeActionsHandler: CarModeAlexaActionsHandler,
        destination: CarModeDestination,
        context: Context
    ) {
        // One callback serves every action, mapping the status the handler reports to a success or
        // failure broadcast and passing its debug reason along.
        val callback: (ContextAwareDeeplinkManager.Companion.Status, String?) -> Unit = { resultStatus, debugReason ->
            when (resultStatus) {
                ContextAwareDeeplinkManager.Companion.Status.FAILURE -> {
                    broadcastFailedToHandleLauncherLink(context, debugReason, destination.getUri())
                }
                ContextAwareDeeplinkManager.Companion.Status.SUCCESS -> {
                    broadcastSuccessfullyHandledLauncherLink(context, debugReason, destination.getUri())
                }
            }
        }

        // Types not listed, including ENTER_CARMODE, broadcast a failure with no reason.
        when (destination.getCarModeDestinationType()) {
            "PLAYBACK_PRESET_NUMBER" -> {
                // A null preset number reports failure.
                val presetNumberToInt = destination.presetNumber
                if (presetNumberToInt != null) {
                    carModeActionsHandler.handlePresetPlayback(presetNumberToInt, callback)
                } else {
                    broadcastFailedToHandleLauncherLink(context, "Invalid preset number", destination.getUri())
                }
            }
            "PLAYBACK_PRESET_NEXT" -> {
                carModeActionsHandler.handlePresetsPlaybackNext(callback)
            }
            "PLAYBACK_PRESET_PREV" -> {
                carModeActionsHandler.handlePresetsPlaybackPrevious(callback)
            }
            "EXIT_CARMODE" -> {
                carModeActionsHandler.handleExitCarMode(callback)
            }
            else -> {
                broadcastFailedToHandleLauncherLink(context, null, destination.getUri())
            }
        }
    }

    override fun navigateTo(context: Context, destination: CarModeDestination) {
        // A null handler means car mode is off or no action-handling fragment is showing, so the
        // intent path below is used.
        val carModeActionsHandler = getCarModeAlexaActionsHandler()
        if (carModeActionsHandler != null) {
            handleActiveCarModeState(carModeActionsHandler, destination, context)
            return
        }

        val launchCarModeIntent = getLaunchCarModeIntent(context, destination)
        // Captured once for the ENTER and EXIT branches; the final launch below queries car mode
        // again.
        val isInCarMode = CarModeUtility.isInCarMode()

        // A type not matched here, such as an unknown string, falls through and starts the presets
        // intent with no action extras.
        when (destination.getCarModeDestinationType()) {
            "ENTER_CARMODE" -> {
                if (!isInCarMode) {
                    broadcastSuccessfullyHandledLauncherLink(context, uri = destination.getUri())
                    // Success is broadcast before the navigation into car mode is started.
                    CarModeUtility.navigateToBrushFragment(context, true, false)
                } else {
                    broadcastFailedToHandleLauncherLink(context, "User already in CarMode", destination.getUri())
                }
                return
            }
            "PLAYBACK_PRESET_NUMBER" -> {
                // With a null preset number no extras are added, yet the plain presets intent is
                // still started below.
                destination.presetNumber?.let {
                    launchCarModeIntent.apply {
                        val presetNumberToInt = it.toInt()
                        putExtra("position", presetNumberToInt)
                        putExtra("URI", destination.getUri().toString())
                        putExtra("action", "play-preset-number")
                    }
                }
            }
            "PLAYBACK_PRESET_NEXT" -> launchCarModeIntent.apply {
                putExtra("action", "next")
                putExtra("URI", destination.getUri().toString())
            }
            "PLAYBACK_PRESET_PREV" ->
                launchCarModeIntent.apply {
                    putExtra("action", "prev")
                    putExtra("URI", destination.getUri().toString())
                }
            "EXIT_CARMODE" -> {
                if (isInCarMode) {
                    CarModeUtility.onCarModeExit(context, true)
                    broadcastSuccessfullyHandledLauncherLink(context, uri = destination.getUri())
                } else {
                    broadcastFailedToHandleLauncherLink(context, "CarMode is already inactive", destination.getUri())
                }
                return
            }
        }

        // In car mode the intent starts from the current activity, the same one used to build it.
        if (CarModeUtility.isInCarMode()) {
            AndroidUtils.getCurrentActivity().startActivity(launchCarModeIntent)
        } else {
            context.startActivity(launchCarModeIntent)
        }
    }
}
