/*
 * String constants for the allowed template screen modes; values() lists all three in declaration
 * order.
 */
package BrabeNix.v1_0;

public class TemplateScreenMode {

    public static final String standard = "standard";

    public static final String templateShard = "templateShard";

    public static final String templateList = "templateList";

    private static final String[] values = new String[] {
            standard,
            templateShard,
            templateList
    };

    /**
     * Throws, so any call, even through reflection, fails; the class only holds constants.
     */
    private TemplateScreenMode() {
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }

}
