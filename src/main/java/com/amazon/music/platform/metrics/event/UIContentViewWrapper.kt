/*
 * Describes a UI content view metric event, named uiContentView, with container, item count and
 * viewability fields, and gives it value equality, hashing and printing over all of them.
 * Instances come from the nested Builder, which gathers fields through chained with-calls and
 * hands them all to the internal constructor in build(). The constructor then passes the finished
 * instance to freeze.
 */
package com.amazon.music.platform.metrics.event

import com.amazon.music.platform.freeze
import com.amazon.music.platform.getCurrentEpochTimeMillis

/**
 * No parameter has a default, so callers must supply all eleven, as build() does; eventVersion and
 * the two viewable indexes are private yet still compared in equals and printed by toString.
 */
class UIContentViewWrapper internal constructor(
    override val metricsEventName: String,
    override val timeStamp: Long,
    private val eventVersion : Long,
    val blockRef: String?,
    val contentName: String?,
    val containerType: String?,
    val containerIndex: Long?,
    val numItemsAccessible: Long?,
    /** Builder sets this to true unless told otherwise */
    val emittedOnView: Boolean?,
    private val firstViewableIndex: Long?,
    private val lastViewableIndex: Long?
) : MetricsWrapper {

    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIContentViewWrapper) return false

        if (metricsEventName != other.metricsEventName) return false
        if (timeStamp != other.timeStamp) return false
        if (eventVersion != other.eventVersion) return false
        if (blockRef != other.blockRef) return false
        if (contentName != other.contentName) return false
        if (containerType != other.containerType) return false
        if (containerIndex != other.containerIndex) return false
        if (numItemsAccessible != other.numItemsAccessible) return false
        if (emittedOnView != other.emittedOnView) return false
        if (firstViewableIndex != other.firstViewableIndex) return false
        if (lastViewableIndex != other.lastViewableIndex) return false

        return true
    }

    /**
     * Combines fields in equals order as result = 31 * result + field hash, with 0 for each null,
     * so equal wrappers always share a hash.
     */
    override fun hashCode(): Int {
        var result = metricsEventName.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + eventVersion.hashCode()
        result = 31 * result + (blockRef?.hashCode() ?: 0)
        result = 31 * result + (contentName?.hashCode() ?: 0)
        result = 31 * result + (containerType?.hashCode() ?: 0)
        result = 31 * result + (containerIndex?.hashCode() ?: 0)
        result = 31 * result + (numItemsAccessible?.hashCode() ?: 0)
        result = 31 * result + (emittedOnView?.hashCode() ?: 0)
        result = 31 * result + (firstViewableIndex?.hashCode() ?: 0)
        result = 31 * result + (lastViewableIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UIContentViewWrapper(metricsEventName=$metricsEventName, timeStamp=$timeStamp, eventVersion=$eventVersion, blockRef=$blockRef, " +
            "contentName=$contentName, containerType=$containerType, containerIndex=$containerIndex, numItemsAccessible=$numItemsAccessible, " +
            "emittedOnView=$emittedOnView, firstViewableIndex=$firstViewableIndex, lastViewableIndex=$lastViewableIndex)"
    }

    /**
     * Each with-call overwrites one field and returns this builder for chaining; build() may be
     * called repeatedly and constructs a new wrapper each time from the current values.
     */
    class Builder {
        private var blockRef: String? = null
        private var contentName: String? = null
        private var containerType: String? = null
        private var containerIndex: Long? = null
        private var numItemsAccessible: Long? = null
        private var eventVersion: Long = DEFAULT_EVENT_VERSION
        /**
         * Captured when the builder is created, so build() reports that moment unless
         * withEventTime supplies a value.
         */
        private var eventTime: Long = getCurrentEpochTimeMillis()
        /**
         * Every wrapper from build() takes this value, so its emittedOnView is non-null.
         */
        private var emittedOnView: Boolean = true
        private var firstViewableIndex: Long? = null
        private var lastViewableIndex: Long? = null

        fun withContentName(contentName: String?): Builder {
            this.contentName = contentName
            return this
        }

        fun withContainerType(containerType: String?): Builder {
            this.containerType = containerType
            return this
        }

        fun withNumItemsAccessible(numItemsAccessible: Long?): Builder {
            this.numItemsAccessible = numItemsAccessible
            return this
        }

        // Build will default to the current time if not explicitly specified
        fun withEventTime(eventTime: Long?): Builder {
            // Null leaves the stored time untouched, so withEventTime(null) does not reset
            // anything; withEventTime(5000) makes build() stamp 5000.
            if (eventTime != null) {
                this.eventTime = eventTime
            }
            return this
        }

        /**
         * Fixes the event name to uiContentView and the version to 1 via DEFAULT_EVENT_VERSION,
         * whatever else was set.
         */
        fun build() = UIContentViewWrapper(
            metricsEventName = "uiContentView",
            timeStamp = eventTime,
            eventVersion = eventVersion,
            blockRef = blockRef,
            contentName = contentName,
            containerType = containerType,
            containerIndex = containerIndex,
            numItemsAccessible = numItemsAccessible,
            emittedOnView = emittedOnView,
            firstViewableIndex = firstViewableIndex,
            lastViewableIndex = lastViewableIndex
        )

        companion object {
            private const val DEFAULT_EVENT_VERSION: Long = 1
        }
    }

}
