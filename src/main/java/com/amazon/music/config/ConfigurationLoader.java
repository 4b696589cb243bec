package com.amazon.music.config;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

/**
 * Loads remote configuration endpoints
 */
public interface ConfigurationLoader {

    /**
     * Loads the associated tag preloaded for this context.
     */
    void loadPreloadedAssociatedTag(Context context);

    /**
     * Reads configuration JSON from a cached file, such as the one from getCachedRemoteConfigFile.
     */
    JSONObject loadFromDiskCache(File file);

    /**
     * Load endpoints from remote endpoint.
     *
     * @return map of keys and endpoints or urls.
     */
    JSONObject loadFromRemoteService(String url);

    String getEncryptedConfigFile(JSONObject defaultConfigJSON);
}
