/*
 * Holds a list of strings stored as one delimited string. It splits on the constructor's splitter
 * when parsing and joins with the same splitter when writing.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

public class StringListConfigurationValue extends CachingConfigurationValue<List<String>> {
    private static final Class<List<String>> VALUE_CLAZZ = (Class<List<String>>) (Object) List.class;

    private final String mSplitter;
    private final Joiner mJoiner;

    public StringListConfigurationValue(
            final String key,
            final String defaultValue,
            final ConfigEditor configEditor,
            final String splitter) {
        // The default string is split with the same rules as stored values; a null default stays
        // null.
        super(key, splitStringToList(defaultValue, splitter), VALUE_CLAZZ, configEditor);
        mSplitter = splitter;
        mJoiner = Joiner.on(splitter);
    }

    protected static final List<String> splitStringToList(final String input, final String splitter) {
        if (input == null) {
            return null;
        }
        final List<String> result = Lists.newLinkedList();
        // String.split treats the splitter as a regular expression, so with "," the input "a,
        // b,,c" yields [a, b, c] after trimming and dropping empty pieces.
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
    protected String asString(final List<String> value) {
        return mJoiner.join(value);
    }

    @Override
    protected List<String> parse(final String value) {
        return splitStringToList(value, mSplitter);
    }
}
