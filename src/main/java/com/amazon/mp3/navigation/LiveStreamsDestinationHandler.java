/*
 * Builds a home-activity intent that a BrushFragmentNavigation builder keyed "live-streams" fills
 * with the destination's ref marker and associate tag, then starts it. Unlike the home handler, it
 * passes no action or target.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.LiveStreamsDestination;
import com.amazon.music.router.DestinationHandler;

public class LiveStreamsDestinationHandler implements DestinationHandler<LiveStreamsDestination> {
    @Override
    public void navigateTo(Context context, LiveStreamsDestination destination) {
        context.startActivity(getIntent(context, destination));
    }

    public Intent getIntent(Context context, LiveStreamsDestination destination) {
        Intent homeIntent =  PrimeActivityFactory.getHomeIntent(context);
        // setFlags replaces the factory's flags with new-task alone, so startActivity works from
        // any Context.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        new BrushFragmentNavigation.Builder("live-streams")
                .withRefMarker(destination.getRef())
                .withAssociateTag(destination.getTag())
                .updateIntent(homeIntent);

        return homeIntent;
    }
}
