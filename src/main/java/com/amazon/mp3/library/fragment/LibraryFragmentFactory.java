/*
 * Picks and builds the Fragment that shows a library content Uri, either for plain viewing or for
 * adding its items to a playlist. getFragment reads the Uri's source id and MIME type and copies
 * the host Activity's Intent. It puts the content Uri and source id on the copy, then chooses a
 * Fragment class by the playlist check and then by type. Add-to-playlist branches first pass the
 * copy through one of the appendAddToPlaylistExtras overloads. The copy's extras become the
 * Fragment's arguments, so every extra must be written before the final setArguments call.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment;
import com.amazon.mp3.fragment.SongListFragment;
import com.amazon.mp3.library.activity.AddToPlaylistTabActivity;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistUtil;

/**
 * Factory for Library content-relevant Fragment subclasses.
 */
public class LibraryFragmentFactory {

    private static final String TAG = "LibraryFragmentFactory";

    /**
     * Adds the extras a fragment needs to add the contentUri items to the playlist at playlistUri.
     * The mutated flag is read from the playlist Uri. addFlags ORs the two flags in, so flags
     * copied from the host Intent are kept.
     */
    private static Intent appendAddToPlaylistExtras(final Intent intent, final Uri contentUri,
                                                    final Uri playlistUri,
                                                    final String sourceId) {
        // The comparison is exact and case-sensitive, so a missing parameter or "?mutated=TRUE"
        // both give false.
        final boolean isMutated = "true".equals(playlistUri.getQueryParameter("mutated"));
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);
        intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", playlistUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED", isMutated);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Used when playUri is itself a playlist opened with addTo=true. The target playlist Uri is
     * rebuilt as a UdoPlaylists content Uri from playUri's source and playlist id. The content to
     * pick from is a track filter Uri for the source, built with an empty filter string.
     */
    private static Intent appendAddToPlaylistExtras(final Intent intent, final Uri playUri,
            final String sourceId) {
        final Uri playlistUri = MediaProvider.UdoPlaylists.getContentUri(
                MediaProvider.getSource(playUri), PlaylistUtil.getPlaylistId(playUri));
        final boolean isMutated = "true".equals(playUri.getQueryParameter("mutated"));
        // This replaces the EXTRA_CONTENT_URI that getFragment already put on the Intent, so the
        // fragment receives the track Uri rather than the playlist Uri.
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI",
                        MediaProvider.Tracks.getFilterContentUri(sourceId, ""));
        intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);
        intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", playlistUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED", isMutated);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Builds a Fragment for the specified Uri
     *
     * @param hostActivity the Activity holding the fragment
     * @param contentUri Uri for the content
     * @return a new Fragment for viewing/controlling the Uri contents
     */
    public static Fragment getFragment(final Activity hostActivity, final Uri contentUri) {
        // A null playlist Uri selects the plain viewing fragments wherever a type offers both
        // modes.
        return getFragment(hostActivity, contentUri, null);
    }

    /**
     * Builds a Fragment for the specified Uri
     *
     * @param hostActivity the Activity holding the fragment
     * @param contentUri Uri for the content
     * @param addToPlaylistUri Uri for the playlist to add the items in contentUri
     * @return a new Fragment for viewing/controlling the Uri contents
     */
    public static Fragment getFragment(final Activity hostActivity, final Uri contentUri,
                                       final Uri addToPlaylistUri) {
        // This returns before hostActivity is used, so a null content Uri never reaches the host
        // Intent check.
        if (contentUri == null) {
            return null;
        }

        // The fragment's Intent is a copy of this one, so the host's extras also end up in the
        // fragment arguments unless later puts overwrite the same keys.
        final Intent hostIntent = hostActivity.getIntent();
        if (hostIntent == null) {
            throw new IllegalArgumentException("Specified host Activity's intent is null");
        }

        Fragment fragment = null;

        final String sourceId = MediaProvider.getSource(contentUri);
        final String baseType = DefaultUriMatcher.getType(contentUri);
        // Pack the intended uri and sourceId into the intent extras for the fragment
        Intent fragmentIntent = new Intent(hostActivity.getIntent());
        fragmentIntent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri);
        fragmentIntent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);

        // The playlist check runs before any MIME type comparison. Among its cases, edit wins over
        // addTo, and addTo wins over addToPlaylistUri. For example, "?edit=true&addTo=true" yields
        // EditPlaylistFragment.
        if (MediaProvider.Playlists.isPlaylist(contentUri)) {
            if ("true".equals(contentUri.getQueryParameter("edit"))) {
                fragment = new EditPlaylistFragment();
            } else if ("true".equals(contentUri.getQueryParameter("addTo"))) {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, sourceId);
                fragment = new AddToPlaylistFragment();
            } else if (addToPlaylistUri == null) {
                fragment = new PlaylistDetailFragment();
            } else {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, addToPlaylistUri, sourceId);
                fragment = new AddPlaylistDetailToPlaylistFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.dir/vnd.amazonmp3.track")) {
            if(addToPlaylistUri == null) {
                // The LibraryTracksFragment variant is chosen only when the capability is on and
                // the host is not an AddToPlaylistTabActivity. Inside that activity the
                // SongListFragment is always used.
                if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()
                        && !(hostActivity instanceof AddToPlaylistTabActivity)) {
                    fragment = new LibraryTracksFragment();
                } else {
                    fragment = new SongListFragment();
                }
            } else {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, addToPlaylistUri, sourceId);
                fragment = new AddTrackListToPlaylistFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.item/vnd.amazonmp3.album")) {
            if(addToPlaylistUri == null) {
                fragment = new AlbumDetailFragment();
            } else {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, addToPlaylistUri, sourceId);
                fragment = new AddDetailTracksToPlaylistFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.dir/vnd.amazonmp3.album")) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()
                    && !(hostActivity instanceof AddToPlaylistTabActivity)) {
                fragment = new LibraryAlbumsFragment();
            } else {
                fragment = new AlbumListFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.dir/vnd.amazonmp3.artist")) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()
                    && !(hostActivity instanceof AddToPlaylistTabActivity)) {
                fragment = new LibraryArtistsFragment();
            } else {
                fragment = new ArtistListFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.dir/vnd.amazonmp3.playlists")) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()
                    && !(hostActivity instanceof AddToPlaylistTabActivity)) {
                fragment = new LibraryPlaylistsFragment();
            } else {
                fragment = new PlaylistsListFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.dir/vnd.amazonmp3.genre")) {
            fragment = new GenreListFragment();
        } else if (baseType.equals("vnd.android.cursor.item/vnd.amazonmp3.artist")) {
            // For artist and genre items, a fragment exists only in add-to-playlist mode. Without
            // a playlist Uri, fragment stays null and null is returned.
            if(addToPlaylistUri != null) {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, addToPlaylistUri, sourceId);
                fragment = new AddDetailTracksToPlaylistFragment();
            }
        } else if (baseType.equals("vnd.android.cursor.item/vnd.amazonmp3.genre")) {
            if(addToPlaylistUri != null) {
                fragmentIntent = appendAddToPlaylistExtras(fragmentIntent, contentUri, addToPlaylistUri, sourceId);
                fragment = new AddDetailTracksToPlaylistFragment();
            }
        }

        if (fragment != null) {
            // appendAddToPlaylistExtras mutates and returns the same Intent, so the reassignments
            // in the branches keep one object. getExtras takes every extra written so far into the
            // argument Bundle.
            fragment.setArguments(fragmentIntent.getExtras());
        }

        // Null comes back both for a null content Uri and for any type that no branch matched.
        return fragment;
    }
}
