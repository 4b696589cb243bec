package com.amazon.avod.media.download.plugin.action;

import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;

/**
 * Represents a base class for content fetcher plugin actions.  Subclasses implementing a plugin
 * pipeline must inherit from this class.
 */
public abstract class ContentFetcherPluginActionBase implements ContentFetcherPluginAction {
    /**
     * Null until a subclass calls setNextAction; a null next() marks the end of the chain.
     */
    private ContentFetcherPluginAction mNextAction;
    /**
     * Null until init runs; download helpers that log the title id read it, so init must come
     * first.
     */
    private ContentFetcherPluginContext mPluginContext;

    /**
     * Creates a new plugin action result indicating failure and with the supplied message.
     * @param message A descriptive message
     * @return A new ContentFetcherPluginActionResult
     */
    public static ContentPluginActionResult createFailedResult(final String message) {
        // Both factories pass the message through unchecked, so null is kept as given.
        return new ContentPluginActionResult(ContentPluginActionResult.ResultStatus.Failure, message);
    }

    /**
     * Creates a new plugin action result indicating success and with the supplied message.
     * @param message A descriptive message
     * @return A new ContentFetcherPluginActionResult
     */
    public static ContentPluginActionResult createSuccessfulResult(final String message) {
        return new ContentPluginActionResult(ContentPluginActionResult.ResultStatus.Success, message);
    }

    /**
     * @return Plugin Context.
     */
    public ContentFetcherPluginContext getPluginContext() {
        return mPluginContext;
    }

    /**
     * Sets the Plugin Context.
     * @param pluginContext Plugin Context.
     */
    public void init(final ContentFetcherPluginContext pluginContext) {
        // Nothing guards against a second call, which replaces the context for later calls.
        mPluginContext = pluginContext;
    }

    @Override
    public ContentFetcherPluginAction next() {
        return mNextAction;
    }

    /**
     * Sets the next action in the plugin pipeline.
     * @param action The next chained plugin action for a plugin pipeline.
     */
    protected final void setNextAction(final ContentFetcherPluginAction action) {
        // Final so subclasses can link the chain but cannot change how the link is stored.
        mNextAction = action;
    }
}
