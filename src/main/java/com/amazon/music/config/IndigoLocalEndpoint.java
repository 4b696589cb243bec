package com.amazon.music.config;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Local endpoint implementation.
 *
 */
final class IndigoLocalEndpoint implements IndigoConfiguration.Endpoint {

    private static final String TAG = "IndigoLocalEndpoint";
    /** Logging. */
    private static final Logger LOG = LoggerFactory.getLogger(IndigoLocalEndpoint.class
            .getSimpleName());

    private final Context mContext;

    private final ConfigurationLoader mRemoteConfigLoader;

    private final Attributes mApplicationAttributes;

    private final HashMap<String, String> mKeyValueMap = new HashMap<String, String>(256);

    private JSONObject mConfiguration;

    /**
     * Constructor.
     *
     * @param context Application context.
     * @param remoteConfigLoader config loader to load remote/local settings
     * @param applicationAttributes Application attributes.
     */
    IndigoLocalEndpoint(final Context context, ConfigurationLoader remoteConfigLoader,
            final Attributes applicationAttributes) {
        // What we really want is the application context.
        mContext = context.getApplicationContext();
        mRemoteConfigLoader = remoteConfigLoader;
        mApplicationAttributes = applicationAttributes;

        // Loading happens in the constructor; if neither the disk cache nor the bundled config is
        // available, creating this endpoint throws.
        loadConfigurationPropertiesFile(true);
    }

    /** {@inheritDoc} */
    @Override
    public synchronized String getValue(final String key) {
        // Missing keys return null, which IndigoConfiguration treats as the default value.
        return mKeyValueMap.get(key);
    }

    /**
     * Builds a configuration hierarchy (stack) for a given namespace.
     *
     * @param namespace The namespace to build.
     * @return The built stack.
     */
    private Stack<JSONObject> buildConfigurationHierarchy(final String namespace) {
        final Stack<JSONObject> result = new Stack<JSONObject>();

        // Add one level at a time to the hierarchy, starting with most specific.
        int index = -1;
        String ns = namespace;
        // With the namespace "config.en_US", the stack receives "config.en_US" and then "config",
        // so the most specific object sits at the bottom and the most general on top.
        do {

            // Get the name at the current level.
            if (index != -1) {
                // The first pass uses the full namespace; later passes cut it at the last dot
                // found in the previous name.
                ns = namespace.substring(0, index);
            }

            // Try to get the JSONObject for the above namespace.
            try {
                result.push(mConfiguration.getJSONObject(ns));
            } catch (final JSONException e) {

                // Do nothing, JSONObject for this namespace doesn't exist.
                continue;
            }

        } while ((index = ns.lastIndexOf('.')) > -1); // Stop once the namespace has no more dots.

        return result;
    }

    /**
     * Merges the configuration hierarchy into the key/value map.
     *
     * @param configHierarchy The entire configuration hierarchy.
     */
    private void applyConfiguration(final Stack<JSONObject> configHierarchy) {
        // Merge from the most general namespace to the most specific, so that more specific
        // values override general ones.
        while (!configHierarchy.empty()) {
            // pop() returns the most general object first, and later puts overwrite earlier ones,
            // so specific values win.
            mergeConfiguration(configHierarchy.pop());
        }
    }

    /**
     * Gets the application stage. This always returns "prod".
     * @return The application stage.
     */
    public static String getStage() {
        return "prod";
    }

    /**
     * Loads all the application configuration data.
     *
     * @param useDiskCache Whether to try loading from the disk cache first
     */
    private void loadConfigurationPropertiesFile(final boolean useDiskCache) {
        // Attempt to load from the disk cache.
        if (useDiskCache) {
            // Load from the local disk cache.
            final File cachedConfigFile = ConfigManager.getCachedRemoteConfigFile(mContext);

            // The loader may return null when the cached file is missing or unreadable; that falls
            // through to the bundled config.
            mConfiguration = this.mRemoteConfigLoader.loadFromDiskCache(cachedConfigFile);
        }

        // Attempt to load from the bundled config if other attempts have failed.
        if (mConfiguration == null) {
            mConfiguration = mApplicationAttributes.getDefaultConfigJSON();
            LOG.info("Attempted to load bundled local config");
        }

        // Ensure some value was loaded.
        if (mConfiguration == null) {
            throw new RuntimeException("Unable to load configuration file!");
        }

        // Populate key/value pairs based on namespace hierarchy.
        reloadConfiguration();
    }

    /**
     * Merges a JSON object's key/value pairs with the in-memory map.
     *
     * @param configNamespace The JSON object to merge.
     */
    private void mergeConfiguration(final JSONObject configNamespace) {
        // Different namespaces have different keys; all get merged into the same key/value map.
        final JSONArray namespaceKeyNames = configNamespace.names();

        // If for some reason the object has no keys, can't merge.
        if (namespaceKeyNames == null) {
            return;
        }

        // Iterate over all keys in the namespace, merging them into the map.
        for (int i = 0; i < namespaceKeyNames.length(); i++) {

            // Attempt to merge the key/value pair.
            try {
                final String key = namespaceKeyNames.getString(i);
                // Non-string values are converted to their string form by getString; a nested
                // object therefore becomes its JSON text.
                final String value = configNamespace.getString(key);
                mKeyValueMap.put(key, value);
            } catch (final JSONException e) {
                throw new RuntimeException("Failed to merge configuration namespace!");
            }
        }

    }

    /**
     * (Re)loads all configuration data.
     */
    private void reloadConfiguration() {
        // Generates namespace hierarchy.
        final String namespace =
                String.format("config.%s_%s", mApplicationAttributes.getLocaleLanguage(),
                        mApplicationAttributes.getLocaleCountryCode());

        // Now re-populate the configuration with key/value pairs.
        final Stack<JSONObject> configHierarchy = buildConfigurationHierarchy(namespace);

        // Apply the configuration.
        applyConfiguration(configHierarchy);
    }

}
