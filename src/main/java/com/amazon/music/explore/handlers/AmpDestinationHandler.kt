/*
 * Opens AMP playback for an AmpDestination by passing its show id, ref and tag to
 * ExploreFactory.openAmpPlayback; the two-argument overload delegates with a null callback.
 */
package com.amazon.music.explore.handlers

import android.content.Context
import com.amazon.music.destination.AmpDestination
import com.amazon.music.explore.ExploreFactory
import com.amazon.music.router.AsyncDestinationHandler

class AmpDestinationHandler : AsyncDestinationHandler<AmpDestination> {
    override fun navigateTo(context: Context, ampDestination: AmpDestination) {
        navigateTo(context, ampDestination, null)
    }

    override fun navigateTo(context: Context, ampDestination: AmpDestination, onNavigatedCallback: Runnable?) {
        ExploreFactory.openAmpPlayback(
            context, ampDestination.showId, ampDestination.ref, ampDestination.tag)

        // Reached only if the open call returns without throwing; a null callback is skipped.
        onNavigatedCallback?.run()
    }
}
