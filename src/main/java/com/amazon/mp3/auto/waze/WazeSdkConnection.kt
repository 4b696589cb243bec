/*
 * Keeps one process-wide Waze audio SDK handle and creates it on demand. It does so only when the
 * Waze integration feature flag is on and no connected SDK exists. connectToWazeIfNeeded reads the
 * flag, treating an unavailable flag as off, and calls initializeWazeSdk. That method initializes
 * the SDK only for a supported Waze version, registers this object as both callback and navigation
 * listener, and can open Waze or its Play Store page. onDisconnected clears the handle so the next
 * connect call initializes again. Navigation status changes reach a listener only after
 * setWazeNavigationStatusListener has been called; before that they are dropped.
 */
package com.amazon.mp3.auto.waze

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.intents.PendingIntentUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.featureflag.FeatureFlagUnavailableException
import com.amazon.music.media.auto.AllowedMediaBrowserCaller
import com.sollevel.sdk.WazeAudioSdk
import com.sollevel.sdk.WazeAudioSdkSettings
import com.sollevel.sdk.WazeSdkCallback
import com.sollevel.sdk.WazeSdkConstants
import com.sollevel.sdk.WazeSdkUtils

object WazeSdkConnection : WazeAudioSdk.NavigationListener, WazeSdkCallback {
  /**
   * Uses WazePlaybackService's simple name, so log lines from this object carry that service's
   * tag.
   */
  private val TAG = WazePlaybackService::class.java.simpleName
  private var wazeAudioSdk: WazeAudioSdk? = null
  /**
   * Stays uninitialized until setWazeNavigationStatusListener runs, which is why
   * onNavigationStatusChanged checks isInitialized before calling it.
   */
  private lateinit var wazeNavigationStatusListener: WazeNavigationStatusListener

  private fun initializeWazeSdk(context: Context, redirectToWaze: Boolean) {
    val color = if (AmazonApplication.getCapabilities().isSonicRushEnabled) {
      context.resources.getColor(R.color.cyan_accent)
    } else {
      context.resources.getColor(R.color.bauhaus_accent)
    }
    // When the installed Waze version is not supported, wazeAudioSdk is left unchanged, so it
    // stays null on a first call and a later connect call tries again.
    if (WazeAudioSdk.isWazeVersionSupported(context)) {
      wazeAudioSdk = WazeAudioSdk.init(context,
        WazeAudioSdkSettings.Builder()
          .setOpenMeIntent(PendingIntentUtil.getActivity(
            context, 0, Intent(context, MusicHomeActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT))
          .setThemeColor(color).build(), this)
      wazeAudioSdk?.setNavigationListener(this)
    }

    // With a redirect request, a supported Waze is launched through its launch intent, and nothing
    // opens if the package manager returns no intent; otherwise Waze's Play Store page is opened.
    if (redirectToWaze && WazeAudioSdk.isWazeVersionSupported(context)) {
      val intent =
        context.packageManager.getLaunchIntentForPackage(AllowedMediaBrowserCaller.WAZE.packageName)
      intent?.let {
        context.startActivity(it)
      }
    } else if (redirectToWaze) {
      WazeSdkUtils.openWazeInPlayStore(context)
    }
  }

  fun connectToWazeIfNeeded(context: Context, redirectToWaze: Boolean) {
    val wazeIntegrationFeatureFlagEnabled = try {
      FeatureFlagsProvider.getFeatureFlagProvider().isWazeIntegrationEnabled()
    } catch (error: FeatureFlagUnavailableException) {
      Log.error(TAG,
        "Did not access feature flag WAZE_INTEGRATION successfully with error message: ${error.message}")
      false
    }
    // Copied into a local so the null checks smart-cast; initialization runs either when no handle
    // exists or when the existing one has lost its connection.
    val sdk = wazeAudioSdk
    if (sdk == null && wazeIntegrationFeatureFlagEnabled) {
      initializeWazeSdk(context, redirectToWaze)
    } else if (wazeIntegrationFeatureFlagEnabled && sdk != null && !sdk.isConnected) {
      initializeWazeSdk(context, redirectToWaze)
    }
  }

  fun disconnectFromWaze() {
    wazeAudioSdk?.disconnect()
  }

  fun isWazeSdkConnected(): Boolean {
    return wazeAudioSdk?.isConnected ?: false
  }

  fun setWazeNavigationStatusListener(wazeNavigationStatusListener: WazeNavigationStatusListener) {
    this.wazeNavigationStatusListener = wazeNavigationStatusListener
  }

  override fun onConnected() {
    Log.debug(TAG, "Waze SDK connected.")
  }

  override fun onDisconnected(reason: Int) {
    // Dropping the handle here makes the next connectToWazeIfNeeded call build a fresh SDK
    // instance.
    wazeAudioSdk = null
    Log.debug(TAG, "Waze SDK disconnected: $reason")
  }

  override fun onInstructionUpdated(instruction: WazeSdkConstants.WazeInstructions?) {
    // not implemented
  }

  override fun onStreetNameChanged(streetName: String?) {
    // not implemented
  }

  override fun onTrafficSideUpdated(isDriveOnRight: Boolean) {
    // not implemented
  }

  override fun onInstructionDistanceUpdated(direction: String?, distance: Int) {
    // not implemented
  }

  override fun onRoundaboutExitUpdated(exit: Int) {
    // not implemented
  }

  override fun onNavigationStatusChanged(isRouting: Boolean) {
    if (this::wazeNavigationStatusListener.isInitialized) {
      wazeNavigationStatusListener.onNavigationStatusChanged(isRouting)
    }

  }
}
