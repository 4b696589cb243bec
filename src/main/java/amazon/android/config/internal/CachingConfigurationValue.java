package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

import com.google.common.base.Objects;

/**
 * Keeps the last parsed value so a read parses again only when the stored text changes.
 */
public abstract class CachingConfigurationValue<T> extends ConfigurationValue<T> {
    private final Object mMutex = new Object();
    /** Cached T if the underlying {@link #mLastValue} hasn't changed. */
    private T mComputedValue;
    /** If this changes, {@link #mComputedValue} needs to be recomputed. */
    private String mLastValue;

    public CachingConfigurationValue(final String key, final T defaultValue, final Class<T> valueClazz, final ConfigEditor configEditor) {
        super(key, defaultValue, valueClazz, configEditor);
    }

    /** Converts a parsed value back to the text representation from {@link #parse(String)} */
    protected abstract String asString(final T value);

    @Override
    public T getValue() {
        return getValue(mDefaultValue);
    }

    @Override
    public T getValue(final T defaultValue) {
        // Read outside the lock; the lock only guards the cached pair.
        final String currentValue = mConfigEditor.getStringConfig(mKey, null);
        synchronized (mMutex) {
            if (!Objects.equal(currentValue, mLastValue)) {
                mLastValue = currentValue;
                // A parse that yields null falls back to the default on every read until the text
                // changes.
                mComputedValue = (currentValue == null) ? null : parse(currentValue);
            }
            return (mComputedValue != null) ? mComputedValue : defaultValue;
        }
    }

    /** Parse the underlying string value as a T. */
    protected abstract T parse(final String currentValue);

    @Override
    public void updateValue(final T value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key.
        updateValueString((value == null) ? null : asString(value));
    }

    @Override
    public void updateValueString(final String value) {
        mConfigEditor.setStringConfig(mKey, value);
    }
}
