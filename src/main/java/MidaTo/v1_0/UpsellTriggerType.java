package MidaTo.v1_0;

/*
 * An UpsellTriggerType categorizes the way an upsell can be triggered.
 */
public class UpsellTriggerType {

    private UpsellTriggerType() { throw new UnsupportedOperationException(); }

    /*
     * The entity should be presented as upsell at any time
     */
    public static final String PERSISTENT_UPSELL = "PERSISTENT_UPSELL";

    /*
     * The entity can only be accessed through an upsell
     */
    public static final String INELIGIBLE_CONTENT_REQUEST = "INELIGIBLE_CONTENT_REQUEST";

    /**
     * The full set of trigger types; a constant left out here is invisible to callers of values().
     */
    private static final String[] values = {
        PERSISTENT_UPSELL,
        INELIGIBLE_CONTENT_REQUEST,
    };

    /**
     * Returns the shared array without copying, so it must not be modified.
     */
    public static String[] values() { return values; }
}
