/*
 * Opens a digital-subscriptions upsell page with the home screen underneath. The destination is
 * first converted into a WebTarget, which becomes the upsell activity's start intent. A home
 * intent is built alongside it, and the ActivityStacker chains the two into a single intent that
 * is then started.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.navigation.webtargetconverter.DigitalSubscriptionsWebTargetConverter;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.destination.DigitalSubscriptionsDestination;
import com.amazon.music.router.DestinationHandler;

public class DigitalSubscriptionsDestinationHandler implements DestinationHandler<DigitalSubscriptionsDestination> {

    private final DigitalSubscriptionsWebTargetConverter webTargetConverter;
    private final ActivityStacker activityStacker;

    public DigitalSubscriptionsDestinationHandler(
            DigitalSubscriptionsWebTargetConverter webTargetConverter,
            ActivityStacker activityStacker) {
        this.webTargetConverter = webTargetConverter;
        this.activityStacker = activityStacker;
    }


    @Override
    public void navigateTo(Context context, DigitalSubscriptionsDestination destination) {
        WebTarget target = webTargetConverter.convert(context, destination);

        Intent upsellIntent = UnlimitedUpsellActivity.getStartIntent(context, target);
        Intent homeIntent = PrimeActivityFactory.getHomeIntent(context);

        // The navigation extra and the task flag go on the chained result intent, not on the two
        // intents passed in.
        Intent resultIntent = activityStacker.chainIntents(homeIntent, upsellIntent);

        resultIntent.putExtra("com.amazon.mp3.navigate.to.nextActivityScreen", true);
        // setFlags replaces any flags already on the result intent. FLAG_ACTIVITY_NEW_TASK is
        // required because the context may not be an Activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(resultIntent);
    }
}
