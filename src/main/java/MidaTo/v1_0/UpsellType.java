package MidaTo.v1_0;

/*
 * Channel to upsell a consumer to
 */
public class UpsellType {
    private UpsellType() { throw new UnsupportedOperationException(); }

    /*
     * More access—the consumer needs access to a wider range of free content.
     */
    public static final String FREE = "FREE";

    /*
     * Inadequate access—the consumer needs more access to content.
     */
    public static final String PRIME = "PRIME";

    /*
     * Next-level access—the consumer needs the type of access.
     */
    public static final String UNLIMITED = "UNLIMITED";

    /**
     * The full set of upsell channels in declaration order; values() exposes this array directly.
     */
    private static final String[] values = {
        FREE,
        PRIME,
        UNLIMITED,
    };

    /**
     * Returns the shared static array, so writes by a caller leak into all later calls.
     */
    public static String[] values() { return values; }
}
