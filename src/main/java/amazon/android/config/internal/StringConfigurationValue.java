package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

/**
 * Non-caching configuration value delegated to a {@link ConfigEditor}.
 */
public class StringConfigurationValue extends ConfigurationValue<String> {

    /**
     * Creates a non-caching string configuration value.
     *
     * @param key key of the setting in the config editor.
     * @param defaultValue value used when none can be read.
     * @param configEditor editor the value is read from.
     */
    public StringConfigurationValue(final String key, final String defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, String.class, configEditor);
    }

    @Override
    public String getValue() {
        // No caching here: each call reads the current stored string, and the provided default
        // applies only when the key is absent.
        return this.mConfigEditor.getStringConfig(this.mKey, this.mDefaultValue);
    }

    @Override
    public String getValue(final String defaultValue) {
        return this.mConfigEditor.getStringConfig(this.mKey, defaultValue);
    }

    @Override
    public void updateValue(final String value) {
        this.updateValueString(value);
    }

    @Override
    public void updateValueString(final String value) {
        // No conversion is needed for strings; whether the write succeeds depends on the editor,
        // and server editors throw.
        this.mConfigEditor.setStringConfig(this.mKey, value);
    }
}
