/*
 * Holds one generic metrics event as an event name, timestamp, version, two string maps and a list
 * of string maps, and gives it value semantics: two instances are equal, hash alike and print
 * alike exactly when all six fields match.
 */
package com.amazon.music.platform.metrics.event

class MusicMetricsWrapper internal constructor(
    override val metricsEventName: String,
    override val timeStamp: Long,
    val eventVersion: Long,
    val attributes: Map<String, String>,
    val metricsContext: Map<String, String>,
    val contentInfoAttributes: List<Map<String, String>>
) : MetricsWrapper {

    /**
     * Compares the maps by their entries and the list element by element in order, so two lists
     * holding the same maps in a different order make the wrappers unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicMetricsWrapper) return false

        if (metricsEventName != other.metricsEventName) return false
        if (timeStamp != other.timeStamp) return false
        if (eventVersion != other.eventVersion) return false
        if (attributes != other.attributes) return false
        if (metricsContext != other.metricsContext) return false
        if (contentInfoAttributes != other.contentInfoAttributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = metricsEventName.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + eventVersion.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + metricsContext.hashCode()
        result = 31 * result + contentInfoAttributes.hashCode()
        return result
    }

    override fun toString(): String {
        return "MusicMetricsWrapper(metricsEventName=$metricsEventName, timeStamp=$timeStamp, eventVersion=$eventVersion, attributes=$attributes, metricsContext=$metricsContext, contentInfoAttributes=$contentInfoAttributes)"
    }
}
