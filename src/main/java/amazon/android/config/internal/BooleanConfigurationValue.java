/*
 * Reads and writes a Boolean through the ConfigEditor's boolean accessors under mKey, falling back
 * to the constructor's default when nothing is stored.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

public class BooleanConfigurationValue extends ConfigurationValue<Boolean> {
    public BooleanConfigurationValue(final String key, final Boolean defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, Boolean.class, configEditor);
    }

    @Override
    public Boolean getValue() {
        return mConfigEditor.getBooleanConfig(mKey, mDefaultValue);
    }

    @Override
    public Boolean getValue(final Boolean defaultValue) {
        return mConfigEditor.getBooleanConfig(mKey, defaultValue);
    }

    @Override
    public void updateValue(final Boolean value) {
        // Sent as text to the string-taking setter; DefaultConfigEditor parses it back with
        // Boolean.parseBoolean, so only "true" in any case stores true.
        mConfigEditor.setBooleanConfig(mKey, value.toString());
    }

    @Override
    public void updateValueString(final String value) {
        mConfigEditor.setBooleanConfig(mKey, value);
    }
}
