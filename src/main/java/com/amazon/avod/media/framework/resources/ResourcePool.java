package com.amazon.avod.media.framework.resources;

/**
 * A pool of reusable resources: a resource is claimed with {@link #requestResource} and handed back with
 * {@link #releaseResource}.
 *
 * @param <T> the type of the resources.
 */
public interface ResourcePool<T> {
    /** @return a resource claimed for the caller. */
    T requestResource();

    /** Hands back a resource claimed with {@link #requestResource}. */
    void releaseResource(T resource);
}
