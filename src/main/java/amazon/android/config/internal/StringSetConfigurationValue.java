/*
 * Holds a case-insensitive, sorted set of strings stored as delimited text; it is split and
 * trimmed on parse and joined with the same splitter on write.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.google.common.base.Joiner;

import java.util.Set;
import java.util.TreeSet;

/**
 * A string {@link Set} ignoring case differences.
 */
public class StringSetConfigurationValue extends CachingConfigurationValue<Set<String>> {
    private static final Class<Set<String>> VALUE_CLAZZ = (Class<Set<String>>) (Object) Set.class;
    
    private final String mSplitter;
    private final Joiner mJoiner;

    /**
     * Creates a caching, case-insensitive string comparing set configuration.
     */
    public StringSetConfigurationValue(
            final String key,
            final String defaultValue,
            final ConfigEditor configEditor,
            final String splitter) {
        super(key, splitStringToSet(defaultValue, splitter), VALUE_CLAZZ, configEditor);
        mSplitter = splitter;
        mJoiner = Joiner.on(splitter);
    }

    protected static final Set<String> splitStringToSet(final String input, final String splitter) {
        if (input == null) {
            return null;
        }
        // CASE_INSENSITIVE_ORDER makes strings that differ only in case equal, and TreeSet.add
        // keeps the first one seen, so with "," the input "b,A,a" gives [A, b].
        final Set<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        // The splitter is a regular expression for String.split, and blank pieces are dropped
        // below.
        final String [] parts = input.split(splitter);

        for (final String val : parts) {
            // Skip entries that are empty after trimming
            final String tmp = val.trim();
            if (!"".equals(tmp)) {
                result.add(tmp);
            }
        }
        return result;
    }

    @Override
    protected String asString(final Set<String> value) {
        // Joins in the set's sorted order, not the order in which values were stored, so the
        // written text can differ from what was read.
        return mJoiner.join(value);
    }

    @Override
    protected Set<String> parse(final String value) {
        return splitStringToSet(value, mSplitter);
    }
}
