package com.amazon.podcast;

import android.content.Context;

import com.amazon.music.destination.PodcastDestination;
import com.amazon.music.router.DestinationHandler;

/**
 * Routes a podcast destination to the home activity by its deeplink URL.
 */
public class PodcastDestinationHandler implements DestinationHandler<PodcastDestination> {
    @Override
    public void navigateTo(final Context context, final PodcastDestination destination) {
        // The intent carries the new-task flag, so any context can start it.
        context.startActivity(PodcastDeeplinks.getIntentForPodcast(context, destination.getDeeplinkUrl()));
    }
}
