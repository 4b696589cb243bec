package NorsaNex.v1_0;

/**
 * An enumeration to describe UI-based signals.
 */
public class UISignalType {
    /** private UISignalType constructor to prevent instantiation */
    private UISignalType() { throw new UnsupportedOperationException(); }

    /**
     * A signal representing content or page interaction at the highest relevancy.
     */
    public static final String UI_CLICK = "UI_CLICK";

    /**
     * A signal representing content impression without any interaction.
     */
    public static final String UI_CONTENT_VIEW = "UI_CONTENT_VIEW";

    /**
     * A signal representing page impression without any interaction.
     */
    public static final String UI_PAGE_VIEW = "UI_PAGE_VIEW";

    /**
     * Listed in declaration order; a new constant must also be added here or values() will not
     * report it.
     */
    private static final String[] values = {
        UI_CLICK,
        UI_CONTENT_VIEW,
        UI_PAGE_VIEW,
    };

    /**
     * Returns the shared array itself, so a caller writing into it changes what every later caller
     * sees.
     */
    public static String[] values() { return values; }
}
