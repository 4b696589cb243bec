/*
 * Base for providers that read remote values: the constructor derives segment attributes from the
 * request and then asks the subclass for a ConfigurationManager, and getRemoteValue looks keys up
 * with those attributes. Because the attributes are assigned first, getConfigurationManager can
 * read segmentAttributes. Both abstract methods run during super construction, before any subclass
 * fields are initialized.
 */
package com.amazon.music.arcus;

import android.content.Context;

import java.util.Map;

/**
 * Class that manages the remote value retrieval logic.
 */
public abstract class RemoteConfigProvider {
    protected final Map<String, Object> segmentAttributes;
    protected final ConfigurationManager configurationManager;

    public RemoteConfigProvider(final Context context, final RemoteConfigRequest request) {
        segmentAttributes = getSegmentAttributes(request);
        configurationManager = getConfigurationManager(context, request);
    }

    protected abstract ConfigurationManager getConfigurationManager(final Context context, final RemoteConfigRequest request);

    protected <T> T getRemoteValue(final String key, final Class<T> resultClass) throws Exception {
        // Passes the segment attributes with every lookup, so values come from the segment
        // matching this request.
        return configurationManager.getConfiguration(segmentAttributes, key, resultClass);
    }

    protected abstract Map<String, Object> getSegmentAttributes(final RemoteConfigRequest request);
}
