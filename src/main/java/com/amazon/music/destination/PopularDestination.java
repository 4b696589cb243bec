/*
 * Genre-scoped destination with no state of its own; each constructor forwards its arguments, and
 * the longer one also passes a deeplink key.
 */
package com.amazon.music.destination;

public class PopularDestination extends GenreDestination {

    public PopularDestination(String title, String genreId, String url) {
        super(title, genreId, url);
    }

    public PopularDestination(String title, String genreId, String url, String deeplinkPopularGenreTypeKey) {
        super(title, genreId, url, deeplinkPopularGenreTypeKey);
    }
}
