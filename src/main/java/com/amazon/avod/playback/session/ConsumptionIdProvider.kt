package com.amazon.avod.playback.session

import com.amazon.avod.util.DLog

/**
 * Holds the current consumption id and keeps track of which events
 * have already been logged for each id. Multiple events can share the same id.
 */
open class ConsumptionIdProvider() {
    private val eventMap: MutableMap<String, MutableSet<String>> = mutableMapOf<String, MutableSet<String>>()

    private var _consumptionId: String? = null
    open var consumptionId: String?
        get() = _consumptionId.also {
            DLog.devf("Current ConsumptionId %s", it)
        }
        set(cid) {
            DLog.devf("Update (set) ConsumptionId to %s", cid)
            _consumptionId = cid

        }

    // Set initial consumption id.
    constructor(id: String) : this() {
        DLog.devf("ConsumptionId set in constructor %s", id)
        // Writes the backing field directly, so an overriding consumptionId setter is not invoked
        // during construction.
        _consumptionId = id
    }

    open fun eventLoggedForId(id: String?, action: String) {
        // A null id records nothing, so later lookups for null always report false.
        id?.let {
            // add returns false for a repeated action, which is non-null, so only a missing id
            // creates a new set; a duplicate leaves the existing set unchanged.
            if (eventMap[id]?.add(action) == null) {
                eventMap[id] = mutableSetOf(action)
            }
        }
    }

    open fun hasLoggedEventForId(id: String?, action: String): Boolean = eventMap[id]?.contains(action) ?: false
}
