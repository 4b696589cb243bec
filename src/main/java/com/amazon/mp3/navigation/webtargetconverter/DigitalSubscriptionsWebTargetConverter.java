/*
 * Turns a digital-subscriptions destination into a web target by feeding its segments and query
 * parameters to a DigitalSubscriptionsWebTargetBuilder.
 */
package com.amazon.mp3.navigation.webtargetconverter;

import android.content.Context;

import com.amazon.mp3.upsellweb.DigitalSubscriptionsWebTargetBuilder;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.destination.DigitalSubscriptionsDestination;

public class DigitalSubscriptionsWebTargetConverter {
    public WebTarget convert(Context context, DigitalSubscriptionsDestination destination) {
        // Each call creates a fresh builder from the context, sets both the not-now and normal
        // redirect URLs, and forwards the destination's query parameters before building.
        return new DigitalSubscriptionsWebTargetBuilder(context).withSegments(destination.getSegments())
                                                                .withNotNowRedirectURL()
                                                                .withRedirectURL()
                                                                .withQueryParamsToForward(destination.getQueryParameters())
                                                                .build();
    }
}
