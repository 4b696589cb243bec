/*
 * Opens the stations page from the factory's stations intent, with new-task as its only flag. It
 * passes the destination's genre as the refinement selection and its ref marker and associate tag
 * under DeeplinkIntentKey names.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.library.fragment.StationsFragment;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.StationsGenreDestination;
import com.amazon.music.router.DestinationHandler;

public class StationsGenreDestinationHandler implements DestinationHandler<StationsGenreDestination> {
    @Override
    public void navigateTo(Context context, StationsGenreDestination destination) {
        Intent intent = PrimeActivityFactory.getStationsIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Unlike the other genre handlers, the genre is passed unchanged with no browse-id check,
        // and a null genre becomes a null extra.
        intent.putExtra(StationsFragment.ARGUMENT_REFINEMENT_SELECTION_KEY, destination.getGenre());
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(),destination.getRef());
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(),destination.getTag());

        context.startActivity(intent);
    }
}
