package DrateNo.v1_0;

/**
 * The ways a piece of content can be played. Constant names are the JSON values, and are compared
 * case-insensitively with the play mode a skill context stores under {@link #PLAY_MODE}.
 */
public enum PlayMode {
    /**
     * Renaming a constant changes its JSON value and which stored play modes match it.
     */
    ON_DEMAND,
    ON_DEMAND_LIMITED,
    AUGMENTED_SHUFFLE,
    FREE_STATION
    ;

    /**
     * The key under which a skill context map holds the play mode's name.
     */
    public static final String PLAY_MODE = "playMode";
}
