/*
 * Turns an incoming deep-link Uri into an Intent for the screen or playback it names, or into a
 * gate screen when a precondition fails: store unavailable, unknown country, device authorization,
 * sign-in, non-Prime redirect or upsell. uriToIntent first rewrites Amazon web music-links URLs to
 * the internal universal authority. It then matches the Uri against AmznMp3UriMatcher and, on
 * NO_MATCH, against LegacyUriMatcher; the two code sets only share 29, so one switch serves both.
 * The gates run in a fixed order before the switch, and a content Uri picked in the switch becomes
 * an Intent only afterwards. Some album links return null while a PrimeCollectionTask callback
 * starts the detail screen itself, and a refresh=1 query starts a library sync when the switch
 * yields an Intent.
 */
package com.amazon.mp3.external.api;

import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;

import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.IntentProxyActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.StoreUnsupportedDialogActivity;
import com.amazon.mp3.activity.UnknownCountryActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.external.api.uri.SyncAndPlayActivity;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.help.HelpUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.activity.NonPrimeRedirectActivity;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.music.metrics.mts.event.definition.refer.InvalidReferrerException;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.subscription.UserSubscription;

import java.util.List;

public class AmznUriHandler {
    private static final String TAG = "AmznUriHandler";

    /**
     * Matches the library, store and universal authorities to codes 24 to 41. These stay apart
     * from LegacyUriMatcher's codes, except PRIME_SECTION's 29, so uriToIntent can switch on a
     * code from either matcher without ambiguity.
     */
    public static final class AmznMp3UriMatcher {
        /**
         * Built once in the static block below and only read afterwards through matchUri.
         */
        private static final UriMatcher sUriMatcher;

        private static final int TRACK_ASIN = 24;
        private static final int ALBUM_ASIN = 25;
        private static final int PLAYLIST_ASIN = 26;

        private static final int PRIME_SECTION = 29;
        private static final int PRIME_STATIONS = 30;
        private static final int PRIME_PLAYLISTS = 31;
        private static final int PRIME_NEW = 32;
        private static final int PRIME_MOST_LOVED = 33;
        private static final int PRIME_RECOMMENDED = 34;
        private static final int PRIME_RECOMMENDED_SONGS = 35;
        private static final int PRIME_RECOMMENDED_ALBUMS = 36;
        private static final int PRIME_RECOMMENDED_PLAYLISTS = 37;
        private static final int PRIME_RECOMMENDED_STATIONS = 38;
        private static final int PRIME_ALBUM_ASIN = 28;
        private static final int PRIME_PLAYLIST_ASIN = 27;

        //universal links
        private static final int UNIVERSAL_ALBUM_ASIN = 39;
        private static final int UNIVERSAL_PLAYLIST_ASIN = 40;
        private static final int UNIVERSAL_STATION = 41;
        /**
         * Shares the value 32 with PRIME_NEW, so a universal prime/new link takes the same switch
         * case and the same market gate as store prime/new; UNIVERSAL_PRIME_RECOMMENDED likewise
         * reuses 34.
         */
        private static final int UNIVERSAL_PRIME_NEW = 32;
        private static final int UNIVERSAL_PRIME_RECOMMENDED = 34;

        static {
            // A Uri that fits no registered path yields UriMatcher.NO_MATCH, which uriToIntent
            // uses as its signal to try LegacyUriMatcher instead.
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

            // The * wildcard stands for exactly one path segment; uriToIntent later reads that
            // segment as the ASIN through getLastPathSegment.
            sUriMatcher.addURI("library", "track/asin/*", TRACK_ASIN); // Play track by ASIN
            sUriMatcher.addURI("library", "album/asin/*", ALBUM_ASIN); // Play album by ASIN
            sUriMatcher.addURI("library", "playlist/asin/*", PLAYLIST_ASIN); // Play playlist by ASIN
            sUriMatcher.addURI("store", "prime", PRIME_SECTION); // Prime Landing Page
            sUriMatcher.addURI("store", "prime/popular", PRIME_SECTION); // Prime Landing Page
            sUriMatcher.addURI("store", "prime/stations", PRIME_STATIONS); // Prime Stations
            sUriMatcher.addURI("store", "prime/playlists", PRIME_PLAYLISTS); // Prime Playlists
            sUriMatcher.addURI("store", "prime/new", PRIME_NEW); // Prime New
            // This is the second registration of prime/popular. UriMatcher reuses the node added
            // earlier and overwrites its code, so a store prime/popular Uri matches
            // PRIME_MOST_LOVED and not PRIME_SECTION.
            sUriMatcher.addURI("store", "prime/popular", PRIME_MOST_LOVED); // Prime Popular
            sUriMatcher.addURI("store", "prime/recommended", PRIME_RECOMMENDED); // Prime Recommended
            sUriMatcher.addURI("store", "prime/recommended/songs", PRIME_RECOMMENDED_SONGS); // Prime Recommended/songs
            sUriMatcher.addURI("store", "prime/recommended/albums", PRIME_RECOMMENDED_ALBUMS); // Prime Recommended/albums
            sUriMatcher.addURI("store", "prime/recommended/playlists", PRIME_RECOMMENDED_PLAYLISTS); // Prime Recommended/playlists
            sUriMatcher.addURI("store", "prime/recommended/stations", PRIME_RECOMMENDED_STATIONS); // Prime Recommended/stations
            sUriMatcher.addURI("store", "prime/songs", PRIME_MOST_LOVED); // Prime Top Songs
            sUriMatcher.addURI("store", "prime/albums", PRIME_MOST_LOVED); // Prime Top Albums
            sUriMatcher.addURI("store", "prime/playlists/asin/*", PRIME_PLAYLIST_ASIN); // Prime Individual Playlist
            sUriMatcher.addURI("store", "prime/albums/asin/*", PRIME_ALBUM_ASIN); // Prime Individual Album
            sUriMatcher.addURI("store", "prime/playlist/asin/*", PRIME_PLAYLIST_ASIN); // Prime Individual Playlist
            sUriMatcher.addURI("store", "prime/album/asin/*", PRIME_ALBUM_ASIN); // Prime Individual Album

            //universal links
            sUriMatcher.addURI("universal", "prime/albums/asin/*", UNIVERSAL_ALBUM_ASIN); // Prime Individual Album
            // These patterns only match after standardizeUniversalUri has rewritten a web
            // music-links URL to the universal authority; nothing else in this class produces that
            // authority.
            sUriMatcher.addURI("universal", "prime/playlists/asin/*", UNIVERSAL_PLAYLIST_ASIN); // Prime Individual Playlist
            // Two wildcards: the first segment after stations is read as the category id and the
            // second as the station seed id in the UNIVERSAL_STATION case.
            sUriMatcher.addURI("universal", "prime/stations/*/*", UNIVERSAL_STATION); // Prime Individual Station
            sUriMatcher.addURI("universal", "prime/new", UNIVERSAL_PRIME_NEW); // Prime New page
            sUriMatcher.addURI("universal", "prime/recommended", UNIVERSAL_PRIME_RECOMMENDED); // Prime Recommended page
        }

        /**
         * UriMatcher compares only the authority and the path segments, so the scheme and any
         * query parameters such as action or trackAsin don't affect the code returned.
         */
        public static int matchUri(Uri uri) {
            return sUriMatcher.match(uri);
        }
    }

    /**
     * Matches paths under the mp3 authority. Local and cirrus library paths deliberately get equal
     * codes, and uriToIntent tells them apart by the source segment that getSource returns.
     */
    public static final class LegacyUriMatcher {

        private static final UriMatcher sUriMatcher;

        private static final int LIBRARY_LOCAL = 1;
        private static final int LIBRARY_LOCAL_TRACK = 2;
        private static final int LIBRARY_LOCAL_ARTIST = 21;
        private static final int LIBRARY_LOCAL_ALBUM = 3;
        private static final int LIBRARY_LOCAL_PLAYLIST = 4;
        private static final int LIBRARY_LOCAL_NEW_ADDITIONS = 7;

        /**
         * Each LIBRARY_CIRRUS_* value equals its LIBRARY_LOCAL_* twin, so one switch case handles
         * both libraries and chooses the content Uri from the source string.
         */
        private static final int LIBRARY_CIRRUS = 1;
        private static final int LIBRARY_CIRRUS_TRACK = 2;
        private static final int LIBRARY_CIRRUS_ARTIST = 21;
        private static final int LIBRARY_CIRRUS_ALBUM = 3;
        private static final int LIBRARY_CIRRUS_PLAYLIST = 4;
        private static final int LIBRARY_CIRRUS_LATEST_UPLOADS = 5;
        private static final int LIBRARY_CIRRUS_LATEST_PURCHASES = 6;

        private static final int STORE = 22;
        private static final int STORE_FEATURED = 8;
        private static final int STORE_FEATURED_SONGS = 9;
        private static final int STORE_BESTSELLERS = 10;
        private static final int STORE_BESTSELLERS_SONGS = 11;
        private static final int STORE_NEWRELEASES = 12;
        private static final int STORE_NEWRELEASES_SONGS = 13;
        private static final int STORE_GENRES = 14;

        // Prime
        private static final int PRIME_SECTION = 29;

        private static final int STORE_CLAIMCODE = 23;

        private static final int NOWPLAYING = 15;
        private static final int NOWPLAYING_QUEUE = 16;

        private static final int DOWNLOADS = 17;
        private static final int SETTINGS = 18;
        private static final int HELP = 19;
        private static final int HOMEPAGE = 20;
        static {
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            sUriMatcher.addURI("mp3", "library/local", LIBRARY_LOCAL);
            sUriMatcher.addURI("mp3", "library/local/songs", LIBRARY_LOCAL_TRACK);
            sUriMatcher.addURI("mp3", "library/local/artists", LIBRARY_LOCAL_ARTIST);
            sUriMatcher.addURI("mp3", "library/local/albums", LIBRARY_LOCAL_ALBUM);
            sUriMatcher.addURI("mp3", "library/local/playlists", LIBRARY_LOCAL_PLAYLIST);
            sUriMatcher.addURI("mp3", "library/local/playlists/latestadditions", LIBRARY_LOCAL_NEW_ADDITIONS);

            sUriMatcher.addURI("mp3", "library/cirrus", LIBRARY_CIRRUS);
            sUriMatcher.addURI("mp3", "library/cirrus/songs", LIBRARY_CIRRUS_TRACK);
            sUriMatcher.addURI("mp3", "library/cirrus/artists", LIBRARY_CIRRUS_ARTIST);
            sUriMatcher.addURI("mp3", "library/cirrus/albums", LIBRARY_CIRRUS_ALBUM);
            sUriMatcher.addURI("mp3", "library/cirrus/playlists", LIBRARY_CIRRUS_PLAYLIST);
            sUriMatcher.addURI("mp3", "library/cirrus/playlists/latestpurchases", LIBRARY_CIRRUS_LATEST_PURCHASES);
            sUriMatcher.addURI("mp3", "library/cirrus/playlists/latestuploads", LIBRARY_CIRRUS_LATEST_UPLOADS);

            sUriMatcher.addURI("mp3", "store/", STORE);
            sUriMatcher.addURI("mp3", "store/featured", STORE_FEATURED);
            sUriMatcher.addURI("mp3", "store/featured/albums", STORE_FEATURED);
            sUriMatcher.addURI("mp3", "store/featured/songs", STORE_FEATURED_SONGS);
            sUriMatcher.addURI("mp3", "store/bestsellers", STORE_BESTSELLERS);
            sUriMatcher.addURI("mp3", "store/bestsellers/albums", STORE_BESTSELLERS);
            sUriMatcher.addURI("mp3", "store/bestsellers/songs", STORE_BESTSELLERS_SONGS);
            sUriMatcher.addURI("mp3", "store/newreleases", STORE_NEWRELEASES);
            sUriMatcher.addURI("mp3", "store/newreleases/albums", STORE_NEWRELEASES);
            sUriMatcher.addURI("mp3", "store/newreleases/songs", STORE_NEWRELEASES_SONGS);
            sUriMatcher.addURI("mp3", "store/genres", STORE_GENRES);
            // Reuses code 29, so this legacy path is routed to the AmznMp3UriMatcher.PRIME_SECTION
            // case and passes through the Prime market gate.
            sUriMatcher.addURI("mp3", "store/prime/popular", PRIME_SECTION);

            sUriMatcher.addURI("mp3", "store/claimcode/", STORE_CLAIMCODE);
            // STORE_CLAIMCODE has no case in uriToIntent's switch, so a claim-code Uri falls to
            // default and the method returns null.
            sUriMatcher.addURI("mp3", "store/claimcode/*", STORE_CLAIMCODE);

            sUriMatcher.addURI("mp3", "nowplaying", NOWPLAYING);
            sUriMatcher.addURI("mp3", "nowplaying/queue", NOWPLAYING_QUEUE);

            sUriMatcher.addURI("mp3", "downloads", DOWNLOADS);
            sUriMatcher.addURI("mp3", "settings", SETTINGS);
            sUriMatcher.addURI("mp3", "help", HELP);

            // A home Uri has a single path segment, so getSource returns null and the library home
            // intent is requested with a null source.
            sUriMatcher.addURI("mp3", "home", HOMEPAGE);
        }

        /**
         * Returns the second path segment, which for library Uris is the library name. For example
         * mp3 library/cirrus/songs gives "cirrus", store/featured gives "featured", and a
         * one-segment path such as home gives null.
         */
        public static String getSource(Uri contentUri) {
            if (contentUri.getPathSegments().size() > 1) {
                return contentUri.getPathSegments().get(1);
            }
            return null;
        }

        public static int matchUri(Uri uri) {
            return sUriMatcher.match(uri);
        }

        /**
         * Returns true only for the plain store browse pages. When the store is unavailable,
         * these get the unsupported dialog, while any other URI, matched or not, is handled
         * normally.
         */
        private static boolean isStoreRequired(int uriMatcherCode) {
            return uriMatcherCode == STORE
                    || uriMatcherCode == STORE_FEATURED
                    || uriMatcherCode == STORE_FEATURED_SONGS
                    || uriMatcherCode == STORE_BESTSELLERS
                    || uriMatcherCode == STORE_BESTSELLERS_SONGS
                    || uriMatcherCode == STORE_NEWRELEASES
                    || uriMatcherCode == STORE_NEWRELEASES_SONGS
                    || uriMatcherCode == STORE_GENRES;
        }
    }

    // Media IDs that require an Amazon Music account
    private static boolean isPrimeAccountRequired(int mediaId) {
        // Checked only after the user is known to be signed in, inside the subscription
        // marketplace and without a subscription. In that case these single-item links are refused
        // with an upsell or redirect, while section pages stay reachable.
        return (mediaId == AmznMp3UriMatcher.PRIME_PLAYLIST_ASIN)
                || (mediaId == AmznMp3UriMatcher.PRIME_ALBUM_ASIN)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_ALBUM_ASIN)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_PLAYLIST_ASIN)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_STATION);
    }

    // Media IDs that require an Amazon Music compatible marketplace
    private static boolean isPrimeMarketRequired(int mediaId) {
        // Covers every AmznMp3UriMatcher code except the three library ASIN codes 24 to 26, so
        // plain track, album and playlist links skip the sign-in and marketplace checks.
        return (mediaId == AmznMp3UriMatcher.PRIME_PLAYLIST_ASIN)
                || (mediaId == AmznMp3UriMatcher.PRIME_ALBUM_ASIN)
                || (mediaId == AmznMp3UriMatcher.PRIME_SECTION)
                || (mediaId == AmznMp3UriMatcher.PRIME_STATIONS)
                || (mediaId == AmznMp3UriMatcher.PRIME_PLAYLISTS)
                || (mediaId == AmznMp3UriMatcher.PRIME_NEW)
                || (mediaId == AmznMp3UriMatcher.PRIME_MOST_LOVED)
                || (mediaId == AmznMp3UriMatcher.PRIME_RECOMMENDED)
                || (mediaId == AmznMp3UriMatcher.PRIME_RECOMMENDED_SONGS)
                || (mediaId == AmznMp3UriMatcher.PRIME_RECOMMENDED_ALBUMS)
                || (mediaId == AmznMp3UriMatcher.PRIME_RECOMMENDED_PLAYLISTS)
                || (mediaId == AmznMp3UriMatcher.PRIME_RECOMMENDED_STATIONS)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_ALBUM_ASIN)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_PLAYLIST_ASIN)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_STATION)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_PRIME_RECOMMENDED)
                || (mediaId == AmznMp3UriMatcher.UNIVERSAL_PRIME_NEW);
    }

    private static boolean isUniversalUri(Uri uri) {
        if (uri != null && uri.toString() != null) {
            String regexPattern = "^(http|https)://(www.amazon.|amazon.)(com|co[.]uk|de|ch|at|fr|it|es|jp|co[.]jp)[/]music-links[/].*$";
            return uri.toString().matches(regexPattern);
        } else {
            return false;
        }
    }

    private static Uri standardizeUniversalUri(Uri uri) {
        Uri retUri = null;
        if (uri != null && uri.toString() != null) {
            String regexPattern = "^(http|https)://(www.amazon.|amazon.)(com|co[.]uk|de|ch|at|fr|it|es|jp|co[.]jp)[/]music-links[/]";
            String regexReplacement = "http://universal/";
            String uriString = uri.toString().replaceFirst(regexPattern, regexReplacement);
            // Uri.parse doesn't return null for a string, so retUri is null only when the input
            // Uri or its string form is null.
            retUri = Uri.parse(uriString);
        }
        return retUri;
    }

    /**
     * Starts a PrimeCollectionTask for the album and returns an Intent only for full-screen
     * playback of a given track. In every other case it returns null, and the callback opens the
     * album detail screen itself once the album Uri has been resolved.
     */
    private static Intent handlePrimeAlbumLink(final Context context, final String albumAsin, String trackAsin, final String action) {
        PrimeCollectionTask.OnUriReadyCallback callback;
        Intent intent = null;
        PrimeCollectionTask.Task task;

        // Full-screen playback needs both a trackAsin and the playFullScreen action. The caller
        // then opens Now Playing at once while the task starts playback, so no callback is needed.
        if (trackAsin != null && "playFullScreen".equals(action)) {
            task = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN;
            intent = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
            callback = null;
        } else {
            // Without a trackAsin there is nothing to play, so Task.NONE only resolves the album;
            // with one, playback starts behind the album detail screen.
            task = trackAsin != null ? PrimeCollectionTask.Task.PLAYBACK : PrimeCollectionTask.Task.NONE;
            callback = new PrimeCollectionTask.OnUriReadyCallback() {
                @Override
                public void onAlbumUriReady(Uri uri) {
                    // Runs after uriToIntent has already returned null, so this callback is the
                    // only place the album detail screen is started on this path.
                    Intent intent = LibraryActivityFactory.getIntentForContentUri(context, uri);
                    if (intent != null) {
                        intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                        intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", albumAsin);
                        intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.error(TAG, "Unable to find album uri", e);
                }
            };
        }
        // Runs in both branches; callback is null only on the full-screen path, where the returned
        // Now Playing intent takes its place.
        PrimeCollectionTask.createPlaybackTask(context, albumAsin, trackAsin, PlaybackPageType.ALBUM_DETAIL, task, new QueryAlbumByAsin(context), callback).execute();
        return intent;
    }

    /**
     * Maps the action query value to a ContentAction, with null or any unrecognised string falling
     * back to VIEW. For example, action=playDetail gives PLAY_DETAIL and a missing action gives
     * VIEW.
     */
    private static SyncAndPlayActivity.ContentAction toSyncAndPlayAction(String uriAction) {
        if ("view".equals(uriAction)) {
            return SyncAndPlayActivity.ContentAction.VIEW;
        } else if ("playNowPlaying".equals(uriAction)) {
            return SyncAndPlayActivity.ContentAction.PLAY_NOW_PLAYING;
        } else if ("playDetail".equals(uriAction)) {
            return SyncAndPlayActivity.ContentAction.PLAY_DETAIL;
        } else if ("play".equals(uriAction)) {
            return SyncAndPlayActivity.ContentAction.PLAY;
        } else {
            return SyncAndPlayActivity.ContentAction.VIEW;
        }
    }

    /**
     * Reads the signed-out state from the stored account credentials and delegates; the
     * five-argument form lets a caller pass that state in directly.
     */
    public static Intent uriToIntent(Context context, Uri uri, boolean showCountryActivity, boolean isStoreAvailable) {
        return uriToIntent(context, uri, showCountryActivity, isStoreAvailable, AccountCredentialUtil.get(context).isSignedOut());
    }

    /**
     * Returns the Intent to start for uri, or null when the Uri is null, unmatched, malformed or
     * handled asynchronously. The gates below return early in order: store availability, country,
     * device authorization, then Prime market and account checks.
     */
    public static Intent uriToIntent(Context context, Uri uri, boolean showCountryActivity, boolean isStoreAvailable, boolean isSignedOut) {
        Intent intent = null;
        Uri contentUri = null;
        boolean isSignInRequired = false;

        if (uri == null) {
            Log.error(TAG, "Null Uri passed to uriToIntent()");
            return null;
        }

        Uri targetUri = uri;
        // handle universal links
        if (isUniversalUri(targetUri)) {
            targetUri = standardizeUniversalUri(targetUri);
            if (targetUri == null) {
                Log.error(TAG, "Null Universal Uri generated!");
                return null;
            }
        }

        // The AmznMp3 authorities are tried first; LegacyUriMatcher only sees Uris that match none
        // of them.
        int uriTypeId = AmznMp3UriMatcher.matchUri(targetUri);
        if (uriTypeId == UriMatcher.NO_MATCH) {
            uriTypeId = LegacyUriMatcher.matchUri(targetUri);
        }

        // Comes before every other gate, so a store browse Uri gets the unsupported dialog even
        // when the device is unauthorized or the user is signed out.
        if (!isStoreAvailable && LegacyUriMatcher.isStoreRequired(uriTypeId)) {
            return StoreUnsupportedDialogActivity.getStartIntent(context);
        }

        String source = LegacyUriMatcher.getSource(targetUri);
        // Local library content is addressed as "cirrus-local" in MediaProvider, so the source is
        // renamed before it is used to build content Uris.
        if ("local".equals(source)) {
            source = "cirrus-local";
        }


        // Only a cirrus library Uri is sent to the unknown-country screen; a cirrus-local source
        // passes this gate.
        if (!showCountryActivity && "cirrus".equals(source)) {
            return UnknownCountryActivity.getIntent(context);
        }

        // Applies to every Uri that gets this far, matched or not, so an unauthorized device
        // always receives the device authorization intent.
        if (!DeviceAuthorizationManager.getInstance().isAuthorized()) {
            return WebViewUtil.getDeviceAuthorizationIntent(context);
        }

        if (isPrimeMarketRequired(uriTypeId)) {
            // Signed-out users are sent to sign-in before the subscription is read, so
            // getUserSubscription is only consulted for signed-in users.
            if (isSignedOut) {
                return new Intent(context, SignInFlowLauncherActivity.class);
            } else {
                UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
                if (!userSubscription.isInSubscriptionMarketplace()) {
                    return NonPrimeRedirectActivity.getNonPrimeMarketIntent(context);
                } else if (!userSubscription.hasSubscription() && isPrimeAccountRequired(uriTypeId)) {
                    // Users in the Hawkfire marketplace get the Unlimited upsell page with a
                    // listen redirect; all other non-subscribers get the non-Prime customer
                    // screen.
                    if (AccountDetailUtil.get(context).isUserInHawkfireMarketplace()) {
                        return UnlimitedUpsellActivity.getStartIntent(context,
                                new OfferPageWebTargetBuilderFactory(context).newBuilder()
                                        .withListenRedirectDestination()
                                        .build());
                    } else {
                        return NonPrimeRedirectActivity.getNonPrimeCustomerIntent(context);
                    }
                }
            }
        }

        // Each case either sets intent directly, sets contentUri to be converted after the switch,
        // marks sign-in as required or returns early.
        switch (uriTypeId) {
        case LegacyUriMatcher.LIBRARY_CIRRUS:
        case LegacyUriMatcher.HOMEPAGE: {
            // Only the cloud library needs an account; a cirrus-local or null source opens the
            // library home even when signed out.
            if ("cirrus".equals(source) && isSignedOut) {
                isSignInRequired = true;
            } else {
                intent = LibraryActivityFactory.getLibraryHomeStartIntent(context, source);
            }
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_TRACK: {
            if ("cirrus".equals(source) && isSignedOut) {
                isSignInRequired = true;
            } else {
                contentUri = MediaProvider.Tracks.getContentUri(source);
            }
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_ALBUM: {
            if ("cirrus".equals(source) && isSignedOut) {
                isSignInRequired = true;
            } else {
                contentUri = MediaProvider.Albums.getContentUri(source);
            }
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_PLAYLIST: {
            if ("cirrus".equals(source) && isSignedOut) {
                isSignInRequired = true;
            } else {
                contentUri = MediaProvider.Playlists.getContentUri(source);
            }
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_ARTIST: {
            if ("cirrus".equals(source) && isSignedOut) {
                isSignInRequired = true;
            } else {
                contentUri = MediaProvider.Artists.getContentUri(source);
            }
            break;
        }
        // Smart playlist id 2 is always read from the local library, whatever the source segment
        // says.
        case LegacyUriMatcher.LIBRARY_LOCAL_NEW_ADDITIONS: {
            contentUri = MediaProvider.SmartPlaylists.getContentUri("cirrus-local", 2L);
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_LATEST_UPLOADS: {
            // showCountryActivity is already true here, because the earlier gate returns for any
            // cirrus source when it is false.
            if (showCountryActivity) {
                if (isSignedOut) {
                    isSignInRequired = true;
                } else {
                    contentUri = MediaProvider.SmartPlaylists.getContentUri("cirrus", 1L);
                }
            }
            break;
        }
        case LegacyUriMatcher.LIBRARY_CIRRUS_LATEST_PURCHASES: {
            if (showCountryActivity) {
                if (isSignedOut) {
                    isSignInRequired = true;
                } else {
                    contentUri = MediaProvider.SmartPlaylists.getContentUri("cirrus", 0L);
                }
            }
            break;
        }
        case LegacyUriMatcher.STORE_FEATURED: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForAlbumRecommendations());
            break;
        }
        case LegacyUriMatcher.STORE_FEATURED_SONGS: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForTrackRecommendations());
            break;
        }
        case LegacyUriMatcher.STORE_BESTSELLERS: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForBestsellingAlbums(null));
            break;
        }
        case LegacyUriMatcher.STORE_BESTSELLERS_SONGS: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForBestsellingTracks(null));
            break;
        }
        case LegacyUriMatcher.STORE_NEWRELEASES: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForNewReleaseAlbums());
            break;
        }
        case LegacyUriMatcher.STORE_NEWRELEASES_SONGS: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForNewReleaseTracks());
            break;
        }
        case LegacyUriMatcher.STORE_GENRES: {
            intent = HTMLStoreActivityFactory.getStartIntent(context, HTMLStoreActivityFactory.bundleForGenres());
            break;
        }
        case LegacyUriMatcher.NOWPLAYING_QUEUE:
        case LegacyUriMatcher.NOWPLAYING: {
            // Both the now-playing and queue Uris open the same now-playing content Uri.
            contentUri = Uri.parse("content://" + MediaProvider.AUTHORITY + "/nowplaying");
            break;
        }
        case LegacyUriMatcher.DOWNLOADS: {
            // With showCountryActivity false, intent stays null and the method returns null.
            if (showCountryActivity) {
                intent = MusicHomeActivity.getStartIntent(context);
                intent.putExtra("com.amazon.mp3.fragment.extra", DownloadsFragment.class.getSimpleName());
            }
            break;
        }
        case LegacyUriMatcher.SETTINGS: {
            intent = SettingsActivity.getStartIntent(context);
            break;
        }
        case LegacyUriMatcher.HELP: {
            intent = HelpUtil.getHelpIntent(context, HelpUtil.HelpType.GENERIC);
            break;
        }
        // This is only reached when the store is available, because isStoreRequired includes
        // STORE. The else branch repeats that gate for direct callers of this case.
        case LegacyUriMatcher.STORE: {
            if (isStoreAvailable) {
                // A referrer that is logged or saved with an error is only reported as a warning;
                // the browse intent is still built below.
                String referrerName = IntentProxyActivity.getReferrerName(targetUri);
                try {
                    MetricsLogger.referredByExternalApp(referrerName);
                    IntentProxyActivity.saveReferrer(context, referrerName);
                } catch (InvalidReferrerException e) {
                    Log.warning(TAG, "Unable to log external referrer");
                }
                intent = IntentProxyActivity.onAnywhereBrowseIntent(context, targetUri);
            } else {
                return StoreUnsupportedDialogActivity.getStartIntent(context);
            }
            break;
        }
        case AmznMp3UriMatcher.PRIME_STATIONS: { // Prime Stations
            // categoryId may be null when the query lacks it, and it is put into the extras
            // unchanged.
            String categoryId = targetUri.getQueryParameter("categoryId");
            intent = PrimeActivityFactory.getStationsIntent(context);
            intent.putExtra("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID", categoryId);
            // Stations aren't account-gated, so non-subscribers reach this case too but get only
            // the category, with no seed or action to start a station.
            if (UserSubscriptionUtil.getUserSubscription().hasSubscription()) {
                String stationSeedId = targetUri.getQueryParameter("seedId");
                String seedAction = targetUri.getQueryParameter("action");
                intent.putExtra("com.amazon.mp3.StationsFragment.extra.STATION_SEED_ID", stationSeedId);
                intent.putExtra("com.amazon.mp3.StationsFragment.extra.ACTION", seedAction);
            }
            break;
        }
        case AmznMp3UriMatcher.PRIME_PLAYLISTS: { //  Prime Playlists
            intent = PrimeActivityFactory.getPlaylistsIntent(context);
            break;
        }
        case AmznMp3UriMatcher.PRIME_ALBUM_ASIN: { // Prime Individual Album
            // handlePrimeAlbumLink returns null here because no trackAsin is passed, so
            // uriToIntent returns null and the PrimeCollectionTask callback opens the album.
            intent = handlePrimeAlbumLink(context, targetUri.getLastPathSegment(), null, null);
            break;
        }
        case AmznMp3UriMatcher.PRIME_PLAYLIST_ASIN: { // Prime Individual Playlist
            // Builds the detail intent directly from a Prime playlist content Uri under the cirrus
            // source; no playback task is started.
            intent = LibraryActivityFactory.getIntentForContentUri(
                    context,
                    MediaProvider.PrimePlaylists.getContentUri("cirrus", targetUri.getLastPathSegment()));
            break;
        }
        case AmznMp3UriMatcher.PRIME_SECTION: { // Prime Landing page.
            intent = PrimeActivityFactory.getPrimeSectionIntent(context);
            break;
        }
        case AmznMp3UriMatcher.PRIME_NEW: { // Prime New page
            intent = PrimeActivityFactory.getNewIntent(context);
            break;
        }
        case AmznMp3UriMatcher.PRIME_MOST_LOVED: { // Prime Most Loved Page
            intent = PrimeActivityFactory.getPopularIntent(context);
            break;
        }
        case AmznMp3UriMatcher.PRIME_RECOMMENDED: { // Prime Recommended Page
            intent = PrimeActivityFactory.getRecommendedIntent(context);
            break;
        }
        case AmznMp3UriMatcher.PRIME_RECOMMENDED_SONGS: { // Prime Recommended Track Page
            intent = PrimeActivityFactory.getMoreTracksIntent(context, PaginatedRankType.RECOMMENDED.getValue());
            break;
        }
        case AmznMp3UriMatcher.PRIME_RECOMMENDED_ALBUMS: { // Prime Recommended Album Page
            intent = PrimeActivityFactory.getMoreAlbumsIntent(context, PaginatedRankType.RECOMMENDED.getValue());
            break;
        }
        case AmznMp3UriMatcher.PRIME_RECOMMENDED_PLAYLISTS: { // Prime Recommended Playlist Page
            intent = PrimeActivityFactory.getMorePlaylistsIntent(context, PaginatedRankType.RECOMMENDED.getValue());
            break;
        }
        case AmznMp3UriMatcher.PRIME_RECOMMENDED_STATIONS: { // Prime Recommended Station Page
            intent = PrimeActivityFactory.getMoreStationsIntent(context, PaginatedRankType.RECOMMENDED.getValue());
            break;
        }
        case AmznMp3UriMatcher.TRACK_ASIN: { // Track by ASIN
            String contentId = targetUri.getLastPathSegment();
            String action = targetUri.getQueryParameter("action");
            intent = SyncAndPlayActivity.getStartIntent(context);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_ASIN, contentId);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_TYPE, SyncAndPlayActivity.ContentType.TRACK);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_ACTION, toSyncAndPlayAction(action));
            break;
        }
        case AmznMp3UriMatcher.ALBUM_ASIN: { // Album by ASIN
            String albumAsin = targetUri.getLastPathSegment();
            // trackAsin is optional and may be put into the extras as null.
            String trackAsin = targetUri.getQueryParameter("trackAsin");
            String action = targetUri.getQueryParameter("action");
            intent = SyncAndPlayActivity.getStartIntent(context);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_ASIN, albumAsin);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_TYPE, SyncAndPlayActivity.ContentType.ALBUM);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_ACTION, toSyncAndPlayAction(action));
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_TRACK_ASIN, trackAsin);
            break;
        }
        case AmznMp3UriMatcher.PLAYLIST_ASIN: {
            String playlistAsin = targetUri.getLastPathSegment();
            String trackAsin = targetUri.getQueryParameter("trackAsin");
            String action = targetUri.getQueryParameter("action");
            intent = SyncAndPlayActivity.getStartIntent(context);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_ASIN, playlistAsin);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_TYPE, SyncAndPlayActivity.ContentType.PLAYLIST);
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_CONTENT_ACTION, toSyncAndPlayAction(action));
            intent.putExtra(SyncAndPlayActivity.INTENT_EXTRA_TRACK_ASIN, trackAsin);
            break;
        }
        case AmznMp3UriMatcher.UNIVERSAL_ALBUM_ASIN: {
            String albumAsin = targetUri.getLastPathSegment();
            String trackAsin = targetUri.getQueryParameter("trackAsin");
            String action = targetUri.getQueryParameter("action");

            // Returns an Intent only for a trackAsin with action playFullScreen; otherwise the
            // callback opens the album and this method returns null.
            intent = handlePrimeAlbumLink(context, albumAsin, trackAsin, action);
            break;
        }
        case AmznMp3UriMatcher.UNIVERSAL_PLAYLIST_ASIN: {
            String playlistAsin = targetUri.getLastPathSegment();
            String trackAsin = targetUri.getQueryParameter("trackAsin");
            String action = targetUri.getQueryParameter("action");
            // The task stays NONE unless a trackAsin is present, so a plain playlist link only
            // opens the playlist detail screen.
            GetPrimePlaylistTracksTask.Task playbackTask = GetPrimePlaylistTracksTask.Task.NONE;

            // Full-screen playback opens Now Playing instead of the playlist; the task then
            // supplies the tracks and starts playback.
            if (trackAsin != null && "playFullScreen".equals(action)) {
                playbackTask = GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN;
                intent = LibraryActivityFactory.getIntentForContentUri(
                        context,
                        MediaProvider.NowPlaying.CONTENT_URI);
            } else {
                if (trackAsin != null) {
                    playbackTask = GetPrimePlaylistTracksTask.Task.PLAYBACK;
                }
                intent = LibraryActivityFactory.getIntentForContentUri(
                        context,
                        MediaProvider.PrimePlaylists.getContentUri(
                                "cirrus",
                                playlistAsin));
            }

            // Started alongside the returned Intent, so playback begins while the chosen screen
            // opens.
            if (playbackTask != GetPrimePlaylistTracksTask.Task.NONE) {
                GetPrimePlaylistTracksTask.createPlaybackTask(context, playlistAsin, trackAsin, PlaybackPageType.PLAYLIST_DETAIL,
                        playbackTask).execute();
            }
            break;
        }
        case AmznMp3UriMatcher.UNIVERSAL_STATION: {
            // For the rewritten path prime/stations/C/S the segments are prime, stations, C and S;
            // size is 4, so categoryId is C and stationSeedId is S.
            List<String> seeds = targetUri.getPathSegments();
            int size = seeds.size();
            if (seeds.size() > 2) {
                String categoryId = seeds.get(size - 2);
                String stationSeedId = seeds.get(size - 1);
                intent = PrimeActivityFactory.getStationsIntent(context);
                intent.putExtra("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID", categoryId);

                if (UserSubscriptionUtil.getUserSubscription().hasSubscription()) {
                    String seedAction = targetUri.getQueryParameter("action");
                    // Unlike PRIME_STATIONS, a universal station link with no action defaults to
                    // "play", so subscribers start the station straight away.
                    if (seedAction == null) {
                        seedAction = "play";
                    }
                    intent.putExtra("com.amazon.mp3.StationsFragment.extra.STATION_SEED_ID", stationSeedId);
                    intent.putExtra("com.amazon.mp3.StationsFragment.extra.ACTION", seedAction);
                }
            } else {
                Log.error(TAG, "Universal Link for station formatted incorrectly. URI = " + targetUri);
                // Returns before the refresh check, so a badly formed station link starts no sync.
                return null;
            }
            break;
        }

        // Unmatched Uris and codes without a case, such as STORE_CLAIMCODE, leave both intent and
        // contentUri null, so the method returns null below.
        default:
            break;
        }

        // Checked after the switch so that every library case can simply set the flag; this return
        // skips the refresh sync.
        if (isSignInRequired) {
            return new Intent(context, SignInFlowLauncherActivity.class);
        }
        // An Intent set in the switch wins; only cases that produced a content Uri are converted
        // here.
        if (intent == null && contentUri != null) {
            intent = LibraryActivityFactory.getIntentForContentUri(context, contentUri);
        }
        if (intent != null) {
            String refresh = targetUri.getQueryParameter("refresh");
            // Only the exact value "1" starts a sync, and only when an Intent is about to be
            // returned.
            if ("1".equals(refresh)) {
                SyncService.startSync(context, 14011);
            }
        } else {
            // Reached on NO_MATCH, on cases that set nothing and on album links handled by the
            // PrimeCollectionTask callback.
            return null;
        }
        return intent;
    }
}
