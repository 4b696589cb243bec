/*
 * Builds and starts the intent for a tastes deep link, choosing between two screens with a feature
 * gate that is read on each call. When artist taste collection is available, it opens the web
 * activity marked with the tastes deep-link flow and the destination's ref marker. Otherwise it
 * opens the prime home screen with a "home" navigation carrying the ref marker and associate tag.
 * getIntent is public, so callers can get the intent without starting it.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.activity.ATCWebActivity;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.TastesDestination;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.router.DestinationHandler;

public class TastesDestinationHandler implements DestinationHandler<TastesDestination> {

    public Intent getIntent(Context context, TastesDestination destination) {
        Intent intent;
        // The gate is looked up on every call, so a change in feature availability applies to the
        // next navigation without recreating the handler.
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider.isFeatureAvailable(Feature.artist_taste_collection)) {
            intent = ATCWebActivity.start(context);
            intent.putExtra("com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW", ATCWebActivity.CustomerFlow.tastesDeeplink);
            intent.putExtra("com.amazon.mp3.activity.EXTRA_REF_MARKER", destination.getRef());
            // setFlags overwrites any flags the factory put on the intent and leaves NEW_TASK
            // only.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = PrimeActivityFactory.getHomeIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final BrushFragmentNavigation.Builder navigationBuilder = new BrushFragmentNavigation.Builder("home")
                    .withRefMarker(destination.getRef())
                    .withAssociateTag(destination.getTag());
            // The builder writes the home navigation details into the intent. The associate tag is
            // used only on this fallback path.
            navigationBuilder.updateIntent(intent);
        }
        return intent;
    }

    @Override
    public void navigateTo(Context context, TastesDestination destination) {
        context.startActivity(getIntent(context, destination));
    }
}
