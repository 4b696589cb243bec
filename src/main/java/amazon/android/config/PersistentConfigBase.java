package amazon.android.config;

/**
 * A {@link ConfigBase} whose configuration values are stored as {@link ConfigType#PERSISTENT}, the
 * store that is kept across server config refreshes (developer overrides and the like).
 */
public abstract class PersistentConfigBase extends ConfigBase {

    /**
     * Values are keyed by their plain keys, as in {@link ServerConfigBase}.
     */
    protected PersistentConfigBase() {
        super(null);
    }

    /**
     * Final, with the store fixed to PERSISTENT, so a subclass cannot put a value in another store
     * through this overload.
     */
    protected final ConfigurationValue<Boolean> newBooleanConfigValue(final String key, final boolean defaultValue) {
        return newBooleanConfigValue(key, defaultValue, ConfigType.PERSISTENT);
    }

    /**
     * Enum values likewise always land in the PERSISTENT store.
     */
    protected final <T extends Enum<T>> ConfigurationValue<T> newEnumConfigValue(final String key, final T defaultValue,
            final Class<T> valueClazz) {
        return newEnumConfigValue(key, defaultValue, valueClazz, ConfigType.PERSISTENT);
    }
}
