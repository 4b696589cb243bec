/*
 * Opens the new-releases page for a destination's genre and widget id. The category pages
 * capability chooses between a home intent navigated through BrushFragmentNavigation "new" and the
 * legacy new-to-prime intent. The two paths keep opposite kinds of genre: isBrowseId splits on
 * dashes, and the treatment path drops genres with five parts while the legacy path keeps only
 * those.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.fragment.NewToPrimeTabFragment;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.music.destination.NewReleasesDestination;
import com.amazon.music.router.DestinationHandler;

public class NewReleasesDestinationHandler implements DestinationHandler<NewReleasesDestination> {
    @Override
    public void navigateTo(Context context, NewReleasesDestination destination) {
        context.startActivity(getIntentForNewReleasesPage(context, destination, destination.getGenre(), destination.getWidgetId()));
    }

    private Intent getIntentForNewReleasesPage(Context context, NewReleasesDestination destination, String genre, String widgetId) {
        if (AmazonApplication.getCapabilities().isCategoryPagesTreatmentEnabled()) {
            String genreId = genre;
            // A null genre stays null. A five-part browse id is cleared here, so "pop" is kept
            // while "a-b-c-d-e" becomes null.
            if (null != genre) {
                if (isBrowseId(genre)) {
                    genreId = null;
                }
            }

            Intent intent = PrimeActivityFactory.getHomeIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new BrushFragmentNavigation.Builder("new")
                    .withGenreId(genreId)
                    .withWidgetId(widgetId)
                    .updateIntent(intent);

            return intent;
        } else {
            String genreId = genre;
            if (null != genre) {
                // This is the reverse of the treatment rule: "pop" becomes null and "a-b-c-d-e" is
                // kept as the refinement extra.
                if (!isBrowseId(genre)) {
                    genreId = null;
                }
            }

            Intent intent = PrimeActivityFactory.getNewIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NewToPrimeTabFragment.REFINEMENT_KEY, genreId);
            return intent;
        }
    }

    /**
     * Returns true when splitting on "-" gives exactly five pieces, so "a-b-c-d-e" is true and
     * "rock" (one piece) is false. split drops trailing empty pieces, so "a-b-c-d-" counts as
     * four. The genre must be non-null.
     */
    private boolean isBrowseId(String genre) {
        return genre.split("-").length==5; // uuid
    }
}
