/*
 * Builds the home-activity intent for a home destination and starts it. getIntent takes the
 * factory's home intent and has a BrushFragmentNavigation builder keyed "home" write the
 * destination's action, ref marker, associate tag and optional target into it. navigateTo only
 * starts the result, so other handlers can call getIntent and add extras before starting.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.HomeDestination;
import com.amazon.music.router.DestinationHandler;

public class HomeDestinationHandler implements DestinationHandler<HomeDestination> {

    @Override
    public void navigateTo(Context context, HomeDestination destination) {
        context.startActivity(getIntent(context, destination));
    }

    public Intent getIntent(Context context, HomeDestination destination) {
        Intent homeIntent =  PrimeActivityFactory.getHomeIntent(context);
        // setFlags replaces any flags the factory intent carried with new-task alone, which lets
        // startActivity run from a Context that is not an Activity.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final BrushFragmentNavigation.Builder builder = new BrushFragmentNavigation.Builder("home")
                .withAction(destination.getAction())
                .withRefMarker(destination.getRef())
                .withAssociateTag(destination.getTag());

        // Target id and type are written only when a target exists; a null target leaves both
        // unset.
        if (destination.getTarget() != null) {
            builder.withTargetId(destination.getTarget().getTargetId());
            builder.withTargetType(destination.getTarget().getTargetType());
        }

        builder.updateIntent(homeIntent);

        return homeIntent;
    }

}
