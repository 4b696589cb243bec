/*
 * Destination holding a shared user playlist id and an Action beside the base title and URL. Both
 * are final and returned as is by their getters.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class SharedUserPlaylistDestination extends Destination {

    private final String playlistId;
    private final Action action;

    /**
     * The playlist id and action come before the title and URL.
     */
    public SharedUserPlaylistDestination(String playlistId, Action action, String title, String url) {
        super(title, url);
        this.playlistId = playlistId;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getPlaylistId() {
        return playlistId;
    }
}
