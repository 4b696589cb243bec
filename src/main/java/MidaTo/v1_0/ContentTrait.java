package MidaTo.v1_0;

/**
 * Enum indicating, if some content is part of a paid package.
 */
public class ContentTrait {
    /** private ContentTrait constructor to prevent instantiation */
    private ContentTrait() { throw new UnsupportedOperationException(); }

    /**
     * Indicates that the subscriber not just receive the content but all associated assets without
     * any advertisements.
     */
    public static final String AD_FREE = "AD_FREE";
    /**
     * Indicates that the subscriber does not receive all associated assets, presence of
     * advertisements may vary between content.
     */
    public static final String PARTIALLY_AD_FREE = "PARTIALLY_AD_FREE";
    /**
     * Indicates that the subscriber receive all associated assets including advertisements.
     */
    public static final String AD_SUPPORTED = "AD_SUPPORTED";
    /**
     * Indicates that the subscriber does not receive all associated assets including some
     * advertisements.
     */
    public static final String PARTIALLY_AD_SUPPORTED = "PARTIALLY_AD_SUPPORTED";
    /**
     * This content is prerelease, and therefore not widely available. Associated data with the
     * content indicates it's pre release status.
     */
    public static final String PRE_RELEASE = "PRE_RELEASE";
    /** This content is bonus content. */
    public static final String BONUS = "BONUS";
    /**
     * This content is only available for a given group of customers and is therefore exclusive.
     */
    public static final String EXCLUSIVE = "EXCLUSIVE";

    /**
     * Holds every trait in declaration order; keep it in step with the constants above, since
     * values() reports only what is listed here.
     */
    private static final String[] values = {
        AD_FREE,
        PARTIALLY_AD_FREE,
        AD_SUPPORTED,
        PARTIALLY_AD_SUPPORTED,
        PRE_RELEASE,
        BONUS,
        EXCLUSIVE,
    };

    /**
     * Hands out the one static array, not a copy; callers must treat it as read-only or the list
     * of traits changes for everyone.
     */
    public static String[] values() { return values; }
}
