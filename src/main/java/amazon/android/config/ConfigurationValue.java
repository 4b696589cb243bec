package amazon.android.config;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;

/**
 * Base class for application configuration parameters.
 *
 * @param <T> The type of the value for this configuration parameter.
 *
 */
public abstract class ConfigurationValue<T> {
    /**
     * Several subclasses box or unbox the default, so a null default may throw in those
     * subclasses.
     */
    protected final String mKey;
    protected final T mDefaultValue;
    /**
     * May be null for values built without a class; updateValueObject then throws.
     */
    protected final Class<T> mValueClazz;
    protected final ConfigEditor mConfigEditor;

    /**
     * Constructor.
     *
     * @param key           The key used to lookup the value in the config store.
     * @param defaultValue  The default value for this configuration parameter.
     * @param valueClazz    The {@link Class} object representing type T.
     * @param configEditor  The {@link ConfigEditor} instance used to get/set the value in the config store.
     */
    public ConfigurationValue(final String key, final T defaultValue,
            final Class<T> valueClazz, final ConfigEditor configEditor) {
        mKey = key;
        mDefaultValue = defaultValue;
        mValueClazz = valueClazz;
        mConfigEditor = configEditor;
    }

    /** @return The default value for this parameter. */
    public T getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * The key used for lookup in the config store
     *
     */
    public String getKey() {
        return mKey;
    }

    /** @return The value associated with the config parameter.  If no value is set in the config store, the default is returned. */
    public abstract T getValue();

    /**
     * @param defaultValue The value to be returned if this parameter is not set in the config store.
     *
     * @return The value associated with the config parameter. If no value is set in the config store, the supplied default is returned.
     */
    public abstract T getValue(final T defaultValue);

    /**
     * Check whether there is a value stored in the config store for this parameter.
     *
     * @return {@code true} if there is a value stored in the config store.
     */
    public boolean hasConfiguration() {
        // True only if the key is present in this value's own editor; the default does not count.
        return mConfigEditor.contains(mKey);
    }

    @Override
    public String toString() {
        // Both values are masked so configuration contents do not appear in logs. Calling this
        // reads the store.
        return MoreObjects.toStringHelper(getClass().getSimpleName())
                .add("key", mKey)
                .add("defaultValue", DLog.maskString(mDefaultValue))
                .add("currentValue", DLog.maskString(getValue()))
                .add("type", mValueClazz.getSimpleName())
                .toString();
    }

    /**
     * Set the value for a configuration parameter in the config store.
     *
     * @param value The value to set.
     */
    public abstract void updateValue(final T value);

    /**
     * Casts {@code valueObj} to the value type and passes it to {@link #updateValue}.
     * Throws {@link UnsupportedOperationException} if no value class is known.
     *
     * @param valueObj The value to set.
     */
    public void updateValueObject(final Object valueObj) {
        // Without the class there is no way to check the type of the erased object before writing.
        if (mValueClazz == null) {
            throw new UnsupportedOperationException("Using deprecated constructor for this (" + mKey +
                    ") ConfigurationValue; will not be able to update this value from a type-erased copy");
        }
        // Throws ClassCastException if valueObj is not a T; a null passes through to updateValue.
        updateValue(mValueClazz.cast(valueObj));
    }

    /**
     * Set the value for a configuration parameter in the config store.
     *
     * @param value The value to set.
     */
    public abstract void updateValueString(final String value);
}
