/*
 * Destination holding a next token beside the title and URL; the token is stored as given, null
 * included.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class SeeMoreDestination extends Destination {

    private final String nextToken;

    public SeeMoreDestination(String nextToken, String title, String url) {
        super(title, url);

        this.nextToken = nextToken;
    }

    public String getNextToken() {
        return nextToken;
    }
}
