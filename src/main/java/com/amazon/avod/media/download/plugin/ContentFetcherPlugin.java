package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.google.common.base.Optional;

/**
 * A {@link ContentFetcherPlugin} is an interface to hold a behavior that may or may not be completed in a background
 * thread.  A plugin is comprised of action classes that work with other plugins
 * {@link com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutor} to identify the order of which actions
 * should be executed for a given plugin.  It also encapsulates all of the state for a particular plugin so that
 * execution is safe across multiple threads.  Threads that want to execute action {@link this#getFirstAction} or
 * {@link this#clear} must do so by synchronizing on {@link this#getLock()}.
 */
public interface ContentFetcherPlugin {
    /**
     * Initializes a plugin for {@code contentFetcherPluginContext}
     * @param contentFetcherPluginContext The {@link ContentFetcherPluginContext} given to the plugin for execution.
     */
    void init(ContentFetcherPluginContext contentFetcherPluginContext);

    /**
     * Gets an object used to sync the methods {@link #getFirstAction} and {@link #clear} together to ensure they are
     * called in a thread safe manner.
     */
    Object getLock();

    /**
     * @return Returns the first action to be executed by this plugin's executor.
     */
    ContentFetcherPluginAction getFirstAction();

    /**
     * This method is executed by an executor if this plugin has executed and is no longer to be used.  This method
     * should do things such as:
     * <ul>
     *     <li>close any open streams</li>
     *     <li>null out any data</li>
     *     <li>remove any files from handlers</li>
     * </ul>
     */
    void clear();

    /**
     * @return Returns a {@link ContentFetcherPluginAction} that should be run if a plugin is have state cleared in
     *         {@link this#clear} before it is completed.
     */
    Optional<ContentFetcherPluginAction> getCleanupAction();

    /**
     * @return {@code true} if this plugin has completed its work.
     */
    boolean isComplete();
}
