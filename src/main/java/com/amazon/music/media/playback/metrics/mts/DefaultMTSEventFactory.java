/*
 * Builds metrics events that describe playback moments: initiation, initiation failure,
 * rebuffering, resume, periodic state, termination, a finished stream, ghost-listening
 * interruption, and sub-device connect or disconnect. Each public entry point reads the MediaItem
 * from MetricsInfo and moves the item's one-shot directed-play and customer-selected flags into
 * MetricsInfo. It then picks a protected builder by kind, checking advertisement, sports, local
 * playback, and PID-identified or interlude items in an order that differs per entry point.
 * Builders share helpers for track info, selection source, bit rate, cache status and termination
 * reason, then attach the item's metrics context and a playback instance id. The config is shared
 * mutable state: this class both reads and replaces its audio and video instance ids. Most entry
 * points catch any exception, log it, and return null instead of throwing.
 */
package com.amazon.music.media.playback.metrics.mts;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.NetworkProvider;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AudioVideoToggleMetricsInfo;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackCompletedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackResumedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackStateEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GhostListeningInterruptedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.LocalPlaybackTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiationFailedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlayedLocallyEvent;
import com.amazon.music.metrics.mts.event.definition.playback.TrackStreamedEvent;
import com.amazon.music.metrics.mts.event.definition.subDevice.SubDeviceConnectedEvent;
import com.amazon.music.metrics.mts.event.definition.subDevice.SubDeviceDisconnectedEvent;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.InitiationReason;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.ResumeReason;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.platform.data.subscription.FreeSubscriptionTracking;
import com.amazon.music.platform.data.subscription.NoSubscriptionTracking;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code DefaultMTSEventFactory} implements the default behavior of
 * constructing {@link MTSEvent} instances for playback metrics.
 */
public class DefaultMTSEventFactory implements MTSEventFactory {

	/**
	 * Logger named by the class's simple name; every catch block reports here, redacting
	 * MetricsInfo when StringUtils.shouldRedact is true.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DefaultMTSEventFactory.class.getSimpleName());

	/**
	 * Starts as UNKNOWN until setNetworkProvider is called; its metrics name is written into most
	 * streaming and generic events.
	 */
	private NetworkProvider networkProvider = NetworkProvider.UNKNOWN;
	/**
	 * Single source for the media access policy, bit-rate preference, playback controller and both
	 * playback instance ids, which several methods overwrite with fresh random UUIDs.
	 */
	private final PlaybackConfig config;

	public DefaultMTSEventFactory(PlaybackConfig config) {
		// Validate.notNull rejects a null config at construction, so later config calls can
		// dereference it without checks.
		this.config = Validate.notNull(config);
	}

	/**
	 * Gives the enum constant name of the playback error, or an empty string when either the
	 * exception or its error is null, so builders always receive a non-null message.
	 */
	private String getErrorMessage(PlaybackException ex) {
		String errorMessage = "";

		if (ex != null && ex.getPlaybackError() != null) {
			errorMessage = ex.getPlaybackError().name();
		}

		return errorMessage;
	}

	/**
	 * Position as a whole percent of duration, truncated: 30000 ms of 120000 ms gives 3000000 /
	 * 120000 = 25, and 119999 of 120000 gives 99. A non-positive position yields 0. A position at
	 * or past the duration yields 100, and this branch also covers a zero duration, so the
	 * division never divides by zero when position is positive. Multiplying by 100 before dividing
	 * keeps precision that dividing first would lose.
	 */
	private int getPercentage(long positionMillis, long durationMillis) {
		int percentage = 0;

		if (positionMillis > 0) {
			if (positionMillis >= durationMillis) {
				percentage = 100;
			} else {
				percentage = (int) ((positionMillis * 100) / durationMillis);
			}
		}

		return percentage;
	}

	/**
	 * Maps by ordinal rather than by constant, so the result depends on the declaration order of
	 * ChangeReason; inserting or reordering constants there silently changes which reason maps to
	 * which ResumeReason. Any other ordinal gives UNKNOWN_START, and a null changeReason throws
	 * when ordinal() is called, which the resumed-event entry point catches and turns into a null
	 * event.
	 */
	private ResumeReason getResumeReason(ChangeReason changeReason) {
		// Cases are ordinals of ChangeReason constants
		switch (changeReason.ordinal()) {
			case 1:
				return ResumeReason.USER_START;
			case 8:
			case 10:
			case 11:
				return ResumeReason.TRACK_SCRUB;
			case 22:
				return ResumeReason.SYSTEM_START;
			default:
				return ResumeReason.UNKNOWN_START;
		}
	}

	/**
	 * Chooses the toggle direction from the controller's current item at call time: a current item
	 * carrying a PID id yields TOGGLE_AUDIO_VIDEO, while a missing item or one without a PID
	 * yields TOGGLE_VIDEO_AUDIO.
	 */
	private TerminationReason getTerminationReasonForToggle() {
		MediaItem mediaItem = getPlaybackController().getCurrentMediaItem();

		if (mediaItem != null && mediaItem.getMediaItemId(MediaItemId.Type.PID) != null) {
			return TerminationReason.TOGGLE_AUDIO_VIDEO;
		}

		return TerminationReason.TOGGLE_VIDEO_AUDIO;
	}

	private boolean isExplicitFilterOn() {
		// True when the access policy disallows explicit content.
		return !config.getMediaAccessPolicy().isExplicitAllowed();
	}

	/**
	 * Guards against a missing controller by reporting not shuffled; getPlaybackInitiationInfo and
	 * getMediaPlayerName call the controller without this guard.
	 */
	private boolean isShuffled() {
		if (getPlaybackController() == null) {
			return false;
		}

		return getPlaybackController().isShuffled();
	}

	/**
	 * Resets the flag after a completed-stream event has reported it, so the next track's events
	 * start from false unless updateIsCustomerSelectedEntity sets it again.
	 */
	private void unsetCustomerSelectedEntityInMetricsInfo(MetricsInfo metricsInfo) {
		metricsInfo.set(PlaybackEvent.PROPERTY_CUSTOMER_SELECTED_ENTITY, false);
	}

	/**
	 * Transfers the item's directed-play flag into MetricsInfo once: the property becomes true and
	 * the item flag is cleared, so later calls leave MetricsInfo untouched. This class never sets
	 * the property back to false.
	 */
	private void updateDirectedPlay(MediaItem mediaItem, MetricsInfo metricsInfo) {
		if (mediaItem.isDirectedPlay()) {
			metricsInfo.set(PlaybackEvent.PROPERTY_DIRECTED_PLAY, true);
			mediaItem.setDirectedPlay(false);
		}
	}

	private void updateEventWithCustomerSelectedEntity(MTSEvent mtsEvent, MetricsInfo metricsInfo) {
		// The cast to Object picks the Object overload of addAttribute for whatever value the
		// property holds.
		mtsEvent.addAttribute(PlaybackEvent.PROPERTY_CUSTOMER_SELECTED_ENTITY.getName(),
				(Object) metricsInfo.get(PlaybackEvent.PROPERTY_CUSTOMER_SELECTED_ENTITY));
	}

	private void updateEventWithPlaybackInstanceId(MTSEvent mtsEvent) {
		// Audio events use this id; video and generic events use the separate video id from
		// updateEventWithVideoPlaybackInstanceId.
		mtsEvent.addAttribute("playbackInstanceId", config.getPlaybackInstanceId().toString());
	}

	/**
	 * Adds enqueue state, toggle state and associated content only when the item has toggle info;
	 * without it the event gets none of these attributes.
	 */
	private void updateEventWithToggleMetricsInfo(MTSEvent mtsEvent, MediaItem mediaItem) {
		AudioVideoToggleMetricsInfo toggleMetricsInfo = mediaItem.getToggleMetricsInfo();

		if (toggleMetricsInfo != null) {
			mtsEvent.addAttribute("enqueueState", toggleMetricsInfo.getEnqueueState().getMetricValue());
			mtsEvent.addAttribute("playbackToggleState", toggleMetricsInfo.getToggleState().getMetricValue());
			mtsEvent.addAttribute("associatedContent", toggleMetricsInfo.getAssociatedContent());
		}
	}

	private void updateEventWithTrackProgress(StreamingTerminatedEvent streamingTerminatedEvent, long trackProgressInMillis) {
		// Reported in whole seconds, truncated: 90500 ms becomes 90.
		streamingTerminatedEvent.addAttribute("trackProgress", TimeUnit.MILLISECONDS.toSeconds(trackProgressInMillis));
	}

	/**
	 * Generic video events share this id until createGenericPlaybackCompletedEvent replaces it,
	 * which groups initiated, resumed, state and terminated events of one video playback.
	 */
	private void updateEventWithVideoPlaybackInstanceId(MTSEvent mtsEvent) {
		mtsEvent.addAttribute("playbackInstanceId", config.getVideoPlaybackInstanceId().toString());
	}

	/**
	 * Same one-shot transfer as updateDirectedPlay, for the customer-selected flag; the flag is
	 * later cleared in MetricsInfo by the completed-stream builders.
	 */
	private void updateIsCustomerSelectedEntity(MediaItem mediaItem, MetricsInfo metricsInfo) {
		if (mediaItem.isCustomerSelectedEntity()) {
			metricsInfo.set(PlaybackEvent.PROPERTY_CUSTOMER_SELECTED_ENTITY, true);
			mediaItem.setCustomerSelectedEntity(false);
		}
	}

	/**
	 * Builds the completed-stream event for an advertisement, carrying the furthest position
	 * reached and the explicit-filter state. Any exception is logged and null is returned;
	 * changeReason appears only in the log text.
	 */
	protected MTSEvent createAdStreamedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			long maxPosition,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		try {
			AdStreamedEvent adStreamedEvent = new AdStreamedEvent(
					getTrackPlaybackInfo(mediaItem),
					maxPosition,
					getSelectionSourceInfo(mediaItem),
					isExplicitFilterOn());

			adStreamedEvent.setMetricsContext(mediaItem.getMetricsContext());
			updateEventWithPlaybackInstanceId(adStreamedEvent);

			return adStreamedEvent;
		} catch (Exception ex) {

			// When redaction is on, the log omits MetricsInfo and keeps only the numeric and
			// reason arguments.
			String errorMessage = StringUtils.shouldRedact() ? "Exception in createTrackStreamedEvent(maxPosition: " + maxPosition + ", changeReason: " + changeReason + ")"
					: "Exception in createTrackStreamedEvent(" + metricsInfo + ", maxPosition: " + maxPosition + ", changeReason: " + changeReason + ")";

			logger.error(errorMessage, ex);
			return null;
		}
	}

	protected MTSEvent createAdStreamingInitiatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		try {
			// A null changeReason is reported under the NEW_SOURCE name rather than failing; the
			// initiation delay is passed through as given.
			AdStreamingInitiatedEvent adStreamingInitiatedEvent = new AdStreamingInitiatedEvent(
					getTrackPlaybackInfo(mediaItem),
					getSelectionSourceInfo(mediaItem),
					getNetworkProvider().getMetricsName(),
					isExplicitFilterOn(),
					initialPlaybackDelayMillis,
					(changeReason == null ? ChangeReason.NEW_SOURCE : changeReason).name());

			adStreamingInitiatedEvent.setMetricsContext(mediaItem.getMetricsContext());
			updateEventWithPlaybackInstanceId(adStreamingInitiatedEvent);

			return adStreamingInitiatedEvent;
		} catch (Exception ex) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingInitiatedEvent()" : "Exception in createStreamingInitiatedEvent(" + metricsInfo + ")";
			logger.error(errorMessage, ex);
			return null;
		}
	}

	protected MTSEvent createAdStreamingRequiredRebufferingEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long totalDurationInMillis,
			long totalPositionInMillis,
			long rebufferingDurationInMillis,
			float streamingProgressFactor) throws CirrusInvalidDataException {

		try {
			// The percentage is computed against the item's own duration, not
			// totalDurationInMillis, so the two can disagree; the literal zeros fill two fixed
			// fields of the event. Cache status comes from streamingProgressFactor through
			// getCacheHitStatus.
			AdStreamingRequiredRebufferingEvent adStreamingRequiredRebufferingEvent = new AdStreamingRequiredRebufferingEvent(
					getTrackPlaybackInfo(mediaItem),
					getMediaPlayerType(mediaLink),
					getNetworkProvider().getMetricsName(),
					totalPositionInMillis,
					totalDurationInMillis,
					getPercentage(totalPositionInMillis, mediaItem.getDurationMillis()),
					0,
					0,
					getCacheHitStatus(mediaLink, streamingProgressFactor),
					getBitRate(mediaLink),
					getSelectionSourceInfo(mediaItem),
					rebufferingDurationInMillis);

			adStreamingRequiredRebufferingEvent.setMetricsContext(mediaItem.getMetricsContext());
			updateEventWithPlaybackInstanceId(adStreamingRequiredRebufferingEvent);

			return adStreamingRequiredRebufferingEvent;
		} catch (Exception ex) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingRequiredRebufferingEvent(duration: " + totalDurationInMillis + ", position: " + totalPositionInMillis
					+ ")" : "Exception in createStreamingRequiredRebufferingEvent(" + metricsInfo + ", duration: " + totalDurationInMillis + ", position: " + totalPositionInMillis + ")";
			logger.error(errorMessage, ex);
			return null;
		}
	}

	protected MTSEvent createAdStreamingTerminatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			long totalPositionInMillis,
			int startPositionInMillis,
			long streamedDurationInMillis,
			float cacheHitFractionInMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		try {
			// The end position is paired with the item's duration, and getTerminationReason turns
			// the change reason into the reported reason, defaulting to USER_STOP for null.
			AdStreamingTerminatedEvent adStreamingTerminatedEvent = new AdStreamingTerminatedEvent(
					getTrackPlaybackInfo(mediaItem),
					getTerminationReason(changeReason),
					getSelectionSourceInfo(mediaItem),
					getMediaPlayerType(mediaLink),
					totalPositionInMillis,
					mediaItem.getDurationMillis(),
					initialPlaybackDelayMillis,
					getPlaybackInitiationInfo(metricsInfo),
					startPositionInMillis,
					getResourceType(mediaItem),
					streamedDurationInMillis,
					getCacheHitStatus(mediaLink, cacheHitFractionInMillis),
					getNetworkProvider().getMetricsName(),
					getBitRate(mediaLink),
					isExplicitFilterOn());

			adStreamingTerminatedEvent.setMetricsContext(mediaItem.getMetricsContext());
			updateEventWithPlaybackInstanceId(adStreamingTerminatedEvent);

			return adStreamingTerminatedEvent;
		} catch (Exception ex) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingTerminatedEvent(changeReason:" + changeReason + ")"
					: "Exception in createStreamingTerminatedEvent(" + metricsInfo + ", mediaLink: " + mediaLink + ", changeReason:" + changeReason + ")";

			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Builds the video completion event and then starts a new video playback instance;
	 * durationPlayed fills two separate fields of the event.
	 */
	protected MTSEvent createGenericPlaybackCompletedEvent(
			MediaItem mediaItem,
			long durationPlayed,
			ResourceType resourceType,
			PlaybackSourceType playbackSourceType,
			PlaybackEntityType playbackEntityType,
			AudioVideoToggleMetricsInfo toggleMetricsInfo) {

		GenericPlaybackCompletedEvent genericPlaybackCompletedEvent = new GenericPlaybackCompletedEvent(
				toggleMetricsInfo,
				getTrackPlaybackInfo(mediaItem),
				getSelectionSourceInfo(mediaItem),
				durationPlayed,
				mediaItem.getDurationMillis(),
				getNetworkProvider().getMetricsName(),
				getMediaPlayerName(),
				durationPlayed,
				mediaItem.isVoiceInitiated(),
				isExplicitFilterOn(),
				isShuffled(),
				resourceType,
				playbackSourceType,
				playbackEntityType);

		genericPlaybackCompletedEvent.setMetricsContext(mediaItem.getMetricsContext());
		// The instance id is added before the config's id is replaced, so this completion event
		// carries the finished playback's id and later generic events carry the new one.
		updateEventWithVideoPlaybackInstanceId(genericPlaybackCompletedEvent);
		config.setVideoPlaybackInstanceId(UUID.randomUUID());

		return genericPlaybackCompletedEvent;
	}

	/**
	 * Carries the voice-initiated, explicit-filter and shuffle states as of the call, plus the
	 * player name from the controller, which must be present here.
	 */
	protected MTSEvent createGenericPlaybackInitiatedEvent(
			MediaItem mediaItem,
			long initialPlaybackDelayMillis,
			ResourceType resourceType,
			PlaybackSourceType playbackSourceType,
			PlaybackEntityType playbackEntityType,
			AudioVideoToggleMetricsInfo toggleMetricsInfo) {

		GenericPlaybackInitiatedEvent genericPlaybackInitiatedEvent = new GenericPlaybackInitiatedEvent(
				toggleMetricsInfo,
				getTrackPlaybackInfo(mediaItem),
				getSelectionSourceInfo(mediaItem),
				getNetworkProvider().getMetricsName(),
				mediaItem.isVoiceInitiated(),
				initialPlaybackDelayMillis,
				isExplicitFilterOn(),
				isShuffled(),
				getMediaPlayerName(),
				resourceType,
				playbackSourceType,
				playbackEntityType);

		genericPlaybackInitiatedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithVideoPlaybackInstanceId(genericPlaybackInitiatedEvent);

		return genericPlaybackInitiatedEvent;
	}

	protected MTSEvent createGenericPlaybackResumedEvent(
			MediaItem mediaItem,
			long initialPlaybackDelayMillis,
			long positionAfterPlaybackStartMillis,
			ChangeReason changeReason,
			PlaybackSourceType playbackSourceType,
			PlaybackEntityType playbackEntityType,
			AudioVideoToggleMetricsInfo toggleMetricsInfo) {

		// The resume reason comes from the ordinal mapping in getResumeReason.
		GenericPlaybackResumedEvent genericPlaybackResumedEvent = new GenericPlaybackResumedEvent(
				toggleMetricsInfo,
				getTrackPlaybackInfo(mediaItem),
				getResumeReason(changeReason),
				initialPlaybackDelayMillis,
				positionAfterPlaybackStartMillis,
				playbackSourceType,
				playbackEntityType);

		genericPlaybackResumedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithVideoPlaybackInstanceId(genericPlaybackResumedEvent);

		return genericPlaybackResumedEvent;
	}

	protected MTSEvent createGenericPlaybackStateEvent(
			MediaItem mediaItem,
			long positionAfterPlaybackStartMillis,
			boolean isPlaying,
			PlaybackSourceType playbackSourceType,
			PlaybackEntityType playbackEntityType,
			AudioVideoToggleMetricsInfo toggleMetricsInfo) {

		// Only the ASIN from the track info is sent, together with the playing flag and the
		// position since playback started.
		GenericPlaybackStateEvent genericPlaybackStateEvent = new GenericPlaybackStateEvent(
				toggleMetricsInfo,
				getTrackPlaybackInfo(mediaItem).getAsin(),
				isPlaying,
				positionAfterPlaybackStartMillis,
				playbackSourceType,
				playbackEntityType);

		genericPlaybackStateEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithVideoPlaybackInstanceId(genericPlaybackStateEvent);

		return genericPlaybackStateEvent;
	}

	/**
	 * The page type is read directly from MetricsInfo, and the last argument fills the event's
	 * progress field; the streaming entry point passes its listenedDuration into that slot.
	 */
	protected MTSEvent createGenericPlaybackTerminatedEvent(
			MediaItem mediaItem,
			PlaybackException ex,
			long positionAfterPlaybackStartMillis,
			ChangeReason changeReason,
			ResourceType resourceType,
			PlaybackSourceType playbackSourceType,
			PlaybackEntityType playbackEntityType,
			AudioVideoToggleMetricsInfo toggleMetricsInfo,
			MetricsInfo metricsInfo,
			long trackProgressInMillis) {

		GenericPlaybackTerminatedEvent genericPlaybackTerminatedEvent = new GenericPlaybackTerminatedEvent(
				toggleMetricsInfo,
				getTrackPlaybackInfo(mediaItem),
				getSelectionSourceInfo(mediaItem),
				getNetworkProvider().getMetricsName(),
				isExplicitFilterOn(),
				mediaItem.getDurationMillis(),
				positionAfterPlaybackStartMillis,
				playbackEntityType,
				playbackSourceType,
				getErrorMessage(ex),
				getTerminationReason(changeReason),
				resourceType,
				metricsInfo.get(PlaybackEvent.PROPERTY_PAGE_TYPE),
				getMediaPlayerName(),
				mediaItem.isVoiceInitiated(),
				isShuffled(),
				trackProgressInMillis);

		genericPlaybackTerminatedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithVideoPlaybackInstanceId(genericPlaybackTerminatedEvent);

		return genericPlaybackTerminatedEvent;
	}

	/**
	 * Builds the event from the seek position, the listened duration and the selection source
	 * only. It adds no playback instance id, and a missing media item causes an exception that is
	 * caught, logged and turned into null.
	 */
	@Override
	public MTSEvent createGhostListeningInterruptedEvent(
			MetricsInfo metricsInfo,
			long seekPosition,
			long listenedDuration) {

		String errorMessage;

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			GhostListeningInterruptedEvent ghostListeningInterruptedEvent = new GhostListeningInterruptedEvent(
					seekPosition,
					listenedDuration,
					getSelectionSourceInfo(mediaItem));

			ghostListeningInterruptedEvent.setMetricsContext(mediaItem.getMetricsContext());

			return ghostListeningInterruptedEvent;
		} catch (Exception ex) {

			errorMessage = StringUtils.shouldRedact() ? "Exception in createGhostListeningInterruptedEvent()"
					: "Exception in createGhostListeningInterruptedEvent(" + metricsInfo + ")";

			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Termination event for local playback; unlike the streaming variant it carries no cache, bit
	 * rate or toggle data, but it does report the customer-selected flag.
	 */
	protected MTSEvent createLocalPlaybackTerminatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			long totalPositionInMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		LocalPlaybackTerminatedEvent localPlaybackTerminatedEvent = new LocalPlaybackTerminatedEvent(
				getTrackPlaybackInfo(mediaItem),
				getTerminationReason(changeReason),
				getSelectionSourceInfo(mediaItem),
				getMediaPlayerType(mediaLink),
				totalPositionInMillis,
				mediaItem.getDurationMillis(),
				initialPlaybackDelayMillis,
				getPlaybackInitiationInfo(metricsInfo),
				isExplicitFilterOn(),
				ObjectUtils.getIsOnDemandQueue(mediaItem));

		localPlaybackTerminatedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithPlaybackInstanceId(localPlaybackTerminatedEvent);
		updateEventWithCustomerSelectedEntity(localPlaybackTerminatedEvent, metricsInfo);

		return localPlaybackTerminatedEvent;
	}

	/**
	 * Standard streaming start event; attributes are added after construction in a fixed order:
	 * instance id, then toggle info when present, then the customer-selected flag.
	 */
	protected MTSEvent createNonSportStreamingInitiatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		StreamingInitiatedEvent streamingInitiatedEvent = new StreamingInitiatedEvent(
				getTrackPlaybackInfo(mediaItem),
				getSelectionSourceInfo(mediaItem),
				getNetworkProvider().getMetricsName(),
				isExplicitFilterOn(),
				ObjectUtils.getIsOnDemandQueue(mediaItem));

		streamingInitiatedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithPlaybackInstanceId(streamingInitiatedEvent);
		updateEventWithToggleMetricsInfo(streamingInitiatedEvent, mediaItem);
		updateEventWithCustomerSelectedEntity(streamingInitiatedEvent, metricsInfo);

		return streamingInitiatedEvent;
	}

	protected MTSEvent createNonSportStreamingRequiredRebufferingEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long duration,
			long position,
			long rebufferingDurationInMillis,
			float streamingProgressFactor) throws CirrusInvalidDataException {

		// Same layout as the advertisement rebuffering event, including the percentage taken
		// against the item's duration and the two fixed zero fields.
		StreamingRequiredRebufferingEvent streamingRequiredRebufferingEvent = new StreamingRequiredRebufferingEvent(
				getTrackPlaybackInfo(mediaItem),
				getMediaPlayerType(mediaLink),
				getNetworkProvider().getMetricsName(),
				position,
				duration,
				getPercentage(position, mediaItem.getDurationMillis()),
				0,
				0,
				getCacheHitStatus(mediaLink, streamingProgressFactor),
				getBitRate(mediaLink),
				getSelectionSourceInfo(mediaItem),
				rebufferingDurationInMillis);

		streamingRequiredRebufferingEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithPlaybackInstanceId(streamingRequiredRebufferingEvent);

		return streamingRequiredRebufferingEvent;
	}

	/**
	 * Standard streaming end event; after building it adds the instance id, toggle info when
	 * present, the progress in seconds and the customer-selected flag.
	 */
	protected MTSEvent createNonSportStreamingTerminatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			long totalPositionInMillis,
			int startPositionInMillis,
			long streamedDurationInMillis,
			float cacheHitFractionInMillis,
			ChangeReason changeReason,
			long trackProgressInMillis) throws CirrusInvalidDataException {

		StreamingTerminatedEvent streamingTerminatedEvent = new StreamingTerminatedEvent(
				getTrackPlaybackInfo(mediaItem),
				getTerminationReason(changeReason),
				getSelectionSourceInfo(mediaItem),
				getMediaPlayerType(mediaLink),
				totalPositionInMillis,
				mediaItem.getDurationMillis(),
				initialPlaybackDelayMillis,
				getPlaybackInitiationInfo(metricsInfo),
				startPositionInMillis,
				getResourceType(mediaItem),
				streamedDurationInMillis,
				getCacheHitStatus(mediaLink, cacheHitFractionInMillis),
				getNetworkProvider().getMetricsName(),
				getBitRate(mediaLink),
				isExplicitFilterOn(),
				ObjectUtils.getIsOnDemandQueue(mediaItem));

		streamingTerminatedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithPlaybackInstanceId(streamingTerminatedEvent);
		updateEventWithToggleMetricsInfo(streamingTerminatedEvent, mediaItem);
		updateEventWithTrackProgress(streamingTerminatedEvent, trackProgressInMillis);
		updateEventWithCustomerSelectedEntity(streamingTerminatedEvent, metricsInfo);

		return streamingTerminatedEvent;
	}

	/**
	 * Reports the customer-selected flag and then clears it in MetricsInfo, so it reaches exactly
	 * one completed-stream event per selection.
	 */
	protected MTSEvent createNonSportTrackStreamedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			long maxPosition,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		TrackStreamedEvent trackStreamedEvent = new TrackStreamedEvent(
				getTrackPlaybackInfo(mediaItem),
				maxPosition,
				getSelectionSourceInfo(mediaItem),
				isExplicitFilterOn(),
				getTerminationReason(changeReason),
				ObjectUtils.getIsOnDemandQueue(mediaItem),
				isShuffled());

		trackStreamedEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithCustomerSelectedEntity(trackStreamedEvent, metricsInfo);
		unsetCustomerSelectedEntityInMetricsInfo(metricsInfo);

		return trackStreamedEvent;
	}

	/**
	 * Only items with a PID id produce a state event; for every other item this returns null.
	 * updateDirectedPlay still runs first, so the item's flag is consumed even when no event
	 * results.
	 */
	@Override
	public MTSEvent createPlaybackStateEvent(
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long positionAfterPlaybackStartMillis,
			boolean isPlaying) {

		String errorMessage;

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			MediaItemId pidMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID);

			updateDirectedPlay(mediaItem, metricsInfo);

			if (pidMediaItemId != null) {
				return createGenericPlaybackStateEvent(
						mediaItem,
						positionAfterPlaybackStartMillis,
						isPlaying,
						PlaybackSourceType.STREAM,
						PlaybackEntityType.VIDEO,
						mediaItem.getToggleMetricsInfo());
			}

			return null;
		} catch (Exception ex) {

			errorMessage = StringUtils.shouldRedact() ? "Exception in createPlaybackStateEvent()"
					: "Exception in createPlaybackStateEvent(" + metricsInfo + ")";

			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Sports events are keyed by the source collection's id and type and the item's primary id.
	 * Live items report LIVE and everything else ONDEMAND. The initiation reason is always
	 * USER_START, and no playback instance id is attached.
	 */
	protected MTSEvent createSportStreamingInitiatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		SportStreamingInitiatedEvent sportStreamingInitiatedEvent = new SportStreamingInitiatedEvent(
				getEntityId(mediaItem),
				getEntityIdType(mediaItem),
				getEntityType(mediaItem),
				mediaItem.getMediaItemId().getId(),
				(mediaItem.getType().isLive() ? MediaType.LIVE : MediaType.ONDEMAND),
				getNetworkProvider().getMetricsName(),
				getContentSubscriptionMode(mediaItem),
				initialPlaybackDelayMillis,
				InitiationReason.USER_START,
				getBitRate(mediaLink),
				getMediaPlayerType(mediaLink),
				getMediaPlayerName());

		sportStreamingInitiatedEvent.setMetricsContext(mediaItem.getMetricsContext());

		return sportStreamingInitiatedEvent;
	}

	/**
	 * Same identity fields as the sports start event, plus the error name from getErrorMessage;
	 * changeReason is not reported.
	 */
	protected MTSEvent createSportStreamingInitiationFailedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			ChangeReason changeReason,
			PlaybackException ex) throws CirrusInvalidDataException {

		SportStreamingInitiationFailedEvent sportStreamingInitiationFailedEvent = new SportStreamingInitiationFailedEvent(
				getEntityId(mediaItem),
				getEntityIdType(mediaItem),
				getEntityType(mediaItem),
				mediaItem.getMediaItemId().getId(),
				(mediaItem.getType().isLive() ? MediaType.LIVE : MediaType.ONDEMAND),
				getNetworkProvider().getMetricsName(),
				getContentSubscriptionMode(mediaItem),
				getBitRate(mediaLink),
				getErrorMessage(ex),
				InitiationReason.USER_START,
				getSelectionSourceInfo(mediaItem),
				getMediaPlayerType(mediaLink),
				getMediaPlayerName());

		sportStreamingInitiationFailedEvent.setMetricsContext(mediaItem.getMetricsContext());

		return sportStreamingInitiationFailedEvent;
	}

	/**
	 * Reports duration, position and rebuffering time as given in milliseconds, with cache status
	 * derived from the fraction argument.
	 */
	protected MTSEvent createSportStreamingRequiredRebufferingEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long totalDurationInMillis,
			long totalPositionInMillis,
			long rebufferingDurationInMillis,
			float cacheHitFractionInMillis) throws CirrusInvalidDataException {

		SportStreamingRequiredRebufferingEvent sportStreamingRequiredRebufferingEvent = new SportStreamingRequiredRebufferingEvent(
				getEntityId(mediaItem),
				getEntityIdType(mediaItem),
				getEntityType(mediaItem),
				mediaItem.getMediaItemId().getId(),
				(mediaItem.getType().isLive() ? MediaType.LIVE : MediaType.ONDEMAND),
				getNetworkProvider().getMetricsName(),
				getContentSubscriptionMode(mediaItem),
				getBitRate(mediaLink),
				totalDurationInMillis,
				totalPositionInMillis,
				rebufferingDurationInMillis,
				getMediaPlayerType(mediaLink),
				getCacheHitStatus(mediaLink, cacheHitFractionInMillis),
				getMediaPlayerName());

		sportStreamingRequiredRebufferingEvent.setMetricsContext(mediaItem.getMetricsContext());

		return sportStreamingRequiredRebufferingEvent;
	}

	protected MTSEvent createSportStreamingTerminatedEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long initialPlaybackDelayMillis,
			long totalPositionInMillis,
			int startPositionInMillis,
			long streamedDurationInMillis,
			float cacheHitFractionInMillis,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		// The end position is converted to whole seconds, 125400 ms becoming 125, while the start
		// position is passed through unchanged.
		SportStreamingTerminatedEvent sportStreamingTerminatedEvent = new SportStreamingTerminatedEvent(
				getEntityId(mediaItem),
				getEntityIdType(mediaItem),
				getEntityType(mediaItem),
				mediaItem.getMediaItemId().getId(),
				(mediaItem.getType().isLive() ? MediaType.LIVE : MediaType.ONDEMAND),
				getNetworkProvider().getMetricsName(),
				getContentSubscriptionMode(mediaItem),
				getBitRate(mediaLink),
				streamedDurationInMillis,
				getMediaPlayerType(mediaLink),
				getCacheHitStatus(mediaLink, cacheHitFractionInMillis),
				getTerminationReason(changeReason),
				TimeUnit.MILLISECONDS.toSeconds(totalPositionInMillis),
				startPositionInMillis,
				getMediaPlayerName());

		sportStreamingTerminatedEvent.setMetricsContext(mediaItem.getMetricsContext());

		return sportStreamingTerminatedEvent;
	}

	/**
	 * Routes in a fixed order: advertisements first, so a sports ad is reported as an ad. Sports
	 * items come next, then PID or interlude items as generic video events, then non-local items
	 * as standard streaming. Local items produce no start event.
	 */
	@Override
	public MTSEvent createStreamingInitiatedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, long requestTimeInMillis, long startTimeInMillis, ChangeReason changeReason) {

		String errorMessage;

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			MediaItemId pidMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID);

			// Both flags are moved into MetricsInfo before any builder runs, so the builders see
			// the values set for this item.
			updateDirectedPlay(mediaItem, metricsInfo);
			updateIsCustomerSelectedEntity(mediaItem, metricsInfo);

			// The delay is fetched once and shared by every branch, so overriding
			// getInitialPlaybackDelayMillis changes it for all start events.
			long initialPlaybackDelayMillis = getInitialPlaybackDelayMillis(metricsInfo, mediaItem, requestTimeInMillis, startTimeInMillis);

			if (ObjectUtils.isAdvertisement(mediaItem)) {
				return createAdStreamingInitiatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, changeReason);
			} else if (mediaItem.getType().isSports()) {
				return createSportStreamingInitiatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, changeReason);
			} else if (pidMediaItemId != null || ObjectUtils.isInterlude(mediaItem)) {
				return createGenericPlaybackInitiatedEvent(
						mediaItem,
						initialPlaybackDelayMillis,
						ResourceType.UNLIMITED_MUSIC,
						PlaybackSourceType.STREAM,
						PlaybackEntityType.VIDEO,
						mediaItem.getToggleMetricsInfo());
			} else if (!metricsInfo.get(PlaybackEvent.PROPERTY_LOCAL)) {
				return createNonSportStreamingInitiatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, changeReason);
			}

			return null;
		} catch (Exception ex) {

			errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingInitiatedEvent()" : "Exception in createStreamingInitiatedEvent(" + metricsInfo + ")";
			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Only sports items produce a failure event; all other items return null after their
	 * directed-play flag is consumed.
	 */
	@Override
	public MTSEvent createStreamingInitiationFailedEvent(
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			ChangeReason changeReason,
			PlaybackException ex) {

		String errorMessage;

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);

			updateDirectedPlay(mediaItem, metricsInfo);

			if (mediaItem.getType().isSports()) {
				return createSportStreamingInitiationFailedEvent(mediaItem, metricsInfo, mediaLink, changeReason, ex);
			}

			return null;
		} catch (Exception ex2) {

			// The log text names the initiated-event method; the caught exception is named ex2 so
			// it does not shadow the reported PlaybackException parameter.
			errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingInitiatedEvent()" : "Exception in createStreamingInitiatedEvent(" + metricsInfo + ")";
			logger.error(errorMessage, ex2);
			return null;
		}
	}

	/**
	 * Routes advertisements first, then sports, then non-local items; local items produce no
	 * rebuffering event.
	 */
	@Override
	public MTSEvent createStreamingRequiredRebufferingEvent(
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long totalDurationInMillis,
			long totalPositionInMillis,
			long rebufferingDurationInMillis,
			float streamingProgressFactor) {

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);

			updateDirectedPlay(mediaItem, metricsInfo);

			if (ObjectUtils.isAdvertisement(mediaItem)) {
				return createAdStreamingRequiredRebufferingEvent(mediaItem, metricsInfo, mediaLink, totalDurationInMillis, totalPositionInMillis, rebufferingDurationInMillis,
						streamingProgressFactor);
			} else if (mediaItem.getType().isSports()) {
				return createSportStreamingRequiredRebufferingEvent(mediaItem, metricsInfo, mediaLink, totalDurationInMillis, totalPositionInMillis, rebufferingDurationInMillis,
						streamingProgressFactor);
			} else if (!metricsInfo.get(PlaybackEvent.PROPERTY_LOCAL)) {
				return createNonSportStreamingRequiredRebufferingEvent(mediaItem, metricsInfo, mediaLink, totalDurationInMillis, totalPositionInMillis, rebufferingDurationInMillis,
						streamingProgressFactor);
			}

			return null;
		} catch (Exception ex) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingRequiredRebufferingEvent(duration: " + totalDurationInMillis + ", position: " + totalPositionInMillis
					+ ")" : "Exception in createStreamingRequiredRebufferingEvent(" + metricsInfo + ", duration: " + totalDurationInMillis + ", position: " + totalPositionInMillis + ")";
			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Only items with a PID id produce a resumed event; this entry point does not move the
	 * customer-selected flag.
	 */
	@Override
	public MTSEvent createStreamingResumedEvent(MetricsInfo metricsInfo, MediaLink mediaLink, long requestTimeInMillis, long startTimeInMillis, long positionAfterPlaybackStartMillis,
			ChangeReason changeReason) {

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			MediaItemId cmtMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID);

			updateDirectedPlay(mediaItem, metricsInfo);

			long initialPlaybackDelayMillis = getInitialPlaybackDelayMillis(metricsInfo, mediaItem, requestTimeInMillis, startTimeInMillis);

			if (cmtMediaItemId != null) {
				return createGenericPlaybackResumedEvent(
						mediaItem,
						initialPlaybackDelayMillis,
						positionAfterPlaybackStartMillis,
						changeReason,
						PlaybackSourceType.STREAM,
						PlaybackEntityType.VIDEO,
						mediaItem.getToggleMetricsInfo());
			}

			return null;
		} catch (Exception ex) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingResumedEvent()" : "Exception in createStreamingResumedEvent(" + metricsInfo + ")";
			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * Routes advertisements first, then sports, local playback, and PID or interlude items.
	 * Everything else falls through to the standard streaming termination rather than to null, so
	 * every item that reaches routing yields an event unless a builder throws.
	 */
	@Override
	public MTSEvent createStreamingTerminatedEvent(
			MetricsInfo metricsInfo,
			MediaLink mediaLink,
			long requestTimeInMillis,
			long startTimeInMillis,
			long positionAfterPlaybackStartMillis,
			int totalNumberOfItems,
			long trackProgressInMillis,
			float streamingProgressFactor,
			ChangeReason changeReason,
			PlaybackException ex,
			long listenedDuration) {

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			MediaItemId pidMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID);

			updateDirectedPlay(mediaItem, metricsInfo);
			updateIsCustomerSelectedEntity(mediaItem, metricsInfo);

			long initialPlaybackDelayMillis = getInitialPlaybackDelayMillis(metricsInfo, mediaItem, requestTimeInMillis, startTimeInMillis);

			if (ObjectUtils.isAdvertisement(mediaItem)) {
				// totalNumberOfItems fills the start-position argument and trackProgressInMillis
				// fills the streamed-duration argument of the advertisement and sports builders.
				return createAdStreamingTerminatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, positionAfterPlaybackStartMillis, totalNumberOfItems,
						trackProgressInMillis, streamingProgressFactor, changeReason);
			} else if (mediaItem.getType().isSports()) {
				return createSportStreamingTerminatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, positionAfterPlaybackStartMillis, totalNumberOfItems,
						trackProgressInMillis, streamingProgressFactor, changeReason);
			} else if (metricsInfo.get(PlaybackEvent.PROPERTY_LOCAL)) {
				// The local builder receives requestTimeInMillis directly instead of the computed
				// delay, so an override of getInitialPlaybackDelayMillis does not reach local
				// termination events.
				return createLocalPlaybackTerminatedEvent(mediaItem, metricsInfo, mediaLink, requestTimeInMillis, positionAfterPlaybackStartMillis, changeReason);
			} else if (pidMediaItemId != null || ObjectUtils.isInterlude(mediaItem)) {
				return createGenericPlaybackTerminatedEvent(
						mediaItem,
						ex,
						positionAfterPlaybackStartMillis,
						changeReason,
						ResourceType.UNLIMITED_MUSIC,
						PlaybackSourceType.STREAM,
						PlaybackEntityType.VIDEO,
						mediaItem.getToggleMetricsInfo(),
						metricsInfo,
						listenedDuration);
			}

			// The standard streaming builder also receives listenedDuration, which it reports in
			// seconds as track progress.
			return createNonSportStreamingTerminatedEvent(mediaItem, metricsInfo, mediaLink, initialPlaybackDelayMillis, positionAfterPlaybackStartMillis, totalNumberOfItems,
					trackProgressInMillis, streamingProgressFactor, changeReason, listenedDuration);
		} catch (Exception ex2) {

			String errorMessage = StringUtils.shouldRedact() ? "Exception in createStreamingTerminatedEvent(changeReason:" + changeReason + ")"
					: "Exception in createStreamingTerminatedEvent(" + metricsInfo + ", mediaLink: " + mediaLink + ", changeReason:" + changeReason + ")";

			logger.error(errorMessage, ex2);
			return null;
		}
	}

	/**
	 * When asked, the instance id is replaced before the event is built, so the connect event
	 * carries the new id. There is no try/catch here, so exceptions reach the caller.
	 */
	@Override
	public MTSEvent createSubDeviceConnectedEvent(String jcmDeviceId, boolean newPlaybackInstanceId) {

		if (newPlaybackInstanceId) {
			config.setPlaybackInstanceId(UUID.randomUUID());
		}

		return new SubDeviceConnectedEvent(jcmDeviceId, config.getPlaybackInstanceId().toString());
	}

	@Override
	public MTSEvent createSubDeviceDisconnectedEvent(String jcmDeviceId, boolean newPlaybackInstanceId) {

		// The event is built with the current id before any replacement, so the disconnect event
		// closes out the old instance and later events use the new one.
		SubDeviceDisconnectedEvent subDeviceDisconnectedEvent = new SubDeviceDisconnectedEvent(jcmDeviceId, config.getPlaybackInstanceId().toString());

		if (newPlaybackInstanceId) {
			config.setPlaybackInstanceId(UUID.randomUUID());
		}

		return subDeviceDisconnectedEvent;
	}

	/**
	 * Local counterpart of the standard completed-stream event; like it, it reports the
	 * customer-selected flag and then clears it in MetricsInfo.
	 */
	protected MTSEvent createTrackPlayedLocallyEvent(
			MediaItem mediaItem,
			MetricsInfo metricsInfo,
			long maxPosition,
			ChangeReason changeReason) throws CirrusInvalidDataException {

		TrackPlayedLocallyEvent trackPlayedLocallyEvent = new TrackPlayedLocallyEvent(
				getTrackPlaybackInfo(mediaItem),
				maxPosition,
				getSelectionSourceInfo(mediaItem),
				getTerminationReason(changeReason),
				ObjectUtils.getIsOnDemandQueue(mediaItem),
				isShuffled());

		trackPlayedLocallyEvent.setMetricsContext(mediaItem.getMetricsContext());
		updateEventWithCustomerSelectedEntity(trackPlayedLocallyEvent, metricsInfo);
		unsetCustomerSelectedEntityInMetricsInfo(metricsInfo);

		return trackPlayedLocallyEvent;
	}

	/**
	 * Routes advertisements first; sports items get no completed-stream event. Local playback
	 * comes next, then PID items as generic completion, which also starts a new video instance id.
	 * Everything else, interludes included, becomes a standard streamed event.
	 */
	@Override
	public MTSEvent createTrackStreamedEvent(MetricsInfo metricsInfo, long maxPosition, ChangeReason changeReason) {

		String errorMessage;

		try {
			MediaItem mediaItem = metricsInfo.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
			MediaItemId pidMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.PID);

			updateDirectedPlay(mediaItem, metricsInfo);
			updateIsCustomerSelectedEntity(mediaItem, metricsInfo);

			if (ObjectUtils.isAdvertisement(mediaItem)) {
				return createAdStreamedEvent(mediaItem, metricsInfo, maxPosition, changeReason);
			} else if (mediaItem.getType().isSports()) {
				return null;
			} else if (metricsInfo.get(PlaybackEvent.PROPERTY_LOCAL)) {
				return createTrackPlayedLocallyEvent(mediaItem, metricsInfo, maxPosition, changeReason);
			} else if (pidMediaItemId != null) {
				return createGenericPlaybackCompletedEvent(
						mediaItem,
						maxPosition,
						ResourceType.UNLIMITED_MUSIC,
						PlaybackSourceType.STREAM,
						PlaybackEntityType.VIDEO,
						mediaItem.getToggleMetricsInfo());
			}

			return createNonSportTrackStreamedEvent(mediaItem, metricsInfo, maxPosition, changeReason);
		} catch (Exception ex) {

			errorMessage = StringUtils.shouldRedact() ? "Exception in createTrackStreamedEvent(maxPosition: " + maxPosition + ", changeReason: " + changeReason + ")"
					: "Exception in createTrackStreamedEvent(" + metricsInfo + ", maxPosition: " + maxPosition + ", changeReason: " + changeReason + ")";

			logger.error(errorMessage, ex);
			return null;
		}
	}

	/**
	 * This method returns the {@link BitRate} for the given media link.
	 *
	 * @return {@link BitRate}
	 */
	public BitRate getBitRate(MediaLink mediaLink) {
		// Reports whether the link's quality matches the configured choice. Config HIGH with link
		// HIGH gives HIGH, while config AUTO with link HIGH gives AUTO_HIGH. A null link is
		// treated as AUTO, which falls to UNKNOWN, as does any other selection not listed.
		BitRateSelection bitRateSelection = config.getBitRateSelection();
		BitRateSelection bitRateSelectionToEvaluate = mediaLink == null ? BitRateSelection.AUTO : mediaLink.getBitRateSelection();
		BitRate bitRate;

		switch (bitRateSelectionToEvaluate) {
			case HIGH:
				bitRate = bitRateSelection == bitRateSelectionToEvaluate ? BitRate.HIGH : BitRate.AUTO_HIGH;
			break;
			case MEDIUM:
				bitRate = bitRateSelection == bitRateSelectionToEvaluate ? BitRate.MEDIUM : BitRate.AUTO_MEDIUM;
			break;
			case LOW:
				bitRate = bitRateSelection == bitRateSelectionToEvaluate ? BitRate.LOW : BitRate.AUTO_LOW;
			break;
			default:
				bitRate = BitRate.UNKNOWN;
			break;
		}

		return bitRate;
	}

	/**
	 * Maps the media link type and the cache hit fraction to a
	 * {@link CacheHitStatus}.
	 *
	 * @return {@link CacheHitStatus}
	 */
	public CacheHitStatus getCacheHitStatus(MediaLink mediaLink, float cacheHitFractionInMillis) {
		// Local links always report LOCAL whatever the fraction. Otherwise an exact 0 gives NONE,
		// an exact 1 gives FULL, and values strictly between give PARTIAL, for example 0.4.
		// Negative values, values above 1 and NaN give UNKNOWN, and a null link gives UNKNOWN
		// before any of this.
		CacheHitStatus cacheHitStatus;

		if (mediaLink == null) {
			return CacheHitStatus.UNKNOWN;
		}

		if (mediaLink.getType() == MediaLink.Type.LOCAL) {
			cacheHitStatus = CacheHitStatus.LOCAL;
		} else {
			if (cacheHitFractionInMillis == 0) {
				cacheHitStatus = CacheHitStatus.NONE;
			} else if (cacheHitFractionInMillis == 1) {
				cacheHitStatus = CacheHitStatus.FULL;
			} else if (cacheHitFractionInMillis > 0 && cacheHitFractionInMillis < 1) {
				cacheHitStatus = CacheHitStatus.PARTIAL;
			} else {
				cacheHitStatus = CacheHitStatus.UNKNOWN;
			}
		}

		return cacheHitStatus;
	}

	/**
	 * Owned items report the no-subscription tracking mode; all other items use the mode from the
	 * access policy.
	 */
	public String getContentSubscriptionMode(MediaItem mediaItem) {
		if (mediaItem.getMediaAccessInfo().isOwned()) {
			return new NoSubscriptionTracking().contentSubscriptionMode();
		}

		return config.getMediaAccessPolicy().getContentSubscriptionMode();
	}

	/**
	 * Assumes the item has a source collection with an id; a missing one throws, and the public
	 * entry points catch it and return null.
	 */
	public String getEntityId(MediaItem mediaItem) {
		MediaCollectionInfo info = mediaItem.getSourceMediaCollectionInfo();

		return info.getId().getId();
	}

	public EntityIdType getEntityIdType(MediaItem mediaItem) {
		// Compares the collection type's metrics name with each EntityIdType metric value. When
		// nothing matches, StrictMode.crashIfStrict is called and, if it returns, PROGRAM_ID is
		// used.
		String mediaCollectionType = mediaItem.getSourceMediaCollectionInfo().getType().getMetricsName();

		for (EntityIdType entityIdType : EntityIdType.values()) {
			if (entityIdType.getMetricValue().equals(mediaCollectionType)) {
				return entityIdType;
			}
		}

		StrictMode.crashIfStrict(mediaCollectionType + " doesn't match any EntityIdType");

		return EntityIdType.PROGRAM_ID;
	}

	public EntityType getEntityType(MediaItem mediaItem) {
		EntityType entityType = null;
		// Unlike getEntityIdType, this matches the metrics name against the enum constant names
		// with valueOf, so the text must equal a constant name exactly. On no match, or a null
		// name, it calls StrictMode.crashIfStrict and returns null if that returns.
		String mediaCollectionType = mediaItem.getSourceMediaCollectionInfo().getType().getMetricsName();

		try {
			entityType = EntityType.valueOf(mediaCollectionType);
		} catch (Exception ex) {
			StrictMode.crashIfStrict("No EntityType for: " + mediaCollectionType, ex);
		}

		return entityType;
	}

	protected long getInitialPlaybackDelayMillis(MetricsInfo metricsInfo, MediaItem mediaItem, long requestTimeInMillis, long startTimeInMillis) {
		// Returns requestTimeInMillis as given and reads none of the other arguments; the method
		// is protected so a subclass can compute the delay another way.
		return requestTimeInMillis;
	}

	public String getMediaPlayerName() {
		// Calls the controller without a null check, so a missing controller throws here.
		return getPlaybackController().getMediaPlayerName();
	}

	/**
	 * Looks up the player type by the link type's metrics name. A null link gives UNKNOWN, and an
	 * unmatched name calls StrictMode.crashIfStrict and then gives UNKNOWN.
	 */
	public MediaPlayerType getMediaPlayerType(MediaLink mediaLink) {
		MediaPlayerType mediaPlayerType = MediaPlayerType.UNKNOWN;

		if (mediaLink != null) {
			String metricValue = mediaLink.getType().getMetricsName();

			for (MediaPlayerType enumValue : MediaPlayerType.values()) {
				if (enumValue.getMetricValue().equals(metricValue)) {
					return enumValue;
				}
			}

			StrictMode.crashIfStrict("Unknown MediaPlayerType for " + mediaLink);
		}

		return mediaPlayerType;
	}

	public NetworkProvider getNetworkProvider() {
		return networkProvider;
	}

	public PlaybackController getPlaybackController() {
		// Fetched from the config on every call with ControlSource.NONE rather than cached, so it
		// reflects whatever controller the config holds at that moment.
		return config.getPlayback().getPlaybackController(ControlSource.NONE);
	}

	public PlaybackInitiationInfo getPlaybackInitiationInfo(MetricsInfo metricsInfo) {
		// DIRECTED when updateDirectedPlay has set the property, otherwise NOT_DIRECTED; shuffle
		// state and page type are read at call time.
		DirectedPlayStatus directedPlayStatus = metricsInfo.get(PlaybackEvent.PROPERTY_DIRECTED_PLAY) ? DirectedPlayStatus.DIRECTED : DirectedPlayStatus.NOT_DIRECTED;

		return new PlaybackInitiationInfo(directedPlayStatus, getPlaybackController().isShuffled(), metricsInfo.get(PlaybackEvent.PROPERTY_PAGE_TYPE));
	}

	/**
	 * Always CLOUD_PLAYER whatever the item; it is public and non-final, so a subclass can supply
	 * another type.
	 */
	public ResourceType getResourceType(MediaItem mediaItem) {
		return ResourceType.CLOUD_PLAYER;
	}

	/**
	 * Builds the selection source from the item's source collection. An empty or missing session
	 * id becomes a null queue id. Without collection info the result is SONGS with a null
	 * collection id. The type is matched by metric value and defaults to SONGS.
	 */
	public SelectionSourceInfo getSelectionSourceInfo(MediaItem mediaItem) {
		String queueId = StringUtils.emptyToNull(mediaItem.getSessionId());
		MediaCollectionType type;
		SelectionSourceType selectionSourceType = null;
		String collectionId = null;

		MediaCollectionInfo collectionInfo = mediaItem.getSourceMediaCollectionInfo();

		if (collectionInfo == null) {
			StrictMode.crashIfStrict(mediaItem + " has no MediaCollectionInfo!");

			return new SelectionSourceInfo(SelectionSourceType.SONGS, collectionId, queueId);
		}

		type = mediaItem.getSourceMediaCollectionInfo().getType();

		String mediaCollectionType = type.getMetricsName();

		for (SelectionSourceType enumValue : SelectionSourceType.values()) {
			if (enumValue.getMetricValue().equals(mediaCollectionType)) {
				selectionSourceType = enumValue;
				break;
			}
		}

		if (selectionSourceType == null) {
			StrictMode.crashIfStrict("No SelectionSourceType for: " + mediaItem.getSourceMediaCollectionInfo().getType());
			selectionSourceType = SelectionSourceType.SONGS;
		}

		// Prefers the dedicated selection-source id and falls back to the collection's default id.
		// If both are missing, the collection id stays null, and only non-SONGS types trigger the
		// strict-mode call.
		MediaCollectionId selectionSourceId = collectionInfo.getId(MediaCollectionId.Type.SELECTION_SOURCE_ID);

		if (selectionSourceId == null) {
			selectionSourceId = collectionInfo.getId();
		}

		if (selectionSourceId != null) {
			collectionId = selectionSourceId.getId();
		} else if (selectionSourceType != SelectionSourceType.SONGS) {
			StrictMode.crashIfStrict(mediaItem + " has no collectionId!");
		}

		return new SelectionSourceInfo(selectionSourceType, collectionId, queueId);
	}

	/**
	 * Same owned-versus-policy choice as getContentSubscriptionMode, for the sub-content mode.
	 */
	public String getSubContentSubscriptionMode(MediaItem mediaItem) {
		if (mediaItem.getMediaAccessInfo().isOwned()) {
			return new NoSubscriptionTracking().subContentSubscriptionMode();
		}

		return config.getMediaAccessPolicy().getSubContentSubscriptionMode();
	}

	@Override
	public TerminationReason getTerminationReason(ChangeReason changeReason) {
		TerminationReason terminationReason = null;

		if (changeReason == null) {
			logger.error("changeReason is null, default TerminationReason to USER_STOP");
			return TerminationReason.USER_STOP;
		}

		switch (changeReason) {
			case NEW_SOURCE:
			case SWITCHING_PLAYERS:
			case SOURCE_MODIFIED:
			case INDEX_REQUESTED:
			case PLAY_PAUSE:
				terminationReason = TerminationReason.USER_STOP;
			break;

			case GHOST_LISTENING:
				terminationReason = TerminationReason.GHOST_LISTENING_THRESHOLD_REACHED;
			break;

			case NEXT:
			case THUMBS_DOWN:
				terminationReason = TerminationReason.USER_NEXT;
			break;
			case PREVIOUS:
			case RESTART:
				terminationReason = TerminationReason.USER_PREV;
			break;
			case LYRICS_SEEK:
				terminationReason = TerminationReason.LYRICS_SCRUB;
			break;
			case TIME_SEEK:
			case FAST_FORWARD:
			case REWIND:
				terminationReason = TerminationReason.TRACK_SCRUB;
			break;
			case MEDIA_ITEM_END:
				terminationReason = TerminationReason.TRACK_FINISHED;
			break;
			case ERROR:
			case TOO_MUCH_SILENCE:
				terminationReason = TerminationReason.ERROR;
			break;
			case RESOLVING_CONCURRENCY:
				terminationReason = TerminationReason.CONCURRENCY;
			break;
			case TOGGLE:
				terminationReason = getTerminationReasonForToggle();
			break;
			case SYSTEM_PAUSE:
			case SYSTEM_STOP:
				terminationReason = TerminationReason.SYSTEM_STOP;
			break;
			case EXPLICIT_FILTER_ENABLED:
				terminationReason = TerminationReason.EXPLICIT_LANGUAGE_FILTER_ENABLED;
			break;
			case EXPLICIT_FILTER_DISABLED:
				terminationReason = TerminationReason.EXPLICIT_LANGUAGE_FILTER_DISABLED;
			break;
			case UNAUTHORIZED:
				terminationReason = TerminationReason.USER_STOP;
			break;
			default:
				StrictMode.crashIfStrict((changeReason) + " is not recognized as a valid termination reason.");
				terminationReason = TerminationReason.USER_STOP;
		}

		return terminationReason;
	}

	/**
	 * Collects the ASIN and OWNED ids, either of which may be null, and the collection type found
	 * under the MPQS id. The type's metrics name fills both collection-type fields, and both stay
	 * null when there is no such collection.
	 */
	public TrackPlaybackInfo getTrackPlaybackInfo(MediaItem mediaItem) {
		MediaItemId asinMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
		MediaItemId ownMediaItemId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
		MediaCollectionInfo sourceMediaCollectionInfo = mediaItem.getMediaCollectionInfo(null, MediaCollectionId.Type.MPQS);

		MediaCollectionType type = sourceMediaCollectionInfo == null ? null : sourceMediaCollectionInfo.getType();
		String asin = asinMediaItemId == null ? null : asinMediaItemId.getId();
		String ownAsin = ownMediaItemId == null ? null : ownMediaItemId.getId();
		String mpqsMediaCollectionType = type == null ? null : type.getMetricsName();
		String acomContentSourceType = type == null ? null : type.getMetricsName();

		TrackPlaybackInfo trackPlaybackInfo = new TrackPlaybackInfo(
				asin,
				ownAsin,
				getContentSubscriptionMode(mediaItem),
				mpqsMediaCollectionType,
				acomContentSourceType);
		// The sub-content mode comes from getSubContentSubscriptionMode, set after construction
		// because the constructor takes only the main mode.
		trackPlaybackInfo.setSubContentSubscriptionMode(getSubContentSubscriptionMode(mediaItem));

		// Advertisements never carry a null content mode: the computed mode is set again when
		// present, otherwise the free-tracking mode replaces it. An unowned ad whose policy mode
		// is null therefore reports the free mode.
		if (ObjectUtils.isAdvertisement(mediaItem)) {
			if (getContentSubscriptionMode(mediaItem) != null) {
				trackPlaybackInfo.setContentSubscriptionMode(getContentSubscriptionMode(mediaItem));
			} else {
				trackPlaybackInfo.setContentSubscriptionMode(new FreeSubscriptionTracking().contentSubscriptionMode());
			}
		}

		return trackPlaybackInfo;
	}

	public void setNetworkProvider(NetworkProvider networkProvider) {
		// Rejects null so getNetworkProvider().getMetricsName() in the builders cannot hit a null
		// provider.
		this.networkProvider = Validate.notNull(networkProvider);
	}
}
