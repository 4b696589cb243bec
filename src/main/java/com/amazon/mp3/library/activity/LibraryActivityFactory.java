package com.amazon.mp3.library.activity;

import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.detailpages.album.AlbumDetailFragment;
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.fragment.AlbumListFragment;
import com.amazon.mp3.library.fragment.ArtistDetailsFragment;
import com.amazon.mp3.library.fragment.ArtistListFragment;
import com.amazon.mp3.library.fragment.GenreDetailFragment;
import com.amazon.mp3.library.fragment.GenreListFragment;
import com.amazon.mp3.library.fragment.PlaylistDetailFragment;
import com.amazon.mp3.library.fragment.PlaylistsListFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment;
import com.amazon.mp3.library.fragment.TrackListFragment;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.view.refinements.RefinementFilterType;

import java.util.Locale;

/**
 * This class provides factory methods for creating various intents
 * for launching the different library pages.  You can use these
 * methods to create the intents necessary to launch activities such
 * as the library home page or the page showing albums for an artist.
 */
public final class LibraryActivityFactory {

    /**
     * Creates an Intent for launching the artist details page.
     *
     * @param context The context to use for creating the Intent.
     * @param artist The name of the artist to display.
     * @param asin The ASIN of the artist to display.
     *
     * @return An Intent to launch the artist details page.
     */
    public static Intent getArtistDetailsIntent(Context context, String artist, String asin) {
        // Routes through the Brush "artist" navigation with MusicHomeActivity as the host.
        final Intent intent = new BrushFragmentNavigation.Builder("artist")
                .withTitle(artist)
                .withAsin(asin)
                .createIntent(context);
        intent.setClass(context, MusicHomeActivity.class);
        return intent;
    }

    /**
     * Creates an Intent for launching the library artist details page or the artist details page.
     *
     * @param context   The context to use for creating the Intent.
     * @param name      The name of the artist to display.
     * @param asin      The ASIN of the artist to display.
     *
     * @return An Intent to launch the library artist details page or the artist details page.
     */
    public static Intent getArtistDetailsIntent(Context context, String name, String asin, Uri contentUri, String sourceId) {
        // An unrecognised content URI is replaced by an artist URI built from the generated id of
        // the name, so a library artist page can still be chosen.
        boolean validUri = DefaultUriMatcher.match(contentUri) != UriMatcher.NO_MATCH;
        final Uri uri = validUri ?
                contentUri :
                MediaProvider.Artists.getContentUri(sourceId, IdGenerator.generateArtistId(name));

        if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(context, uri)) {
            return getLibraryArtistDetailsIntent(context, uri, asin);
        }
        return getArtistDetailsIntent(context, name, asin);
    }

    /** Returns an Intent for the provided content URI. */
    public static Intent getIntentForContentUri(Context context, Uri contentUri) {
        return getIntentForContentUri(context, contentUri, null);
    }

    /**
     * Returns an Intent for the provided content URI. If the playlistEntryUri is not null, an
     * EXTRA_PLAYLIST_URI extra will be added to the intent.
     *
     * @param context The context to use to build the Intent.
     * @param contentUri The content Uri to use to get the Intent.
     * @param playlistEntryUri The playlist URI to use for the EXTRA_PLAYLIST_URI extra.
     */
    public static Intent getIntentForContentUri(Context context, Uri contentUri,
            Uri playlistEntryUri) {
        // A null URI returns null instead of throwing, so callers must check the result.
        if (null == contentUri) {
            return null;
        }

        //
        // Build up the Intent we'll return
        //
        Intent intent = new Intent();
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri);

        // A playlist entry URI always wins and opens AddToPlaylistActivity, whatever contentUri's
        // type.
        if (null != playlistEntryUri) {
            intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", playlistEntryUri);
            intent.setClass(context, AddToPlaylistActivity.class);
            return intent;
        }

        Context appContext = context.getApplicationContext();
        //
        // Now figure out the rest of the Intent. This peeks at the MIME type and
        // makes a guess at which activity to launch with which extras.
        //
        String mimeType = DefaultUriMatcher.getType(contentUri);
        // Playlist URIs skip the MIME table; any other URI must match one of the listed types or
        // an IllegalArgumentException is thrown.
        if (!MediaProvider.Playlists.isPlaylist(contentUri)) {
            // Throws NullPointerException if DefaultUriMatcher gives no type for the URI.
            if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.track")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        TrackListFragment.class.getSimpleName());
            } else if (mimeType.equals("vnd.android.cursor.item/vnd.amazonmp3.genre")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        GenreDetailFragment.class.getSimpleName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.genre")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        GenreListFragment.class.getSimpleName());
            } else if (mimeType.equals("vnd.android.cursor.item/vnd.amazonmp3.artist")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(appContext, contentUri)) {
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                        LibraryArtistDetailFragment.class.getSimpleName());
                } else {
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                        ArtistDetailsFragment.class.getSimpleName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else if (mimeType.equals("vnd.android.cursor.item/vnd.amazonmp3.primeartist")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(appContext, contentUri)) {
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                        LibraryArtistDetailFragment.class.getSimpleName());
                } else {
                    // The Brush builder fills in the fragment extras, so no fragment name is set
                    // here.
                    new BrushFragmentNavigation.Builder("artist")
                        .updateIntent(intent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.album")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                    // Puts again the content URI already set above; the value does not change.
                    intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI"  , contentUri);
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                                    LibraryAlbumsFragment.class.getSimpleName());
                } else {
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                                    AlbumListFragment.class.getSimpleName());
                }
            } else if (mimeType.equals("vnd.android.cursor.item/vnd.amazonmp3.album")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                    // set arguments
                    intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI"  , contentUri);
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                                    AlbumDetailFragment.class.getSimpleName());
                } else {
                    intent.putExtra("com.amazon.mp3.fragment.extra",
                                    com.amazon.mp3.library.fragment.AlbumDetailFragment.class.getSimpleName());
                    intent.putExtra("com.amazon.mp3.library.EXTRA_CONTEXT_MENU_FLAGS",
                                    1);
                }
            } else if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.artist")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        ArtistListFragment.class.getSimpleName());
            } else if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.playlists")) {
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        PlaylistsListFragment.class.getSimpleName());
            } else if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.nowplaying") ||
                       mimeType.equals("vnd.android.cursor.item/vnd.amazonmp3.nowplaying")) {
                // SINGLE_TOP reuses a Now Playing screen already at the top instead of stacking a
                // second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(appContext, NowPlayingFragmentActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        NowPlayingFragment.class.getSimpleName());
            } else {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Invalid contentUri type %s passed to AdapterFactory", mimeType));
            }
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri) ||
                MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(contentUri)) {
            intent.setClass(appContext, MusicHomeActivity.class);
            intent.putExtra("com.amazon.mp3.fragment.extra",
                    PrimePlaylistDetailFragment.class.getSimpleName());
        } else if ("true".equals(contentUri.getQueryParameter("addTo"))) {
            //
            // Special case for add to playlist dialog.
            //
            intent.setClass(appContext, AddToPlaylistTabActivity.class);
        } else if ("true".equals(contentUri.getQueryParameter("edit"))) {
            //
            // Special case for edit playlist dialog.
            //
            intent.setClass(appContext, AddToPlaylistActivity.class);
        } else {
            // Any playlist URI that is not the list type opens the detail page.
            if (mimeType.equals("vnd.android.cursor.dir/vnd.amazonmp3.playlists")) {
                //
                // Playlists list.
                //
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        PlaylistsListFragment.class.getSimpleName());
            } else {
                //
                // It is a playlist item. Go to playlist content view
                //
                intent.setClass(appContext, MusicHomeActivity.class);
                intent.putExtra("com.amazon.mp3.fragment.extra",
                        PlaylistDetailFragment.class.getSimpleName());
            }
        }

        return intent;
    }

    /**
     * Creates an Intent for launching the library artist details page (if enabled)
     *
     * @param context The context to use for creating the intent
     * @param artistId The artist id for the artist to use.
     * @param asin The amazon store id of the artist for the artist dp
     * @return An intent to launch the artist details page.
     */
    public static Intent getLibraryArtistDetailsIntent(Context context, long artistId, String asin) {
        // Always builds a "cirrus" artist URI, whatever source the caller came from.
        Intent intent = getIntentForContentUri(context,
                                               MediaProvider.Artists.getContentUri("cirrus", artistId));
        if (AmazonApplication.getCapabilities().isBauhausLibraryArtistDPEnabled()) {
            intent.putExtra("ARTIST_ASIN", asin);
        }
        return intent;
    }

    /**
     * Unlike the id overload, this also preselects the LIBRARY refinement filter; a null URI would
     * make putExtra throw.
     */
    public static Intent getLibraryArtistDetailsIntent(Context context, Uri contentUri, String asin) {
        Intent intent = getIntentForContentUri(context, contentUri);
        if (AmazonApplication.getCapabilities().isBauhausLibraryArtistDPEnabled()) {
            intent.putExtra("ARTIST_ASIN", asin);
            intent.putExtra("SELECTED_FILTER", RefinementFilterType.LIBRARY.name());
        }
        return intent;
    }


    /**
     * Returns the start Intent for the music home activity.
     *
     * @param context the context to use for creating the Intent.
     */
    public static Intent getLibraryHomeStartIntent(Context context) {
        return MusicHomeActivity.getStartIntent(context);
    }

    /**
     * Returns the start Intent for the music home activity.
     *
     * @param context the context to use for creating the Intent.
     * @param mediaSourceId the mediaSourceId to use for the last viewed source
     */
    public static Intent getLibraryHomeStartIntent(Context context, String mediaSourceId) {
        Intent intent = MusicHomeActivity.getStartIntent(context,
                LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(mediaSourceId));

        // If the last viewed screen was not the library, open the library home fragment instead
        LastViewedScreenUtil.LastViewedScreen lastViewedTab = LastViewedScreenUtil.getLastViewedScreen(context);
        // Any last-viewed tab other than LIBRARY is overridden, so this entry point always lands
        // on library content.
        if (lastViewedTab != LastViewedScreenUtil.LastViewedScreen.LIBRARY) {
            intent.putExtra("com.amazon.mp3.fragment.extra",
                    MusicHomeActivity.getMyLibraryHomeFragmentName());
        }
        return intent;
    }

    /**
     * Only static factory methods; not meant to be instantiated.
     */
    private LibraryActivityFactory() {
    }
}
