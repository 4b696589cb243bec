/*
 * Builds the argument Bundles and Intents that open the store fragment inside MusicHomeActivity.
 * Each bundleFor method returns a fresh Bundle holding an integer under the LAUNCH_TYPE key, plus
 * the extras that launch needs. getStartIntent and start then nest that Bundle under the
 * store-arguments extra of a VIEW intent, and intentForSearch does the same with a SEARCH intent.
 * intentForMediaSearch instead converts a system MEDIA_SEARCH intent and puts its search extras
 * directly on the intent. All methods are static and share no mutable state; the constant route
 * blacklist gates campaign bundles through isBlackListedStoreRoute.
 */
package com.amazon.mp3.store.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.store.html5.activity.StoreFragment;

import java.util.List;

/**
 * Builds the launch bundles and intents used to open the store inside
 * the music home activity.
 */
public final class HTMLStoreActivityFactory {
    /**
     * Root path segments that isBlackListedStoreRoute rejects; the comparison ignores case, so
     * "Purchase/x" is rejected as well.
     */
    private static final String[] STORE_ROUTE_ROOT_BLACKLIST = new String[] {
            "purchase"
    };

    private static final String TAG = HTMLStoreActivityFactory.class.getSimpleName();

    //========================================================================================
    // Static methods
    //========================================================================================

    public static Bundle bundleForAlbum(final String asin, final String trackToAutoPlayAsin) {
        // The auto-play track ASIN is stored even when null, so that key is present in every
        // returned album bundle.
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 3);
        launchArguments.putString("com.amazon.mp3.extra.AUTO_PLAY_TRACK_ASIN", trackToAutoPlayAsin);
        launchArguments.putString("com.amazon.mp3.extra.ALBUM_ASIN", asin);
        return launchArguments;
    }

    /**
     * @return A bundle for launching into the album recommendations browse.
     */
    public static Bundle bundleForAlbumRecommendations() {
        // Shares launch type 13 with bundleForRecommendedForYou and bundleForTrackRecommendations;
        // only GENRE_BROWSE_TYPE tells them apart (1 here, 0 for tracks, absent for the general
        // one).
        Bundle launchArguments = new Bundle();
        launchArguments.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE",
                13);
        launchArguments.putInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", 1);
        return launchArguments;
    }

    /**
     * The artist ASIN key is added only when asin is non-null, whereas contributorAsin and name
     * are stored even if null; authProductIndex goes under BROWSE_TYPE, not GENRE_BROWSE_TYPE.
     */
    public static Bundle bundleForArtist(int authProductIndex, final String contributorAsin, final String asin,
            final String name) {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 4);
        launchArguments.putString("com.amazon.mp3.extra.EXTRA_CONTRIBUTOR_ASIN", contributorAsin);
        if (asin != null) {
            launchArguments.putString("com.amazon.mp3.extra.EXTRA_ARIST_ASIN", asin);
        }
        launchArguments.putString("com.amazon.mp3.extra.EXTRA_ARTIST_NAME", name);
        launchArguments.putInt("com.amazon.mp3.extra.BROWSE_TYPE", authProductIndex);
        return launchArguments;
    }

    /**
     * Carries only launch type 12 with no browse-type extra, unlike the bestselling album and
     * track variants, which use launch type 5.
     */
    public static Bundle bundleForBestsellers() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 12);
        return launchArguments;
    }

    /**
     * Album variant of the shared bestseller builder, passing genre browse type 1; bundle may be
     * null.
     */
    public static Bundle bundleForBestsellingAlbums(final Bundle bundle) {
        return bundleForBestsellingItemsOfType(bundle, 1);
    }

    /**
     * @param bundle Null or Bundle for launching into activity with conditions
     * @param genreBrowseType Either track or album browse type
     * @return A bundle for launching into the top selling items browse.
     */
    private static Bundle bundleForBestsellingItemsOfType(final Bundle bundle,
            final int genreBrowseType) {
        // The fixed keys are written first and the caller's bundle is merged afterwards, so a
        // LAUNCH_TYPE or GENRE_BROWSE_TYPE in that bundle overrides them; for example, a bundle
        // holding GENRE_BROWSE_TYPE 0 turns an album request into a track one.
        Bundle launchArguments = new Bundle();
        launchArguments.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE",
                5);
        launchArguments.putInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", genreBrowseType);
        if (bundle != null) {
            launchArguments.putAll(bundle);
        }

        return launchArguments;
    }

    /**
     * Track variant of the shared bestseller builder, passing genre browse type 0; bundle may be
     * null.
     */
    public static Bundle bundleForBestsellingTracks(final Bundle bundle) {
        return bundleForBestsellingItemsOfType(bundle, 0);
    }

    /**
     * Builds a campaign detail bundle
     * @param campaignRoute - URL for the campaign detail page
     * @return bundle containing campaign detail info
     */
    public static Bundle bundleForCampaignDetail(String campaignRoute) {
        // A rejected route (empty, no path segment, or a blacklisted root) yields an empty Bundle
        // with no LAUNCH_TYPE at all, rather than null.
        Bundle campaignBundle = new Bundle();
        if (isBlackListedStoreRoute(campaignRoute)) {
            return campaignBundle;
        }

        campaignBundle.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE", 8);
        campaignBundle.putString("com.amazon.mp3.extra.EXTRA_CAMPAIGN_ROUTE", campaignRoute);
        return campaignBundle;
    }

    /**
     * @return A bundle for loading the default store page
     */
    public static Bundle bundleForDefaultStorePage() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 0);
        return launchArguments;
    }

    /**
     * @return A bundle for loading the genres launch
     */
    public static Bundle bundleForGenres() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
            "com.amazon.mp3.store.html5.LAUNCH_TYPE", 9);
        return launchArguments;
    }

    /**
     * @return A bundle for launching into the new releases browse.
     */
    public static Bundle bundleForNewReleaseAlbums() {
        // New release albums and tracks share launch type 10 and the NEWRELEASE flag and differ
        // only in GENRE_BROWSE_TYPE (1 here, 0 for tracks); bundleForNewReleases sets launch type
        // 10 alone.
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE",
                10);
        launchArguments.putBoolean("com.amazon.mp3.extra.NEWRELEASE", true);
        launchArguments.putInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE",
                1);
        return launchArguments;
    }

    /**
     * @return A bundle for launching into the new release tracks browse.
     */
    public static Bundle bundleForNewReleaseTracks() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE",
                10);
        launchArguments.putBoolean("com.amazon.mp3.extra.NEWRELEASE", true);
        launchArguments.putInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE",
                0);
        return launchArguments;
    }

    public static Bundle bundleForNewReleases() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE", 10);
        return launchArguments;
    }

    public static Bundle bundleForRecommendedForYou() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE",
                13);
        return launchArguments;
    }

    /**
     * The route string is stored as given; unlike bundleForCampaignDetail, it is not checked with
     * isBlackListedStoreRoute.
     */
    public static Bundle bundleForRoute(String urlRoute) {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 16);
        launchArguments.putString("com.amazon.mp3.extra.EXTRA_ROUTE_URL", urlRoute);

        return launchArguments;
    }

    /**
     * Defaults the browse type to 1 and, through the next overload, the match criteria to null.
     */
    public static Bundle bundleForSearchString(final String searchString) {
        return bundleForSearchString(searchString, 1);
    }

    public static Bundle bundleForSearchString(final String searchString, int browseType) {
        return bundleForSearchString(searchString, browseType, null);
    }

    /**
     * The match criteria is written even when null, so with the shorter overloads MATCH_CRITERIA
     * is present with a null value.
     */
    public static Bundle bundleForSearchString(final String searchString, int browseType,
            String matchCriteria) {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 1);
        launchArguments.putString("com.amazon.mp3.extra.SEARCH_STRING", searchString);
        launchArguments.putInt("com.amazon.mp3.extra.BROWSE_TYPE", browseType);
        launchArguments.putString("com.amazon.mp3.extra.MATCH_CRITERIA", matchCriteria);
        return launchArguments;
    }

    /**
     * @param parentAlbumAsin The parent album asin or null
     * @return A bundle for launching into the single track browse
     */
    public static Bundle bundleForTrack(String asin, String parentAlbumAsin) {
        // Both ASINs are stored as given; a null parentAlbumAsin leaves the ALBUM_ASIN key present
        // with a null value.
        Bundle launchArguments = new Bundle();
        launchArguments.putInt(
                "com.amazon.mp3.store.html5.LAUNCH_TYPE", 7);
        launchArguments.putString("com.amazon.mp3.extra.TRACK_ASIN", asin);
        launchArguments.putString("com.amazon.mp3.extra.ALBUM_ASIN", parentAlbumAsin);
        return launchArguments;
    }

    /**
     * @return A bundle for launching into the track recommendations browse.
     */
    public static Bundle bundleForTrackRecommendations() {
        Bundle launchArguments = new Bundle();
        launchArguments.putInt("com.amazon.mp3.store.html5.LAUNCH_TYPE",
                13);
        launchArguments.putInt("com.amazon.mp3.extra.GENRE_BROWSE_TYPE", 0);
        return launchArguments;
    }

    /**
     * Opens the store with an empty argument Bundle, so no LAUNCH_TYPE key reaches the fragment.
     */
    public static Intent getStartIntent(final Context context) {
        return getStartIntent(context, new Bundle());
    }

    public static Intent getStartIntent (final Context context, final Bundle bundle) {
        // REORDER_TO_FRONT brings an existing MusicHomeActivity in the task to the front instead
        // of stacking another one. The fragment extra names StoreFragment by its simple class
        // name, and the launch Bundle travels nested under the store-arguments key.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, MusicHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
        intent.putExtra("com.amazon.mp3.store.extra.STORE_ARGUMENTS_BUNDLE", bundle);
        return intent;
    }

    /**
     * Converts a "media search" Intent, which uses separate keys for artist, album and title,
     * into a search Intent for the store.
     * @param context Context to use
     * @param intent Intent to convert
     * @return intentForMediaSearch returns null if the Intent is not of type
     * MEDIA_SEARCH
     */
    public static Intent intentForMediaSearch(final Context context,
                                                     final Intent intent) {
        // A null result means the input was not a MEDIA_SEARCH intent, and that null is returned.
        // Otherwise LAUNCH_TYPE 1 is added as a top-level extra beside the search string and
        // browse type, not inside a nested argument bundle as in getStartIntent.
        Intent newIntent = mediaSearchToActionSearch(intent);
        if(newIntent != null) {
            newIntent.setClass(context, MusicHomeActivity.class);
            newIntent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
            newIntent.putExtra("com.amazon.mp3.store.html5.LAUNCH_TYPE", 1);
        }
        return newIntent;
    }

    public static Intent intentForSearch(final Context context, final Bundle bundle) {
        // Unlike getStartIntent, this uses ACTION_SEARCH and sets no REORDER_TO_FRONT flag; the
        // given bundle, such as one from bundleForSearchString, is nested under the
        // store-arguments key.
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(context, MusicHomeActivity.class);
        intent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
        intent.putExtra("com.amazon.mp3.store.extra.STORE_ARGUMENTS_BUNDLE", bundle);

        return intent;
    }

    /**
     * Returns true for routes that must not be opened: null or empty ones, ones that yield no path
     * segment, and ones whose first segment matches the blacklist.
     */
    public static boolean isBlackListedStoreRoute(String route) {
        if (TextUtils.isEmpty(route)) {
            return true;
        }

        // The scheme and "mp3" authority prefix make Uri read the route as a path, so its first
        // component becomes segment 0. For example, "purchase/abc" gives segments [purchase, abc]
        // and is rejected, while "?a=b" leaves an empty path and no segments.
        String mp3Route = "amzn://mp3/" + route;
        List<String> segments =
                Uri.parse(mp3Route)
                        .getPathSegments();
        if (segments.size() < 1) {
            return true;
        }

        String rootRoute = segments.get(0);
        for (String blacklisted : STORE_ROUTE_ROOT_BLACKLIST) {
            if (rootRoute.equalsIgnoreCase(blacklisted)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Translates an Intent of type MEDIA_SEARCH to SEARCH
     * @param intent Intent to translate
     * @return SEARCH Intent with relevant extras from the translated MEDIA_SEARCH or null
     * if the Intent is not MEDIA_SEARCH
     */
    public static Intent mediaSearchToActionSearch(final Intent intent) {
        // intent must be non-null, since getAction() is called on it; any action other than
        // MEDIA_SEARCH returns null.
        if (MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(intent.getAction())) {
            Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
            // The artist/album/title use the global search query for filtering
            // unless a more specific constraint is given in the extras
            String searchQuery;
            // A missing QUERY becomes the empty string, so neither the fallbacks below nor the
            // string joins see null.
            if ((searchQuery = intent.getStringExtra(SearchManager.QUERY)) == null) {
                searchQuery = "";
            }
            // Each field falls back to the whole query when its extra is null or empty; e.g. QUERY
            // "jazz" with only EXTRA_MEDIA_TITLE "Blue" gives artist "jazz", album "jazz" and
            // track "Blue".
            String artistName = resolveQueryString(intent.getStringExtra(MediaStore.EXTRA_MEDIA_ARTIST), searchQuery);
            String albumName = resolveQueryString(intent.getStringExtra(MediaStore.EXTRA_MEDIA_ALBUM), searchQuery);
            String trackName = resolveQueryString(intent.getStringExtra(MediaStore.EXTRA_MEDIA_TITLE), searchQuery);
            // The media focus decides the search string; without a known focus the title
            // is used if present, otherwise the plain query.
            String mediaFocus = intent.getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS);
            // Artist focus uses the artist name alone; every branch sets browse type 1, so only
            // the search string varies.
            if (MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE.equals(mediaFocus)) {
                searchIntent.putExtra("com.amazon.mp3.extra.SEARCH_STRING", resolveQueryString(artistName, searchQuery));
                searchIntent.putExtra("com.amazon.mp3.extra.BROWSE_TYPE", 1);
            } else if(MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE.equals(mediaFocus)) {
                // Album focus joins artist and album with a space; with ARTIST "X", no album and
                // QUERY "q", the string is "X q".
                searchIntent.putExtra("com.amazon.mp3.extra.SEARCH_STRING", artistName + " " + albumName);
                searchIntent.putExtra("com.amazon.mp3.extra.BROWSE_TYPE", 1);
            } else if("audio/*".equals(mediaFocus)) {
                searchIntent.putExtra("com.amazon.mp3.extra.SEARCH_STRING", trackName);
                searchIntent.putExtra("com.amazon.mp3.extra.BROWSE_TYPE", 1);
            } else if(trackName.length() > 0) {
                searchIntent.putExtra("com.amazon.mp3.extra.SEARCH_STRING", artistName + " " + trackName);
                searchIntent.putExtra("com.amazon.mp3.extra.BROWSE_TYPE", 1);
            } else {
                searchIntent.putExtra("com.amazon.mp3.extra.SEARCH_STRING", searchQuery);
                searchIntent.putExtra("com.amazon.mp3.extra.BROWSE_TYPE", 1);
            }
            return searchIntent;
        }
        return null;
    }

    /**
     * Returns specificSearch unless it is null or empty, in which case matchAll is returned; e.g.
     * ("", "q") gives "q".
     */
    private static String resolveQueryString(final String specificSearch, final String matchAll) {
        if(specificSearch == null || specificSearch.length() == 0) {
            return matchAll;
        } else {
            return specificSearch;
        }
    }

    /**
     * Starts the store with an empty argument bundle through getStartIntent.
     */
    public static void start(final Context context) {
        context.startActivity(getStartIntent(context));
    }

    public static void start(final Context context, final Bundle bundle) {
        context.startActivity(getStartIntent(context, bundle));
    }

    /**
     * storeName is not read; this behaves exactly like start(parent) and shows no dialog itself.
     */
    public static void startWithAnywhereLocaleMismatchDialog(final Activity parent, String storeName) {
        start(parent);
    }
}
