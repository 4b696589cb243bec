/*
 * Destination subtype that adds nothing, passing only its title and URL to the base constructor.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class TastesDestination extends Destination {

    public TastesDestination(String title, String url) {
        super(title, url);
    }
}
