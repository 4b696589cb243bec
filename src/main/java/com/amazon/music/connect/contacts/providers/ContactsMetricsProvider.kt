/*
 * Turns comms-core counter and timer metrics into Flex events on the music metrics provider. The
 * create methods build ContactsCounterMetric or ContactsTimerMetric under the "Music" component.
 * Callers then update those metrics and pass them to recordCounter or recordTimer, which send them
 * as events. Each overload without an owner identifier uses "ContactImport". Timers sit in a
 * shared concurrent map from the time they are created until they are recorded.
 */
package com.amazon.music.connect.contacts.providers

import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService
import com.amazon.commscore.api.metrics.CounterMetric
import com.amazon.commscore.api.metrics.TimerMetric
import com.amazon.music.connect.contacts.metrics.ContactsCounterMetric
import com.amazon.music.connect.contacts.metrics.ContactsTimerMetric
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.providers.MetricsProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * An implementation of [AlexaCommsCoreMetricsService] that wraps
 * [com.amazon.music.platform.providers.MetricsProvider].
 */
class ContactsMetricsProvider(
    private val metricsProvider: MetricsProvider
) : AlexaCommsCoreMetricsService {

    private val MUSIC_APP_COMPONENT = "Music"
    private val MUSIC_OWNER_IDENTIFIER = "ContactImport"
    private val CONTACT_IMPORT_FLEX = "ContactImportFlow"

    /*
    Telemetry metrics event types
     */
    private val OPERATIONAL = "Operational"
    private val INTERACTION = "Interaction"

    /*
    Metric severity registry
     */
    private val CRITICAL = "Critical"
    private val INFO = "Info"
    private val WARNING = "Warning"

    private val COUNTER = "Counter"
    private val TIMER = "Timer"

    /**
     * Keyed by timer name, so a second timer created with the same name replaces the first entry.
     */
    private val ongoingTimers: ConcurrentMap<String, TimerMetric> = ConcurrentHashMap()

    /**
     * Custom entries are attached to the metric but are not copied into the event that
     * recordCounter sends.
     */
    fun createCounter(
        counterName: String,
        subComponent: String?,
        ownerIdentifier: String,
        customEntries: Map<String, Any>?
    ): CounterMetric {
        val counterMetric = ContactsCounterMetric(counterName, MUSIC_APP_COMPONENT, subComponent, ownerIdentifier)
        counterMetric.customEntries = customEntries
        return counterMetric
    }

    override fun createCounter(
        counterName: String,
        subComponent: String?,
        customEntries: Map<String, Any>?
    ): CounterMetric {
        // Applies the default owner "ContactImport" to calls made through the service interface.
        return createCounter(counterName, subComponent, MUSIC_OWNER_IDENTIFIER, customEntries)
    }

    override fun createTimer(
        timerName: String,
        subComponent: String?,
        initialElapsedTime: Long,
        startTimer: Boolean,
        customEntries: Map<String, Any>?
    ): TimerMetric {
        return createTimer(timerName, subComponent, MUSIC_OWNER_IDENTIFIER, initialElapsedTime, startTimer,
                customEntries)
    }

    fun createTimer(
        timerName: String,
        subComponent: String?,
        ownerIdentifier: String,
        initialElapsedTime: Long,
        startTimer: Boolean,
        customEntries: Map<String, Any>?
    ): TimerMetric {
        val timerMetric: TimerMetric = ContactsTimerMetric(
            timerName,
            MUSIC_APP_COMPONENT,
            subComponent,
            initialElapsedTime,
            startTimer,
            ownerIdentifier
        )
        timerMetric.customEntries = customEntries
        // The map holds the newest timer for this name until recordTimer removes that name.
        ongoingTimers[timerName] = timerMetric
        return timerMetric
    }

    /**
     * The event carries "Counter", the metric name, its type name, a dotted key, and the count as
     * a float. A null sub-component appears as the text "null" in the key, giving for example
     * "Music.null.ContactImport".
     */
    override fun recordCounter(metric: CounterMetric) {
        metricsProvider.sendMetricsEvent(
            FlexWrapper.Builder()
                .withName(CONTACT_IMPORT_FLEX)
                .withStr1(COUNTER)
                .withStr2(metric.name)
                .withStr3(metric.type.name).withStr4(
                    metric.component
                            + "." + metric.subComponent
                            + "." + metric.ownerIdentifier
                )
                .withNum1(metric.count.toFloat())
                .build())
    }

    /**
     * Each call builds a new counter and sends it at once. The recorded value is 1 when the event
     * occurred and 0 when it did not.
     */
    fun recordOccurrence(
        occurrenceName: String,
        subComponent: String?,
        ownerIdentifier: String,
        eventOccurred: Boolean,
        customEntries: Map<String, Any>?
    ) {
        val metric = createCounter(occurrenceName, subComponent, ownerIdentifier, customEntries)
        metric.incrementCounterBy(if (eventOccurred) 1 else 0)
        recordCounter(metric)
    }

    override fun recordOccurrence(
        occurrenceName: String,
        subComponent: String?,
        eventOccurred: Boolean,
        customEntries: Map<String, Any>?
    ) {
        recordOccurrence(occurrenceName, subComponent, MUSIC_OWNER_IDENTIFIER, eventOccurred, customEntries)
    }

    /**
     * Finishes the timer before reading elapsedTime, so the value sent is the final duration.
     */
    override fun recordTimer(metric: TimerMetric) {
        metric.finishTimer()
        // Removal goes by name only, so it also drops a later timer that was registered under the
        // same name.
        ongoingTimers.remove(metric.name)

        metricsProvider.sendMetricsEvent(
            FlexWrapper.Builder()
                .withName(CONTACT_IMPORT_FLEX)
                .withStr1(TIMER)
                .withStr2(metric.name)
                .withStr3(metric.type.name).withStr4(
                    metric.component
                            + "." + metric.subComponent
                            + "." + metric.ownerIdentifier
                )
                .withNum1(metric.elapsedTime.toFloat())
                .build())
    }


}
