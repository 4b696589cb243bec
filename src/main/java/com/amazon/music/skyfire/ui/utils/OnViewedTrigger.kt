package com.amazon.music.skyfire.ui.utils

import CoreInterface.v1_0.Method
import IxriRen.v1_0.GlobalInvokeHttpSkillMethod
import android.util.LruCache
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext

/**
 * The dedupe applies only to GlobalInvokeHttpSkillMethod; all other methods are dispatched on
 * every call.
 */
class OnViewedTrigger {
    companion object {
        // To prevent duplicated calls, dedupe the URLs per listener id
        private const val CACHE_SIZE = 5

        // The cache stores listener id -> set of URLs
        private val cache = LruCache<String, Set<String>>(CACHE_SIZE)

        fun emitOnViewed(dispatcherContext: DispatcherContext?, methods: List<Method>) {
            if (dispatcherContext == null) {
                return
            }

            val listenerId = dispatcherContext.listenerId

            // first check if the cache holds the set of URLs
            if (cache[listenerId] == null) {
                // initialize it
                cache.put(listenerId, LinkedHashSet<String>() as Set<String>?)
            }

            // Now iterate through the list of methods to dedupe them
            methods.forEach { method ->
                if (method !is GlobalInvokeHttpSkillMethod) {
                    dispatcherContext.dispatch(arrayOf(method))
                } else {
                    // note we can cast the set directly because it is always initialized above
                    val set = cache[listenerId] as MutableSet<String>
                    // The check-then-add sequence is not synchronized, so concurrent calls for the
                    // same listener could dispatch a URL twice.
                    if (!set.contains(method.url())) {
                        set.add(method.url())

                        // only dispatch URLs not seen yet
                        dispatcherContext.dispatch(arrayOf(method))
                    }
                }
            }
        }
    }
}
