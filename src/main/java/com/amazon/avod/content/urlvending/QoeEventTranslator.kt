/*
 * Bridges the content event bus and a QoE evaluator. Subscribed handlers unpack buffer, CDN
 * switch, fragment and manifest download events into plain values and pass them to the evaluator.
 * The evaluator calls back through notifyQoeDecrease and postQoeEvent. registerForEvents is needed
 * both to receive events and to post updates, and begin supplies the selector for decrease
 * notices; until each is called, its callback does nothing. end stops the evaluator and
 * unregisters from any registered bus.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.content.event.CdnSwitchedEvent
import com.amazon.avod.content.event.ContentEventBufferFullnessChanged
import com.amazon.avod.content.event.ContentEventFragmentDownloaded
import com.amazon.avod.content.event.ContentManagementEventBus
import com.amazon.avod.content.smoothstream.manifest.acquisition.events.NewContentDownloadedEvent
import com.amazon.avod.media.TimeSpan
import com.google.common.eventbus.Subscribe

/**
 * Listens for the various events received from player and composes it into useful information
 * to be fed to Qoe Evaluator
 */
class QoeEventTranslator(private val qoeEvaluator: QoeEvaluatorInterface) : QoeEventTranslatorInterface {
    //this is to release the event bus listener at end
    private var contentEventBus: ContentManagementEventBus? = null

    //this is to notify the content url selector that QOE has changed dramatically
    private var contentUrlSelector: ContentUrlSelector? = null

    /**
     * Without this call, notifyQoeDecrease drops every notification.
     */
    fun begin(_contentUrlSelector: ContentUrlSelector) {
        this.contentUrlSelector = _contentUrlSelector
    }

    /**
     * The stored bus is not cleared, so postQoeEvent can still post after end.
     */
    fun end() {
        qoeEvaluator.end()
        if (contentEventBus != null) {
            contentEventBus!!.unregisterEventBusHandler(this)
        }
    }

    /**
     * Guava's event bus calls these handlers only after registerForEvents has registered this
     * object.
     */
    @Subscribe
    fun handleBufferFullnessChangedEvent(bufferFullness: ContentEventBufferFullnessChanged) {
        qoeEvaluator.handleBufferFullnessChangedEvent(bufferFullness.stream.isVideo, bufferFullness.bufferFullnessInNanos)
    }

    @Subscribe
    fun handleCdnSwitchedEvent(cdnSwitchedEvent: CdnSwitchedEvent) {
        qoeEvaluator.handleCdnSwitchedEvent(cdnSwitchedEvent.newContentUrl)
    }

    @Subscribe
    fun handleFragmentDownloadedEvent(fragment: ContentEventFragmentDownloaded) {
        // Combines fields from the fragment's information holder with the download measurements
        // into one value, in the order FragmentDownloadInfo's constructor expects.
        val fragmentDownloadInfo: FragmentDownloadInfo = FragmentDownloadInfo(
                fragment.fragmentInformationHolder.isVideo,
                fragment.bandwidthBitsPerSecond,
                fragment.timeToTheFirstByteInNanos,
                fragment.fragmentInformationHolder.bitrate,
                fragment.fragmentInformationHolder.presentationTimeInNanos)

        qoeEvaluator.handleFragmentDownloadedEvent(fragmentDownloadInfo)
    }

    @Subscribe
    fun handleManifestDownloadedEvent(manifestDownloadInfo: NewContentDownloadedEvent) {
        // Only the URL string and the download latency are forwarded; other fields of the event
        // are dropped.
        qoeEvaluator.handleManifestDownloadedEvent(
                manifestDownloadInfo.contentUrl.url,
                manifestDownloadInfo.downloadStatistics.latencyInNanos)
    }

    override fun notifyQoeDecrease(contentUrl: ContentUrl, presentationTimeInNanos: Long) {
        if (contentUrlSelector != null) {
            contentUrlSelector!!.notifyQoeDecrease(contentUrl, presentationTimeInNanos)
        }
    }

    /**
     * Each update is stamped with the current time when it is posted.
     */
    override fun postQoeEvent(qoeValue: Float, qoeAggregator: QoeAggregatorInterface) {
        if (contentEventBus != null) {
            contentEventBus!!.postEvent(
                    QoeUpdateEvent(TimeSpan.now(), qoeValue, qoeAggregator))
        }
    }

    /**
     * Calling this again replaces the stored bus without unregistering from the earlier one.
     */
    fun registerForEvents(_contentEventBus: ContentManagementEventBus) {
        contentEventBus = _contentEventBus
        contentEventBus!!.registerEventBusHandler(this)
    }

}
