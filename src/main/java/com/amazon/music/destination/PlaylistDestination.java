/*
 * AsinActionDestination that adds a story asin. The first five constructor arguments go to the
 * parent unchanged, and only the last one is kept here as a final field.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

public class PlaylistDestination extends AsinActionDestination {

    private final String storyAsin;

    public PlaylistDestination(String asin, String title, Action action, String imageUrl, String attribution, String storyAsin) {
        super(asin, title, action, imageUrl, attribution);
        this.storyAsin = storyAsin;
    }

    public String getStoryAsin() {
        return storyAsin;
    }
}
