/*
 * Supplies the content URI for the library playlists destination. It returns
 * LibraryPlaylistsFragment's URI when the Bauhaus library capability is on, and otherwise the
 * account's MediaProvider playlists filter URI with an empty filter.
 */
package com.amazon.mp3.navigation;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.music.destination.LibraryPlaylistsDestination;

public class LibraryPlaylistsDestinationHandler extends AbstractLibraryDestinationHandler<LibraryPlaylistsDestination> {
    @Override
    protected Uri getContentURI(String account) {
        // With Bauhaus on, the account argument plays no part.
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            return LibraryPlaylistsFragment.getUri();
        }
        return MediaProvider.Playlists.getFilterContentUri(account, "");
    }

}
