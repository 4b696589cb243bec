/*
 * Answers playback and access questions for library entities by asking a capability-action
 * provider and turning its Outcome results into app values: unavailability reasons, play modes,
 * queue interaction patterns, playback experiences, upsell data and icon numbers. Several public
 * methods come in pairs, where a URI overload resolves the URI to a collection item through
 * sanitizeCollectionUri and then delegates to the overload that takes an
 * EntityEligibilitiesProvider. One provider is chosen at construction and shared by every query;
 * when it is null, each canPerform call yields null and the methods fall into their null or
 * unknown-outcome branches. getPlayMode, getPlayIconType and the three-argument
 * getPlayQueueInteractionPattern may attach parent eligibilities to a MusicTrack, changing the
 * passed object, before the capability is queried.
 */
package com.amazon.mp3.util

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.ContentAccessUtil.ContentAccessOperation
import com.amazon.mp3.util.extensions.contentUnavailableReason
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.playback.OfflineStatus
import com.amazon.music.platform.playback.PlaybackExperience
import com.amazon.music.platform.playback.capabilities.UpsellReason
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.data.NonBlockingUpsellReason
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern
import com.amazon.music.platform.providers.CapabilityActionProvider
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

/**
 * With JvmOverloads, Java callers also get a no-argument constructor that falls back to the
 * registry lookup below.
 */
class EligibilityUtil @JvmOverloads constructor(
    cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
) {
    /**
     * An injected cached provider takes priority; otherwise the shared registry is looked up by
     * original class name. The !! throws if that name is null, while the as? cast leaves the field
     * null when nothing is registered or the instance has another type.
     */
    private val capabilityActionProvider: CapabilityActionProvider? =
        cachedActionProviderImpl ?: (
                Providers.providerInstances[CapabilityActionProvider::class.getOriginalClassName()!!] as?
                    CapabilityActionProvider
                )

    /**
     * Maps an access operation to the action string passed to canPerform. Null means the operation
     * has no eligibility check, so getContentUnavailableReason returns null for it; for example,
     * DOWNLOAD and PLAY_OFFLINE both map to OFFLINE_CAPABILITY, while BROWSE maps to null.
     */
    fun convertToCapabilityAction(operation: ContentAccessOperation): String? {
        // Used as an expression with no else branch, so adding a new operation constant fails
        // compilation until it is mapped here.
        return when (operation) {
            ContentAccessOperation.STREAM -> "PLAYBACK"
            ContentAccessOperation.DOWNLOAD, ContentAccessOperation.PLAY_OFFLINE ->
                "OFFLINE_CAPABILITY"

            ContentAccessOperation.STREAM_UPSELL,
            ContentAccessOperation.BROWSE,
            ContentAccessOperation.INTERACT -> null
        }
    }

    /**
     * A failure never yields null: only an EligibilityThrowable can carry a mappable reason, and
     * any other cause, or an EligibilityThrowable the extension cannot map, becomes
     * UNHANDLED_ERROR.
     */
    private fun convertToContentUnavailableReason(failure: Outcome.Failure<*>):
            ContentUnavailableReason {
        val throwable = failure.cause
        return if (throwable is EligibilityThrowable) {
            throwable.contentUnavailableReason() ?: ContentUnavailableReason.UNHANDLED_ERROR
        } else {
            ContentUnavailableReason.UNHANDLED_ERROR
        }
    }

    /**
     * Only OfflineStatus success values are inspected; any other success value counts as available
     * and gives null.
     */
    private fun convertToContentUnavailableReason(
        success: Outcome.Success<*>,
        operation: ContentAccessOperation
    ): ContentUnavailableReason? {
        val value = success.value
        return if (value is OfflineStatus) {
            // Order matters: a PLAY_OFFLINE request for an item that is not downloaded reports
            // NO_NETWORK before playability is checked. For example, isDownloaded=false with
            // isPlayableOffline=false gives NO_NETWORK, not NOT_AVAILABLE_OFFLINE.
            if ((operation == ContentAccessOperation.PLAY_OFFLINE && !value.isDownloaded)) {
                ContentUnavailableReason.NO_NETWORK
            } else if ((operation == ContentAccessOperation.PLAY_OFFLINE && !value.isPlayableOffline) ||
                    (operation == ContentAccessOperation.DOWNLOAD && !value.isDownloadable)
            ) {
                // Reached for a downloaded item that cannot play offline under PLAY_OFFLINE, or
                // for a non-downloadable item under DOWNLOAD.
                ContentUnavailableReason.NOT_AVAILABLE_OFFLINE
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getContentUnavailableReason(
        eligibilitiesProvider: EntityEligibilitiesProvider,
        operation: ContentAccessOperation
    ): ContentUnavailableReason? {
        // Both feature flags must be on; otherwise no check runs, and null tells the caller there
        // is no reason to block.
        if (!(Feature.sonic_rush.isEnabled() && Feature.supports_eligibility.isEnabled())) {
            return null
        }

        val capabilityAction = convertToCapabilityAction(operation) ?: return null
        // With no provider, each branch gives a null outcome, which the else branch below turns
        // into null.
        val outcome = when (capabilityAction) {
            "ON_DEMAND" -> capabilityActionProvider?.canPerform<Any>(
                capabilityAction,
                eligibilitiesProvider
            )
            "PLAYBACK" -> capabilityActionProvider?.canPerform<Any>(
                capabilityAction,
                eligibilitiesProvider
            )
            "OFFLINE_CAPABILITY" -> capabilityActionProvider?.canPerform<Any>(
                capabilityAction,
                eligibilitiesProvider
            )
            else -> null
        }
        // A success can still carry a reason from the offline checks, a failure always carries
        // one, and a null outcome gives null.
        return when (outcome) {
            is Outcome.Success -> convertToContentUnavailableReason(outcome, operation)
            is Outcome.Failure -> convertToContentUnavailableReason(outcome)
            else -> null
        }
    }

    /**
     * Returns null and logs when the URI is null or does not resolve to an item carrying
     * eligibilities.
     */
    fun getNonBlockingUpsell(contentUri: Uri?, context: Context): UpsellInformation? {
        val entity = sanitizeCollectionUri(contentUri, context)
        if (entity == null) {
            Log.error(TAG, "Unable to retrieve NonBlockingUpsellReason, UpsellInformation = null.")
            return null
        }
        // The cast holds because sanitizeCollectionUri returns only items that passed an
        // EntityEligibilitiesProvider check.
        return getNonBlockingUpsell(entity as EntityEligibilitiesProvider)
    }

    /**
     * Turns the NON_BLOCKING_UPSELL reason into upsell data for the matching entity kind. Any
     * other reason, a failure or a null outcome gives null, and failures and null outcomes are
     * logged.
     */
    fun getNonBlockingUpsell(eligibilitiesProvider: EntityEligibilitiesProvider):
            UpsellInformation? {
        val nonBlockingUpsellOutcome = capabilityActionProvider
            ?.canPerform<NonBlockingUpsellReason>("NON_BLOCKING_UPSELL", eligibilitiesProvider)

        var upsellInformation: UpsellInformation? = null
        if (nonBlockingUpsellOutcome is Outcome.Success) {
            // For example, NotOnDemandTrack gives getPlaybackUpsellInformation(TRACK); unlisted
            // reasons give null without logging.
            upsellInformation = when (nonBlockingUpsellOutcome.value) {
                NonBlockingUpsellReason.NotOnDemandAlbum -> UpsellUtil.getPlaybackUpsellInformation(
                    UpsellSourceEntity.ALBUM
                )
                NonBlockingUpsellReason.NotOnDemandTrack -> UpsellUtil.getPlaybackUpsellInformation(
                    UpsellSourceEntity.TRACK
                )
                NonBlockingUpsellReason.NotOnDemandArtist -> UpsellUtil.getPlaybackUpsellInformation(
                    UpsellSourceEntity.ARTIST
                )
                NonBlockingUpsellReason.NotOnDemandPlaylist -> UpsellUtil.getPlaybackUpsellInformation(
                    UpsellSourceEntity.PLAYLIST
                )
                else -> null
            }
        } else if (nonBlockingUpsellOutcome is Outcome.Failure) {
            Log.warning(
                TAG,
                "Unable to retrieve non-blocking upsell, UpsellInformation = null." +
                    " error: ${nonBlockingUpsellOutcome.cause}"
            )
        } else {
            Log.warning(
                TAG,
                "Unknown outcome, unable to determine non-blocking upsell, UpsellInformation = null"
            )
        }
        return upsellInformation
    }

    /**
     * Resolves a content URI to a collection item with a new CirrusSourceLibraryItemFactory on
     * each call. The declared type is AbstractItem, but the when lets only items that also
     * implement EntityEligibilitiesProvider through, and callers cast on that basis.
     */
    private fun sanitizeCollectionUri(contentUri: Uri?, context: Context): AbstractItem? {
        // A null URI returns null here without logging; the caller logs instead.
        contentUri ?: return null
        val collectionEntity = CirrusSourceLibraryItemFactory(context).getCollectionItem(contentUri)
        return when (collectionEntity) {
            is EntityEligibilitiesProvider -> collectionEntity
            else -> {
                Log.error(
                    TAG,
                    "sanitizeContent collectionEntity is not of type EntityEligibilitiesProvider," +
                        " collectionEntity = null, contentUri=$contentUri."
                )
                null
            }
        }
    }

    /**
     * For playlists the result is never null: it is true if the capability succeeded with true or
     * the on-demand playlist service lists the id. For other entities it is the success value, or
     * null on a failure or a missing provider.
     */
    fun getOnDemand(eligibilitiesProvider: EntityEligibilitiesProvider): Boolean? {
        val onDemandOutcome =
            capabilityActionProvider?.canPerform<Boolean>("ON_DEMAND", eligibilitiesProvider)
        // The capability is queried before this check, so playlists also trigger the call. For
        // example, a playlist whose outcome is a Failure but whose id is listed by the service
        // still returns true.
        if (eligibilitiesProvider.entityItem.entityItemIdentifier?.type == CollectionType.Playlist) {
            // The || short-circuits, so the playlist service is consulted only when the outcome is
            // not Success(true).
            return onDemandOutcome == Outcome.Success(true) || GetOnDemandPlaylistsService.get()
                .isOnDemandPlaylist(
                    eligibilitiesProvider.entityItem.entityItemIdentifier?.id?.identifier
                )
        }

        var onDemand: Boolean? = null
        if (onDemandOutcome is Outcome.Success<Boolean>) {
            onDemand = onDemandOutcome.value
        } else if (onDemandOutcome is Outcome.Failure<Boolean>) {
            Log.warning(TAG, "Unable to retrieve onDemand, error: ${onDemandOutcome.cause}")
        } else {
            Log.warning(TAG, "Unknown outcome, unable to determine onDemand, onDemand = null")
        }
        return onDemand
    }

    /**
     * Returns whether the previous button should be enabled
     */
    fun getPrevButtonEnabled(entityEligibilitiesProvider: EntityEligibilitiesProvider): Boolean =
        capabilityActionProvider?.canPerform<Boolean>("PLAY_PREVIOUS_TRACK", entityEligibilitiesProvider) ==
            Outcome.Success(true)

    /**
     * Returns null when the parent is on demand, 0 when only the track is, and 3 otherwise. For
     * example, an off-demand parent with an on-demand track gives 0, while a track whose
     * getOnDemand returns null gives 3, because null is not true.
     */
    fun getPlayIconType(
        trackMetadata: EntityEligibilitiesProvider,
        parentMetadata: EntityEligibilitiesProvider?
    ): Int? {
        if (parentMetadata?.let { getOnDemand(it) } == true) {
            return null
        }
        // The parent is attached before the track query below so that query runs with it; an
        // existing parent is not overwritten.
        if (trackMetadata is MusicTrack && trackMetadata.parentEligibilities == null) {
            trackMetadata.setParentEligibilities(parentMetadata)
        }
        return if (getOnDemand(trackMetadata) == true) {
            0
        } else {
            3
        }
    }

    /**
     * With no URI or context, no parent eligibility is attached before querying.
     */
    fun getPlayMode(eligibilitiesProvider: EntityEligibilitiesProvider): PlayModeEnum? {
        return getPlayMode(eligibilitiesProvider, null, null)
    }

    /**
     * ON_DEMAND and INLINE_SHUFFLE both become PlayModeEnum.ON_DEMAND; other experiences, failures
     * and null outcomes are logged and give null.
     */
    fun getPlayMode(
        eligibilitiesProvider: EntityEligibilitiesProvider,
        collectionUri: Uri?,
        context: Context?
    ): PlayModeEnum? {
        // Must run before canPerform so a track's parent is in place when playback eligibility is
        // evaluated.
        setParentEligibility(
            context,
            collectionUri,
            eligibilitiesProvider
        )
        val playOutcome =
            capabilityActionProvider?.canPerform<PlaybackExperience>("PLAYBACK", eligibilitiesProvider)
        Log.info(
            TAG,
            "getPlayMode PlaybackCapability playOutcome: $playOutcome" +
                " for entity: ${eligibilitiesProvider.entityItem}"
        )
        return when {
            playOutcome is Outcome.Success<PlaybackExperience> -> when (playOutcome.value) {
                PlaybackExperience.ON_DEMAND, PlaybackExperience.INLINE_SHUFFLE -> PlayModeEnum.ON_DEMAND
                PlaybackExperience.AUGMENTED_SHUFFLE -> PlayModeEnum.AUGMENTED
                PlaybackExperience.STATION_FROM_ANYTHING -> PlayModeEnum.SIMILAR
                else -> {
                    Log.warning(
                        TAG,
                        "Unsupported PlaybackExperience: $playOutcome, play mode = null"
                    )
                    null
                }
            }
            playOutcome is Outcome.Failure<PlaybackExperience> -> {
                Log.warning(
                    TAG,
                    "Unable to retrieve play mode, play mode = null." +
                        " error: ${playOutcome.cause}"
                )
                null
            }
            else -> {
                Log.warning(TAG, "Unknown outcome, unable to determine play mode, play mode = null")
                null
            }
        }
    }

    /**
     * Acts only on a MusicTrack with a non-null context and URI and no parent already set; if the
     * URI does not resolve, null is passed as the parent.
     */
    private fun setParentEligibility(
        context: Context?,
        collectionUri: Uri?,
        entityEligibilityProvider: EntityEligibilitiesProvider
    ) {
        if (context == null ||
            collectionUri == null ||
            entityEligibilityProvider !is MusicTrack
        ) {
            return
        }
        if (entityEligibilityProvider.parentEligibilities == null) {
            entityEligibilityProvider.setParentEligibilities(sanitizeCollectionUri(collectionUri, context) as EntityEligibilitiesProvider?)
        }
    }

    /**
     * The other two getPlayQueueInteractionPattern overloads end up here.
     */
    fun getPlayQueueInteractionPattern(
        context: Context?,
        contentUri: Uri?,
        entityEligibilityProvider: EntityEligibilitiesProvider
    ):
            PlayQueueInteractionPattern? {
        setParentEligibility(
            context,
            contentUri,
            entityEligibilityProvider
        )
        // The result may be null when no provider is present, which falls to the unknown-outcome branch.
        val getQueueInteractionPatternOutcome = capabilityActionProvider?.canPerform<PlayQueueInteractionPattern>(
            "INTERACTION_PATTERN",
            entityEligibilityProvider
        )

        // A success value is returned unchanged; failures and null outcomes are logged as errors
        // and give null.
        return when {
            getQueueInteractionPatternOutcome is Outcome.Success<PlayQueueInteractionPattern> ->
                getQueueInteractionPatternOutcome.value
            getQueueInteractionPatternOutcome is Outcome.Failure<PlayQueueInteractionPattern> -> {
                Log.error(
                    TAG,
                    "Unable to retrieve QueueInteractionPattern," +
                        " error =${getQueueInteractionPatternOutcome.cause}"
                )
                null
            }
            else -> {
                Log.error(
                    TAG,
                    "Unknown Outcome $getQueueInteractionPatternOutcome returned for " +
                        "InteractionPatternCapability, PlayQueueInteractionPattern = null"
                )
                null
            }
        }
    }

    /**
     * Station URIs return ONLINE at once, without resolving the URI or querying the provider.
     * Other URIs delegate with no context, so no parent is attached.
     */
    fun getPlayQueueInteractionPattern(
        contentUri: Uri?,
        context: Context
    ): PlayQueueInteractionPattern? {
        if (MediaProvider.Station.isStation(contentUri)) return PlayQueueInteractionPattern.ONLINE

        val entity: AbstractItem? = sanitizeCollectionUri(contentUri, context)
        return if (entity == null) {
            Log.error(
                TAG,
                "Unable to retrieve PlayQueueInteractionPattern, PlayQueueInteractionPattern = null."
            )
            null
        } else {
            getPlayQueueInteractionPattern(entity as EntityEligibilitiesProvider)
        }
    }

    /**
     * Passing null context and URI makes setParentEligibility return without changes.
     */
    fun getPlayQueueInteractionPattern(entityEligibilityProvider: EntityEligibilitiesProvider):
            PlayQueueInteractionPattern? {
        return getPlayQueueInteractionPattern(null, null, entityEligibilityProvider)
    }

    /**
     * Returns null and logs when the URI cannot be resolved to an eligibility-carrying item.
     */
    fun getPlaybackExperience(contentUri: Uri?, context: Context): PlaybackExperience? {
        val entity = sanitizeCollectionUri(contentUri, context)
        if (entity == null) {
            Log.error(
                TAG,
                "Unable to retrieve PlaybackExperience, Entity cannot be retrieved from uri $contentUri"
            )
            return null
        }
        return getPlaybackExperience(entity as EntityEligibilitiesProvider)
    }

    /**
     * Queries PLAYBACK untyped and casts softly, so a non-PlaybackExperience success value, a
     * failure or a null outcome all give null without a warning.
     */
    fun getPlaybackExperience(
        eligibilitiesProvider: EntityEligibilitiesProvider
    ): PlaybackExperience? {
        val playOutcome =
            capabilityActionProvider?.canPerform<Any>("PLAYBACK", eligibilitiesProvider)
        Log.info(
            TAG,
            "getPlaybackExperience PlaybackCapability playOutcome: $playOutcome" +
                    " for entity: ${eligibilitiesProvider.entityItem}"
        )
        return if (playOutcome is Outcome.Success<*>) {
            playOutcome.value as? PlaybackExperience
        } else {
            null
        }
    }

    /**
     * Gated on the eligibilityBasedPlaybackIcon capability. The lookup uses a new
     * EligibilityUtil(), so it goes through the registry provider, not any cached provider given
     * to this instance. Station and shuffle experiences give 3, ON_DEMAND gives 0, and anything
     * else gives null.
     */
    fun getPlaybackIcon(entityEligibilitiesProvider: EntityEligibilitiesProvider): Int? {
        if (!AmazonApplication.getCapabilities().eligibilityBasedPlaybackIcon()) {
            return null
        }
        return when (EligibilityUtil().getPlaybackExperience(entityEligibilitiesProvider)) {
            PlaybackExperience.STATION_FROM_ANYTHING, PlaybackExperience.AUGMENTED_SHUFFLE, PlaybackExperience.INLINE_SHUFFLE ->
                3
            PlaybackExperience.ON_DEMAND -> 0
            else -> null
        }
    }

    fun getUpsell(contentUri: Uri?, context: Context): UpsellReason? {
        val entity = sanitizeCollectionUri(contentUri, context)
        return if (entity == null) {
            Log.error(TAG, "Unable to retrieve upsellReason, Upsell = null.")
            null
        } else {
            getUpsell(entity as EntityEligibilitiesProvider)
        }
    }

    /**
     * Only NotOnDemandPlayable is returned as an upsell; None means no upsell and gives null, and
     * other reasons are logged as errors and give null.
     */
    fun getUpsell(eligibilitiesProvider: EntityEligibilitiesProvider): UpsellReason? {
        val upsellOutcome =
            capabilityActionProvider?.canPerform<UpsellReason>("UPSELL", eligibilitiesProvider)
        return when {
            upsellOutcome is Outcome.Success<UpsellReason> -> {
                when (upsellOutcome.value) {
                    UpsellReason.None -> null
                    UpsellReason.NotOnDemandPlayable -> upsellOutcome.value
                    else -> {
                        Log.error(TAG, "Unhandled UpsellReason: ${upsellOutcome.value}. Upsell = null")
                        null
                    }
                }
            }
            upsellOutcome is Outcome.Failure<UpsellReason> -> {
                Log.warning(TAG, "Unable to retrieve upsell, Upsell = null. error: ${upsellOutcome.cause}")
                null
            }
            else -> {
                Log.warning(TAG, "Unknown outcome, unable to determine upsell, Upsell = null")
                null
            }
        }
    }

    companion object {
        /**
         * One tag, taken from the simple class name, is shared by all log calls in this class.
         */
        private val TAG = EligibilityUtil::class.java.simpleName
    }
}
