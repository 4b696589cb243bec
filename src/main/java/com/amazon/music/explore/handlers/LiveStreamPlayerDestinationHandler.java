/*
 * Opens the Explore live-stream page for a live-stream player destination by passing its id, ref
 * and tag to ExploreFactory.openLiveStreamPage, then runs the optional completion callback. The
 * two-argument overload passes null, so it runs no callback.
 */
package com.amazon.music.explore.handlers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.music.destination.LiveStreamPlayerDestination;
import com.amazon.music.explore.ExploreFactory;
import com.amazon.music.router.AsyncDestinationHandler;

public class LiveStreamPlayerDestinationHandler implements AsyncDestinationHandler<LiveStreamPlayerDestination> {

    @Override
    public void navigateTo(final Context context, final LiveStreamPlayerDestination destination) {
        navigateTo(context, destination, null);
    }

    @Override
    public void navigateTo(
            @NonNull Context context,
            @NonNull LiveStreamPlayerDestination destination,
            Runnable onNavigated) {
        ExploreFactory.openLiveStreamPage(context,
                destination.getLiveStreamId(),
                destination.getRef(),
                destination.getTag());

        // The callback runs on the calling thread right after the open call returns; null skips
        // it.
        if (onNavigated != null) {
            onNavigated.run();
        }

    }
}
