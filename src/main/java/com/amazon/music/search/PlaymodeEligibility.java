package com.amazon.music.search;

import java.util.Objects;

public final class PlaymodeEligibility {
    private final com.amazon.music.platform.model.PlaymodeEligibility playmodeEligibility;

    PlaymodeEligibility(final com.amazon.music.platform.model.PlaymodeEligibility platformPlaymodeEligibility) {
        // Fails at construction on null, so the getters below never meet a null platform object;
        // their Boolean results may still be null.
        this.playmodeEligibility = Objects.requireNonNull(platformPlaymodeEligibility, "playmodeEligibility cannot be null");
    }

    /**
     * Any playable context (e.g., album, playlist) will
     * have an associated shuffle type.
     *
     * @return the shuffle type
     */
    public String getShuffleType() { return playmodeEligibility.getShuffleType(); }

    /**
     * Indicates whether the Playlist can be played on-demand or not
     *
     * @return true if Playlist is on-demand then true, else false
     */
    public Boolean isOnDemandPlayable() { return playmodeEligibility.isOnDemand(); }

    /**
     * Indicates whether the Playlist can be played as Station From Anything
     *
     * @return true if Playlist is SFA then true, else false
     */
    public Boolean isStationFromAnythingPlayable() { return playmodeEligibility.isSfa(); }
}
