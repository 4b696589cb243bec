/*
 * Supplies the content URI for the library albums destination. It returns LibraryAlbumsFragment's
 * URI when the Bauhaus library capability is on, and otherwise the account's MediaProvider albums
 * filter URI with an empty filter.
 */
package com.amazon.mp3.navigation;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.music.destination.LibraryAlbumsDestination;

public class LibraryAlbumsDestinationHandler extends AbstractLibraryDestinationHandler<LibraryAlbumsDestination> {
    @Override
    protected Uri getContentURI(String account) {
        // With Bauhaus on, the account argument is not used.
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            return LibraryAlbumsFragment.getUri();
        }
        return MediaProvider.Albums.getFilterContentUri(account, "");
    }
}
