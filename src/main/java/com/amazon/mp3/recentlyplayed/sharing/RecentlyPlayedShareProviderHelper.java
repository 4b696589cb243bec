/*
 * Maps a RecentlyPlayedItem to the ShareProvider that matches its item type, with every provider
 * pointed at the music domain from EndpointsProvider. Artists, prime playlists and stations are
 * built straight from the item's own fields. Albums and user playlists are first looked up in the
 * library through the item's content URI. A null result means no provider was built: either the
 * type is not handled, or a user playlist was requested and the connectivity check failed.
 */
package com.amazon.mp3.recentlyplayed.sharing;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.playlist.api.PlaylistFactory;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.sharing.ShareProviderActionHandler;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.share.AlbumShareProvider;
import com.amazon.music.share.ArtistShareProvider;
import com.amazon.music.share.PlaylistShareProvider;
import com.amazon.music.share.ShareProvider;
import com.amazon.music.share.StationShareProvider;
import com.amazon.music.share.UserPlaylistShareProvider;

public class RecentlyPlayedShareProviderHelper {

    private static ShareProvider buildUserPlaylistShareProvider(FragmentActivity activity,
            String baseUrl, RecentlyPlayedItem item) {
        // When the connectivity check fails, null is returned before any library lookup, so
        // callers of getShareProvider must handle a null provider.
        if (!ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
            return null;
        }

        // The library playlist supplies the luid, name and version that UserPlaylistShareProvider
        // needs; the item passes only its content URI.
        Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(item.getContentUri());
        ShareProviderActionHandler shareProviderActionHandler = ShareProviderActionHandler.newInstance();
        return new UserPlaylistShareProvider(activity, baseUrl, playlist.getLuid(), playlist.getName(), playlist.getVersion(),
            PlaylistFactory.createPlaylistLibrary(activity), shareProviderActionHandler);
    }

    public static ShareProvider getShareProvider(RecentlyPlayedItem item, FragmentActivity activity) {
        // The domain is read again on every call, so each provider gets the value current at that
        // moment.
        final String baseUrl = EndpointsProvider.get().getMusicDomain();
        final ShareProvider shareProvider;
        switch (item.getItemType()) {
            // Both artist kinds share one provider, keyed by the item's collection ASIN and title.
            case ARTIST:
            case PRIME_ARTIST:
                shareProvider = new ArtistShareProvider(activity, baseUrl, item.getCollectionAsin(), item.getTitle());
                break;
            case PLAYLIST:
                shareProvider = buildUserPlaylistShareProvider(activity, baseUrl, item);
                break;
            case ALBUM:
                // Unlike the other cases, the album's ASIN, title and artist name come from the
                // library album found by content URI, not from the item itself.
                Album album = AmazonApplication.getLibraryItemFactory().getAlbum(item.getContentUri());
                shareProvider = new AlbumShareProvider(activity,
                        baseUrl,
                        album.getAsin(),
                        album.getTitle(),
                        album.getArtistName());
                break;
            case PRIME_PLAYLIST:
                shareProvider = new PlaylistShareProvider(activity,
                        baseUrl,
                        item.getCollectionAsin(),
                        item.getTitle());
                break;
            case STATION:
                // Stations are keyed by collection ID, whereas artists and prime playlists use the
                // collection ASIN.
                shareProvider = new StationShareProvider(activity,
                        baseUrl,
                        item.getCollectionId(),
                        item.getTitle());
                break;
            // Any other item type yields null, the same result as a user playlist that failed the
            // connectivity check.
            default:
                shareProvider = null;
                break;

        }
        return shareProvider;
    }
}
