package com.amazon.weblab.mobile.cache;

/** Asked by a cache policy to refresh the cached assignments. */
public interface ICacheRefresher {
    /**
     * Called synchronously from applyPolicy, on the thread that read the assignment.
     */
    void refresh();
}
