package MidaTo.v1_0;

/*
 * Describes a type of playback
 */
public class PlaybackMode {
    /**
     * Throws even if reached by reflection, so the class only ever serves as a holder of string
     * constants.
     */
    private PlaybackMode() { throw new UnsupportedOperationException(); }

    /*
     * Full access
     */
    public static final String FULL_ACCESS = "FULL_ACCESS";

    /*
     * No access
     */
    public static final String NONE = "NONE";

    /**
     * The full set of modes, two entries; values() returns this same array.
     */
    private static final String[] values = {
        FULL_ACCESS,
        NONE,
    };

    public static String[] values() { return values; }
}
