/*
 * Keeps persistent media events in memory, grouped by their app instance id, but only while a
 * debug config flag allows it. A QA intent turns the flag on or off or empties the cache. Because
 * newEvent checks the flag on every call, disabling stops new entries but keeps those already
 * cached until "clear" is sent.
 */
package com.amazon.avod.media.events

import amazon.android.config.ConfigBase
import amazon.android.config.ConfigType
import android.content.Intent
import com.amazon.avod.core.Framework
import com.amazon.avod.qahooks.QATestFeature
import com.amazon.avod.util.DLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Holder of current events and action handler for changing config of this class
 *
 * This is a simple implementation of [QATestFeature] to provide the caching implementation
 */
object AloysiusEventHolder : MediaEventQueueListener, QATestFeature {
    /**
     * Maps each app instance id to its events in arrival order; the map is created on first use.
     */
    private val mEventsByAppInstanceId: ConcurrentHashMap<String, MutableList<MediaEventQueue.PersistentMediaEvent>> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Configuration holder object for metadata about this QA Feature
     */
    object Config : ConfigBase(null) {
        private val mCacheAloysiusEventsInMemory = newBooleanConfigValue("cacheAloysiusEventsInMemory", false, ConfigType.DEBUG_OVERRIDES)

        fun setCacheAloysiusEventsInMemory(value: Boolean) {
            mCacheAloysiusEventsInMemory.updateValue(value)
        }

        fun shouldCacheAloysiusEventsInMemory(): Boolean {
            // Both checks must pass, so setting the flag has no effect unless the framework's
            // debug configuration is enabled.
            return Framework.isDebugConfigurationEnabled() && mCacheAloysiusEventsInMemory.value
        }
    }

    /**
     * Clear the memory cache of aloysius events managed by [AloysiusEventHolder]
     */
    fun clearCache() {
        mEventsByAppInstanceId.clear()
    }

    override fun handleIntent(intent: Intent?) {
        // A null intent or a missing "action" extra gives a null action, which reaches the else
        // branch and is logged as unknown.
        when(val action = intent?.getStringExtra("action")) {
            "enable" -> {
                DLog.logf("AloysiusEventHolder: Enabling caching of aloysius events")
                Config.setCacheAloysiusEventsInMemory(true)
            }
            "disable" -> {
                DLog.logf("AloysiusEventHolder: Disabling caching of aloysius events")
                Config.setCacheAloysiusEventsInMemory(false)
            }
            "clear" -> {
                DLog.logf("AloysiusEventHolder: Clearing all aloysius events from cache")
                clearCache()
            }
            else -> DLog.warnf("AloysiusEventHolder: Unknown action: $action")
        }
    }

    override fun newEvent(event: MediaEventQueue.PersistentMediaEvent) {
        if (!Config.shouldCacheAloysiusEventsInMemory()) {
            return
        }

        // The first event for an id creates its list; later events for that id are appended to it.
        val cachedEvents = mEventsByAppInstanceId.getOrPut(event.appInstanceId) {
            mutableListOf()
        }

        cachedEvents.add(event)
    }
}
