/*
 * Routes an in-app-messaging destination to the home screen, with a message request attached as an
 * extra. Both paths build the intent through HomeDestinationHandler.getIntent from a home
 * destination holding only this destination's ref and tag, with the other two arguments null. Each
 * path adds one extra and starts the intent. WeblabHelper's splash v2 check decides whether that
 * extra is a dynamic message event or a serialized IAM request.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.destination.HomeDestination;
import com.amazon.music.destination.IamDestination;
import com.amazon.music.inappmessaging.external.IAMRequestBuilder;
import com.amazon.music.inappmessaging.external.WeblabHelper;
import com.amazon.music.inappmessaging.external.model.DynamicMessageContextualEventBuilder;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.router.DestinationHandler;

public class IamDestinationHandler implements DestinationHandler<IamDestination> {

    @Override
    public void navigateTo(final Context context, final IamDestination destination) {
        // With splash v2 on, this starts a home activity carrying the dynamic message event and
        // returns without the second home start below.
        if (WeblabHelper.getInstance().isSplashV2Enabled()) {
            // The event starts as a bare APP_START event. Category and campaign are added only
            // when non-null, and the event is rebuilt after each one, so with neither set the bare
            // APP_START event is sent.
            final DynamicMessageContextualEventBuilder.Builder builder = DynamicMessageContextualEventBuilder.builder(Trigger.APP_START);
            DynamicMessageEvent event = builder.build();
            if (null != destination.getCategory()) {
                event = builder.withCategoryName(destination.getCategory()).build();
            }
            if (null != destination.getCampaignId()) {
                event = builder.withCampaignName(destination.getCampaignId()).build();
            }
            final HomeDestination homeDestination = new HomeDestination(null, null, destination.getRef(), destination.getTag());
            Intent homeIntent = new HomeDestinationHandler().getIntent(context, homeDestination);
            homeIntent.putExtra("com.amazon.mp3.iam.DM_DEEPLINK_REQUEST", event.getEvent());
            context.startActivity(homeIntent);
            return;
        }
        // On the legacy path, throttling is turned off and campaign and category are passed as
        // they are, null included. The request is then serialized to JSON for the IAM_REQUEST
        // extra.
        final String serializedRequest = new IAMRequestBuilder()
                .shouldThrottle(false)
                .withCampaignId(destination.getCampaignId())
                .withCategory(destination.getCategory())
                .build()
                .toJson();
        final HomeDestination homeDestination = new HomeDestination(null, null, destination.getRef(), destination.getTag());
        Intent intent = new HomeDestinationHandler().getIntent(context, homeDestination);
        intent.putExtra("com.amazon.mp3.iam.IAM_REQUEST", serializedRequest);
        context.startActivity(intent);
    }
}
