/*
 * Contract for the now-playing audio/video toggle: supplying and showing its view, switching queue
 * type, observing completed switches, loading track associations and recording toggle metrics.
 */
package com.amazon.mp3.playback.usecase

import android.content.Context
import android.view.View
import com.amazon.mp3.prime.requester.HybridQueueType
import rx.Observable

interface AudioVideoToggleUseCase {

    fun addToggleMetricsToMediaItem()

    fun doToggle(context: Context, hybridQueueType: HybridQueueType)

    fun getToggleSuccessfulObservable(): Observable<HybridQueueType>

    fun getToggleView(): View

    fun hideToggle()

    fun loadTrackAssociationsBatch(context: Context)

    fun sendToggleMetrics(asin: String, hybridQueueType: HybridQueueType, blockref: String?)

    fun setAudioVideoToggleListener(listener: View.OnClickListener)

    fun updateToggleState(context: Context)
}
