/*
 * Turns a genres deeplink into a home-screen intent that shows either a genre page or the
 * playlists landing page. The destination's collection ASIN is used as the genre id. A redirect to
 * playlists happens only when that id matches one of two configured on-demand genre ids and the
 * reroute feature gate is enabled. Action, ref marker and associate tag are copied from the
 * destination onto the navigation builder, which writes everything into the intent.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.destination.GenresDestination;
import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.freetier.featuregating.FMPMFeatureGating;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;
import com.amazon.music.router.DestinationHandler;

import org.apache.commons.lang3.StringUtils;

public class GenresDestinationHandler implements DestinationHandler<GenresDestination> {

    private static final String TAG = GenresDestinationHandler.class.getSimpleName();

    private Intent getIntentForGenresDetails(Context context, GenresDestination destination, String genreId) {
        Intent intent = PrimeActivityFactory.getHomeIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Example: for genre id "G1" with on_demand_genre_id set to "G1" and the gate on, the page
        // is "playlists" with an empty genre id. With the gate off, or with no match, the page is
        // "genre" with "G1".
        final boolean shouldRedirectToPlaylistLandingPage =
                shouldRedirectToPlaylistLandingPage(genreId);

        final BrushFragmentNavigation.Builder brushFragmentNavigationBuilder =
                new BrushFragmentNavigation.Builder(
                        shouldRedirectToPlaylistLandingPage
                                ? "playlists"
                                : "genre")
                        .withTitle("")
                        .withGenreId(
                                shouldRedirectToPlaylistLandingPage
                                        ? ""
                                        : genreId
                        )
                        .withAction(destination.getAction())
                        .withRefMarker(destination.getRef())
                        .withAssociateTag(destination.getTag());
       brushFragmentNavigationBuilder.updateIntent(intent);
        return intent;
    }

    /**
     * A null configuration provider gives false. StringUtils.equals is null-safe, so a null config
     * value together with a null genreId counts as a match. Any exception from the lookup is
     * logged and treated as no match.
     */
    private boolean isGenreIdMatch(final String genreId) {
        final Configuration config = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        if (config != null) {
            try {
                if (StringUtils.equals(
                        config.string(
                                "on_demand_genre_id"), genreId)) {
                    return true;
                }
                if (StringUtils.equals(
                        config.string(
                                "on_demand_genre_id_alias"),
                        genreId)) {
                    return true;
                }
            } catch (final Exception ex) {
                Log.error(TAG, String.format("Exception while retrieving value from Arcus %s",
                        ex.getMessage()));
                return false;
            }
        }
        return false;
    }

    private boolean isRerouteToPlaylistLandingEnabled() {
        return FMPMFeatureGating.REROUTE_TO_PLAYLIST_LANDING.isEnabled();
    }

    private boolean shouldRedirectToPlaylistLandingPage(final String genreId) {
        // Because && short-circuits, the feature gate is checked only after the genre id has
        // matched.
        return (isGenreIdMatch(genreId) && isRerouteToPlaylistLandingEnabled());
    }

    @Override
    public void navigateTo(Context context, GenresDestination destination) {
        context.startActivity(getIntentForGenresDetails(
                context,
                destination,
                destination.getCollectionAsin())
        );
    }

}
