/*
 * Represents a cloud queue interlude clip as a playable MediaItem. The constructor registers an
 * INTERLUDE ID built from the audio URL with its https scheme swapped, along with online-only
 * PRIME and NIGHTWING access and artwork from a fixed URL. The init block adds the raw URL as a
 * second ID and the subtitle as an artist collection. Playback control queries then answer from
 * the stored QueueEntityCapability: rating is always off, seeking always on, and display comes
 * from its displayable strategy.
 */
package com.amazon.mp3.cloudqueue.sequencer

import android.net.Uri
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator
import com.amazon.mp3.util.Log
import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.MediaLinkProvider
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

open class InterludeMediaItem(
    interludeAudioUrl: String,
    interludeName: String,
    interludeSubTitle: String?,
    durationInMilli: Long,
    mediaLinkProvider: MediaLinkProvider?,
    collectionInfo: MediaCollectionInfo?,
    playbackPageType: PlaybackPageType,
    interludeArtWorkUrl: String?,
    metricsContext: Map<String, String>,
    interludeId: String,
    queueEntityCapability: QueueEntityCapability
) : MediaItem(
    MediaItemId(MediaItemId.Type.INTERLUDE, convertUrlFormat(interludeAudioUrl)),
    interludeName,
    durationInMilli,
    MediaItem.Type.PRIME_CONTENT,
    MediaAccessInfo.Builder()
        .withAllowedOnline(true)
        .withAvailableOffline(false)
        .withCastable(true)
        .withExplicit(false)
        .withContentAccessType(ContentAccessType.PRIME)
        .withContentAccessType(ContentAccessType.NIGHTWING)
        .build(),
    null, mediaLinkProvider,
    InterludeImageUriProvider(interludeArtWorkUrl),
    playbackPageType,
    false, collectionInfo
), PlaybackControlVisibilityQueryable, QueueEntityCapabilityQueryable {
    private lateinit var mInterludeId: String

    private val capability: QueueEntityCapability

    class InterludeImageUriProvider(private val interludeArtWorkUrl: String?) : ImageUriProvider {
        override fun createImageUri(imageInfo: MediaItem.ImageInfo): Uri? {
            // Ignores imageInfo, so every size gets the same artwork; a null URL gives no image.
            return interludeArtWorkUrl?.let { Uri.parse(it) }
        }

        override fun getImageUri(imageInfo: MediaItem.ImageInfo): Uri? {
            return interludeArtWorkUrl?.let { Uri.parse(it) }
        }
    }

    init {
        metricsContext.let { setMetricsContext(it) }
        mInterludeId = interludeId
        capability = queueEntityCapability

        // The unconverted https URL is kept alongside the INTERLUDE ID from the constructor, so
        // both forms stay on the item.
        addMediaItemId(MediaItemId(MediaItemId.Type.URL, interludeAudioUrl))

        // Without a subtitle no artist collection exists; with one, it is shown as the artist and
        // shares this item's access info.
        if (interludeSubTitle != null) {
            val collectionInfo =
                MediaCollectionInfo(
                    interludeSubTitle,
                    null,
                    null,
                    MediaCollectionType.ARTIST,
                    mediaAccessInfo
                )
            addMediaCollectionInfo(collectionInfo)
        }
    }

    /**
     * Maps the action name to its capability strategy, but the result always comes from
     * capability.displayable; the mapped strategy is only compared with it and logged when they
     * differ. For example, NEXT with next=X and displayable=Y logs the mismatch, then returns
     * canPerformActionStrategy(Y). Names outside the listed actions return false without
     * consulting the capability.
     */
    override fun canDisplay(action: String?): Boolean {
        val displayable: ActionStrategy?
        if (action == "PREVIOUS") {
            displayable = capability.previous
        } else if (action == "NEXT") {
            displayable = capability.next
        } else if (action == "SCRUB_BACKWARD") {
            displayable = capability.scrubBackward
        } else if (action == "SCRUB_FORWARD") {
            displayable = capability.scrubForward
        } else if (action == "RATE_TRACK") {
            displayable = capability.rate
        } else if (action == "LOOP_ONE") {
            displayable = capability.loopOne
        } else if (action == "SHUFFLE" || action == "LOOP" || action == "CASTING") {
            Log.warning(
                TAG,
                "displayable state should get from $action at queue level, fallback to capability.displayable"
            )
            displayable = capability.displayable
        } else if (action == QueueEntityCapabilityTranslator.QueueEntityCapability.DISPLAYABLE.name) {
            displayable = capability.displayable
        } else {
            Log.warning(TAG, "unhandled $action, set canDisplay to false")
            return false
        }

        if (displayable != capability.displayable) {
            Log.error(
                TAG,
                "FIXME: $action canDisplay is computed wrongly, temporarily use displayable=${capability.displayable}, it should be $displayable"
            )
        }

        return CloudQueueDigitalXPUtil.canPerformActionStrategy(capability.displayable)
    }

    /**
     * Interludes never report as ratable, whatever capability.rate holds.
     */
    override fun canRate(): Boolean = false

    override fun canSeek(): Boolean = true

    override fun getQueueEntityCapabilities(): QueueEntityCapability = capability

    val interludeId: String
        get() = mInterludeId

    override fun isInterlude(): Boolean = true

    companion object {
        private val TAG = InterludeMediaItem::class.java.simpleName
        private const val INTERLUDE_PREFIX = "interlude"
        private const val HTTPS_PREFIX = "https"

        private fun convertUrlFormat(audioUrl: String?): String {
            return if (audioUrl == null || !audioUrl.startsWith(HTTPS_PREFIX)) {
                ""
            } else {
                audioUrl.replace(HTTPS_PREFIX, INTERLUDE_PREFIX)
            }
        }
    }
}
