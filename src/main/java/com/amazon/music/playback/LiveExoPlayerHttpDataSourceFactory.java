/*
 * Creates LiveExoPlayerHttpDataSource instances for ExoPlayer with a fixed user agent and a map of
 * default request headers. Each new source receives the map's entries as request properties when
 * it is created. Changing the defaults later therefore reaches only sources created afterward.
 */
package com.amazon.music.playback;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link HttpDataSource.Factory} for creating {@link LiveExoPlayerHttpDataSource} instances.
 */
public class LiveExoPlayerHttpDataSourceFactory implements HttpDataSource.Factory {
    final String userAgent;
    final Map<String, String> defaultRequestProperties;

    public LiveExoPlayerHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
        this.defaultRequestProperties = new HashMap<>();
    }

    @Override
    public HttpDataSource createDataSource() {
        LiveExoPlayerHttpDataSource dataSource = new LiveExoPlayerHttpDataSource(userAgent, null);
        for (Map.Entry<String, String> entry : defaultRequestProperties.entrySet()) {
            dataSource.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return dataSource;
    }

    /** A copy: set the properties through setDefaultRequestProperties. */
    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        HttpDataSource.RequestProperties properties = new HttpDataSource.RequestProperties();
        properties.set(defaultRequestProperties);
        return properties;
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
        // Replaces the defaults rather than merging: keys absent from the new map are removed, and
        // an empty map leaves no defaults.
        this.defaultRequestProperties.clear();
        this.defaultRequestProperties.putAll(defaultRequestProperties);
        return this;
    }
}
