/*
 * Defines the per-operation context passed along a search workflow. It holds flags that steer UI
 * behaviour, such as focus and scroll reset, plus event identifiers and paired start and completed
 * methods that time each stage. complete ends the operation and hands the collected timings to a
 * metrics service.
 */
package com.amazon.music.find.service

import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.metrics.UiEventMetadata
import com.amazon.music.find.viewmodels.SearchOperation

/**
 * ExecutionContext provides contextual information required to share data within execution
 * workflow.
 */
interface ExecutionContext {
    val searchOperation: SearchOperation?
    val searchViewFocus: Boolean?
    val requestSearchViewFocus: Boolean
    val resetScrollPosition: Boolean
    val injectContentInfo: Boolean
    val eventId: String?
    val uiEventMetadata: UiEventMetadata?
    fun complete(searchMetricsService: SearchMetricsService)
    fun markApiRequestStarted()
    fun markApiRequestCompleted()
    fun markResponseStarted()
    fun markResponseCompleted()
    fun markConversionStarted()
    fun markConversionCompleted()
    fun markRenderingStarted()
    fun markRenderingCompleted()
    fun markOperationStarted()
    fun markOperationCompleted()
}
