/*
 * Stores an enum constant as its name string and reads it back case-insensitively, using the enum
 * class given at construction.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

import java.util.Locale;

public class EnumConfigurationValue<T extends Enum<T>> extends ConfigurationValue<T> {
    private final Class<T> mValueClazz;

    public EnumConfigurationValue(final String key, final T defaultValue, final Class<T> valueClazz, final ConfigEditor configEditor) {
        super(key, defaultValue, valueClazz, configEditor);
        mValueClazz = valueClazz;
    }

    @Override
    public T getValue() {
        final String defaultValueStr = (mDefaultValue == null) ? null : mDefaultValue.name();
        // The default's name is passed as the fallback, so a missing key yields the default; only
        // when both the key and the default are absent is the result null.
        final String value = mConfigEditor.getStringConfig(mKey, defaultValueStr);
        if (value == null) {
            return null;
        }
        // Upper-casing with Locale.US lets "hd" match a constant named HD whatever the device
        // locale; a stored name that matches no constant, such as "bogus", returns mDefaultValue.
        final String upperValue = value.toUpperCase(Locale.US);
        try {
            return Enum.valueOf(mValueClazz, upperValue);
        } catch (final IllegalArgumentException ignored) {
            return mDefaultValue;
        }
    }

    @Override
    public T getValue(final T defaultValue) {
        final String value = mConfigEditor.getStringConfig(mKey, defaultValue.name());
        final String upperValue = value.toUpperCase(Locale.US);
        try {
            return Enum.valueOf(mValueClazz, upperValue);
        } catch (final IllegalArgumentException ignored) {
            return defaultValue;
        }
    }

    @Override
    public void updateValue(final T value) {
        // Writing name() keeps the stored text in the form that getValue parses back.
        final String valueStr = (value == null) ? null : value.name();
        mConfigEditor.setStringConfig(mKey, valueStr);
    }

    @Override
    public void updateValueString(final String value) {
        mConfigEditor.setStringConfig(mKey, value);
    }
}
