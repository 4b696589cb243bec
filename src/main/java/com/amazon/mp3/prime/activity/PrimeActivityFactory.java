/*
 * Builds intents that all start MusicHomeActivity and name the fragment to display by its simple
 * class name in the "com.amazon.mp3.fragment.extra" extra. Every public method only picks a
 * fragment class and passes it to one of two private helpers. getPrimeTabIntent marks the fragment
 * as standalone, while getPrimeDetailPageIntent instead carries a caller-supplied rank type for
 * the paginated "more" pages. Any code that reads these intents has to use the same literal extra
 * keys.
 */
package com.amazon.mp3.prime.activity;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.library.fragment.NewToPrimeTabFragment;
import com.amazon.mp3.library.fragment.PopularPrimeTabFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistsTabFragment;
import com.amazon.mp3.library.fragment.RecommendationsTabFragment;
import com.amazon.mp3.library.fragment.StationsFragment;
import com.amazon.mp3.prime.AlbumPaginatedFragment;
import com.amazon.mp3.prime.PlaylistPaginatedFragment;
import com.amazon.mp3.prime.TrackPaginatedFragment;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;

/**
 * This class is responsible for returning the Intent which can be used to launch
 * the corresponding section or sub-fragment.
 */
public class PrimeActivityFactory {

    /**
     * This yields exactly the same intent as getHomeIntent, since both name BrushFragment through
     * getPrimeTabIntent.
     */
    public static Intent getBrushDetailIntent(Context context) {
        return getPrimeTabIntent(context, BrushFragment.class.getSimpleName());
    }

    public static Intent getHomeIntent(Context context) {
        return getPrimeTabIntent(context, BrushFragment.class.getSimpleName());
    }

    public static Intent getMoreAlbumsIntent(Context context, String rankType) {
        // The "more" methods share getPrimeDetailPageIntent and differ only in the paginated
        // fragment they name.
        return getPrimeDetailPageIntent(context, AlbumPaginatedFragment.class.getSimpleName(), rankType);
    }

    public static Intent getMorePlaylistsIntent(Context context, String rankType) {
        return getPrimeDetailPageIntent(context, PlaylistPaginatedFragment.class.getSimpleName(), rankType);
    }

    public static Intent getMoreStationsIntent(Context context, String rankType) {
        // StationPaginatedFragment lives in this package, so it needs no import.
        return getPrimeDetailPageIntent(context, StationPaginatedFragment.class.getSimpleName(), rankType);
    }

    public static Intent getMoreTracksIntent(Context context, String rankType) {
        return getPrimeDetailPageIntent(context, TrackPaginatedFragment.class.getSimpleName(), rankType);
    }

    public static Intent getNewIntent(Context context) {
        return getPrimeTabIntent(context, NewToPrimeTabFragment.class.getSimpleName());
    }

    public static Intent getPlaylistsIntent(Context context) {
        return getPrimeTabIntent(context, PrimePlaylistsTabFragment.class.getSimpleName());
    }

    public static Intent getPopularIntent(Context context) {
        return getPrimeTabIntent(context, PopularPrimeTabFragment.class.getSimpleName());
    }

    /**
     * Detail-page intents carry the rank type string exactly as given and do not set the
     * standalone flag that tab intents set.
     */
    private static Intent getPrimeDetailPageIntent(Context context, String fragmentName, String rankType) {
        final Intent toReturn = MusicHomeActivity.getStartIntent(context);
        toReturn.putExtra("com.amazon.mp3.fragment.extra", fragmentName);
        toReturn.putExtra("com.amazon.mp3.fragment.extra_rank_type", rankType);

        return toReturn;
    }

    /**
     * NonPrimeRedirectActivity uses this intent when a non-Prime customer presses its dialog
     * button.
     */
    public static Intent getPrimeSectionIntent(Context context) {
        return getPrimeTabIntent(context, PrimeTabFragmentHost.class.getSimpleName());
    }

    /**
     * The standalone flag is always true here, which is the one extra that separates tab intents
     * from detail-page intents.
     */
    private static Intent getPrimeTabIntent(Context context, String fragmentName) {
        final Intent toReturn = MusicHomeActivity.getStartIntent(context);
        toReturn.putExtra("com.amazon.mp3.fragment.extra", fragmentName);
        toReturn.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true);

        return toReturn;
    }

    public static Intent getRecommendedIntent(Context context) {
        return getPrimeTabIntent(context, RecommendationsTabFragment.class.getSimpleName());
    }

    public static Intent getStationsIntent(Context context) {
        return getPrimeTabIntent(context, StationsFragment.class.getSimpleName());
    }
}
