/*
 * Groups the timestamps and per-leg latencies of one search operation; only the timestamps and
 * operationLatency are readable from outside.
 */
package com.amazon.music.find.metrics

data class PerformanceData(
    val requestTimestamp: Long,
    val responseTimestamp: Long,
    val processingTimestamp: Long,
    val renderingTimestamp: Long,
    val loadCompleteTimestamp: Long,
    private val responseLatency: Long,
    private val remoteApiLatency: Long,
    private val responseProcessingLatency: Long,
    private val conversionLatency: Long,
    private val renderingLatency: Long,
    val operationLatency: Long
)
