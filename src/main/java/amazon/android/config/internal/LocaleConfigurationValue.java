/*
 * Stores a Locale setting as text: asString writes it with IETFUtils.toAmazonLocaleString and
 * parse reads it back with IETFUtils.fromAmazonLocaleString.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.IETFUtils;
import com.amazon.avod.util.LocaleFormattingException;
import com.amazon.avod.util.Preconditions2;

import java.util.Locale;

public class LocaleConfigurationValue extends CachingConfigurationValue<Locale> {
    public LocaleConfigurationValue(final String key, final Locale defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, Locale.class, configEditor);
    }

    @Override
    protected String asString(final Locale locale) {
        return IETFUtils.toAmazonLocaleString(locale);
    }

    @Override
    protected Locale parse(final String str) {
        try {
            // An illegal string is logged, reported through Preconditions2.failWeakly with the
            // offending text, and yields null instead of throwing, so a bad stored value does not
            // escape as a LocaleFormattingException.
            return IETFUtils.fromAmazonLocaleString(str);
        } catch (final LocaleFormattingException e) {
            DLog.exceptionf(e, "Locale String is illegal");
            Preconditions2.failWeakly("Locale String (%s) is illegal", str);
            return null;
        }
    }
}
