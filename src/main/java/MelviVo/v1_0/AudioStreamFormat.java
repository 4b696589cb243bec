package MelviVo.v1_0;

/**
 * Enum for audio stream format. Possible values for the audio stream format of media methods.
 */
public class AudioStreamFormat {
    /** Use HLS audio stream. */
    public static final String HLS = "HLS";

    /** Use progressive audio stream. */
    public static final String PROGRESSIVE = "PROGRESSIVE";

    /** All possible audio stream formats. */
    private static final String[] values = {
        HLS,
        PROGRESSIVE
    };

    /**
     * Prevent instantiation.
     */
    private AudioStreamFormat() {
        // Throws so that even reflective construction fails; the class holds only constants.
        throw new UnsupportedOperationException();
    }

    /**
     * Get all possible values.
     * 
     * @return  All audio stream formats.
     */
    public static String[] values() {
        // Returns the shared array itself, so a caller that writes into it changes the result for
        // every later call.
        return values;
    }
}
