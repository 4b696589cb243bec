package com.amazon.avod.media.framework.error;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provides a set of static methods for manipulating collections of error enums.
 */
public class ErrorEnumUtils {

    /**
     * Returns true if the specified error code appears in the specified map.
     */
    public static <E extends Enum<E> & ErrorEnum> boolean containsErrorCode(final int errorCode, final Map<Integer, E> errorMap) {
        Preconditions.checkNotNull(errorMap);
        return errorMap.containsKey(errorCode);
    }

    /**
     * Constructs a map from integer error codes to Enum values from an array of enum values.
     */
    public static <E extends Enum<E> & ErrorEnum> Map<Integer, E> createErrorMap(final E[] errors) {
        Preconditions.checkNotNull(errors);

        Map<Integer, E> result = new HashMap<Integer, E>();

        for (final E error : errors) {
            // If two enum values share a code, the later one replaces the earlier one in the map.
            result.put(error.getErrorCode(), error);
        }

        return result;
    }

    /**
     * Maps the specified integer error code to its enum value using the specified mapping.
     *
     * @param errorCode
     *            The error code.
     * @param errorMap
     *            The error map, such as one created with {@link #createErrorMap(Enum[])}.
     * @return The enum value for the error code, or null if it is unknown.
     */
    public static <E extends Enum<E> & ErrorEnum> E fromErrorCode(final int errorCode, final Map<Integer, E> errorMap) {
        Preconditions.checkNotNull(errorMap);

        // The containsKey check separates an unknown code, which is logged and returns null, from
        // a lookup.
        if (errorMap.containsKey(errorCode)) {
            return errorMap.get(errorCode);
        }

        DLog.devf("Error code %d is not a known error code", errorCode);
        return null;
    }

    public static <E extends Enum<E> & ErrorEnum> String mapErrorCodeToDescription(final int errorCode, final Map<Integer, E> errorMap) {
        Preconditions.checkNotNull(errorMap);

        if (ErrorEnumUtils.containsErrorCode(errorCode, errorMap)) {
            return toString(fromErrorCode(errorCode, errorMap));
        }

        // Codes are shown in hex. For example, 255 gives "Unsupported error: 0xff".
        return String.format(Locale.US, "Unsupported error: 0x%x", errorCode);
    }

    public static <E extends Enum<E> & ErrorEnum> String toString(final E error) {
        Preconditions.checkNotNull(error);

        return String.format(Locale.US, "Error 0x%x: %s: %s", error.getErrorCode(), error.name(), error.getDescription());
    }

    /**
     * Enumeration of error types that can be used with this class.
     */
    public interface ErrorEnum {

        /**
         * Returns the integer error code.
         */
        int getErrorCode();

        /**
         * Returns the description of the error.
         */
        String getDescription();

    }

}
