package com.amazon.music.runtimePreferences;

import java.util.HashMap;

/**
 * This is a class that holds the PreferenceLoaders used to load dynamic Preferences
 * into an existing PreferenceCategory, keyed in a hash map.
 *
 */
public final class PreferenceLoaderRegistry {

    private static PreferenceLoaderRegistry instance;
    private HashMap<String, PreferenceLoader> registry;

    private PreferenceLoaderRegistry() {
        registry = new HashMap<String, PreferenceLoader>();
    }

    /**
     * Lazy creation is unsynchronized, unlike getPreferenceLoader; concurrent first calls could
     * create separate instances.
     */
    public static PreferenceLoaderRegistry getInstance() {
        if (instance == null) {
            instance = new PreferenceLoaderRegistry();
        }
        return instance;
    }

    /**
     * This function is used to get an implemented PreferenceLoader
     *
     * @param key is used to find the PreferenceLoader
     * @return PreferenceLoader or null if not found.
     */
    synchronized PreferenceLoader getPreferenceLoader(String key) {
        // Returns null for unknown keys; callers must check.
        return registry.get(key);
    }
}
