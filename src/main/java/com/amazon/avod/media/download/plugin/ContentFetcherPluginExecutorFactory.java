package com.amazon.avod.media.download.plugin;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

/**
 * Factory for creating {@link ContentFetcherPluginExecutor} instances.
 */
public class ContentFetcherPluginExecutorFactory {

    /**
     * Creates a new {@link ContentFetcherPluginExecutor} and calls init on each {@link ContentFetcherPlugin}
     * with the {@link ContentFetcherPluginContext}.
     *
     * @param context Context to be used when {@link ContentFetcherPlugin#init(ContentFetcherPluginContext)} is called.
     * @param plugins Plugins to execute.
     * @return A newly instantiated {@link ContentFetcherPluginExecutor}.
     */
    public ContentFetcherPluginExecutor newPluginExecutor(
            final ContentFetcherPluginContext context,
            final Set<? extends ContentFetcherPlugin> plugins) {
        // Plugins are initialized in the set's iteration order, which is also the order they later
        // run in.
        final List<ContentFetcherPlugin> initializedPlugins =
                Lists.newArrayListWithCapacity(plugins.size());

        for (final ContentFetcherPlugin plugin : plugins) {
            // An exception from init stops the loop, and no executor is returned.
            plugin.init(context);

            initializedPlugins.add(plugin);
        }

        return new ContentFetcherPluginExecutor(initializedPlugins);
    }
}
