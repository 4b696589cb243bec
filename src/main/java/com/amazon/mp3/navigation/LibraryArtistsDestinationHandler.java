/*
 * Supplies the content URI for the library artists destination. It returns
 * LibraryArtistsFragment's URI when the Bauhaus library capability is on, and otherwise the
 * account's MediaProvider artists filter URI with an empty filter.
 */
package com.amazon.mp3.navigation;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.music.destination.LibraryArtistsDestination;

public class LibraryArtistsDestinationHandler extends AbstractLibraryDestinationHandler<LibraryArtistsDestination> {
    @Override
    protected Uri getContentURI(final String account) {
        // With Bauhaus on, the account argument is ignored.
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            return LibraryArtistsFragment.getUri();
        }
        return MediaProvider.Artists.getFilterContentUri(account, "");
    }
}
