/*
 * Opens the recommended page. It takes the factory's recommended intent, sets new-task as its only
 * flag and starts it, reading no field of the destination.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.RecommendedDestination;
import com.amazon.music.router.DestinationHandler;

public class RecommendedDestinationHandler implements DestinationHandler<RecommendedDestination> {
    @Override
    public void navigateTo(Context context, RecommendedDestination destination) {
        Intent intent = PrimeActivityFactory.getRecommendedIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
