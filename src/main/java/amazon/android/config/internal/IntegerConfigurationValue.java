/*
 * Reads and writes an Integer through the ConfigEditor's int accessors under mKey, using the
 * constructor's default when nothing is stored.
 */
package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;
import amazon.android.config.ConfigurationValue;

/** A {@link ConfigurationValue} holding an {@link Integer}.
 *
 */
public class IntegerConfigurationValue extends ConfigurationValue<Integer> {
    public IntegerConfigurationValue(final String key, final Integer defaultValue, final ConfigEditor configEditor) {
        super(key, defaultValue, Integer.class, configEditor);
    }

    @Override
    public Integer getValue() {
        return mConfigEditor.getIntConfig(mKey, mDefaultValue);
    }

    @Override
    public Integer getValue(final Integer defaultValue) {
        return mConfigEditor.getIntConfig(mKey, defaultValue);
    }

    @Override
    public void updateValue(final Integer value) {
        // Sent as decimal text, e.g. 42 as "42", which DefaultConfigEditor parses back with
        // Integer.parseInt before storing it as an int.
        mConfigEditor.setIntConfig(mKey, value.toString());
    }

    @Override
    public void updateValueString(final String value) {
        mConfigEditor.setIntConfig(mKey, value);
    }
}
