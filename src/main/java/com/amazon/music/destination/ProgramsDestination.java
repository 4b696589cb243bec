/*
 * Destination that carries a competition id alongside the base title and URL; the id is set once
 * and returned unchanged.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class ProgramsDestination extends Destination {

    private final String competitionId;

    public ProgramsDestination(String competitionId, String title, String url) {
        super(title, url);

        this.competitionId = competitionId;
    }

    public String getCompetitionId() {
        return competitionId;
    }
}
