package com.amazon.music.media.playback.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;

/**
 * Utility class with string helper functions
 */
public class StringUtils {

    private StringUtils() {}

    /**
     * Converts an empty string to a null value
     * @param value the string value to check
     * @return a null value instead of an empty string
     */
    public static String emptyToNull(String value) {
        // Only the exact empty string maps to null; whitespace-only strings are returned as they
        // are.
        return "".equals(value) ? null : value;
    }

    /**
     * Converts a null value to an empty string
     * @param value the string value to check
     * @return an empty string instead of a null value
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * @param value the string value to check
     * @return true if the string is null or has no characters
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Formats a millisecond duration into a human-readable string.
     * @param duration duration of interest
     * @return The best representation of the specified duration
     */
    public static String getDurationString(long duration) {
        return getDurationString(duration, TimeUnit.MILLISECONDS);
    }

    /**
     * Formats a duration into a human-readable string.
     * @param duration duration of interest
     * @param units time units used to interpret the first parameter
     * @return The best representation of the specified duration
     */
    public static String getDurationString(long duration, TimeUnit units) {
        boolean negative = duration < 0;
        // Fixed-point value with three decimal places
        long scaled = Math.abs(duration) * 1000;
        TimeUnit unit = Validate.notNull(units);
        long value = scaled;
        int index = 0;
        // Walks up the unit table starting from the given unit, stepping to the next larger unit
        // while that unit still holds at least one whole (1000 scaled). Units not in the table are
        // never stepped.
        for (int size = ORDERED_TIME_UNITS.length - 2; index <= size; index++) {
            if (ORDERED_TIME_UNITS[index] == unit) {
                TimeUnit next = ORDERED_TIME_UNITS[index + 1];
                // Converts from the original units each time, not from the last step, so rounding
                // does not build up. Example: 90000 ms scales to 90000000, becoming 90000 as
                // seconds and then 1500 as minutes, so the loop stops at minutes with value 1500.
                long converted = next.convert(scaled, units);
                if (converted < 1000) {
                    break;
                }
                unit = next;
                value = converted;
            }
        }
        String result;
        // Under 1000 with no unit change, the integer is printed as is, e.g. 250 ms gives "250
        // ms".
        if (unit == units && Math.abs(duration) < 1000) {
            result = Long.toString(Math.abs(duration));
        } else if (value < 100000 && (unit == TimeUnit.HOURS || unit == TimeUnit.MINUTES)) {
            // Minutes or hours print as whole:seconds. The +8 rounds to the nearest 1/60 step
            // before truncation. Example: value 1500 gives 1508, so secs = 508*60/1000 = 30,
            // giving "1:30 mins".
            int secs = (((int) (value + 8) % 1000) * 60) / 1000;
            result = ((value + 8) / 1000) + ":" + String.format(Locale.US, "%02d", secs);
        } else if (value < 10000) {
            // Below 10 units shows two decimals, e.g. value 2500 gives "2.50".
            result = String.format(Locale.US, "%1.2f", ((double) value) / 1000);
        } else if (value < 100000) {
            // Between 10 and 100 units shows one decimal.
            result = String.format(Locale.US, "%2.1f", ((double) value) / 1000);
        } else if (value < 1000000000000L) {
            // Larger values show whole numbers with US grouping commas; from 10^12 scaled on, the
            // fixed text is used instead.
            result = String.format(Locale.US, "%,d", (value / 1000));
        } else {
            result = "billions of";
        }
        // index is left at the final unit's slot because the loop breaks there, or equals length-1
        // (days) when the loop ends.
        result += " " + ORDERED_TIME_UNIT_STRINGS[index];
        if (negative) {
            result = "-" + result;
        }
        return result;
    }

    /**
     * Creates a standard stack trace-style string for the current thread.
     * @param depth The maximum frames to process.  Non-positive values indicate no limit.
     * @return A string representation to include in logs
     */
    public static String getStackTrace(int depth) {
        // Skip the frames of the stack trace calls and this method
        return getStackTrace(Thread.currentThread().getStackTrace(), 3, depth);
    }

    /**
     * Creates a standard stack trace style string.
     * @param stackTrace array of elements returned from a thread's getStackTrace()
     * @param startingFrame offset into the stackTrace param to start processing from
     * @param depth The maximum frames to process.  Non-positive values indicate no limit.
     * @return A string representation to include in logs
     */
    private static String getStackTrace(StackTraceElement[] stackTrace, int startingFrame, int depth) {
        // Depth 0 or below means no limit; the result is always capped at the array length.
        int maxFrame = Math.min(depth > 0 ? startingFrame + depth : Integer.MAX_VALUE, stackTrace.length);
        StringBuilder result = new StringBuilder();
        for (int i = startingFrame; i < maxFrame; i++) {
            result.append("\n    at ");
            result.append(stackTrace[i].toString());
        }
        return result.toString();
    }

    /**
     * Helper method that gets a string converter for the object passed in, or uses the default
     * @param object Object to convert to a string
     * @param <T> Type of object to look up
     * @return A StringConverter that accepts the given type of object.
     */
    @SuppressWarnings("unchecked")
    private static <T> StringConverter<? super T> getStringConverter(T object) {
        // Synchronize on converterMap.  (We could synchronize on converters, but converters already synchronizes on
        // converterMap in registerStringConverter.)  If someone reentrantly adds a converter for clazz, they could
        // overwrite the value we're putting into converterMap, causing extra work but not a memory leak or incorrect
        // behavior.
        synchronized (converterMap) {
            // Only loop through converters and put a value in converterMap if we don't already have an entry there.
            Class<?> clazz = object.getClass();
            StringConverter<? super T> converter = (StringConverter<? super T>) converterMap.get(clazz);
            if (converter == null) {
                converter = DEFAULT_STRING_CONVERTER;
                for (StringConverter<?> conv : converters) {
                    if (conv.accepts(clazz)) {
                        converter = (StringConverter<? super T>) conv;
                        break;
                    }
                }
                converterMap.put(clazz, converter);
            }
            return converter;
        }
    }

    /**
     * Converter base class so you can convert complex objects to strings.
     * @param <T> The type accepted by the converter.
     */
    public static abstract class StringConverter<T> {
        private Class<T> clazz;

        /**
         * Constructs a new StringConverter that accepts the given class.
         * @param clazz The type of object this StringConverter converts to a string
         */
        public StringConverter(Class<T> clazz) {
            this.clazz = clazz;
        }

        /**
         * @see {@link Class#isAssignableFrom(Class)}
         * @param c Compares by comparing to the field clazz
         * @return Whether or not this StringConverter can convert objects of the specified class.
         */
        public boolean accepts(Class<?> c) {
            // Matches subclasses and implementors too, which is why list order decides between
            // converters that overlap.
            return clazz.isAssignableFrom(c);
        }

        public abstract String toString(T object, boolean redact);
    }

    /**
     * Iterator StringConverter implementation
     */
    public static final StringConverter<Iterator<?>> ITERATOR_STRING_CONVERTER
            = new StringConverter<Iterator<?>>((Class<Iterator<?>>) (Class) Iterator.class)
    {
        @Override
        public String toString(Iterator<?> iterator, boolean redact) {
            StringBuilder result = new StringBuilder();
            result.append("{");
            boolean start = true;
            // This consumes the iterator, so a given iterator can only be printed once.
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (start) {
                    start = false;
                } else {
                    result.append(", ");
                }
                // Each element goes through the full converter lookup, so nested collections and
                // maps are printed recursively.
                result.append(StringUtils.toString(next, redact));
            }
            result.append("}");
            return result.toString();
        }
    };

    /**
     * Iterable StringConverter implementation.
     */
    public static final StringConverter<Iterable<?>> ITERABLE_STRING_CONVERTER
            = new StringConverter<Iterable<?>>((Class<Iterable<?>>) (Class) Iterable.class)
    {
        @Override
        public String toString(Iterable<?> iterable, boolean redact) {
            return ITERATOR_STRING_CONVERTER.toString(iterable.iterator(), redact);
        }
    };

    /**
     * Array StringConverter implementation
     */
    public static final StringConverter<Object> ARRAY_STRING_CONVERTER
            = new StringConverter<Object>(Object.class) {
        @Override
        public String toString(Object array, boolean redact) {
            Iterator<?> i = new Iterator<Object>() {
                // Uses reflection so primitive arrays work as well as object arrays.
                private final int length = Array.getLength(array);
                private int index = 0;

                @Override
                public boolean hasNext() {
                    return index < length;
                }

                @Override
                public Object next() {
                    return Array.get(array, index++);
                }
            };
            return ITERATOR_STRING_CONVERTER.toString(i, redact);
        }
    };

    /**
     * Default StringConverter implementation
     */
    private static final StringConverter<Object> DEFAULT_STRING_CONVERTER = new StringConverter<Object>(Object.class) {
        @Override
        public String toString(Object object, boolean redact) {
            // With redaction on, the object is replaced entirely rather than partly masked.
            return redact ? "<Redacted>" : object.toString();
        }
    };

    /**
     * Sub-interface that can control redaction of PII information in its string output.
     * If this is to be logged to device, the StringUtils.toString(Object,boolean) method should be used with
     * a parameter <code>true</code> passed into the shouldRedact parameter.
     */
    public interface Redactable {
        /**
         * Returns a string representation that can choose to redact PII information.
         * @param shouldRedact If true, strings that should be redacted may be. <code>true</code> should be specified if
         *                     this is being logged to device, or for crash logging.
         * @return A string representation of the object
         */
        String toString(boolean shouldRedact);
    }

    /**
     * Redactable StringConverter implementation
     */
    private static final StringConverter<Redactable> REDACTABLE_STRING_CONVERTER
            = new StringConverter<Redactable>(Redactable.class) {
        @Override
        public String toString(Redactable redactable, boolean redact) {
            return redactable.toString(redact);
        }
    };

    /**
     * Special extension of StringConverter for handling maps.
     */
    private static class MapStringConverter extends StringConverter<Map<?,?>> {
        private final boolean redactKeys;
        private final boolean redactValues;

        /**
         * Constructs a new MapStringConverter which redacts keys and/or values based on the parameters,
         * if the shouldRedact parameter is <code>true</code> in {@link StringConverter#toString(Object,boolean)}
         * @param redactKeys Whether to redact keys, or display them even if shouldRedact is <code>true</code>
         * @param redactValues Whether to redact values, or display them even if shouldRedact is <code>true</code>
         */
        @SuppressWarnings("unchecked")
        public MapStringConverter(boolean redactKeys, boolean redactValues) {
            super((Class<Map<?, ?>>) (Class) Map.class);
            this.redactKeys = redactKeys;
            this.redactValues = redactValues;
        }

        @Override
        public String toString(Map<?, ?> map, boolean redact) {
            StringBuilder result = new StringBuilder();
            result.append("{");
            boolean start = true;
            for (Map.Entry<?,?> entry : map.entrySet()) {
                if (start) {
                    start = false;
                } else {
                    result.append(", ");
                }
                Object key = entry.getKey();
                // Keys and values are only redacted when both the converter's setting and the
                // caller's flag say so.
                result.append(StringUtils.toString(key, redactKeys && redact));
                result.append("=>");
                Object value = entry.getValue();
                result.append(StringUtils.toString(value, redactValues && redact));
            }
            result.append("}");
            return result.toString();
        }
    }

    /**
     * MapStringConverter object that redacts keys only if the shouldRedact parameter is <code>true</code> in
     * {@link StringConverter#toString(Object,boolean)}
     */
    public static final MapStringConverter REDACT_KEYS_MAP_STRING_CONVERTER = new MapStringConverter(true, false);
    /**
     * MapStringConverter object that redacts values only if the shouldRedact parameter is <code>true</code> in
     * {@link StringConverter#toString(Object,boolean)}
     */
    public static final MapStringConverter REDACT_VALUES_MAP_STRING_CONVERTER = new MapStringConverter(false, true);
    /**
     * MapStringConverter object that redacts keys and values if the shouldRedact parameter is <code>true</code> in
     * {@link StringConverter#toString(Object,boolean)}
     */
    public static final MapStringConverter REDACT_ALL_MAP_STRING_CONVERTER = new MapStringConverter(true, true);

    /**
     * List of all of the default string converters
     */
    private static final List<StringConverter> converters = new ArrayList<StringConverter>();
    static {
        // Order matters: Redactable is checked first, so a Redactable map or collection uses its
        // own toString(boolean) and not the map or iterable formatting.
        converters.add(REDACTABLE_STRING_CONVERTER);
        converters.add(REDACT_ALL_MAP_STRING_CONVERTER);
        converters.add(ITERABLE_STRING_CONVERTER);
        converters.add(ITERATOR_STRING_CONVERTER);
    }

    /**
     * Cache mapping of classes to the string converter of choice for that class.
     */
    private static final Map<Class<?>, StringConverter<?>> converterMap = new HashMap<Class<?>, StringConverter<?>>();
    private static final TimeUnit[] ORDERED_TIME_UNITS = new TimeUnit[] {
            TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS, TimeUnit.MILLISECONDS, TimeUnit.SECONDS,
            TimeUnit.MINUTES, TimeUnit.HOURS, TimeUnit.DAYS };
    private static final String[] ORDERED_TIME_UNIT_STRINGS = new String[] {
            "ns", "us", "ms", "secs", "mins", "hours", "days" };

    // Defaults to redact
    private static boolean redact = true;

    /**
     * Registers a string converter.  Should be called in a static initializer for the class being converted.
     * @param converter The converter to add to the list
     */
    public static void registerStringConverter(StringConverter<?> converter) {
        // Synchronize on converterMap, and clear the cache if we add a new converter
        synchronized (converterMap) {
            // Duplicates are ignored. Clearing the cache is needed because a class may already be
            // cached with the default converter or an earlier match.
            if (!converters.contains(converter)) {
                converters.add(converter);
                converterMap.clear();
            }
        }
    }

    /**
     * Sets whether toString methods should redact PII information
     * @param should whether toString methods in our code should redact PII information
     */
    public static void setShouldRedact(boolean should) {
        redact = should;
    }

    /**
     * Returns true if toString methods should redact PII information
     * @return true if toString methods should redact PII information
     */
    public static boolean shouldRedact() {
        return redact;
    }

    /**
     * Creates a toString based on a given Object without redacting PII information
     * @param object The object whose toString is desired
     * @return a string representation of the provided object
     */
    public static String toString(Object object) {
        // The flag is false, so nothing is redacted whatever the global setting.
        return toString(object, false);
    }

    /**
     * Creates a toString based on a given Object that redacts PII information if redaction is enabled
     * @param object The object whose toString is desired
     * @return a string representation of the provided object
     */
    public static String redactIfNeeded(Object object) {
        // Redacts only if the global shouldRedact setting is also true.
        return toString(object, true);
    }

    /**
     * Returns the object's own toString, or a default value if the object or its toString is null
     * @param object The object whose toString is desired
     * @param defaultVal The value to return if there is no string representation
     * @return a string representation of the provided object, or defaultVal
     */
    public static String toString(Object object, String defaultVal) {
        final String result;
        // Unlike the other overloads, this skips the converters and uses the object's own
        // toString.
        if (object == null || (result = object.toString()) == null) {
            return defaultVal;
        }
        return result;
    }

    /**
     * Creates a toString based on a given Object using the converter registered for its type
     * @param object The object whose toString is desired
     * @param redact If true, then PII information may be redacted from this operation
     * @param <T> The type of object from object to use for conversion
     * @return a string representation of the object passed in
     */
    public static <T> String toString(T object, boolean redact) {
        if (object == null) {
            return "null";
        }
        Class<?> clazz = object.getClass();
        StringConverter<? super T> converter;
        // Arrays are checked first because their classes match only the Object-typed converters,
        // which would give a non-readable default string.
        if (clazz.isArray()) {
            converter = ARRAY_STRING_CONVERTER;
        } else {
            converter = getStringConverter(object);
        }
        return toString(object, converter, redact);
    }

    /**
     * Creates a toString based on a given Object using a given converter
     * @param object The object whose toString is desired
     * @param converter The converter to use to translate the object
     * @param redact If true, then PII information may be redacted from this operation
     * @param <T> The type of object from object to use for conversion
     * @return a string representation of the object passed in
     */
    public static <T> String toString(T object, StringConverter<? super T> converter, boolean redact) {
        // The redact flag is combined with the global setting here, so every converter path honors
        // setShouldRedact.
        return (object != null) ? converter.toString(object, redact && shouldRedact()) : "null";
    }
}
