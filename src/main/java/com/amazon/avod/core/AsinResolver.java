package com.amazon.avod.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for recognising ASIN identifiers.
 */
public class AsinResolver {
    /**
     * Matches ten digits (last may be X) or an uppercase letter plus nine uppercase letters or
     * digits; matches() requires the whole string.
     */
    private static final Pattern ASIN_REGEX = Pattern.compile("([0-9][0-9]{8}[0-9X]|[A-Z][A-Z0-9]{9})");

    /**
     * Utility method for determining if the String given to us is an ASIN.
     *
     * @param id Input String, either an ASIN or not
     * @return true if the input string is a valid ASIN and false otherwise
     */
    public static boolean isAsin(final String id) {
        if (id == null) {
            return false;
        }
        final Matcher m = ASIN_REGEX.matcher(id);
        // The pattern has exactly one group, so the count check always passes when matches() is
        // true.
        return m.matches() && m.groupCount() == 1;
    }
}
