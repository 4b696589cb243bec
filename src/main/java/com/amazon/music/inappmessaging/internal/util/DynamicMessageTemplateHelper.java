/*
 * Recognises dismiss button actions by prefix, so any action starting with action:/dismiss counts,
 * and null returns false.
 */
package com.amazon.music.inappmessaging.internal.util;

public class DynamicMessageTemplateHelper {
    private static final String DISMISS_ACTION = "action:/dismiss";

    public static boolean isDismissButton(final String action) {
        return action != null && action.startsWith(DISMISS_ACTION);
    }
}
