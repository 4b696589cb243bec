/*
 * Describes a UI click metric event with an event name, timestamp, version and optional page,
 * entity and content fields, all compared, hashed and printed as values. Callers outside the
 * module create instances through the nested Builder, which collects fields through chained
 * with-calls and passes them to the internal constructor in build(). The builder reads its
 * timestamp when the builder is created, not when build() runs. Every instance passes itself to
 * freeze once its properties are set.
 */
package com.amazon.music.platform.metrics.event

import com.amazon.music.platform.freeze
import com.amazon.music.platform.getCurrentEpochTimeMillis

/**
 * Constructor defaults apply only to direct internal calls. The Builder always supplies version,
 * timestamp, position and content list, so a built instance has an empty rather than null
 * contentInfo when none was given.
 */
class UIClickWrapper internal constructor(
    override val metricsEventName: String = "uiClick",
    override val timeStamp: Long = getCurrentEpochTimeMillis(),
    private val eventVersion: Long = 4,
    val actionType: String? = null,
    val url: String? = null,
    val blockRef: String? = null,
    val interactionType: String? = null,
    val pageType: String? = null,
    val pageSubType: String? = null,
    val refMarker: String? = null,
    val entityId: String? = null,
    val entityIdType: String? = null,
    val contentInfo: List<Map<String, String?>>? = null,
    val entityType: String? = null,
    val entityPos: Int = -1
) : MetricsWrapper {

    /**
     * Runs after all constructor properties are assigned, so freeze receives a fully populated
     * instance.
     */
    init {
        freeze(this)
    }

    /**
     * Every property takes part, including the private eventVersion; a wrapper whose contentInfo
     * is null is not equal to one holding an empty list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIClickWrapper) return false

        if (metricsEventName != other.metricsEventName) return false
        if (timeStamp != other.timeStamp) return false
        if (eventVersion != other.eventVersion) return false
        if (actionType != other.actionType) return false
        if (url != other.url) return false
        if (blockRef != other.blockRef) return false
        if (interactionType != other.interactionType) return false
        if (pageType != other.pageType) return false
        if (pageSubType != other.pageSubType) return false
        if (refMarker != other.refMarker) return false
        if (entityId != other.entityId) return false
        if (entityIdType != other.entityIdType) return false
        if (contentInfo != other.contentInfo) return false
        if (entityType != other.entityType) return false
        if (entityPos != other.entityPos) return false

        return true
    }

    /**
     * Folds the fields in the order equals checks them, as result = 31 * result + field hash,
     * using 0 for a null field, so objects equal by equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = metricsEventName.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + eventVersion.hashCode()
        result = 31 * result + (actionType?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (blockRef?.hashCode() ?: 0)
        result = 31 * result + (interactionType?.hashCode() ?: 0)
        result = 31 * result + (pageType?.hashCode() ?: 0)
        result = 31 * result + (pageSubType?.hashCode() ?: 0)
        result = 31 * result + (refMarker?.hashCode() ?: 0)
        result = 31 * result + (entityId?.hashCode() ?: 0)
        result = 31 * result + (entityIdType?.hashCode() ?: 0)
        result = 31 * result + (contentInfo?.hashCode() ?: 0)
        result = 31 * result + (entityType?.hashCode() ?: 0)
        result = 31 * result + entityPos.hashCode()
        return result
    }

    override fun toString(): String {
        return "UIClickWrapper(metricsEventName=$metricsEventName, timeStamp=$timeStamp, eventVersion=$eventVersion, actionType=$actionType, url=$url, blockRef=$blockRef, interactionType=$interactionType, pageType=$pageType, pageSubType=$pageSubType, refMarker=$refMarker, entityId=$entityId, entityIdType=$entityIdType, contentInfo=$contentInfo, entityType=$entityType, entityPos=$entityPos)"
    }

    /**
     * Mutable, chained collector of click fields; each with-call overwrites the stored value and
     * returns the same builder, so the last call for a field wins.
     */
    class Builder {
        private var actionType: String? = null
        private var url: String? = null
        private var blockRef: String? = null
        private var interactionType: String? = null
        private var pageType: String? = null
        private var pageSubType: String? = null
        private var refMarker: String? = null
        private var entityId: String? = null
        private var entityIdType: String? = null
        private val contentInfo: MutableList<Map<String, String?>> = mutableListOf()
        private var entityType: String? = null
        private var entityPos: Int = DEFAULT_ENTITY_POS
        private var eventVersion: Long = DEFAULT_EVENT_VERSION
        /**
         * Read once when the builder is constructed, so a builder created at time 1000 and built
         * at 1500 stamps the event 1000.
         */
        private var eventTime: Long = getCurrentEpochTimeMillis()

        fun withActionType(actionType: String?): Builder {
            this.actionType = actionType
            return this
        }

        fun withUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun withInteractionType(interactionType: String?): Builder {
            this.interactionType = interactionType
            return this
        }

        fun withPageType(pageType: String?): Builder {
            this.pageType = pageType
            return this
        }

        fun withPageSubType(pageSubType: String?): Builder {
            this.pageSubType = pageSubType
            return this
        }

        fun withEntityId(entityId: String?): Builder {
            this.entityId = entityId
            return this
        }

        fun withEntityIdType(entityIdType: String?): Builder {
            this.entityIdType = entityIdType
            return this
        }

        fun withEntityType(entityType: String?): Builder {
            this.entityType = entityType
            return this
        }

        /**
         * A null argument keeps whatever list is already held. A non-null one replaces the
         * contents rather than appending, so calling with [a] then [b] leaves only [b], and an
         * empty list clears it.
         */
        fun withContentInfo(contentInfo: List<Map<String, String?>>?): Builder {
            if (contentInfo != null) {
                this.contentInfo.clear()
                this.contentInfo.addAll(contentInfo)
            }
            return this
        }

        fun withRefMarker(refMarker: String?): Builder {
            this.refMarker = refMarker
            return this
        }

        /**
         * No metricsEventName is passed, so the constructor default names every built event
         * uiClick; contentInfo is never null here and is empty when no non-null list was given.
         */
        fun build(): UIClickWrapper {
            return UIClickWrapper(
                actionType = actionType,
                url = url,
                blockRef = blockRef,
                interactionType = interactionType,
                pageType = pageType,
                pageSubType = pageSubType,
                refMarker = refMarker,
                entityId = entityId,
                entityIdType = entityIdType,
                eventVersion = eventVersion,
                timeStamp = eventTime,
                entityPos = entityPos,
                contentInfo = contentInfo,
                entityType = entityType,
            )
        }


        companion object {
            /**
             * These match the constructor defaults for entityPos and eventVersion, so a built
             * wrapper and one made with constructor defaults agree on these two fields.
             */
            private const val DEFAULT_ENTITY_POS: Int = -1
            private const val DEFAULT_EVENT_VERSION: Long = 4
        }
    }
}
