/*
 * Maps a gallery-template bookmark element to the client-interface bookmark type, copying only its
 * id; a null input yields null.
 */
package com.amazon.podcast.views.galleryTemplate.clientInterfaceConverters;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement;

final class BookmarkElementConverter {

    static final BookmarkElement convert(final Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement bookmarkElement) {
        if (bookmarkElement == null) {
            return null;
        }

        return BookmarkElement.builder()
                .withId(bookmarkElement.getId())
                .build();
    }
}
