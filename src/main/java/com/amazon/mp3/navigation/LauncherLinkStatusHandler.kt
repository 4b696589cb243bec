package com.amazon.mp3.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * This is an interface for a class to implement to broadcast Success and Failure messages.
 */
interface LauncherLinkStatusHandler {

  /**
   * This method broadcasts a success message.
   */
  fun broadcastSuccessfullyHandledLauncherLink(context: Context, message: String? = null, uri: Uri) {
    // Success and failure broadcasts share the "APPLINK_DEEPLINKS" action and extra keys;
    // listeners tell them apart only by STATUS.
    Intent("APPLINK_DEEPLINKS").run {
      putExtra("STATUS", ContextAwareDeeplinkManager.Companion.Status.SUCCESS)
      putExtra("MESSAGE", message)
      // The URI is sent as a string, so receivers must parse it back themselves.
      putExtra("URI", uri.toString())
      // LocalBroadcastManager keeps the broadcast inside this process, so only in-app receivers
      // see it.
      LocalBroadcastManager.getInstance(context).sendBroadcast(this)
    }
  }

  /**
   * This method broadcasts a failure message.
   */
  fun broadcastFailedToHandleLauncherLink(context: Context, message: String?, uri: Uri) {
    Intent("APPLINK_DEEPLINKS").run {
      putExtra("STATUS", ContextAwareDeeplinkManager.Companion.Status.FAILURE)
      putExtra("MESSAGE", message)
      putExtra("URI", uri.toString())
      LocalBroadcastManager.getInstance(context).sendBroadcast(this)
    }
  }
}
