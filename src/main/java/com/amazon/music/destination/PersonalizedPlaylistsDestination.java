/*
 * Destination holding a title and URL plus a personalized playlists type string and an Action.
 * Both extra values are set once in the constructor and returned as is by their getters.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class PersonalizedPlaylistsDestination extends Destination {

    private final String personalizedPlaylistsType;
    private final Action action;

    /**
     * Neither the type nor the action is checked, so a null argument comes back as null from its
     * getter.
     */
    public PersonalizedPlaylistsDestination(String title, String url, String personalizedPlaylistsType, Action action) {
        super(title, url);

        this.personalizedPlaylistsType = personalizedPlaylistsType;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getPersonalizedPlaylistsType() {
        return personalizedPlaylistsType;
    }
}
