package amazon.android.config;

import amazon.android.config.internal.BooleanConfigurationValue;
import amazon.android.config.internal.EnumConfigurationValue;
import amazon.android.config.internal.FloatConfigurationValue;
import amazon.android.config.internal.IntegerConfigurationValue;
import amazon.android.config.internal.JSONObjectConfigurationValue;
import amazon.android.config.internal.JacksonJsonConfigurationValue;
import amazon.android.config.internal.LocaleConfigurationValue;
import amazon.android.config.internal.LocaleListConfigurationValue;
import amazon.android.config.internal.LongConfigurationValue;
import amazon.android.config.internal.StringConfigurationValue;
import amazon.android.config.internal.StringListConfigurationValue;
import amazon.android.config.internal.StringMapConfigurationValue;
import amazon.android.config.internal.StringSetConfigurationValue;
import amazon.android.config.internal.UrlConfigurationValue;

import com.amazon.avod.util.json.JacksonJsonParser;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Base class for a namespace of configuration values that are registered and fetched
 * through a {@link ConfigRegistry}.
 */
public abstract class ConfigBase {

    /**
     * Never null: a null namespace becomes the empty string.
     */
    private final String mNamespace;
    /**
     * Keyed by the resolved key, so INTERNAL entries are stored with their "namespace:" prefix.
     */
    private final Map<String, ConfigurationValue<?>> mConfigurationValues;
    private final ConfigRegistry mConfigRegistry;

    /**
     * Creates a ConfigBase object with the specified namespace.
     *
     * @param namespace Configuration namespace
     */
    protected ConfigBase(final String namespace) {
        this(namespace, ConfigRegistry.getInstance());
    }

    ConfigBase(final String namespace,
                  final ConfigRegistry configRegistry) {
        // Null is mapped to the empty string so INTERNAL keys never carry the literal "null"
        // prefix.
        mNamespace = (namespace == null) ? "" : namespace;
        mConfigurationValues = Maps.newHashMap();
        mConfigRegistry = configRegistry;
    }

    /**
     * Creates a copy of this ConfigBase's known ConfigurationValues, mapping ConfigurationValue
     * keys to their current values. This method is tightly coupled with
     * {@link #restore(ImmutableMap)} as this is the ImmutableMap that is to be restored.
     *
     * @return an ImmutableMap consisting of String keys mapped to ConfigurationValue's values.
     */
    public ImmutableMap<String, Object> copy() {
        // Snapshot the non-null current values of the configuration entries.
        final ImmutableMap.Builder<String, Object> backup = ImmutableMap.builder();
        for (final Map.Entry<String, ConfigurationValue<?>> entry : mConfigurationValues.entrySet()) {
            // Null values are skipped because ImmutableMap rejects nulls; restore then leaves
            // those entries unchanged.
            if(entry.getValue().getValue() != null) {
                backup.put(entry.getKey(), entry.getValue().getValue());
            }
        }

        return backup.build();
    }

    /**
     * Given the ConfigType, retrieve the appropriate ConfigEditor.
     *
     * @param configType ConfigType identifier
     * @return the ConfigEditor for the given ConfigType
     */
    protected ConfigEditor getConfigEditor(final ConfigType configType) {
        return mConfigRegistry.getConfigEditor(configType);
    }

    /**
     * @param key the user-supplied key
     * @param type ConfigType identifier that the user would like to fetch values from
     * @return the key prefixed with the namespace for INTERNAL configs, otherwise the key itself
     */
    final String getConfigKey(final String key, final ConfigType type) {
        // Example: namespace "player" and key "rate" give "player:rate" for INTERNAL; other types
        // use the raw key. Locale.US keeps the format independent of the device locale.
        return type == ConfigType.INTERNAL ? String.format(Locale.US, "%s:%s", mNamespace, key) : key;
    }

    /**
     * Retrieves the ConfigurationValue for the specified key.
     *
     * @param configKey The config key for which to return the {@link ConfigurationValue}.
     * @return The {@link ConfigurationValue} for the key.
     */
    protected final ConfigurationValue<?> getConfigurationValue(final String configKey) {
        // Expects the resolved key, including the namespace prefix for INTERNAL entries.
        return mConfigurationValues.get(configKey);
    }

    /**
     * @param key The key to fetch from ConfigurationData
     * @return the resolved object as a Object, or null if the key is not found in mConfigurationValues map
     */
    public final Object getValue(final String key) {
        final ConfigurationValue configurationValue = getConfigurationValue(key);
        return configurationValue != null ? configurationValue.getValue() : null;
    }

    /**
     * Creates a new value object for a boolean configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<Boolean> newBooleanConfigValue(final String key,
            final boolean defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final BooleanConfigurationValue configurationValue
                = new BooleanConfigurationValue(configKey, defaultValue,
                mConfigRegistry.getConfigEditor(configType));
        // Registering the same resolved key again replaces the earlier value object in this map.
        // The same holds for every new*ConfigValue method.
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for an enum configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @param enumClass The enum class for this entry.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final <T extends Enum<T>> ConfigurationValue<T> newEnumConfigValue(
            final String key, final T defaultValue,
            final Class<T> enumClass, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final EnumConfigurationValue<T> configurationValue
                = new EnumConfigurationValue<>(configKey, defaultValue, enumClass,
                mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new ConfigurationValue to track a float configuration entry.
     *
     * @param key The string key reference to the entry.
     * @param defaultValue The default value.
     * @return The newly created ConfigurationValue instance.
     */
    protected final ConfigurationValue<Float> newFloatConfigValue(final String key,
            final float defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final FloatConfigurationValue configurationValue = new FloatConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new ConfigurationValue to track an integer configuration entry.
     *
     * @param key The string key reference to the entry.
     * @param defaultValue The default value.
     * @return The newly created ConfigurationValue instance.
     */
    protected final ConfigurationValue<Integer> newIntConfigValue(final String key,
            final int defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final IntegerConfigurationValue configurationValue = new IntegerConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a JSON configuration entry.
     *
     * @param key The key to be used to retrieve the entry from storage.
     * @param defaultValue The default JSON.
     * @return The newly create ConfigurationValue.
     * @deprecated Exposes the {@link JSONObject} implementation to all consuming classes. All newly
     *             added configuration values should use
     *             {@link #newJacksonJsonConfigValue(String, Object, ConfigType, JacksonJsonParser)}
     *             instead.
     */
    @Deprecated
    protected final ConfigurationValue<JSONObject> newJSONObjectConfigValue(
            final String key, final JSONObject defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final JSONObjectConfigurationValue configurationValue = new JSONObjectConfigurationValue(
                configKey, defaultValue,
                mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a JSON-backed entry parsed with the given parser; the key, type and parser must not
     * be null.
     */
    protected final <T> ConfigurationValue<T> newJacksonJsonConfigValue(final String key,
            final T defaultValue, final ConfigType configType,
            final JacksonJsonParser<T> jacksonJsonParser) {
        Preconditions.checkNotNull(key, "key");
        Preconditions.checkNotNull(configType, "type");
        Preconditions.checkNotNull(jacksonJsonParser, "jacksonJsonParser");

        final String configKey = getConfigKey(key, configType);
        final JacksonJsonConfigurationValue<T> configurationValue = new JacksonJsonConfigurationValue<>(
                configKey, defaultValue,
                mConfigRegistry.getConfigEditor(configType),
                jacksonJsonParser);
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a {@link Locale} configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<Locale> newLocaleConfigValue(final String key,
            final Locale defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final LocaleConfigurationValue configurationValue = new LocaleConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a {@link Locale} set configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<ImmutableSet<Locale>> newLocaleSetConfigValue(
            final String key, final ImmutableSet<Locale> defaultValue,
            final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final LocaleListConfigurationValue configurationValue = new LocaleListConfigurationValue(
                configKey, defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new ConfigurationValue to track a long configuration entry.
     *
     * @param key The string key reference to the entry.
     * @param defaultValue The default value.
     * @return The newly created ConfigurationValue instance.
     */
    protected final ConfigurationValue<Long> newLongConfigValue(final String key,
            final long defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final LongConfigurationValue configurationValue = new LongConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new ConfigurationValue with a String default value.
     *
     * @param key The string key reference to the entry.
     * @param defaultValue The default value.
     * @return The newly created ConfigurationValue instance.
     */
    protected final ConfigurationValue<String> newStringConfigValue(final String key,
            final String defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final StringConfigurationValue configurationValue = new StringConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a string list configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @param delimiter The delimiter to use for splitting the string value.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<List<String>> newStringListConfigValue(
            final String key, final String defaultValue,
            final String delimiter, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final StringListConfigurationValue configurationValue = new StringListConfigurationValue(
                configKey, defaultValue, mConfigRegistry.getConfigEditor(configType), delimiter);
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a string map configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @param entryDelimiter The delimiter to use for partitioning Map entries.
     * @param keyValueIndicator The separation character for the key and value.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<Map<String, String>> newStringMapConfigValue(
            final String key, final String defaultValue,
            final String entryDelimiter, final String keyValueIndicator,
            final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final StringMapConfigurationValue configurationValue = new StringMapConfigurationValue(configKey,
                defaultValue, mConfigRegistry.getConfigEditor(configType), entryDelimiter, keyValueIndicator);
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new value object for a string set configuration entry.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @param delimiter The delimiter to use for splitting the string value.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<Set<String>> newStringSetConfigValue(
            final String key, final String defaultValue,
            final String delimiter, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final StringSetConfigurationValue configurationValue = new StringSetConfigurationValue(
                configKey, defaultValue, mConfigRegistry.getConfigEditor(configType), delimiter);
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Creates a new singular {@link URL} value object for a configuration setting.
     *
     * @param key The config key.
     * @param defaultValue The default value for the configuration entry.
     * @return The newly created ConfigurationValue for the configuration entry.
     */
    protected final ConfigurationValue<URL> newUrlConfigValue(
            final String key, final URL defaultValue, final ConfigType configType) {
        final String configKey = getConfigKey(key, configType);
        final UrlConfigurationValue configurationValue = new UrlConfigurationValue(
                configKey, defaultValue, mConfigRegistry.getConfigEditor(configType));
        mConfigurationValues.put(configKey, configurationValue);
        return configurationValue;
    }

    /**
     * Removes the specified internal configuration from the tracked values and from the
     * internal ConfigEditor.
     *
     * @param configKey The config key.
     */
    protected final void removeInternalConfigValue(final String configKey) {
        final String key = getConfigKey(configKey, ConfigType.INTERNAL);
        // The key is removed both from the local map and from the INTERNAL editor's storage.
        mConfigurationValues.remove(key);
        mConfigRegistry.getConfigEditor(ConfigType.INTERNAL).remove(key);
    }

    /**
     * Given an ImmutableMap of ConfigKeys mapped to Objects, update the backing
     * ConfigurationValue setting map to use these new settings.
     *
     * @param restoredSettings new ImmutableMap of ConfigKeys mapped to Objects for use
     */
    public void restore(final ImmutableMap<String, Object> restoredSettings) {
        // Only keys present in the snapshot are updated; entries missing from it keep their
        // current values.
        for (final ConfigurationValue<?> configurationValue: mConfigurationValues.values()) {
            if (restoredSettings.containsKey(configurationValue.getKey())) {
                configurationValue.updateValueObject(restoredSettings.get(configurationValue.getKey()));
            }
        }

        // Force a commit to be performed.
        for (final ConfigType type: ConfigType.values()) {
            // An empty edit is committed on every config type's preferences through the global
            // registry, not the injected mConfigRegistry.
            ConfigRegistry.getInstance().getConfigEditor(type).getSharedPreferences().edit().commit();
        }
    }

    /**
     * Translates a {@code Set<String>} value such as {A,B,C} into a set of enum values
     * A, B and C.
     *
     * @param enumType The enum type
     * @param configValue The {@code Set<String>} configuration value object to translate
     * @return The resulting set of configuration enum values.
     */
    protected <T extends Enum<T>> Set<T> translateStringSetToEnumSet(
            final Class<T> enumType,
            final ConfigurationValue<Set<String>> configValue) {
        final Set<String> enumSet = Preconditions.checkNotNull(configValue, "set").getValue();
        final ImmutableSet.Builder<T> builder = ImmutableSet.builder();
        for (final String string : enumSet) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and never returns
            // null, so one bad string fails the whole translation.
            T v = Enum.valueOf(enumType, string);
            if (v != null) {
                builder.add(v);
            }
        }
        return builder.build();
    }

    /**
     * Helper method for subclasses that want to update a setting from another source.
     * This method should only be used if it is known that the ConfigurationValue object is
     * directly backed by a correctly namespaced key.
     *
     * @param configKey key for the setting to be modified
     * @param value Raw String value obtained from another source to be translated into the
     * representation for the ConfigurationValue object
     */
    protected void updateEntry(final String configKey, final String value) {
        // configKey must already be the resolved key; an unknown key is silently ignored.
        final ConfigurationValue configurationValue = mConfigurationValues.get(configKey);
        if (configurationValue != null) {
            configurationValue.updateValueString(value);
        }
    }
}
