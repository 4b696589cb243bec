package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

/**
 * Non-caching configuration value delegated to a {@link ConfigEditor}.
 */
public class LongConfigurationValue extends ConfigurationValue<Long> {

    /**
     * Creates a non-caching long configuration value.
     *
     * @param key key of the setting in the config editor.
     * @param defaultValue value used when none can be read.
     * @param configEditor editor the value is read from.
     */
    public LongConfigurationValue(final String key, final Long defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, Long.class, configEditor);
    }

    /**
     * Every read goes straight to the editor, with no caching, so changes in the backing store
     * show up immediately.
     */
    @Override
    public Long getValue() {
        return this.mConfigEditor.getLongConfig(this.mKey, this.mDefaultValue);
    }

    @Override
    public Long getValue(final Long defaultValue) {
        return this.mConfigEditor.getLongConfig(this.mKey, defaultValue);
    }

    @Override
    public void updateValue(final Long value) {
        // A null value throws here before reaching the editor.
        this.mConfigEditor.setLongConfig(this.mKey, value.toString());
    }

    @Override
    public void updateValueString(final String value) {
        // The string is passed through unchecked; the editor handles parsing and rejection.
        this.mConfigEditor.setLongConfig(this.mKey, value);
    }
}
