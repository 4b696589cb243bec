package DrateNo.v1_0;

/**
 * The kinds of music experience a MusicExperience can be, as played by the app's explore
 * playback: an artist's spotlight or a video story. Constant names are the JSON values.
 */
public enum MusicExperienceType {
    /**
     * Renaming a constant changes the JSON value it reads and writes.
     */
    ARTIST_SPOTLIGHT,
    VIDEO_STORY
}
