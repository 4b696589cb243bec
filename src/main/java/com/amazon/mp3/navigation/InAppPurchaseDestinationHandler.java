/*
 * Opens the in-app billing screen for a purchase destination. It copies the schedule id, SKU,
 * associates tag and ref into billing extras on InAppBillingActivity's start intent, then starts
 * it.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.billing.InAppBillingActivity;
import com.amazon.music.destination.InAppPurchaseDestination;
import com.amazon.music.router.DestinationHandler;

public class InAppPurchaseDestinationHandler implements DestinationHandler<InAppPurchaseDestination> {
    @Override
    public void navigateTo(final Context context, final InAppPurchaseDestination destination) {
        Intent intent = InAppBillingActivity.getStartIntent(context);

        // Each getter's value is stored as it is; a null value still yields an extra, whose value
        // is null.
        intent.putExtra("com.amazon.mp3.billing.EXTRA_SCHEDULE_ID", destination.getScheduleId());
        intent.putExtra("com.amazon.mp3.billing.EXTRA_SKU_NAME", destination.getSku());
        intent.putExtra("com.amazon.mp3.billing.EXTRA_ASSOCIATES_TAG", destination.getTag());
        intent.putExtra("com.amazon.mp3.billing.EXTRA_REF", destination.getRef());

        context.startActivity(intent);
    }
}
