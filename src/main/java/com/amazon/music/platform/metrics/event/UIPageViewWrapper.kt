/*
 * Holds the fields of a page-view metrics event under the fixed name uiPageView. An instance comes
 * either from the internal constructor or from the nested Builder, whose setters fill private
 * slots that build() copies into one new instance. Every instance calls freeze() as it is
 * constructed. Equality, hashing and the text form all cover the same twelve fields, so two events
 * with matching values compare equal and hash alike.
 */
package com.amazon.music.platform.metrics.event

import com.amazon.music.platform.freeze
import com.amazon.music.platform.getCurrentEpochTimeMillis

/**
 * Only code in the same module can call this constructor directly; elsewhere an instance comes
 * from Builder.build(). The defaults match the Builder's, except that timeStamp here is read when
 * the object is constructed.
 */
class UIPageViewWrapper internal constructor(
        override val metricsEventName: String = "uiPageView",
        override val timeStamp: Long = getCurrentEpochTimeMillis(),
        private val eventVersion: Long? = 1L,
        val pageType: String? = null,
        val pageSubType: String? = null,
        val detailPageItemId: String? = null,
        val detailPageItemIdType: String? = null,
        val externalReference: String? = null,
        val associateTag: String? = null,
        val viewType: String? = null,
        val blockRef: String? = null,
        val loadTime: Long = 0L
) : MetricsWrapper {

    class Builder {
        /**
         * This is read once, when the Builder is created. Without withEventTime, the event carries
         * the Builder's creation time, not the moment build() runs.
         */
        private var eventTime: Long = getCurrentEpochTimeMillis()
        /**
         * This is a val with no setter, so every built event reports version 1.
         */
        private val eventVersion: Long = 1L
        private var pageType: String? = null
        private var pageSubType: String? = null
        private var detailPageItemId: String? = null
        private var detailPageItemIdType: String? = null
        private var externalReference: String? = null
        private var associateTag: String? = null
        private var viewType: String? = null
        private var blockRef: String? = null
        private var loadTime: Long = 0L

        /**
         * A null argument keeps the earlier value, so withLoadTime(500) followed by
         * withLoadTime(null) still builds with 500. The String setters instead overwrite their
         * field with null.
         */
        fun withLoadTime(loadTime: Long?) = apply {
            loadTime?.let {
                this.loadTime = it
            }
        }

        fun withBlockRef(blockRef: String?) = apply {
            this.blockRef = blockRef
        }

        fun withViewType(viewType: String?) = apply {
            this.viewType = viewType
        }

        fun withAssociateTag(associateTag: String?) = apply {
            this.associateTag = associateTag
        }

        fun withDetailPageItemIdType(detailPageItemIdType: String?) = apply {
            this.detailPageItemIdType = detailPageItemIdType
        }

        fun withDetailPageItemId(detailPageItemId: String?) = apply {
            this.detailPageItemId = detailPageItemId
        }

        fun withPageSubType(pageSubType: String?) = apply {
            this.pageSubType = pageSubType
        }

        fun withPageType(pageType: String?) = apply {
            this.pageType = pageType
        }

        /**
         * The null rule matches withLoadTime: null leaves the time read at Builder creation, or
         * the time set by an earlier call.
         */
        fun withEventTime(eventTime: Long?) = apply {
            eventTime?.let {
                this.eventTime = it
            }
        }

        /**
         * Each call makes a new instance from the current slots, so one Builder can produce
         * several events that carry the same values.
         */
        fun build() = UIPageViewWrapper(
                metricsEventName = "uiPageView",
                timeStamp = eventTime,
                eventVersion = eventVersion,
                pageType = pageType,
                pageSubType = pageSubType,
                detailPageItemId = detailPageItemId,
                detailPageItemIdType = detailPageItemIdType,
                externalReference = externalReference,
                associateTag = associateTag,
                viewType = viewType,
                blockRef = blockRef,
                loadTime = loadTime)

        companion object

    }

    /**
     * This runs for every instance after all properties are assigned, whichever path built it.
     */
    init {
        freeze()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIPageViewWrapper) return false

        if (metricsEventName != other.metricsEventName) return false
        if (timeStamp != other.timeStamp) return false
        if (eventVersion != other.eventVersion) return false
        if (pageType != other.pageType) return false
        if (pageSubType != other.pageSubType) return false
        if (detailPageItemId != other.detailPageItemId) return false
        if (detailPageItemIdType != other.detailPageItemIdType) return false
        if (externalReference != other.externalReference) return false
        if (associateTag != other.associateTag) return false
        if (viewType != other.viewType) return false
        if (blockRef != other.blockRef) return false
        if (loadTime != other.loadTime) return false

        return true
    }

    /**
     * Fields are folded in declaration order as result = 31 * result + field hash, with 0 for a
     * null. Objects that are equal under equals therefore always hash the same.
     */
    override fun hashCode(): Int {
        var result = metricsEventName.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + (eventVersion?.hashCode() ?: 0)
        result = 31 * result + (pageType?.hashCode() ?: 0)
        result = 31 * result + (pageSubType?.hashCode() ?: 0)
        result = 31 * result + (detailPageItemId?.hashCode() ?: 0)
        result = 31 * result + (detailPageItemIdType?.hashCode() ?: 0)
        result = 31 * result + (externalReference?.hashCode() ?: 0)
        result = 31 * result + (associateTag?.hashCode() ?: 0)
        result = 31 * result + (viewType?.hashCode() ?: 0)
        result = 31 * result + (blockRef?.hashCode() ?: 0)
        result = 31 * result + loadTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "UIPageViewWrapper(" +
                "metricsEventName=$metricsEventName, timeStamp=$timeStamp, eventVersion=$eventVersion, " +
                "pageType=$pageType, pageSubType=$pageSubType, " +
                "detailPageItemId=$detailPageItemId, detailPageItemIdType=$detailPageItemIdType, " +
                "externalReference=$externalReference, associateTag=$associateTag, " +
                "viewType=$viewType, blockRef=$blockRef, loadTime=$loadTime" +
                ")"
    }

}
