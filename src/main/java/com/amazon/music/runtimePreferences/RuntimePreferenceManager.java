package com.amazon.music.runtimePreferences;

import android.preference.PreferenceCategory;

/**
 * This is a class to load a dynamic runtime Preference in the existing
 * PreferenceCategory. This class will interact with PreferenceLoaderRegistry
 * to find the key that maps to the PreferenceLoader responsible to load the
 * dynamic preference.
 *
 */
public final class RuntimePreferenceManager {

    /**
     * This method will check for key in PreferenceLoaderRegistry and load the
     * correct Preference if a PreferenceLoader is implemented.
     *
     * @param key used to find the correct implemented PreferenceLoader to load
     *            the preference.
     * @param category used to add preference to the specified PreferenceCategory
     */
    public void loadPreferencesForCategory(final String key, PreferenceCategory category) {
        // Nothing is added when no loader is registered for the key.
        PreferenceLoader loader = PreferenceLoaderRegistry.getInstance().getPreferenceLoader(key);
        if (loader != null) {
            try {
                // A thrown HidePreferenceException skips the add, so hiding is signalled by the
                // exception rather than by a null return.
                category.addPreference(loader.getPreference());
            } catch (HidePreferenceException e) {
                // the preference stays hidden
            }
        }
    }
}
