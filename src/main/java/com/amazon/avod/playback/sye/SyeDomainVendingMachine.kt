/*
 * Builds, from a video specification, an ordered list of SyeDomainHolder entries, one per Sye CDN,
 * and hands them out in that order so playback can move from one CDN to the next. fromSpec reads
 * the Sye response and the CDN list, works out the look-back depth and start time once, and then
 * creates a holder for each CDN that shares those values. Each instance keeps an atomic cursor:
 * currentSyeDomain returns the holder at the cursor, and nextSyeDomain moves the cursor forward
 * until it reaches the last holder.
 */
package com.amazon.avod.playback.sye

import com.amazon.atvplaybackresource.SyeCdn
import com.amazon.atvplaybackresource.SyeUrlResponse
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.playback.config.PlaybackDebugOverride
import com.amazon.avod.util.DLog
import com.amazon.avod.util.SyeConfig
import com.google.common.base.Preconditions
import com.valvovik.sye.syeClient.SyeDomain
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Encapsulates the logic to hand out and advance the list of [SyeDomainHolder]s that back a particular
 * Sye video / channel
 */
open class SyeDomainVendingMachine private constructor(private val syeDomains: List<SyeDomainHolder>) {
    /**
     * Cursor into syeDomains; it starts at the first CDN and only ever moves forward.
     */
    private val index = AtomicInteger(0)

    fun allDomains(): List<SyeDomain> = syeDomains.map { it.syeDomain }

    fun currentSyeDomain(): SyeDomainHolder = syeDomains[index.get()]

    /**
     * Advances only while a later holder exists; with three CDNs, successive calls return the
     * second, the third, then null, and the cursor stays on the third so currentSyeDomain keeps
     * returning it.
     */
    fun nextSyeDomain(): SyeDomainHolder? {
        if (index.get() + 1 < syeDomains.size) {
            return syeDomains[index.incrementAndGet()]
        }
        return null
    }

    companion object {

        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        private val debugOverride = PlaybackDebugOverride.getInstance()

        fun fromSpec(videoSpecification: VideoSpecification): SyeDomainVendingMachine {
            // Set on every call so the pattern, which has no zone field, is parsed as UTC.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

            // A null Sye response throws NullPointerException here.
            val syeResponse: SyeUrlResponse = videoSpecification.syeResponse!!
            val syeUrls: List<SyeCdn> = videoSpecification.syeUrls

            // Guarantees that index 0 exists, so currentSyeDomain works on every instance built
            // here.
            Preconditions.checkArgument(syeUrls.isNotEmpty(), "Must be at least one Sye CDN")

            // A positive debug override of the look-back duration takes precedence over the video specification
            val lookBackMillis: Long =
                if (debugOverride.liveEventLookBackDurationMillis > 0) debugOverride.liveEventLookBackDurationMillis
                else videoSpecification.liveLookBackMillis

            // -1 marks an unknown start; it is used both when the response has no start time and
            // when the start time fails to parse.
            val startUtcMillis: Long = if (syeResponse.startTime != null) {
                try {
                    dateFormat.parse(syeResponse.startTime)!!.time
                } catch (e: ParseException) {
                    DLog.warnf("Failed to parse start time: %s, falling back to default", syeResponse.startTime)
                    -1L
                }
            } else -1L

            // One SyeDomainHolder per Sye CDN
            val holders: MutableList<SyeDomainHolder> = ArrayList(syeUrls.size)

            for (cdn in syeUrls) {
                // Each check throws NullPointerException with the given message, so the whole
                // build fails if any CDN lacks one of these fields.
                Preconditions.checkNotNull(cdn.frontendUrl, "frontendUrl")
                Preconditions.checkNotNull(cdn.token, "cdn")
                Preconditions.checkNotNull(cdn.cdnName, "cdnName")
                Preconditions.checkNotNull(cdn.channelId, "channelId")
                Preconditions.checkNotNull(cdn.urlSetId, "urlSetId")

                val cfg = SyeConfig.getInstance()

                // The config may replace the CDN's frontend URL and channel id with static CloudFront ones
                val useStaticCloudFrontUrl = cfg.getUseStaticCloudFrontUrl()

                val frontEndUrl: String = if (useStaticCloudFrontUrl) cfg.getStaticCloudFrontUrl() else cdn.frontendUrl
                val domain = SyeDomain(frontEndUrl, cdn.cdnName)
                val token: String = cdn.token
                val channelId: String = if (useStaticCloudFrontUrl) cfg.getStaticCloudFrontChannelId() else cdn.channelId
                val consumptionId: String = cdn.urlSetId

                // the server responds in seconds, convert to milliseconds
                val durationMillis: Long = TimeUnit.SECONDS.toMillis(syeResponse.duration)

                // Holders keep the order of syeUrls, so the first listed CDN is the starting
                // domain; all holders share the same look-back, start time and duration, e.g. a
                // duration of 3600 seconds becomes 3,600,000 ms.
                holders.add(
                    SyeDomainHolder(
                        domain,
                        token,
                        channelId,
                        consumptionId,
                        lookBackMillis.toInt(),
                        startUtcMillis,
                        durationMillis
                    )
                )
            }

            for (holder in holders) {
                DLog.logf("SyeDomainVendingMachine initializing with %s, %s",
                        holder.syeDomain.baseUrl, holder.syeDomain.name)
            }

            return SyeDomainVendingMachine(holders)
        }
    }
}
