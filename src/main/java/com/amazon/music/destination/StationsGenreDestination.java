/*
 * Genre destination that calls the four-argument GenreDestination constructor with title, null,
 * genreId and url, in that order.
 */
package com.amazon.music.destination;

public class StationsGenreDestination extends GenreDestination {
    public StationsGenreDestination(String title, String genreId, String url) {
        super(title, null, genreId, url);
    }
}
