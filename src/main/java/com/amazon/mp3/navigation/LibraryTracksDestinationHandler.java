/*
 * Supplies the content URI for the library tracks destination. It returns LibraryTracksFragment's
 * URI when the Bauhaus library capability is on, and otherwise the account's MediaProvider tracks
 * filter URI with an empty filter.
 */
package com.amazon.mp3.navigation;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.music.destination.LibraryTracksDestination;

public class LibraryTracksDestinationHandler extends AbstractLibraryDestinationHandler<LibraryTracksDestination> {
    @Override
    protected Uri getContentURI(String account) {
        // With Bauhaus on, the account argument is not used.
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            return LibraryTracksFragment.getUri();
        }
        return MediaProvider.Tracks.getFilterContentUri(account, "");
    }
}
