/*
 * Gives subclasses factory methods for boolean, enum, float, integer, JSON, long, string,
 * string-list and string-set configuration values, each with the config type fixed to
 * ConfigType.SERVER. Every method here is final and only forwards its arguments to the inherited
 * overload that also takes a ConfigType. A subclass that needs a different store calls that
 * overload directly.
 */
package amazon.android.config;

import com.amazon.avod.util.json.JacksonJsonParser;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * A {@link ConfigBase} whose configuration values are stored as {@link ConfigType#SERVER} by default.
 */
public abstract class ServerConfigBase extends ConfigBase {

    protected ServerConfigBase() {
        super(null);
    }

    protected final ConfigurationValue<Boolean> newBooleanConfigValue(final String key, final boolean defaultValue) {
        return newBooleanConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    protected final <T extends Enum<T>> ConfigurationValue<T> newEnumConfigValue(final String key, final T defaultValue,
            final Class<T> valueClazz) {
        return newEnumConfigValue(key, defaultValue, valueClazz, ConfigType.SERVER);
    }

    protected final ConfigurationValue<Float> newFloatConfigValue(final String key, final float defaultValue) {
        return newFloatConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    protected final ConfigurationValue<Integer> newIntConfigValue(final String key, final int defaultValue) {
        return newIntConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    /**
     * @deprecated Use {@code #newJacksonJsonConfigValue(String, T, JacksonJsonParser<T>)}
     */
    @Deprecated
    protected final ConfigurationValue<JSONObject> newJSONObjectConfigValue(final String key,
            final JSONObject defaultValue) {
        // Kept for existing callers; new JSON values go through newJacksonJsonConfigValue, which
        // takes an explicit parser for T.
        return newJSONObjectConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    protected final <T> ConfigurationValue<T> newJacksonJsonConfigValue(final String key, final T defaultValue, JacksonJsonParser<T> parser) {
        // The forwarded call puts the ConfigType before the parser, unlike this method's own
        // parameter order, so keep that order if the signature changes.
        return newJacksonJsonConfigValue(key, defaultValue, ConfigType.SERVER, parser);
    }

    protected final ConfigurationValue<Long> newLongConfigValue(final String key, final long defaultValue) {
        return newLongConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    protected final ConfigurationValue<String> newStringConfigValue(final String key, final String defaultValue) {
        return newStringConfigValue(key, defaultValue, ConfigType.SERVER);
    }

    protected final ConfigurationValue<List<String>> newStringListConfigValue(final String key,
            final String defaultValue, final String delimiter) {
        // The default arrives as one delimited string plus its delimiter, for example "a,b" with
        // ",", rather than as a ready-made list.
        return newStringListConfigValue(key, defaultValue, delimiter, ConfigType.SERVER);
    }

    protected final ConfigurationValue<Set<String>> newStringSetConfigValue(final String key,
            final String defaultValue, final String delimiter) {
        // Set counterpart of the list factory; the default again arrives as delimited text with
        // its delimiter.
        return newStringSetConfigValue(key, defaultValue, delimiter, ConfigType.SERVER);
    }
}
