package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.amazon.avod.util.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caching configuration value holding a {@link JSONObject}.
 */
@Deprecated
public class JSONObjectConfigurationValue extends CachingConfigurationValue<JSONObject> {

    /**
     * Creates a caching JSON configuration value.
     * 
     * @param key key of the setting in the config editor.
     * @param defaultValue value used when none can be read.
     * @param configEditor editor the value is read from.
     */
    public JSONObjectConfigurationValue(final String key, final JSONObject defaultValue,
            final ConfigEditor configEditor) {
        super(key, defaultValue, JSONObject.class, configEditor);
    }

    @Override
    protected String asString(final JSONObject value) {
        // Serializes with JSONObject's compact form, so whitespace and key order may differ from
        // the text that was parsed.
        return value.toString();
    }

    @Override
    protected JSONObject parse(final String value) {
        JSONObject result;

        try {
            result = new JSONObject(value);
        } catch (final JSONException ex) {
            // A parse failure is logged with the raw source and yields null rather than throwing;
            // the caller decides what null means.
            DLog.exceptionf(ex, "Error when parsing JSON for config %s: could not parse source \"%s\".", mKey, value);
            result = null;
        }
        return result;
    }
}
