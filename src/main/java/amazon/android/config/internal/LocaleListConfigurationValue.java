/*
 * Holds a set of locales stored as one comma-separated string. parse splits it, trims each piece
 * and converts it with IETFUtils, and asString converts each locale back and joins them with
 * commas in the set's iteration order.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.IETFUtils;
import com.amazon.avod.util.LocaleFormattingException;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.Locale;
import java.util.Set;

public class LocaleListConfigurationValue extends CachingConfigurationValue<ImmutableSet<Locale>> {
    /**
     * Class literals cannot carry type arguments, so Set.class is cast through Object to the
     * generic type the base constructor expects.
     */
    private static final Class<ImmutableSet<Locale>> VALUE_CLAZZ = (Class<ImmutableSet<Locale>>) (Object) Set.class;

    private final Joiner mJoiner = Joiner.on(",");

    private final Function<Locale, String> mTransform = new Function<Locale, String>() {
        @Override
        public String apply(final Locale locale) {
            return locale == null ? null : IETFUtils.toAmazonLocaleString(locale);
        }
    };

    public LocaleListConfigurationValue(final String key,
                                        final ImmutableSet<Locale> defaultValue,
                                        final ConfigEditor configEditor) {
        super(key, defaultValue, VALUE_CLAZZ, configEditor);
    }

    private static ImmutableSet<Locale> splitStringToList(final String input) {
        if (input == null) {
            return null;
        }
        final ImmutableSet.Builder<Locale> builder = ImmutableSet.builder();
        // String.split drops trailing empty pieces, and the trim and empty check below skip blank
        // ones, so for "A, ,B," only A and B reach the parser.
        final String[] parts = input.split(",");

        for (final String val : parts) {
            final String tmp = val.trim();

            if (!Strings.isNullOrEmpty(tmp)) {
                try {
                    builder.add(IETFUtils.fromAmazonLocaleString(tmp));
                } catch (LocaleFormattingException e) {
                    DLog.exceptionf(e, "Locale String is illegal");
                    Preconditions2.failWeakly("Locale String (%s) is illegal", tmp);
                }
            }
        }
        // ImmutableSet.Builder drops duplicates and keeps first-insertion order, so a repeated
        // locale appears once.
        return builder.build();
    }

    @Override
    protected String asString(final ImmutableSet<Locale> value) {
        return this.mJoiner.join(Lists.transform(value.asList(), this.mTransform));
    }

    @Override
    protected ImmutableSet<Locale> parse(final String value) {
        return splitStringToList(value);
    }
}
