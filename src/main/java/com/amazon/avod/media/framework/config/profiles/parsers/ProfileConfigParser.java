package com.amazon.avod.media.framework.config.profiles.parsers;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Contains Parser classes which parse profile config values to return the values as per the requirement.
 */
public class ProfileConfigParser {

    /*
     * Variable to store singleton instances of the various parsers so parsers don't get instantiated for every parse.
     */
    private static Object STRING_RESULT_PARSER_INSTANCE;
    /**
     * These are lazy singletons created without locking. Concurrent first calls may each build an
     * instance, which is harmless because the parsers hold no state.
     */
    private static Object INT_RESULT_PARSER_INSTANCE;
    private static Object BOOLEAN_RESULT_PARSER_INSTANCE;

    /**
     * Returns the parsed string value for the input parameter.
     * @param <T> A Type that extends {@link String}
     */
    public static class StringProfileResultParser<T extends String> implements ProfileResultParser<T> {

        private StringProfileResultParser() {

        }

        /**
         * Gets a singleton instance of the {@link StringProfileResultParser}.
         * @param <T> Type of the parser.
         * @return The singleton instance.
         */
        @SuppressWarnings("unchecked")
        public static <T extends String> StringProfileResultParser<T> getResultParser() {
            if (STRING_RESULT_PARSER_INSTANCE == null) {
                STRING_RESULT_PARSER_INSTANCE = new StringProfileResultParser<T>();
            }
            // One instance serves every T. The unchecked cast is fine because parse keeps no
            // per-type state.
            return  (StringProfileResultParser<T>) STRING_RESULT_PARSER_INSTANCE;
        }

        @Override
        public T parse(final String input) {
            Preconditions.checkNotNull(input, "input");
            return (T) input;
        }

    }

    /**
     * Returns the parsed Integer value for the input parameter. Returns null in case of error.
     * @param <T> A type that extends {@link Integer}.
     */
    public static class IntProfileResultParser<T extends Integer> implements ProfileResultParser<T> {

        private IntProfileResultParser() {

        }

        /**
         * Gets a singleton instance of the {@link IntProfileResultParser}.
         * @param <T> Type of the parser.
         * @return The singleton instance.
         */
        @SuppressWarnings("unchecked")
        public static <T extends Integer> IntProfileResultParser<T> getResultParser() {
            if (INT_RESULT_PARSER_INSTANCE == null) {
                INT_RESULT_PARSER_INSTANCE = new IntProfileResultParser<T>();
            }
            return  (IntProfileResultParser<T>) INT_RESULT_PARSER_INSTANCE;
        }

        /**
         * Returns an Integer corresponding to the input parameter.
         * @param input The input string.
         * @return The integer or null in case of error.
         */
        @Override
        public T parse(final String input) {
            Preconditions.checkNotNull(input, "input");
            try{
                // Integer.valueOf accepts only an optional sign and decimal digits. "1.5", " 12"
                // and overflowing values end up returning null.
                return (T) Integer.valueOf(input);
            } catch(final NumberFormatException exception) {
                DLog.logf("Error in parsing value: %s", input);
                return null;
            }
        }
    }

    public static class BooleanProfileResultParser<T extends Boolean> implements ProfileResultParser<Boolean> {

        private BooleanProfileResultParser() {

        }

        @SuppressWarnings("unchecked")
        public static <T extends Boolean> BooleanProfileResultParser<T> getResultParser() {
            if (BOOLEAN_RESULT_PARSER_INSTANCE == null) {
                BOOLEAN_RESULT_PARSER_INSTANCE = new BooleanProfileResultParser<T>();
            }
            return  (BooleanProfileResultParser<T>) BOOLEAN_RESULT_PARSER_INSTANCE;
        }

        @Override
        public T parse(final String input) {
            Preconditions.checkNotNull(input, "input");
            // Boolean.valueOf returns true only for "true", ignoring case. Any other input gives
            // false, never an error.
            return (T) Boolean.valueOf(input);
        }

    }

}
