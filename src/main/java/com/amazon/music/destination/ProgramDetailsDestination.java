/*
 * Destination for a program id that can also carry a program type and an Action. The two shorter
 * constructors chain into the five-argument one, so all three fields are always assigned. When no
 * type is given, it defaults to SPORTS.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class ProgramDetailsDestination extends Destination {

    private final String programId;
    private final ProgramType programType;
    private final Action action;

    /**
     * With no type given, the type is fixed to SPORTS; the action may still be null.
     */
    public ProgramDetailsDestination(String programId, Action action, String title, String url) {
        this(programId, ProgramType.SPORTS, action, title, url);
    }

    public ProgramDetailsDestination(String programId, String title, String url) {
        // The cast picks the four-argument constructor, so this path ends up with SPORTS and a
        // null action.
        this(programId, (Action) null, title, url);
    }

    public ProgramDetailsDestination(String programId, ProgramType programType, Action action, String title, String url) {
        super(title, url);

        this.programId = programId;
        this.programType = programType;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getProgramId() {
        return programId;
    }

    public ProgramType getProgramType() {
        return programType;
    }

    /**
     * The shorter constructors only ever give SPORTS; SHOWS or NONE can be set only through the
     * five-argument constructor.
     */
    public static enum ProgramType {
        SPORTS, SHOWS, NONE
    }
}
