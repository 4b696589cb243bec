/*
 * Resolves an album deep link to a catalog album ASIN off the main thread, then opens the album
 * detail screen and starts a playback task for it. Both navigateTo overloads hand off to an
 * AsyncTask whose background step tries a track lookup first, when the destination has a track
 * ASIN, and otherwise falls back to a collection lookup. The main-thread step then either opens
 * the album or, when no usable destination came back, shows error screens. The optional callback
 * runs after that step in both cases. The handler keeps no state between calls, and every lookup
 * builds a new destination.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.AlbumLookup;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.TrackLookup;
import com.amazon.music.destination.AlbumDestination;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.router.AsyncDestinationHandler;
import com.amazon.music.storeservice.model.TrackItem;

public class AlbumDestinationHandler implements AsyncDestinationHandler<AlbumDestination> {

    private static final String TAG = AlbumDestinationHandler.class.getSimpleName();

    /** Make request to Browse to get the album ASIN by using the collection ASIN. */
    private AlbumDestination getAlbumDestinationWithAlbumSubstitution(Context context, AlbumDestination destination, String trackAsin) {
        try {
            // The destination's collection ASIN is sent to Browse, and the album ASIN it returns
            // replaces it. The track ASIN passed in is kept unchanged, even when it is null or
            // empty.
            AlbumLookup.Response response = BrowseFactory.lookupAlbum(context, destination.getCollectionAsin());
            if (response != null && response.album != null) {
                return updateAlbumDestinationWithAsinSubstitution(destination, response.album.getAsin(), trackAsin);
            }
        } catch (BrowseException e) {
            Log.error(TAG, "Attempt to lookup album asin failed: " + destination.getCollectionAsin(), e);
        }

        // A null result reaches navigateToAlbumDetails, which treats it as a failed lookup and
        // shows the error screens.
        return null;
    }

    /** Make request to Browse in the background to get the album ASIN, then navigate to the album. */
    private void getAlbumDestinationWithAsinSubstitution(final Context context, final AlbumDestination destination, final Runnable onNavigatedCallback) {
        // The track ASIN is read once, up front, so the track step and the fallback collection
        // step both see the same value.
        final String trackAsin = destination.getTrackAsin();

        new AsyncTask<Void, Void, AlbumDestination>() {

            @Override
            protected AlbumDestination doInBackground(Void... params) {
                // Track lookup wins when it yields an album. For example, collection A with track
                // T becomes (album of T's first match, that track's ASIN). If it yields nothing,
                // the collection lookup for A runs instead.
                if(!TextUtils.isEmpty(trackAsin)) {
                    AlbumDestination trackSubstitutedDestination = getAlbumDestinationWithTrackSubstitution(context, destination);
                    if (trackSubstitutedDestination != null) {
                        return trackSubstitutedDestination;
                    }
                }
                return getAlbumDestinationWithAlbumSubstitution(context, destination, trackAsin);
            }

            @Override
            protected void onPostExecute(AlbumDestination albumDestination) {
                // This runs on the main thread. The original destination is passed along so the
                // error path can mark the request as unsuccessful.
                navigateToAlbumDetails(context, albumDestination, destination);
                // The callback runs whether navigation succeeded or fell into the error path.
                if (onNavigatedCallback != null) {
                    onNavigatedCallback.run();
                }
            }
        }.execute();
    }

    /** Make request to Browse to get the album ASIN by using a track ASIN. */
    private AlbumDestination getAlbumDestinationWithTrackSubstitution(Context context, AlbumDestination destination) {
        try {
            TrackLookup.Response response = BrowseFactory.lookupTrack(context, destination.getTrackAsin());
            // Only the first returned track is used. An empty list, or a first track with no
            // album, falls through to a null result.
            if (response != null && !response.tracks.isEmpty() && response.tracks.get(0).getAlbum() != null) {
                TrackItem trackItem = response.tracks.get(0);
                return updateAlbumDestinationWithAsinSubstitution(destination, trackItem.getAlbum().getAsin(), trackItem.getAsin());
            }
        } catch (BrowseException e) {
            Log.error(TAG, "Attempt to lookup track asin failed: " + destination.getTrackAsin(), e);
        }

        return null;
    }

    private void navigateToAlbumDetails(Context context, AlbumDestination albumDestination, AlbumDestination originalAlbumDestination) {
        // A null destination and a destination whose collection ASIN is null both go to the error
        // screens, and no playback task is started for them.
        if (albumDestination == null || albumDestination.getCollectionAsin() == null) {
            handleAlbumUriError(context, originalAlbumDestination);
        } else {
            // The detail screen opens before the playback task runs. The task's URI result is
            // ignored, and only its error callback has an effect, so error screens can appear on
            // top of an album page that is already open.
            openAlbumDetail(context, albumDestination);
            PrimeCollectionTask.OnUriReadyCallback onUriReadyCallback = new PrimeCollectionTask.OnUriReadyCallback() {
                @Override
                public void onAlbumUriReady(final Uri uri) {
                    // Intentionally left blank
                }

                @Override
                public void onError(Exception exception) {
                    Log.error(TAG, "Failed to get album uri. Showing error dialog.", exception);
                    handleAlbumUriError(context, originalAlbumDestination);
                }
            };
            PrimeCollectionTask.createPlaybackTask(
                    context,
                    albumDestination.getCollectionAsin(),
                    albumDestination.getTrackAsin(),
                    PlaybackPageType.ALBUM_DETAIL,
                    PrimeCollectionTask.Task.NONE,
                    new QueryAlbumByAsin(context),
                    onUriReadyCallback).execute();

        }
    }

    private void openAlbumDetail(Context context, AlbumDestination destination) {
        // The fixed "cirrus" album URI with id 0 only selects which activity intent the factory
        // returns. The album itself is identified by the ASIN extras added below.
        Uri uri = MediaProvider.Albums.getContentUri("cirrus", 0L);

        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, uri);
        // If the factory returns no intent, nothing is started, and no error is shown.
        if (intent != null) {
            // Both capability branches carry the album ASIN, the action and the track ASIN, but
            // they use different keys for the album ASIN. Only the second branch adds the header
            // and non-library-content flags.
            if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                intent.putExtra("EXTRA_ALBUM_ASIN", destination.getCollectionAsin());
                intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", destination.getAction());
                intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN", destination.getTrackAsin());
            } else {
                intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", destination.getCollectionAsin());
                intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
                intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", destination.getAction());
                intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN", destination.getTrackAsin());
            }

            intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.getRef());
            intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.getTag());
            // NEW_TASK lets the activity start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void handleAlbumUriError(Context context, AlbumDestination destination) {
        // The original destination is flagged as unsuccessful before any error screen is started.
        destination.setSuccess(false);

        // When offline, only the network error dialog opens. When online, the home screen starts
        // first and the invalid-destination dialog starts after it, so the dialog is launched
        // last, on top of home.
        if (!ConnectivityUtil.hasAnyInternetConnection() ) {
            startIntent(context, new Intent(context, NetworkErrorDialogActivity.class));
        } else {
            startIntent(context, PrimeActivityFactory.getHomeIntent(context));
            startIntent(context, new Intent(context, InvalidDestinationErrorDialogActivity.class));
        }
    }

    private void startIntent(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AlbumDestination updateAlbumDestinationWithAsinSubstitution(AlbumDestination albumDestination, String albumAsin, String trackAsin) {
        // Only the two ASINs are replaced. Action, ref marker and associate tag are copied from
        // the incoming destination.
        return new AlbumDestination(albumAsin, trackAsin, albumDestination.getAction(), albumDestination.getRef(), albumDestination.getTag());
    }

    @Override
    public void navigateTo(Context context, AlbumDestination destination) {
        // The null callback is skipped in onPostExecute.
        getAlbumDestinationWithAsinSubstitution(context, destination, null);
    }

    @Override
    public void navigateTo(Context context, AlbumDestination destination, Runnable onNavigatedRunnable) {
        getAlbumDestinationWithAsinSubstitution(context, destination, onNavigatedRunnable);
    }
}
