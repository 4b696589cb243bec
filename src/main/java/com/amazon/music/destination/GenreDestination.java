/*
 * Abstract base for destinations naming a genre and, optionally, a widget id. The three-argument
 * constructor leaves widgetId null, so getWidgetId returns null unless the four-argument form was
 * used.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public abstract class GenreDestination extends Destination {
    private final String genre;
    private final String widgetId;

    public GenreDestination(String genre, String ref, String tag) {
        super(ref, tag);
        this.genre = genre;
        this.widgetId = null;
    }

    public GenreDestination(String genre, String widgetId, String ref, String tag) {
        super(ref, tag);
        this.genre = genre;
        this.widgetId = widgetId;
    }

    public String getGenre() {
        return genre;
    }

    public String getWidgetId() {
        return widgetId;
    }
}
