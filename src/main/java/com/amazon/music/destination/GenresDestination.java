/*
 * Genre destination whose genre ASIN becomes the collection ASIN with no track ASIN, plus a Target
 * and an Action.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

public class GenresDestination extends AsinActionDestination {
    private final Target target;

    public GenresDestination(Target target, String genreAsin, Action action, String ref, String tag) {
        super(genreAsin, null, action, ref, tag);
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }
}
