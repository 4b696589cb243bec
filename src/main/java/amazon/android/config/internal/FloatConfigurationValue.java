/*
 * Reads and writes a Float through the ConfigEditor's float accessors under mKey, falling back to
 * the constructor's default when nothing is stored.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

public class FloatConfigurationValue extends ConfigurationValue<Float> {
    public FloatConfigurationValue(final String key, final Float defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, Float.class, configEditor);
    }

    @Override
    public Float getValue() {
        return mConfigEditor.getFloatConfig(mKey, mDefaultValue);
    }

    @Override
    public Float getValue(final Float defaultValue) {
        return mConfigEditor.getFloatConfig(mKey, defaultValue);
    }

    @Override
    public void updateValue(final Float value) {
        // The value goes out as text via toString, e.g. 1.5f as "1.5", and the editor's string
        // setter parses it back before storing.
        mConfigEditor.setFloatConfig(mKey, value.toString());
    }

    @Override
    public void updateValueString(final String value) {
        mConfigEditor.setFloatConfig(mKey, value);
    }
}
