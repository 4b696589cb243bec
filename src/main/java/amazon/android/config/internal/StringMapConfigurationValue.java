/*
 * Holds a string-to-string map stored as delimited text. Both parse and the constructor's default
 * go through splitStringToMap, and asString joins the entries back with the same two separators in
 * the map's iteration order.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Converts a {@code String} value with elements separated by {@code mElementSplitter}, and
 * with keys from values separated by {@code mKeyValueSplitter}, into a {@link Map}.
 */
public class StringMapConfigurationValue extends CachingConfigurationValue<Map<String, String>> {
    private static final Class<Map<String, String>> VALUE_CLAZZ = (Class<Map<String, String>>) (Object) Map.class;

    private final String mElementSplitter;
    private final String mKeyValueSplitter;
    private final Joiner.MapJoiner mMapJoiner;

    public StringMapConfigurationValue(final String key,
                                       final String defaultValue,
                                       final ConfigEditor configEditor,
                                       final String elementSplitter,
                                       final String keyValueSplitter) {
        // A null or empty default becomes an empty map, not null.
        super(key, splitStringToMap(defaultValue, elementSplitter, keyValueSplitter), VALUE_CLAZZ, configEditor);
        this.mElementSplitter = elementSplitter;
        this.mKeyValueSplitter = keyValueSplitter;

        this.mMapJoiner = Joiner.on(elementSplitter).withKeyValueSeparator(keyValueSplitter);
    }

    protected static final Map<String, String> splitStringToMap(final String input,
                                                                final String elementSplitter,
                                                                final String keyValueSplitter) {
        // Guava's Splitter uses the separators literally and does not trim, so with ";" and "="
        // the text "a=1;b=2" gives {a=1, b=2} in that order, while an entry lacking "=" or a
        // repeated key throws IllegalArgumentException.
        return Strings.isNullOrEmpty(input)
                ? ImmutableMap.<String, String>of()
                : ImmutableMap.copyOf(Splitter.on(elementSplitter).withKeyValueSeparator(keyValueSplitter).split(input));
    }

    @Override
    protected String asString(final Map<String, String> value) {
        // Each entry is written as key, keyValueSplitter, value, and entries are separated by
        // elementSplitter.
        return this.mMapJoiner.join(value);
    }

    @Override
    protected Map<String, String> parse(final String value) {
        return splitStringToMap(value, this.mElementSplitter, this.mKeyValueSplitter);
    }
}
