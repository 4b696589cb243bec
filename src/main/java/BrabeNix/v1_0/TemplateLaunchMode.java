/*
 * String constants for the allowed template launch modes, plus an array listing them.
 */
package BrabeNix.v1_0;

public class TemplateLaunchMode {

    public static final String standard = "standard";

    public static final String singleUse = "singleUse";

    public static final String singleInstance = "singleInstance";

    private static final String[] values = new String[] {
            standard,
            singleUse,
            singleInstance
    };

    private TemplateLaunchMode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the shared array itself, so writes into it affect later callers.
     */
    public static String[] values() {
        return values;
    }

}
