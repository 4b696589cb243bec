/*
 * Opens the subscription settings screen for a routed destination. The destination is converted
 * into a web target, wrapped in an upsell activity intent, and chained with the prime home intent
 * through the activity stacker. The converter and stacker are injected once and only read.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.navigation.webtargetconverter.SubscriptionSettingsWebTargetConverter;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.SubscriptionSettingsDestination;
import com.amazon.music.router.DestinationHandler;

public class SubscriptionSettingsDestinationHandler implements DestinationHandler<SubscriptionSettingsDestination> {

    private final SubscriptionSettingsWebTargetConverter subscriptionSettingsWebTargetConverter;
    private final ActivityStacker activityStacker;

    public SubscriptionSettingsDestinationHandler(final SubscriptionSettingsWebTargetConverter subscriptionSettingsWebTargetConverter,
                                                  final ActivityStacker activityStacker) {
        this.subscriptionSettingsWebTargetConverter = subscriptionSettingsWebTargetConverter;
        this.activityStacker = activityStacker;
    }

    @Override
    public void navigateTo(final Context context, final SubscriptionSettingsDestination destination) {
        final Intent targetIntent = UnlimitedUpsellActivity.getStartIntent(
            context, subscriptionSettingsWebTargetConverter.convert(destination));
        // The home intent goes in first and the upsell intent second, and the combined intent the
        // stacker returns is the one that gets the extra and flags and is started.
        final Intent intent = activityStacker.chainIntents(PrimeActivityFactory.getHomeIntent(context), targetIntent);
        intent.putExtra("com.amazon.mp3.navigate.to.nextActivityScreen", true);
        // setFlags replaces any flags already on the chained intent and leaves only NEW_TASK.
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
