/*
 * Genre-scoped destination that adds nothing to GenreDestination; both constructors pass their
 * arguments on unchanged, and the longer one also passes a deeplink key.
 */
package com.amazon.music.destination;

public class NewReleasesDestination extends GenreDestination {

    public NewReleasesDestination(String title, String genreId, String url) {
        super(title, genreId, url);
    }

    public NewReleasesDestination(String title, String genreId, String url, String deeplinkNewReleasesGenreTypeKey) {
        super(title, genreId, url, deeplinkNewReleasesGenreTypeKey);
    }
}
