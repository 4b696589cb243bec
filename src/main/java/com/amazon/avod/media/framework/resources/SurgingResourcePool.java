package com.amazon.avod.media.framework.resources;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Provider;

/**
 * A class that implements {@link ResourcePool} and which is capable
 * of creating more resources than was initially requested to support
 * resource claims which surpass the initial capacity.
 *
 * The pool is initialized with a requested initial capacity. The pool is
 * then pre-populated with that many resources. If resources are
 * requested beyond this initial capacity, more resources will be allocated.
 *
 * When a resource is released back to the surging resource pool, the
 * resource pool will release the resource only if there are already at
 * least as many free resources as was initial requested, otherwise the
 * released resource will be added to the free resource list.
 *
 * The request and release methods are thread-safe.
 *
 * @param <T> object type
 */
public class SurgingResourcePool<T> implements ResourcePool<T> {
    /**
     * lock for locking on resources
     */
    private final Object mPoolMutex = new Object();
    /**
     * Provider to allocate resources
     */
    private final Provider<T> mResourceProvider;
    /**
     * freeResources list
     */
    private final List<T> mFreeResources;
    /**
     * claimedResources list
     */
    private final List<T> mClaimedResources;
    /**
     * Initial size of the surging resource pool
     */
    private final int mPoolSize;

    /**
     * Creates a surging resource pool of size initialPoolSize
     *
     * @param initialPoolSize initial size of the pool
     * @param resourceProvider resource creation instance
     */
    public SurgingResourcePool(final int initialPoolSize, final Provider<T> resourceProvider) {
        // A zero size is allowed; the pool then starts empty and never keeps released resources,
        // so every request allocates a fresh one.
        Preconditions.checkState(initialPoolSize >= 0, "initialCapacity cannot be negative");

        mResourceProvider = resourceProvider;
        mFreeResources = new LinkedList<T>();
        mClaimedResources = new LinkedList<T>();
        mPoolSize = initialPoolSize;

        DLog.devf("Creating surging resource pool with initial capacity of %d objects.", mPoolSize);
        // Pre-population calls the provider once per slot on the constructing thread, so a slow
        // provider delays construction.
        for (int i = 0; i < mPoolSize; i++) {
            mFreeResources.add(mResourceProvider.get());
        }
    }

    int getClaimedCapacity() {
        synchronized(mPoolMutex) {
            return mClaimedResources.size();
        }
    }

    int getFreeCapacity() {
        synchronized(mPoolMutex) {
            return mFreeResources.size();
        }
    }

    @Override
    public void releaseResource(final T resource) {
        synchronized(mPoolMutex) {
            // Membership uses equals, so a resource equal to a claimed one is accepted; releasing
            // the same resource twice throws on the second call.
            if (! mClaimedResources.contains(resource)) {
                throw new IllegalStateException("Tried to release an unclaimed resource.");
            }

            mClaimedResources.remove(resource);
            // Free resources are capped at the initial size; with size 2 and two already free, a
            // third release is dropped rather than kept.
            if (mFreeResources.size() < mPoolSize) {
                mFreeResources.add(resource);
            } else {
                DLog.devf("Already have %d free resources, de-allocating one.", mPoolSize);
            }
        }
    }

    @Override
    public T requestResource() {
        synchronized(mPoolMutex) {
            // Growth happens only when the free list is empty, one resource per request, while the
            // lock is held.
            if (mFreeResources.isEmpty()) {
                DLog.devf("All resources claimed (%s), adding another.", mClaimedResources.size());
                mFreeResources.add(mResourceProvider.get());
            }

            // Taking from the head while releases append to the tail reuses resources in first-in,
            // first-out order.
            final T pooledResource = mFreeResources.remove(0);
            mClaimedResources.add(pooledResource);

            return pooledResource;
        }
    }
}
