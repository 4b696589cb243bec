package com.amazon.avod.playbackclient.subtitle.internal.attributes;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a CSS dimension that is specified by a value in percentage for both the X and Y values.
 */
public class Dimension {
    /**
     * The character classes match one character each from the set %, |, v, h and w, so "vh" and
     * "vw" are not matched as units. Each number part allows at most two digits before and two
     * after the dot, so "100%" does not match.
     */
    private static final Pattern PERCENTAGE_REGEX = Pattern.compile("\\s*" + // Leading whitespace
            "(\\d{0,2}\\.?\\d{0,2}|\\d{0,2}\\.?\\d{0,2})" + // Get decimal value
            "[%|vh|vw]\\s+" + // Get percentage character
            "(\\d{0,2}\\.?\\d{0,2}|\\d{0,2}\\.?\\d{0,2})" + // Get decimal value
            "[%|vh|vw]" + // Get percentage character
            "\\s*"); // Trailing whitespace

    /**
     * Sentinel returned for "auto"; the -1 values lie outside the 0 to 100 range that from()
     * accepts, so they never collide with a parsed dimension.
     */
    public static final Dimension AUTO = new Dimension(-1, -1);

    // properties
    private final double mX;
    private final double mY;

    private Dimension(final double x, final double y) {
        mX = x;
        mY = y;
    }

    /**
     * Identity method that converts a string representation to a Dimension.
     *
     * @param dimension the dimension property value
     * @return Dimension the object representation of the dimension, or null if the values are out of bounds
     * @throws IllegalArgumentException if the string does not match is in a valid format
     */
    public static Dimension from(final String dimension) {
        Preconditions.checkNotNull(dimension, "Cannot parse a null dimension");

        if ("auto".equals(dimension)) {
            return AUTO;
        }

        final Matcher matcher = PERCENTAGE_REGEX.matcher(dimension);
        // The regex lets both digit runs and the dot be empty, so a lone "%" can match;
        // parseDouble then throws NumberFormatException, which is also an
        // IllegalArgumentException.
        Preconditions.checkArgument(matchesRegex(matcher), "Could not parse dimension string %s", dimension);
        final double x = Double.parseDouble(matcher.group(1));
        final double y = Double.parseDouble(matcher.group(2));
        // Parsed values that are out of range give null rather than an exception, so callers must
        // handle three outcomes: a Dimension, null, or a thrown exception.
        if (!isDimensionWithinBounds(x, y)) {
            DLog.errorf("Invalid dimension values received: %f, %f", x, y);
            return null;
        }
        return new Dimension(x, y);
    }

    /**
     * Both bounds are inclusive, so 0 and 100 are accepted on each axis.
     */
    private static boolean isDimensionWithinBounds(double x, double y) {
        return x >= 0 && y >= 0 && x <= 100 && y <= 100;
    }

    /**
     * Checks to see if a dimension is valid.
     *
     * @param dimensionString the dimension property value
     * @return true if the dimension is valid, false otherwise
     */
    public static boolean isValid(final String dimensionString) {
        if (null == dimensionString) {
            return false;
        }

        if ("auto".equals(dimensionString)) {
            return true;
        }

        final Matcher matcher = PERCENTAGE_REGEX.matcher(dimensionString);
        if (!matchesRegex(matcher)) {
            return false;
        }

        // The regex can match text that is not a number, such as "." or an empty group, so parsing
        // is tried here to keep isValid from accepting what from() would reject. The 0 to 100
        // range is not checked, so a valid string can still make from() return null.
        try {
            Double.parseDouble(matcher.group(1));
            Double.parseDouble(matcher.group(2));
        } catch (final NumberFormatException e) {
            return false;
        }

        return true;
    }

    private static boolean matchesRegex(Matcher matcher) {
        // The pattern always has two groups, so the group count check always holds once matches()
        // succeeds.
        return matcher.matches() && 2 == matcher.groupCount();
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Dimension)) {
            return false;
        }

        final Dimension otherDimension = (Dimension) other;
        // The doubles are boxed, so equality follows Double.equals: 0.0 and -0.0 differ, and NaN
        // equals NaN. This keeps equals consistent with hashCode.
        return Objects.equal(mX, otherDimension.getX())
                && Objects.equal(mY, otherDimension.getY());
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mX, mY);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("x", mX)
                .add("y", mY)
                .toString();
    }
}
