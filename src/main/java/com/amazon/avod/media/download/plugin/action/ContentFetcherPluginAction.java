package com.amazon.avod.media.download.plugin.action;

import java.util.concurrent.Callable;

/**
 * Represents a single content fetcher plugin action.
 */
public interface ContentFetcherPluginAction extends Callable<ContentPluginActionResult> {
    /**
     * @return The next action in the current chain.
     */
    ContentFetcherPluginAction next();
}
