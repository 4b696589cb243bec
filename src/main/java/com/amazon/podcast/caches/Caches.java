/*
 * Caches is a single shared holder for three caches that all use one Engine. init builds the
 * caches and registers this enum as the handler for cache write and cache invalidate method types.
 * executeMethod then checks the runtime type of each incoming method and routes it to the matching
 * cache. init must run before any method arrives, because the private write and invalidate
 * routines use the cache fields without null checks.
 */
package com.amazon.podcast.caches;

import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethod;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement;
import Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod;

import LanleRix.v1_0.InvalidateCacheMethod;
import LanleRix.v1_0.WriteCacheElement;
import LanleRix.v1_0.WriteCacheMethod;

import ZalleDor.v1_0.Method;

import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Manages the local caches for the Podcast UI library. */
public enum Caches implements MethodCallback {
    /**
     * The only enum constant, so every caller shares the cache fields that init sets.
     */
    INSTANCE;

    /**
     * Owner IDs passed to the caches, which register them with the engine and use them when they
     * run invalidation methods.
     */
    private static final String JUMP_BACK_IN_OWNER = "jumpBackIn";
    private static final String LATEST_TEMPLATE_FEATURED_ITEM_OWNER = "latestTemplateFeaturedItemCache";
    private static final String DETAIL_TEMPLATE_FEATURED_ITEM_OWNER = "detailTemplateFeaturedItemCache";
    private static final String PODCAST_DETAIL_TEMPLATE_FEATURED_ITEM_OWNER = "podcastDetailTemplateFeaturedItemCache";

    /**
     * These fields stay null until init runs.
     */
    private CacheItem<JumpBackInWriteCacheElement> jumpBackInCache;
    private CacheItem<FeaturedItemWriteCacheElement> latestTemplateV2FeaturedItemCache;
    /**
     * Unlike the two single-value CacheItem caches above, this cache keeps one LiveData per
     * podcast ID.
     */
    private CacheItems<Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement,
                       InvalidateFeaturedItemMethod> podcastDetailTemplateV2FeaturedItemCache;

    /**
     * Calling init again replaces all three caches with new empty ones. LiveData read from the old
     * caches no longer receives writes.
     */
    public void init(final Engine engine) {
        this.jumpBackInCache = new CacheItem<>(
            engine,
            JUMP_BACK_IN_OWNER
        );
        this.latestTemplateV2FeaturedItemCache = new CacheItem<>(
            engine,
            LATEST_TEMPLATE_FEATURED_ITEM_OWNER
        );
        this.podcastDetailTemplateV2FeaturedItemCache = new CacheItems<>(
            engine,
            PODCAST_DETAIL_TEMPLATE_FEATURED_ITEM_OWNER
        );

        // Types are listed by canonical class name. The LatestTemplate and PodcastDetailTemplate
        // featured-item classes share simple names, so both packages appear, each with its element
        // and its invalidate method.
        Set<String> methods = new HashSet<>();
        methods.add(WriteCacheMethod.class.getCanonicalName());
        methods.add(JumpBackInWriteCacheElement.class.getCanonicalName());
        methods.add(FeaturedItemWriteCacheElement.class.getCanonicalName());
        methods.add(Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement.class.getCanonicalName());
        methods.add(InvalidateCacheMethod.class.getCanonicalName());
        methods.add(InvalidateJumpBackInCacheMethod.class.getCanonicalName());
        methods.add(Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod.class.getCanonicalName());
        methods.add(InvalidateFeaturedItemMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), methods, this);
    }

    /** Clears the cache. */
    public final void clear() {
        // The null checks let clear run before init without throwing.
        if (this.jumpBackInCache != null) {
            this.jumpBackInCache.clear();
        }
        if (this.latestTemplateV2FeaturedItemCache != null) {
            this.latestTemplateV2FeaturedItemCache.clear();
        }
        if (this.podcastDetailTemplateV2FeaturedItemCache != null) {
            this.podcastDetailTemplateV2FeaturedItemCache.clear();
        }
    }

    /**
     * Executes an incoming cache write or invalidate method.
     *
     * @param method         the incoming method to execute
     * @param parent         unused
     * @param onExecuteCheck a callback after execution, the handling is complete
     */
    @Override
    public void executeMethod(
        final Method method,
        final String parent,
        final OnMethodExecutedListener onExecuteCheck
    ) {
        // A method of any other type is ignored but is still reported as executed.
        if (method instanceof WriteCacheMethod) {
            this.write((WriteCacheMethod)method);
        } else if (method instanceof InvalidateCacheMethod) {
            this.invalidate((InvalidateCacheMethod)method);
        }
        // Called after dispatch, whichever branch was taken.
        onExecuteCheck.onMethodExecuted(method);
    }

    /**
     * Returns the cache for {@link JumpBackInWriteCacheElement}.
     *
     * @return The cache
     */
    public CacheItem jumpBackInCache() {
        // Returns null before init. The raw type leaves callers to cast the element themselves.
        return this.jumpBackInCache;
    }

    /**
     * Returns the cache for {@link FeaturedItemWriteCacheElement}.
     *
     * @return The cache
     */
    public CacheItem latestTemplateV2FeaturedItemCache() {
        return this.latestTemplateV2FeaturedItemCache;
    }

    /**
     * Returns the cache for {@link Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement}.
     *
     * @return The cache
     */
    public CacheItems podcastDetailTemplateV2FeaturedItemCache() {
        return this.podcastDetailTemplateV2FeaturedItemCache;
    }

    private void invalidate(
        final InvalidateCacheMethod cacheMethod
    ) {
        // Branch order matters: the jump-back-in type comes first, then the LatestTemplate
        // featured-item type, then the unqualified import, which is the PodcastDetailTemplate
        // type. Any other InvalidateCacheMethod subtype does nothing.
        if (cacheMethod instanceof InvalidateJumpBackInCacheMethod) {
            this.jumpBackInCache.invalidate();
        } else if (cacheMethod instanceof Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
            this.latestTemplateV2FeaturedItemCache.invalidate();
        } else if (cacheMethod instanceof InvalidateFeaturedItemMethod) {
            // The detail cache looks up the method's ID. For example, ID "p1" runs the
            // onInvalidated methods of the element stored under "p1", and nothing happens if no
            // element is stored there.
            InvalidateFeaturedItemMethod detailCacheMethod = (InvalidateFeaturedItemMethod)cacheMethod;
            this.podcastDetailTemplateV2FeaturedItemCache.invalidate(detailCacheMethod);
        }
    }

    private void write(
        final WriteCacheMethod cacheMethod
    ) {
        WriteCacheElement cacheElement = cacheMethod.getElement();
        // The unqualified FeaturedItemWriteCacheElement is the LatestTemplate import, so it goes
        // to the single-value cache. The fully qualified PodcastDetailTemplate class goes to the
        // per-podcast cache.
        if (cacheElement instanceof JumpBackInWriteCacheElement) {
            this.jumpBackInCache.write((JumpBackInWriteCacheElement)cacheElement);
        } else if (cacheElement instanceof FeaturedItemWriteCacheElement) {
            this.latestTemplateV2FeaturedItemCache.write((FeaturedItemWriteCacheElement)cacheElement);
        } else if (cacheElement instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement) {
            Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement detailCacheElement =
                (Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement)cacheElement;
            // CacheItems.write drops an element whose podcast ID is empty unless an entry under
            // that key already exists.
            this.podcastDetailTemplateV2FeaturedItemCache.write(detailCacheElement);
        }
    }
}
