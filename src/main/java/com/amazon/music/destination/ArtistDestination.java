/*
 * Artist destination built on AsinActionDestination, adding a Target and, depending on the
 * constructor, a numeric id, an artist name and an experience id. Fields a constructor does not
 * set keep their defaults.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

public class ArtistDestination extends AsinActionDestination {
    private final Target target;
    /**
     * Set only by the first constructor; otherwise getId returns 0.
     */
    private long id;
    /**
     * Set by the two constructors that take artistName; null otherwise.
     */
    private String artistName;
    /**
     * Only the last constructor sets it; null otherwise.
     */
    private String experienceId;

    /**
     * The albumAsin argument is stored as the collection ASIN in AsinActionDestination.
     */
    public ArtistDestination(Target target, long id, String albumAsin, String trackAsin, Action action,
                             String ref, String tag) {
        super(albumAsin, trackAsin, action, ref, tag);
        this.target = target;
        this.id = id;
    }

    public ArtistDestination(Target target, String albumAsin, String trackAsin, Action action,
                             String ref, String tag) {
        super(albumAsin, trackAsin, action, ref, tag);
        this.target = target;
    }

    public ArtistDestination(Target target, String albumAsin, String artistName,
                             String trackAsin, Action action, String ref, String tag) {
        super(albumAsin, trackAsin, action, ref, tag);
        this.target = target;
        this.artistName = artistName;
    }

    public ArtistDestination(Target target, String albumAsin, String artistName,
                             String trackAsin, Action action, String ref, String tag, String experienceId) {
        super(albumAsin, trackAsin, action, ref, tag);
        this.target = target;
        this.artistName = artistName;
        this.experienceId = experienceId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public long getId() {
        return id;
    }

    public Target getTarget() {
        return target;
    }
}
