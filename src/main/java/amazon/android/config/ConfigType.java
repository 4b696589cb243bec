package amazon.android.config;

/**
 * The stores a {@link ConfigurationValue} can live in. {@link ConfigRegistry} keeps one
 * {@link ConfigEditor} for each type, each backed by its own SharedPreferences file.
 */
public enum ConfigType {
    /** Values synced from the server configuration. */
    SERVER,
    /** Values the app keeps for itself; keys are prefixed with the config namespace. */
    INTERNAL,
    /** Values kept across server config refreshes. */
    PERSISTENT,
    /** Values tied to the signed-in account (the default user preferences). */
    ACCOUNT,
    /** Values set by the player SDK. */
    SDK,
    /** Values synced from the server playback heuristics. */
    PLAYBACK_HEURISTICS,
    /** Values for the current localization. */
    LOCALIZATION,
    /** Developer overrides of server values. */
    DEBUG_OVERRIDES
}
