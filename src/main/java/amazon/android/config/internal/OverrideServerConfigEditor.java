package amazon.android.config.internal;

import android.content.SharedPreferences;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Map;

/**
 * Implementation of {@link amazon.android.config.ConfigEditor} responsible for providing all the
 * server side configuration on the device in two configurations, one default and one override.
 */
public final class OverrideServerConfigEditor extends ServerConfigEditor {
    private final Supplier<SharedPreferences> mConfigOverridePrefSupplier;

    /**
     * @param defaultPreferencesSource source for the default configuration file.
     * @param overridePreferencesSource source for the override configuration file.
     */
    public OverrideServerConfigEditor(final Supplier<SharedPreferences> defaultPreferencesSource,
                                      final Supplier<SharedPreferences> overridePreferencesSource) {
        super(defaultPreferencesSource);

        // Memoizing means the override preferences are obtained once and then reused for every
        // lookup.
        this.mConfigOverridePrefSupplier = Suppliers.memoize(overridePreferencesSource);
    }

    @Override
    public Map<String, Object> getAll() {
        final Map<String, Object> defaultPrefs = super.getAll();
        final Map<String, ?> overridePrefs = this.mConfigOverridePrefSupplier.get().getAll();
        // Override entries replace default entries with the same key, so overrides win in the
        // merged map.
        defaultPrefs.putAll(overridePrefs);
        return defaultPrefs;
    }

    @Override
    public String getStringConfig(final String key, final String defaultValue) {
        try {
            // Only keys actually present in the override file bypass the defaults; a read failure
            // there is logged and falls through to the default file.
            if (this.mConfigOverridePrefSupplier.get().contains(key)) {
                return this.mConfigOverridePrefSupplier.get().getString(key, defaultValue);
            }
        } catch (final Exception e) {
            this.handleReadException(e, key, defaultValue);
        }
        return super.getStringConfig(key, defaultValue);
    }
}
