/*
 * Opens the manage-family web page inside the upsell activity, with the home screen chained
 * beneath it. Query parameters from the deeplink are forwarded into the page's WebTarget. The two
 * intents are chained into one result intent, which carries the navigation extra and the new-task
 * flag.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.upsellweb.ManageFamilyPageWebTargetBuilder;
import com.amazon.music.destination.FamilyInviteDestination;
import com.amazon.music.router.DestinationHandler;

public class FamilyInviteDestinationHandler
        implements DestinationHandler<FamilyInviteDestination> {

    @Override
    public void navigateTo(Context context, FamilyInviteDestination destination) {
        final WebTarget webViewTarget = new ManageFamilyPageWebTargetBuilder(context)
                .withQueryParamsToForward(destination.getQueryParameters())
                .build();

        Intent upsellIntent = UnlimitedUpsellActivity.getStartIntent(context, webViewTarget);
        Intent homeIntent = PrimeActivityFactory.getHomeIntent(context);

        ActivityStacker activityStacker = new ActivityStacker();
        Intent resultIntent = activityStacker.chainIntents(homeIntent, upsellIntent);

        // The ref marker is attached to the upsell intent itself, after chaining, while the
        // navigation extra and flags go on the result intent.
        upsellIntent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.getRef());
        resultIntent.putExtra("com.amazon.mp3.navigate.to.nextActivityScreen", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(resultIntent);
    }

}
