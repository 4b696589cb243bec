/*
 * Drives playback through a native engine held in a HarleyWrapper of PlayRequests, keeping the
 * engine's request queue in step with the player's own list of play requests. Engine events come
 * back through harleyCallback, which recomputes the current index, request and play status,
 * position and metadata, and turns engine-supplied MTSAttributes into streaming metrics events
 * using timestamps from each request's MetricsInfo. Most configuration values are pushed to the
 * engine only when they differ from a cached field or from the engine's current value. When a
 * single item loops, the engine queue is padded with references to the current request. Bass,
 * treble and equalizer controls read and write engine settings on every call.
 */
package com.amazon.music.media.playback.player.impl;

import android.content.Context;
import android.net.Uri;

import com.amazon.digitalmusicplayback.ClientInfo;
import com.amazon.digitalmusicplayback.CustomerBenefitFlags;
import com.amazon.digitalmusicplayback.DMLSConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinator;
import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinatorListener;
import com.amazon.digitalmusicplayback.EqualizerBand;
import com.amazon.digitalmusicplayback.EqualizerSettings;
import com.amazon.digitalmusicplayback.MTSAttributes;
import com.amazon.digitalmusicplayback.StreamingStatusResponse;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.CuePoints;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.audioeffects.AudioEffectsControl;
import com.amazon.music.media.playback.audioeffects.BasicAudioEffectsController;
import com.amazon.music.media.playback.audioeffects.EqualizerBandControl;
import com.amazon.music.media.playback.audioeffects.GainControl;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.concurrency.ConcurrentDeviceInfo;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.ClientIdentification;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.config.PlayerAuthentication;
import com.amazon.music.media.playback.metrics.MetricsEvent;
import com.amazon.music.media.playback.metrics.MetricsEventType;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.metrics.PlaybackEventType;
import com.amazon.music.media.playback.metrics.mts.MTSEventFactory;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.player.AbstractPlayer;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.sequencer.impl.StationMediaItem;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.AdStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiationFailedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingTerminatedEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

/**
 * An {@link AbstractPlayer} implementation that uses the Harley media engine.
 */
public class HarleyPlayer extends AbstractPlayer {
	/**
	 * 365 days, that is 31,536,000 seconds, used as the exclusive upper bound for a server
	 * inactivity threshold; values at or above it, and values of zero or less, fall back to
	 * MANY_MILLISECONDS (31,536,000,000 ms).
	 */
	private static final long MANY_SECONDS = TimeUnit.DAYS.toSeconds(365);
	private static final long MANY_MILLISECONDS = TimeUnit.DAYS.toMillis(365);
	/**
	 * Created once in the constructor with harleyCallback, so every engine event is routed back
	 * into this player; all playback, queue, configuration and audio-effect calls go through it.
	 */
	private final HarleyWrapper<PlayRequest> engine;
	/**
	 * Stays null until getDownloadCoordinator is called; while null, isDownloadedByAsin always
	 * returns false, so owned items without a local file prefer their OWNED id.
	 */
	private DownloadCoordinator downloadCoordinator;
	/**
	 * Last value pushed to the engine; it starts false, so a config that is false on first connect
	 * is never pushed, while true is.
	 */
	private boolean setStreamOnWifiOnly;
	/**
	 * Last identification passed to updateConfiguration; compared by reference, so a new but equal
	 * object still reconfigures the engine.
	 */
	private ClientIdentification clientIdentification;
	/**
	 * Last non-null bit rate selections pushed to the engine; a null from the config leaves the
	 * cached value and the engine unchanged.
	 */
	private BitRateSelection bitRateSelectionForOTA;
	private BitRateSelection bitRateSelectionForWifi;
	/**
	 * Compared by reference with the config's value, so switching to a different object, or to
	 * null, is pushed to the engine.
	 */
	private PlayerAuthentication playerAuthentication;
	/**
	 * Built lazily by getConcurrencyProvider and reused after that.
	 */
	private ConcurrencyProvider concurrencyProvider;
	/**
	 * Recorded by the concurrency provider and consumed exactly once: doPlay or
	 * onMaximumConcurrencyReached passes it to engine.play and then clears it.
	 */
	private String deviceToTerminate;

	public HarleyPlayer(final Context context) {
		super(context, "HARLEY", null, true,
				true, false);

		// Field initializers, including harleyCallback and the bass and treble controllers, run
		// after super() and before this body, so they are already non-null here.
		engine = new HarleyWrapper<PlayRequest>(context, harleyCallback);

		// Must follow the engine assignment, because building the band control list asks the
		// engine for its equalizer band count.
		audioEffectsControl = new BasicAudioEffectsController(bassController,
				trebleController, getEqualizerBandControlList());
	}

	/**
	 * A null token leaves the engine as the one-argument constructor configured it.
	 */
	public HarleyPlayer(final Context context, String mricToken) {
		this(context);
		if (mricToken != null) {
			engine.setMricTokenForChildUser(mricToken);
		}
	}

	/**
	 * Tops the engine queue up to five entries with the current request while an item loops.
	 * Example: a queue of 2 gets 3 more references appended at index 2; a queue of 5 or more, or
	 * no current request, changes nothing.
	 */
	private void addMissingLoopItems() {
		final PlayRequest current = getCurrentPlayRequest();
		if (current == null) {
			return;
		}

		final int currentQueueSize = engine.getRequestQueue().size();
		final int fiveInQueue = 5;
		if (currentQueueSize >= fiveInQueue) {
			return;
		}

		// Capacity equals exactly the number of references added below.
		final List<PlayRequest> newPlayRequests = new ArrayList<PlayRequest>(
				fiveInQueue - currentQueueSize);

		for (int i = currentQueueSize; i < fiveInQueue; i++) {
			newPlayRequests.add(current);
		}

		// Inserting at the current size appends after the existing entries.
		engine.addToQueue(currentQueueSize, newPlayRequests);
	}

	/**
	 * Copies the engine's substitute ASIN onto the event only when it is non-empty, so events for
	 * items that were not substituted carry no such attribute.
	 */
	private void addSubstituteAsin(final MTSEvent event,
			final MTSAttributes attributes) {
		final String substituteAsin = attributes.getSubstituteAsin();
		if (!StringUtils.isEmpty(substituteAsin)) {
			event.addAttribute("substituteAsin", substituteAsin);
		}
	}

	private ClientInfo createClientInfo(final ClientIdentification clientID) {
		// OS name and platform identifier are left blank; the device info is
		// supplied via DMLSConfig.
		final ClientInfo clientInfo = new ClientInfo(clientID.getAppVersion(),
				clientID.getOsVersion(), "" /* osName */,
				"" /* platformIdentifier */);

		return clientInfo;
	}

	/**
	 * Maps the identification fields one to one onto DMLSConfig; useGammaEndpoints becomes the
	 * test-endpoints flag and the user agent is always empty.
	 */
	private DMLSConfig createDMLSConfig(final ClientIdentification clientID) {
		final String customerID = clientID.getCustomerID();
		final String deviceTypeId = clientID.getDeviceTypeID();
		final String deviceSerialNumber = clientID.getDeviceID();
		final String appVersion = clientID.getAppVersion();
		final String userAgent = ""; // left empty
		final String territoryId = clientID.getTerritoryID();
		final boolean testEndpoints = clientID.useGammaEndpoints();

		final DMLSConfig dmlsConfig = new DMLSConfig(customerID, deviceTypeId,
				deviceSerialNumber, appVersion, userAgent, territoryId,
				testEndpoints);

		return dmlsConfig;
	}

	/**
	 * Receives engine events; each per-request event carries the PlayRequest the engine was queued
	 * with, which is the same object held in the player's list, so identity comparisons below are
	 * meaningful.
	 */
	private final HarleyWrapper.HarleyCallback<PlayRequest> harleyCallback = new HarleyWrapper.HarleyCallback<PlayRequest>() {
		// Chooses the id the engine will play, in priority order: an overridden id, a local file
		// that exists, the OWNED id of an owned item not downloaded by ASIN, the ASIN id (with
		// offset cue points when enabled), any OWNED id, then the item's default id. Example: an
		// owned track whose local file is gone but whose ASIN is available offline skips the first
		// OWNED check and plays by ASIN.
		private MediaItemId getPrimaryId(final MediaItem mediaItem) {
			if (mediaItem.getOverriddenPrimaryId() != null) {
				return mediaItem.getOverriddenPrimaryId();
			}

			if (hasLocalFile(mediaItem)) {
				return mediaItem.getMediaItemId(MediaItemId.Type.LOCAL_URI);
			}

			// An owned item that is also downloaded by ASIN skips this branch, so its ASIN
			// download is preferred over the owned stream.
			if (mediaItem.isOwned() && !isDownloadedByAsin(mediaItem)) {
				MediaItemId ownedId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
				if (ownedId != null) {
					return ownedId;
				}
			}

			MediaItemId asinId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
			if (asinId != null) {
				// The offset form keeps the ASIN type but carries cue points folded into the id
				// string by CuePoints.createOffsetAsin.
				if (mediaItem.isOffSetPlaybackEnabled()) {
					return new MediaItemId(MediaItemId.Type.ASIN,
							CuePoints.createOffsetAsin(asinId.getId(),
									mediaItem.getOffSetCuePoints()));
				}
				return asinId;
			}

			// Reached only when there is no ASIN id; an OWNED id found here belongs to an item not
			// flagged as owned, because an owned item with an OWNED id returned it above.
			MediaItemId ownedId = mediaItem.getMediaItemId(MediaItemId.Type.OWNED);
			if (ownedId != null) {
				return ownedId;
			}

			return mediaItem.getMediaItemId();
		}

		// Ignores errors for any request other than the current one, so a late error from a
		// replaced request cannot stop playback. For the current request it records an error
		// status at the tracked position, then clears every play request and leaves the player
		// user-paused with the exception and cause. When there is no current request and the error
		// carries null, the status update is skipped but the queue is still cleared and paused.
		private void onError(final PlayRequest request,
				final PlaybackException exception, final ChangeReason cause) {
			logger.warn("onError(" + request + ", " + cause + ") - "
					+ "current request: " + getCurrentPlayRequest(), exception);

			// Identity comparison: the engine hands back the same PlayRequest objects it was
			// queued with.
			if (request != getCurrentPlayRequest()) {
				return;
			}

			if (request != null) {
				final long positionMillis = request.getPositionTracker()
						.getCurrentPosition();
				final long systemTimeMillis = Clock.now();
				setPlayRequestStatus(request,
						request.getPlayRequestStatus().onError(),
						positionMillis, systemTimeMillis, -1, exception, cause,
						null);
			}

			// remove all play requests, update status, clear error and cause.
			removeAllPlayRequests();
			// Done after the queue is emptied so the paused state is the last one reported,
			// carrying the error and cause.
			setPlayStatus(PlayStatus.USER_PAUSED, exception, cause, null,
					Clock.now());
		}

		@Override
		public MediaItem getMediaItem(final PlayRequest request) {
			return (request == null ? null : request.getMediaItem());
		}

		@Override
		public Uri getUri(final PlayRequest request) {
			Uri uri = null;
			if (request != null) {
				MediaItem mediaItem = request.getMediaItem();
				MediaItemId mediaItemId = getPrimaryId(mediaItem);
				if (mediaItemId != null) {
					uri = mediaItemId.getUri();
				}
			}
			return uri;
		}

		@Override
		public void onAmountBufferedChanged(final PlayRequest request,
				final long amountBufferedMS) {
			// Stored on the request itself so buffering progress follows the request, not the
			// player.
			request.setAmountBuffered(amountBufferedMS);
		}

		@Override
		public void onDurationChanged(final PlayRequest request,
				final long durationMillis) {
			// Updates the shared media item and tells listeners its metadata changed; a request
			// without a media item is skipped.
			final MediaItem mediaItem = request.getMediaItem();
			if (mediaItem != null) {
				mediaItem.setDurationMillis(durationMillis);
				notifyMetadataChanged(mediaItem);
			}
		}

		@Override
		public void onError(final PlayRequest request,
				final PlaybackException exception) {
			// Engine errors carry ChangeReason.ERROR; concurrency errors use the three-argument
			// form with RESOLVING_CONCURRENCY instead.
			onError(request, exception, ChangeReason.ERROR);
		}

		@Override
		public void onInactivityThresholdSecondsReceived(
				final long inactivityThresholdSecondsFromServer) {
			// Applies a server-supplied inactivity timeout only when a config exists and it opts
			// into the server value. Example: 1800 s becomes 1,800,000 ms; 0, a negative value, or
			// 31,536,000 s and above become MANY_MILLISECONDS.
			final PlaybackConfig config = getPlaybackConfig();
			if (config == null) {
				return;
			}

			if (!config.isUsingGhostListeningThresholdFromServer()) {
				return;
			}

			final long inactivityThresholdMillis;
			if (0 < inactivityThresholdSecondsFromServer
					&& inactivityThresholdSecondsFromServer < MANY_SECONDS) {
				inactivityThresholdMillis = TimeUnit.SECONDS
						.toMillis(inactivityThresholdSecondsFromServer);
			} else {
				inactivityThresholdMillis = MANY_MILLISECONDS;
			}

			config.setGhostListeningTimeoutMillis(inactivityThresholdMillis);
		}

		@Override
		public void onMaximumConcurrencyReached(
				final List<StreamingStatusResponse> streamingStatusResponse) {
			// A device chosen earlier through the concurrency provider lets the engine retry at
			// once by terminating that device's stream, and the choice is cleared so it is used
			// only once.
			if (deviceToTerminate != null) {
				logger.info("We alreaady have a device to terminate, resume the playback without raising an error");
				engine.play(deviceToTerminate);
				deviceToTerminate = null;

			} else {
				// Only responses with a device name are listed; if none qualify, a single entry
				// with a null name and zero elapsed time is added so the exception never carries
				// an empty list.
				final List<ConcurrentDeviceInfo> concurrentDevices = new ArrayList<ConcurrentDeviceInfo>();
				for (final StreamingStatusResponse status : streamingStatusResponse) {
					final String deviceName = status.getDeviceName();
					if (!StringUtils.isEmpty(deviceName)) {
						concurrentDevices.add(new ConcurrentDeviceInfo(
								deviceName, status.getElapsedTime()));
					}
				}

				if (concurrentDevices.isEmpty()) {
					concurrentDevices.add(new ConcurrentDeviceInfo(null, 0));
				}

				final ConcurrencyException concurrencyException = new ConcurrencyException(
						concurrentDevices, false);

				// Raised against the current request, so onError clears the queue and pauses with
				// RESOLVING_CONCURRENCY.
				onError(getCurrentPlayRequest(), concurrencyException,
						ChangeReason.RESOLVING_CONCURRENCY);
			}
		}

		@Override
		public void onPlaybackTerminated(final PlayRequest request,
				final long durationMs, final MTSAttributes attributes) {
			// Builds and sends a streaming-terminated event from the engine's attributes and the
			// request's metrics history; without a config nothing is sent.
			final PlaybackConfig config = getPlaybackConfig();
			if (config == null) {
				logger.debug("PlaybackConfig was null after streaming terminated.");
				return;
			}

			final MTSMetricsSender metricsSender = request.getMetricsSender();
			final MTSEventFactory mtsEventFactory = config
					.getMTSEventFactory();

			final MetricsInfo metricsInfo = request.getMetricsHandler()
					.getMetricsInfo();

			// Recorded in the request's MetricsInfo, which is then handed both to the factory and
			// to the sender.
			metricsInfo.set(PlaybackEvent.PROPERTY_LOCAL,
					attributes.getLocalFile());

			final long initialPlaybackDelayMillis = getInitialPlaybackDelay(
					metricsInfo, attributes.getInitialPlaybackDelay(),
					"onStreamingTerminated");
			final long playbackStartTimeMillis = getPlaybackStartTime(
					metricsInfo, attributes.getInitialPlaybackDelay());
			// A null transfer speed is reported as 0 rather than unboxed.
			final int transferSpeedBPS;
			if (attributes.getTransferSpeedBPS() == null) {
				transferSpeedBPS = 0;
			} else {
				transferSpeedBPS = attributes.getTransferSpeedBPS();
			}
			// A reason found in the player's own recorded events takes precedence, mapped through
			// the factory to its metric value; only when none is found is the engine's reason
			// string used.
			final ChangeReason terminationReason = getTerminationReason(request
					.getMetricsHandler().getMetricsInfo());
			final String streamingTerminationReason;
			if (terminationReason != null) {
				streamingTerminationReason = mtsEventFactory
						.getTerminationReason(terminationReason)
						.getMetricValue();
			} else {
				streamingTerminationReason = attributes
						.getTerminationReason();
			}

			/*
			 * Supply fields that were read out of Harley to the event object.
			 */
			final MTSEvent event = mtsEventFactory
					.createStreamingTerminatedEvent(metricsInfo,
							null /*mediaItemKnownTimeNs*/, 
							initialPlaybackDelayMillis,
							playbackStartTimeMillis,
							TimeUnit.SECONDS.toMillis(attributes
									.getDurationS()),
							attributes.getRebufferCount(), transferSpeedBPS,
							0, // averagePlaybackSpeed,
							ChangeReason.ERROR, null, durationMs);

			// The factory may produce no event for this request, in which case nothing is sent.
			if (event == null) {
				return;
			}

			// This value may be overwritten below for ads and for interludes.
			event.addAttribute("terminationReason", streamingTerminationReason);
			event.addAttribute("cacheHitStatus",
					attributes.getCacheHitStatus());
			event.addAttribute("streamOrDRMTech",
					attributes.getStreamOrDRMTech());
			event.addAttribute("bitrates", attributes.getBitrateDescription());
			event.addAttribute("source", attributes.getNetworkSource());
			event.addAttribute("cdnCacheHitStatus",
					attributes.getCdnCacheHitStatus());

			// Attribute sets differ by event subtype: sport events get the media player name, ad
			// events get a remapped reason and progress, and all others get substitute ASIN, CDN
			// type and interlude handling.
			if (event instanceof SportStreamingTerminatedEvent) {
				event.addAttribute("mediaPlayerName",
						attributes.getMediaPlayerName());

			} else if (event instanceof AdStreamingTerminatedEvent) {
				/**
				 * trackFinished is regarded as contentFinished for AdTerminate
				 */
				String adTerminationReason = attributes.getTerminationReason();
				if ("trackFinished".equalsIgnoreCase(adTerminationReason)) {
					adTerminationReason = "contentFinished";
				}
				event.addAttribute("terminationReason", adTerminationReason);

				// Progress comes from the global external playback controller; a position of 0
				// reports the item's whole duration instead, so an ad ended at its start still
				// reports a full-length progress.
				final long currentPositionMillis = Playback.getInstance()
						.getPlaybackController(ControlSource.EXTERNAL)
						.getPositionMillis();
				final MediaItem mediaItem = request.getMediaItem();
				final long durationMillis = mediaItem.getDurationMillis();
				EventTimeConverter converter = new EventTimeConverter();
				event.addAttribute(
						"entityProgressSeconds",
						currentPositionMillis == 0 ? converter
								.convertToRoundedSeconds(durationMillis)
								: converter.convertToRoundedSeconds(currentPositionMillis));

			} else {
				addSubstituteAsin(event, attributes);
				/**
				 * cdnType is only set on StreamingTerminatedEvent
				 */
				if (event instanceof StreamingTerminatedEvent) {
					final String cdnType = attributes.getCdnType();
					if (!StringUtils.isEmpty(cdnType)) {
						((StreamingTerminatedEvent) event).setCdnType(cdnType);
					}
				}

				// Interlude items get device, customer and entity attributes added to the event.
				MediaItem mediaItem = metricsInfo
						.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
				if (ObjectUtils.isInterlude(mediaItem)) {
					updateEventForInterlude(event, mediaItem);
					// When the event's trackProgress is exactly "0", it is replaced by the
					// engine's duration in seconds.
					String progressKey = "trackProgress";
					String progress = "0";
					String currentProgress = event
							.getEventAttributes().get(progressKey);
					if (progress.equalsIgnoreCase(currentProgress)) {
						event.addAttribute(progressKey, attributes.getDurationS());
					}
				}
			}

			// Sent together with metricsInfo, unlike the initiation-failed and rebuffering events,
			// which use the one-argument form.
			metricsSender.sendMetricsEvent(event, metricsInfo);
		}

		@Override
		public void onPositionChanged(final long positionMs) {
			// Takes no request, so the position always goes to the player's current request.
			final PlayRequest request = getCurrentPlayRequest();
			if (request != null) {
				request.getPositionTracker().setPosition(positionMs);
			}
		}

		@Override
		public void onStatusChanged() {
			// Both the request status and the overall play status are recomputed from the engine's
			// status on every engine status change.
			updatePlayRequestStatus();
			updatePlayStatus(null, null);
		}

		@Override
		public void onStreamingInitiated(final PlayRequest request,
				final MTSAttributes attributes) {

			/*
			 * Send StreamingInitiated only once per request, except for
			 * looping items and advertisements.
			 */
			final boolean hasSentInitiated = request.getMetricsHandler()
					.sentStreamingInitiated();
			// Loop items and ads resend the initiated event on each start, since a repeating
			// request would otherwise report only its first start.
			final boolean isLoopItem = isLoopMediaItem();
			final boolean isAdvertisement = ObjectUtils
					.isAdvertisement(request
							.getMediaItem());
			if (!hasSentInitiated || isLoopItem || isAdvertisement) {
				final MTSMetricsSender metricsSender = request.getMetricsSender();
				// No null check on the config here, unlike onPlaybackTerminated.
				final MTSEventFactory mtsEventFactory = getPlaybackConfig()
						.getMTSEventFactory();

				final MetricsInfo metricsInfo = request.getMetricsHandler()
						.getMetricsInfo();

				metricsInfo.set(PlaybackEvent.PROPERTY_LOCAL,
						attributes.getLocalFile());

				final long initialPlaybackDelayMillis = getInitialPlaybackDelay(
						metricsInfo, attributes.getInitialPlaybackDelay(),
						"onStreamingInitiated");
				final long playbackStartTimeMillis = getPlaybackStartTime(
						metricsInfo, attributes.getInitialPlaybackDelay());
				/*
				 * Supply fields that were read out of Harley to the event
				 * object.
				 */
				final MTSEvent event = mtsEventFactory
						.createStreamingInitiatedEvent(metricsInfo,
								null /* mediaItemKnownTimeNs */,
								initialPlaybackDelayMillis,
								playbackStartTimeMillis, null);

				if (event == null) {
					return;
				}

				event.addAttribute("streamOrDRMTech",
						attributes.getStreamOrDRMTech());
				event.addAttribute("source", attributes.getNetworkSource());

				// Sport events additionally carry cache status, bit rates and media player name.
				if (event instanceof SportStreamingInitiatedEvent) {
					event.addAttribute("cacheHitStatus",
							attributes.getCacheHitStatus());
					event.addAttribute("bitrates",
							attributes.getBitrateDescription());
					event.addAttribute("mediaPlayerName",
							attributes.getMediaPlayerName());

				}
				/**
				 * trackFinished is regarded as playbackThresholdReached for
				 * advertisement AdInitiateEvent
				 */
				if (event instanceof AdStreamingInitiatedEvent) {
					String initiationReason = attributes.getInitiationReason();
					if ("trackFinished".equalsIgnoreCase(initiationReason)) {
						initiationReason = "playbackThresholdReached";
					}
					event.addAttribute("initiationReason", initiationReason);
				} else if (event instanceof GenericPlaybackInitiatedEvent) {
					MediaItem mediaItem = metricsInfo
							.get(PlaybackEvent.PROPERTY_MEDIA_ITEM);
					if (ObjectUtils.isInterlude(mediaItem)) {
						updateEventForInterlude(event, mediaItem);
					}
				}

				// Marked before sending; onTrackFinished clears the mark again unless the item
				// loops.
				request.getMetricsHandler().setSentStreamingInitiated(true);
				metricsSender.sendMetricsEvent(event, metricsInfo);
			}
		}

		@Override
		public void onStreamingInitiationFailed(final PlayRequest request,
				final MTSAttributes attributes) {

			// Sends an initiation-failed event built only from metricsInfo; the factory may return
			// null, and then nothing is sent.
			final MTSMetricsSender metricsSender = request.getMetricsSender();
			final MTSEventFactory mtsEventFactory = getPlaybackConfig()
					.getMTSEventFactory();

			final MetricsInfo metricsInfo = request.getMetricsHandler()
					.getMetricsInfo();

			metricsInfo.set(PlaybackEvent.PROPERTY_LOCAL,
					attributes.getLocalFile());

			/*
			 * Supply fields that were read out of Harley to the event object.
			 */
			final MTSEvent event = mtsEventFactory
					.createStreamingInitiationFailedEvent(metricsInfo,
							null /*mediaItemKnownTimeNs*/,
							null,null);

			if (event == null) {
				return;
			}

			event.addAttribute("streamOrDRMTech",
					attributes.getStreamOrDRMTech());
			event.addAttribute("source", attributes.getNetworkSource());

			if (event instanceof SportStreamingInitiationFailedEvent) {
				event.addAttribute("mediaPlayerName",
						attributes.getMediaPlayerName());
			}

			metricsSender.sendMetricsEvent(event);
		}

		@Override
		public void onStreamingRequiredRebuffering(final PlayRequest request,
				final float playbackSpeed, final MTSAttributes attributes) {
			final MTSMetricsSender metricsSender = request.getMetricsSender();
			final MTSEventFactory mtsEventFactory = getPlaybackConfig()
					.getMTSEventFactory();

			final MetricsInfo metricsInfo = request.getMetricsHandler()
					.getMetricsInfo();

			metricsInfo.set(PlaybackEvent.PROPERTY_LOCAL,
					attributes.getLocalFile());

			// A null transfer speed is reported as 0 rather than unboxed.
			final int transferSpeedBPS;
			if (attributes.getTransferSpeedBPS() == null) {
				transferSpeedBPS = 0;
			} else {
				transferSpeedBPS = attributes.getTransferSpeedBPS();
			}

			/*
			 * Supply fields that were read out of Harley to the event object.
			 */
			final MTSEvent event = mtsEventFactory.createStreamingRequiredRebufferingEvent(
					metricsInfo, null/*mediaItemKnownTimeNs*/,
							attributes.getDurationMS(),
							attributes.getLoadTimeMilliseconds(),
							transferSpeedBPS, 0);

			if (event == null) {
				return;
			}

			event.addAttribute("cacheHitStatus",
					attributes.getCacheHitStatus());
			event.addAttribute("streamOrDRMTech",
					attributes.getStreamOrDRMTech());
			event.addAttribute("bitrates", attributes.getBitrateDescription());
			event.addAttribute("source", attributes.getNetworkSource());

			if (event instanceof SportStreamingRequiredRebufferingEvent) {
				event.addAttribute("mediaPlayerName",
						attributes.getMediaPlayerName());
			} else {
				// Non-sport rebuffering events carry the substitute ASIN when the engine reported
				// one.
				addSubstituteAsin(event, attributes);
			}

			metricsSender.sendMetricsEvent(event);
		}

		@Override
		public void onTrackChanged() {
			// Harley doesn't let us find out what change occurred
			updateCurrentIndex(null, ChangeReason.MEDIA_ITEM_END, null);

			// The engine consumed one loop copy, so the queue is topped back up to five before
			// listeners hear the item repeated.
			if (isLoopMediaItem()) {
				addMissingLoopItems();
				notifyRepeatingMediaItem();
			}
		}

		@Override
		public void onTrackFinished(final PlayRequest request,
				final long trackTimeMS, final MTSAttributes attributes,
				final boolean streaming) {

			// Sends a TrackStreamed event only for streamed playback, using the termination reason
			// found in the recorded events; downloaded playback sends nothing here.
			final MTSMetricsSender metricsSender = request.getMetricsSender();
			final MTSEventFactory mtsEventFactory = getPlaybackConfig()
					.getMTSEventFactory();

			final MetricsInfo metricsInfo = request.getMetricsHandler()
					.getMetricsInfo();

			metricsInfo.set(PlaybackEvent.PROPERTY_LOCAL,
					attributes.getLocalFile());

			if (streaming) {
				final ChangeReason terminationReason = getTerminationReason(metricsInfo);

				final MTSEvent event = mtsEventFactory
						.createTrackStreamedEvent(metricsInfo, trackTimeMS,
								terminationReason);

				if (event != null) {
					event.addAttribute("bitrates",
							attributes.getBitrateDescription());
					addSubstituteAsin(event, attributes);

					metricsSender.sendMetricsEvent(event);
				}
			}

			// Runs whether or not an event was sent, so the next play of this request starts its
			// maximum position afresh.
			request.getMetricsHandler().resetMaxPosition();
			
			// Clearing the flag lets a later replay of the same request send StreamingInitiated
			// again; looping items resend it anyway.
			if (!isLoopMediaItem()) {
				request.getMetricsHandler().setSentStreamingInitiated(false);
			}
		}

		@Override
		public void playbackAttributesChanged() {
			// An UNKNOWN result leaves the media item's stored attributes untouched, but listeners
			// are notified in every case.
			final PlaybackAttributes playbackAttributes = engine
					.getBestAvailablePlaybackAttributes();

			if (!PlaybackAttributes.UNKNOWN.equals(playbackAttributes)) {
				final PlayRequest request = getCurrentPlayRequest();
				if (request != null) {
					final MediaItem mediaItem = request.getMediaItem();
					// set playback attributes on the media item
					mediaItem
							.setBestAvailablePlaybackAttributes(playbackAttributes);
				}
			}

			notifyPlaybackAttributesChanged();
		}
	};
	/**
	 * Declared without an initializer and assigned once in the constructor.
	 */
	private BasicAudioEffectsController audioEffectsControl;

	/**
	 * Total delay is the time between playback being expected and the item becoming known, plus
	 * the engine's own delay. Example: expected at 10,000, known at 10,500, engine delay 300 gives
	 * 500 + 300 = 800. If either timestamp is 0, or the item was known before playback was
	 * expected, the load part is 0 and only the engine delay counts.
	 */
	private long getInitialPlaybackDelay(final MetricsInfo metricsInfo,
			final long harleyInitialPlaybackDelayMillis, final String logtag) {
		final long itemKnownTimeMillis = getTimeMediaItemKnown(metricsInfo);

		final long playbackExpectedTimeMillis = getTimePlaybackExpected(metricsInfo);

		final long loadItemDelayMillis;
		if (itemKnownTimeMillis == 0 || playbackExpectedTimeMillis == 0
				|| playbackExpectedTimeMillis > itemKnownTimeMillis) {
			loadItemDelayMillis = 0;
		} else {
			loadItemDelayMillis = (itemKnownTimeMillis - playbackExpectedTimeMillis);
		}

		final long initialPlaybackDelayMillis = loadItemDelayMillis
				+ harleyInitialPlaybackDelayMillis;

		logger.debug(logtag + " - timeKnown: " + itemKnownTimeMillis
				+ ", timeExpected: " + playbackExpectedTimeMillis);
		logger.debug(logtag + " - loadItemDelay: " + loadItemDelayMillis
				+ ", harleyIPD: " + harleyInitialPlaybackDelayMillis
				+ ", totalIPD: " + initialPlaybackDelayMillis);
		logger.debug(metricsInfo.toString());

		return initialPlaybackDelayMillis;
	}

	/**
	 * Start time is the later of the known and expected timestamps plus the engine's delay.
	 * Example: known 10,500, expected 10,000, delay 300 gives 10,800. If either timestamp is
	 * missing (0), the result is 0.
	 */
	private long getPlaybackStartTime(final MetricsInfo metricsInfo,
			final long harleyInitialPlaybackDelayMillis) {
		final long itemKnownTimeMillis = getTimeMediaItemKnown(metricsInfo);

		final long playbackExpectedTimeMillis = getTimePlaybackExpected(metricsInfo);

		final long playbackStartTimeMillis;
		if (itemKnownTimeMillis != 0 && playbackExpectedTimeMillis != 0) {
			final long requestedStartTimeMillis = Math.max(itemKnownTimeMillis,
					playbackExpectedTimeMillis);
			playbackStartTimeMillis = requestedStartTimeMillis
					+ harleyInitialPlaybackDelayMillis;
			logger.debug("playbackStartTime: " + playbackStartTimeMillis
					+ " - requestedStartTime: " + requestedStartTimeMillis
					+ ", harleyIpd: " + harleyInitialPlaybackDelayMillis);

			logger.debug("now-playbackStartTime="
					+ (Clock.now() - playbackStartTimeMillis));

		} else {
			playbackStartTimeMillis = 0;
		}

		return playbackStartTimeMillis;
	}

	/**
	 * Walks the recorded events from newest to oldest and stops at the first decisive one: a
	 * terminated event yields its reason or MEDIA_ITEM_END; an expected or playing event yields
	 * null; an error, not-expected or paused event yields its reason only if it has one, otherwise
	 * the walk continues. Example: [EXPECTED, PAUSED(r)] yields r, while [PAUSED(r), PLAYING]
	 * yields null.
	 */
	private ChangeReason getTerminationReason(final MetricsInfo metricsInfo) {
		final List<MetricsEvent> copy = metricsInfo.getEventsSnapshot();

		final ListIterator<MetricsEvent> listIterator = copy
				.listIterator(copy.size());

		while (listIterator.hasPrevious()) {
			final MetricsEvent metricsEvent = listIterator.previous();
			final MetricsEventType type = metricsEvent.getEventType();

			if (type == PlaybackEventType.EVENT_PLAYBACK_TERMINATED) {
				final PlaybackEvent playbackEvent;
				// Events of these types are assumed to be PlaybackEvent instances; any other class
				// would throw ClassCastException.
				playbackEvent = (PlaybackEvent) metricsEvent;
				final ChangeReason reason = playbackEvent.getChangeReason();
				return reason != null ? reason : ChangeReason.MEDIA_ITEM_END;

			} else if (type == PlaybackEventType.EVENT_PLAYBACK_EXPECTED
					|| type == PlaybackEventType.EVENT_PLAYBACK_PLAYING) {
				/*
				 * If we hit an EVENT_PLAYBACK_EXPECTED or an
				 * EVENT_PLAYBACK_PLAYING, then there is no termination event
				 * for the last item.
				 */
				return null;

			} else if (type == PlaybackEventType.EVENT_PLAYBACK_ERROR_BUFFERING
					|| type == PlaybackEventType.EVENT_PLAYBACK_ERROR_LOADING
					|| type == PlaybackEventType.EVENT_PLAYBACK_ERROR_PLAYING
					|| type == PlaybackEventType.EVENT_PLAYBACK_ERROR_PREPARING
					|| type == PlaybackEventType.EVENT_PLAYBACK_ERROR_SEEKING
					|| type == PlaybackEventType.EVENT_PLAYBACK_NOT_EXPECTED
					|| type == PlaybackEventType.EVENT_PLAYBACK_PAUSED) {
				final PlaybackEvent playbackEvent;
				playbackEvent = (PlaybackEvent) metricsEvent;
				final ChangeReason reason = playbackEvent.getChangeReason();
				if (reason != null) {
					return reason;
				}
			}
		}

		return null;
	}

	/**
	 * Return the first time the media item was known or zero if there's no
	 * known event.
	 */
	private long getTimeMediaItemKnown(final MetricsInfo metricsInfo) {
		// Scans oldest first so the earliest known time wins; callers treat the 0 result as
		// missing.
		long result = 0;

		/*
		 * Search for the first known time we have.
		 */
		final List<MetricsEvent> copy = metricsInfo.getEventsSnapshot();

		final ListIterator<MetricsEvent> listIterator = copy.listIterator();

		while (listIterator.hasNext()) {
			final MetricsEvent metricsEvent = listIterator.next();
			final MetricsEventType type = metricsEvent.getEventType();

			if (type == PlaybackEventType.EVENT_MEDIA_ITEM_KNOWN) {
				result = metricsEvent.getEventTimeMillis();
				break;
			}
		}

		return result;
	}

	/**
	 * Return the most recent time that playback was expected or zero if there's
	 * no previous known event.
	 */
	private long getTimePlaybackExpected(final MetricsInfo metricsInfo) {
		// Scans newest first so the latest expectation wins; callers treat the 0 result as
		// missing.
		long result = 0;

		final List<MetricsEvent> copy = metricsInfo.getEventsSnapshot();

		final ListIterator<MetricsEvent> listIterator = copy
				.listIterator(copy.size());

		while (listIterator.hasPrevious()) {
			final MetricsEvent metricsEvent = listIterator.previous();
			final MetricsEventType type = metricsEvent.getEventType();

			if (type == PlaybackEventType.EVENT_PLAYBACK_EXPECTED) {
				result = metricsEvent.getEventTimeMillis();
				break;
			}
		}

		return result;
	}

	/**
	 * Given a MediaItem, return whether Harley should attempt to play the owned
	 * local file. This function returns false if the owned file doesn't exist.
	 */
	private final boolean hasLocalFile(final MediaItem mediaItem) {
		// Only checks that a file exists at the URI's path, not that it can be read.
		if (!mediaItem.isOwned()) {
			return false;
		}

		final MediaItemId localUriId = mediaItem
				.getMediaItemId(MediaItemId.Type.LOCAL_URI);
		if (localUriId == null) {
			return false;
		}

		final Uri localUri = localUriId.getUri();
		final String filePath = localUri.getPath();
		final File localFile = new File(filePath);

		return localFile.exists();
	}

	/**
	 * Returns whether the download coordinator has an offline copy for the
	 * item's ASIN.
	 */
	private final boolean isDownloadedByAsin(final MediaItem mediaItem) {
		// Any non-null result from the coordinator for the full ASIN URI string counts as
		// downloaded.
		if (downloadCoordinator == null) {
			return false;
		}

		MediaItemId asinId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN);
		if (asinId == null) {
			return false;
		}

		final Uri uri = asinId.getUri();
		final String uriString = uri.toString();
		if (downloadCoordinator.isAvailableOffline(uriString) != null) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Replaces the engine queue. When looping, it holds five references to the current request and
	 * index is ignored; otherwise it holds the requests from index to the end, e.g. 7 requests
	 * from index 2 gives requests 2 to 6. index must not exceed the number of requests, since a
	 * negative size makes the ArrayList constructor throw.
	 */
	private void setHarleyQueue(final int index) {
		final List<PlayRequest> requestQueue;
		if (isLoopMediaItem()) {
			requestQueue = new ArrayList<PlayRequest>(5);
			for (int i = 0; i < 5; i++) {
				requestQueue.add(getCurrentPlayRequest());
			}

		} else {
			final int size = getNumPlayRequests() - index;
			requestQueue = new ArrayList<PlayRequest>(size);
			for (int i = 0; i < size; i++) {
				requestQueue.add(getPlayRequest(index + i));
			}
		}

		// Passing whether playback should be active lets the engine start or stay paused with the
		// new queue.
		engine.setQueue(requestQueue, getPlayStatus().shouldBePlaying());
	}

	/**
	 * Caches the identification before the engine call, so a failed update is not retried until
	 * the identification object or debug mode changes. Engine failures go to
	 * StrictMode.crashIfStrict instead of propagating. Requires a non-null playback config for the
	 * storage and cache directories.
	 */
	private void updateConfiguration(final ClientIdentification clientID,
			final boolean debugMode) {
		clientIdentification = clientID;

		final DMLSConfig dmlsConfig = createDMLSConfig(clientID);
		final ClientInfo clientInfo = createClientInfo(clientID);
		final PlaybackConfig config = getPlaybackConfig();
		final File storageDir = config.getStorageDir();
		final File cacheDir = config.getCacheDir();

		try {
			engine.updateConfiguration(dmlsConfig, clientInfo, storageDir,
					cacheDir, debugMode);
		} catch (PlaybackException e) {
			StrictMode.crashIfStrict(e);
		}
	}

	private boolean updateCurrentIndex(final PlaybackException exception,
			final ChangeReason cause, final ControlSource source) {
		// Harley doesn't really have an index, need to find based on object
		// identity
		final PlayRequest current = engine.getCurrentRequest();
		// The engine has no index of its own, so its current request is located in the player's
		// list by object identity.
		int newIndex = indexOf(current);

		// when Harley has no current request, treat the index as just past
		// the end
		if (newIndex < 0) {
			// Example: with 3 requests and no engine request, the index becomes 3.
			newIndex = getNumPlayRequests();
		}

		// Returns true only when the index moved and statuses were refreshed; on false, callers
		// such as onQueueChanged refresh the statuses themselves.
		if (newIndex != getCurrentIndex()) {
			final long now = Clock.now();
			setCurrentIndex(newIndex, exception, cause, now);
			updatePlayRequestStatus();
			updatePlayStatus(cause, source);
			return true;
		}
		return false;
	}

	/**
	 * Adds device, customer and entity attributes to interlude events, and relies on
	 * clientIdentification having been set by updateConfiguration. Non-station items always get
	 * entityIdType, but entityId only when the collection has a CUSTOM id; any item with a station
	 * instance id gets selectionSourceSubType.
	 */
	private void updateEventForInterlude(final MTSEvent event,
			final MediaItem mediaItem) {

		event.addAttribute("deviceId", clientIdentification.getDeviceID());
		event.addAttribute("deviceType", clientIdentification.getDeviceTypeID());
		event.addAttribute("linkedAmznAccountID",
				clientIdentification.getCustomerID());
		event.addAttribute("customerServiceTier",
				clientIdentification.getCustomerServiceTier());
		event.addAttribute("playbackEntityType", "interlude");
		event.addAttribute("playbackExperienceMode", getPlaybackConfig()
				.getPlaybackExperienceMode().getLabel());

		MediaCollectionInfo collectionInfo = mediaItem
				.getSourceMediaCollectionInfo();
		if (!(mediaItem instanceof StationMediaItem)) {
			if (collectionInfo != null
					&& collectionInfo.getId(MediaCollectionId.Type.CUSTOM) != null)
				event.addAttribute("entityId", collectionInfo.getId(
						MediaCollectionId.Type.CUSTOM).getId());
			event.addAttribute("entityIdType", "INTERLUDE_ID");
		}
		if (collectionInfo != null
				&& collectionInfo
						.getId(MediaCollectionId.Type.STATION_INSTANCE_ID) != null) {
			event.addAttribute("selectionSourceSubType", collectionInfo.getId(
					MediaCollectionId.Type.STATION_INSTANCE_ID).getId());
		}

		/**
		 * trackFinished is reported as entityFinished for interludes
		 */
		String terminationReason = event.getEventAttributes().get(
				"terminationReason");
		// Initiated events usually carry no terminationReason; equalsIgnoreCase returns false for
		// null, so they are left unchanged.
		if ("trackFinished".equalsIgnoreCase(terminationReason)) {
			event.addAttribute("terminationReason", "entityFinished");
		}
	}

	/**
	 * Maps the engine status to a request status, partly through the request's own transitions;
	 * with no current request nothing happens.
	 */
	private void updatePlayRequestStatus() {
		final PlayRequest request = getCurrentPlayRequest();
		if (request == null) {
			return;
		}

		final PlayRequestStatus status;
		switch (engine.getStatus()) {
		case PAUSED:
			status = request.getPlayRequestStatus().onPause();
			break;
		case PENDING:
			// PENDING first marks the request as wanting to play, then as buffering.
			status = request.getPlayRequestStatus().onShouldPlay()
					.onBuffering();
			break;
		case RENDERING:
			// RENDERING is set outright, whatever the previous request status.
			status = PlayRequestStatus.RENDERING;
			break;
		case UNSTARTED:
			// An engine that has not started is treated like a pause.
			status = request.getPlayRequestStatus().onPause();
			break;
		case FINISHED:
			// Decide podcast by the requested item type.
			final MediaItem mediaItem = request.getMediaItem();
			// Only podcast content maps FINISHED to TERMINATED; other types fall through to the
			// default case, which reports through StrictMode and returns without changing the
			// status.
			if (MediaItem.Type.PODCAST_CONTENT == mediaItem.getType()) {
				status = PlayRequestStatus.TERMINATED;
				break;
			}
			// fall through for other types
		default:
			StrictMode.crashIfStrict("Unknown status: " + engine.getStatus());
			return;
		}

		final long positionMillis = request.getPositionTracker()
				.getCurrentPosition();
		final long systemTimeMillis = Clock.now();
		setPlayRequestStatus(request, status, positionMillis, systemTimeMillis,
				-1, null, null, null);
	}

	/**
	 * Checks whether the player can play the given URI.
	 */
	@Override
	public boolean canPlay(Uri uri) {
		return engine.canPlay(uri);
	}

	/**
	 * Clears the harley cache.
	 */
	public void clearCache() {
		engine.clearCache();
	}

	/**
	 * Calls Clear Data, and DOES NOT call close.
	 */
	@Override
	public void clearData() {
		// The engine stays open after this; close must still be called separately.
		engine.clearData();
	}

	@Override
	public void close() {
		logger.info("close()");
		engine.close();
	}

	@Override
	protected void doPause(final boolean willPlay, final ChangeReason cause,
			final ControlSource source) {

		logger.info("doPause(" + willPlay + ")");

		// When another play follows, the engine is left running and only the request status
		// changes.
		if (willPlay == false) {
			engine.pause();
		}

		final PlayRequest request = getCurrentPlayRequest();

		if (request != null) {
			// Only a request that should be playing moves to paused, so repeated pauses do not
			// record new transitions.
			if (request.getPlayRequestStatus().shouldBePlaying()) {
				final PlayRequestStatus status = request.getPlayRequestStatus()
						.onPause();
				final long positionMillis = getPositionMillis();
				final long systemTimeMillis = Clock.now();
				setPlayRequestStatus(request, status, positionMillis,
						systemTimeMillis, -1, null, cause, source);
			}
		}
	}

	@Override
	protected void doPlay(final ChangeReason cause, final ControlSource source,
			final long offsetMillis) {
		logger.info("doPlay() - currentRequest: " + getCurrentPlayRequest());

		// With a current request, its status becomes BUFFERING if it has started before and
		// PREPARING otherwise, then the engine plays, terminating any pending device once. Without
		// one, the player just enters LOADING.
		final PlayRequest currentRequest = getCurrentPlayRequest();
		if (currentRequest != null) {
			final PlayRequestStatus status;
			if (currentRequest.getPlayRequestStatus().hasStarted()) {
				status = PlayRequestStatus.BUFFERING;
			} else {
				status = PlayRequestStatus.PREPARING;
			}
			final long positionMillis = getPositionMillis();
			final long systemTimeMillis = Clock.now();
			setPlayRequestStatus(currentRequest, status, positionMillis,
					systemTimeMillis, -1, null, cause, source);
			engine.play(deviceToTerminate);
			// Cleared after use so the same device is not terminated on a later play.
			deviceToTerminate = null;
			updatePlayStatus(cause, source);

		} else {
			setPlayStatus(PlayStatus.LOADING, null, cause, source,
					offsetMillis);
		}
	}

	@Override
	public AudioEffectsControl getAudioEffectsController() {
		return audioEffectsControl;
	}

	@Override
	public ConcurrencyProvider getConcurrencyProvider() {
		// The provider only records a non-null dmcp for the next engine play; it returns null,
		// performs no I/O, and never asks for background updates.
		if (concurrencyProvider == null) {
			concurrencyProvider = new ConcurrencyProvider() {
				@Override
				public List<ConcurrentDeviceInfo> updatePlayStatus(
						final int playStatus, final MediaItem mediaItem,
						final long mediaOffset, final String dmcp)
						throws IOException {
					if (dmcp != null) {
						deviceToTerminate = dmcp;
					}
					return null;
				}

				@Override
				public boolean shouldUpdateInBackground() {
					return false;
				}
			};
		}
		return concurrencyProvider;
	}

	public File getCrashDirectory() {
		return engine.getCrashDirectory();
	}

	@Override
	public PlaybackAttributes getCurrentPlaybackAttributes() {
		return engine.getCurrentPlaybackAttributes();
	}

	public DownloadCoordinator getDownloadCoordinator(
			DownloadCoordinatorListener listener,
			DownloadCoordinatorConfig config) {
		// Each call replaces the stored coordinator that getPrimaryId consults for offline ASIN
		// copies.
		downloadCoordinator = engine.getDownloadCoordinator(listener, config);
		return downloadCoordinator;
	}

	@Override
	public PlayerCapabilities getPlayerCapabilities() {
		return engine.getPlayerCapabilities();
	}

	public String getVersion() {
		return engine.getVersion();
	}

	@Override
	public boolean isStreaming() {
		// Anything the engine does not report as downloaded counts as streaming.
		return !engine.isDownloaded();
	}

	@Override
	protected void onConfigurationChanged() {
		logger.info("onConfigurationChanged()");

		// The base class is updated first; then each setting is pushed only when it differs from a
		// cached field or from the engine's current value.
		super.onConfigurationChanged();

		final PlaybackConfig config = getPlaybackConfig();

		final BitRateSelection bitRateSelectionForWifi = getBitRateSelectionForWifi();
		// Reference comparison with the cached value; a null selection from the base class is
		// ignored.
		if (bitRateSelectionForWifi != this.bitRateSelectionForWifi
				&& bitRateSelectionForWifi != null) {
			this.bitRateSelectionForWifi = bitRateSelectionForWifi;
			engine.setBitRateSelectionForWifi(bitRateSelectionForWifi);
		}

		final BitRateSelection bitRateSelectionForOTA = getBitRateSelectionForOTA();
		if (bitRateSelectionForOTA != this.bitRateSelectionForOTA
				&& bitRateSelectionForOTA != null) {
			this.bitRateSelectionForOTA = bitRateSelectionForOTA;
			engine.setBitRateSelectionForOTA(bitRateSelectionForOTA);
		}

		// Spatial audio setting compared with the engine's current 3D mode rather than a cached
		// field.
		final boolean three = config.isSpatialEnabled();
		if (three != engine.threeDMode()) {
			engine.setThreeDMode(three);
		}

		final boolean harleyLoudnessNormalization = config
				.isLoudnessNormalizationEnabled();
		if (harleyLoudnessNormalization != engine
				.isLoudnessNormalizationEnabled()) {
			engine.setLoudnessNormalizationEnabled(harleyLoudnessNormalization);
		}

		if (setStreamOnWifiOnly != config.isStreamOnWifiOnly()) {
			setStreamOnWifiOnly = config.isStreamOnWifiOnly();
			engine.setStreamOnWifiOnly(setStreamOnWifiOnly);
		}

		final PlayerAuthentication playerAuthentication = config
				.getPlayerAuthentication();

		if (this.playerAuthentication != playerAuthentication) {
			this.playerAuthentication = playerAuthentication;
			engine.setPlayerAuthentication(playerAuthentication);
		}

		final boolean debugMode = config.isHarleyDebugModeEnabled();
		final boolean debugModeChanged = (debugMode != engine
				.isHarleyDebugModeEnabled());

		final ClientIdentification clientIdentification = config
				.getClientIdentification();

		// Reconfigures when the identification object changed or when debug mode differs from the
		// engine; with a null identification nothing is reconfigured, even if debug mode changed.
		if (clientIdentification != null
				&& (this.clientIdentification != clientIdentification || debugModeChanged)) {
			updateConfiguration(clientIdentification, debugMode);
		}
	}

	@Override
	protected void onConnect() {
		logger.info("onConnect()");

		// Configuration is applied before TrackStreamed reporting resumes.
		onConfigurationChanged();

		engine.setIgnoreTrackStreamed(false);
	}

	@Override
	protected void onCurrentVolumeChanged(float volume) {
		engine.setVolume(volume);
	}

	@Override
	protected void onDisconnect() {
		logger.info("onDisconnect()");

		// Track streamed reporting is suppressed while disconnected and resumes in onConnect.
		engine.setIgnoreTrackStreamed(true);
	}

	@Override
	protected void onQueueChanged(final int from, final int count,
			final int numFrom, final int numInserted, final int numTo,
			final ChangeReason cause, final ControlSource source) {
		logger.info("onQueueChanged(" + from + ", " + count + ", " + numFrom
				+ ", " + numInserted + ", " + numTo + ", " + cause + ", "
				+ source + ")");

		// If the engine's current request is no longer the player's current one, it was replaced,
		// so it is marked TERMINATED at its tracked position.
		final PlayRequest oldRequest = getCurrentPlayRequest();
		final PlayRequest currentRequest = engine.getCurrentRequest();
		if (oldRequest != currentRequest && currentRequest != null) {
			PlayRequestStatus requestStatus = PlayRequestStatus.TERMINATED;
			final long positionMillis = currentRequest.getPositionTracker()
					.getCurrentPosition();
			final long systemTimeMillis = Clock.now();
			setPlayRequestStatus(currentRequest, requestStatus, positionMillis,
					systemTimeMillis, -1, null, cause, source);
		}

		// With no current player request there is nothing to align in the engine.
		if (oldRequest == null) {
			return;
		}

		// When the player's current request is absent from the engine queue, the queue is rebuilt
		// starting at position count and the request is treated as the engine's head.
		int newIdx = engine.getRequestQueue().indexOf(getCurrentPlayRequest());
		if (newIdx < 0) {
			setHarleyQueue(count);
			newIdx = 0;

		} else if ((numTo > 0 || numInserted > 0) && count < numFrom + numTo
				&& !isLoopMediaItem()) {
			// items are changing near/after the current index, re-queue the
			// following items
			final int index = Math.max(count, numFrom - 1);
			final List<PlayRequest> queue = new ArrayList<PlayRequest>(
					getNumPlayRequests() - index - 1);
			for (int i = index + 1; i < getNumPlayRequests(); i++) {
				queue.add(getPlayRequest(i));
			}
			// An index past the last request is clamped to the last request.
			int index2 = (index > getNumPlayRequests() ? getNumPlayRequests() - 1
					: index);
			engine.addToQueue(getPlayRequest(index2), queue);
		}

		// Harley doesn't know anything about the old position, including the
		// comparison value of updateCurrentIndex.
		if (newIdx > 0) {
			engine.skipTo(getCurrentPlayRequest());
		}

		// finally, see if anything happened
		if (!updateCurrentIndex(null, cause, source)) {
			updatePlayRequestStatus();
			updatePlayStatus(cause, source);
		}
	}

	@Override
	public void seek(final long positionMillis, final ChangeReason cause,
			final ControlSource source) {
		// Does nothing without a current request.
		if (getCurrentPlayRequest() != null) {
			final PlayRequest currentPlayRequest = getCurrentPlayRequest();
			// The seek transition is recorded at the old position, then the tracker is held at the
			// target until playback reports a new position.
			final PlayRequestStatus status = currentPlayRequest
					.getPlayRequestStatus().onSeek();
			final long currentPositionMillis = getPositionMillis();
			final long systemTimeMillis = Clock.now();
			setPlayRequestStatus(currentPlayRequest, status,
					currentPositionMillis, systemTimeMillis, -1, null, cause,
					source);
			getCurrentPlayRequest().getPositionTracker().pause(positionMillis);

			// restart reloads the queue in harley instead of a normal seek
			if (cause == ChangeReason.RESTART) {
				// A restart rebuilds the engine queue from the current index and does not pass
				// positionMillis to the engine.
				setHarleyQueue(getCurrentIndex());
			} else {
				engine.seekTo(positionMillis);
			}
			updatePlayStatus(cause, source);
		}
	}

	public void setCustomerBenefits(EnumSet<CustomerBenefitFlags> flags) {
		engine.setCustomerBenefits(flags);
	}

	/**
	 * When looping a media item, Harley's queue is filled with copies of the
	 * current request; otherwise the requests after the current index are
	 * queued again.
	 */
	@Override
	public void setLoopMediaItem(final boolean value) {
		// Acts only on a real change; the base flag is set first so isLoopMediaItem reports the
		// new value. Turning looping on inserts four references to the engine's current request at
		// position 1. Turning it off inserts the requests after the current index, e.g. 6 requests
		// at index 2 gives requests 3, 4 and 5.
		if (isLoopMediaItem() != value) {
			logger.info("setLoopMediaItem(" + value + ")");

			super.setLoopMediaItem(value);

			final PlayRequest currentItem = engine.getCurrentRequest();
			// Without an engine request only the flag changes.
			if (currentItem == null) {
				return;
			}

			final List<PlayRequest> queue;
			int index;
			if (value == true) {
				queue = new ArrayList<PlayRequest>(4);
				for (index = 1; index < 5; index++) {
					queue.add(currentItem);
				}
			} else {
				// Math.max keeps the capacity non-negative when the current index is at or past
				// the end.
				queue = new ArrayList<PlayRequest>(Math.max(0,
						getNumPlayRequests()
								- getCurrentIndex() - 1));
				final int numPlayRequests = getNumPlayRequests();
				for (index = getCurrentIndex() + 1; index < numPlayRequests; index++) {
					queue.add(getPlayRequest(index));
				}

			}
			engine.addToQueue(1, queue);
			// play status is not updated here
		}
	}

	@Override
	public void setOnFrameChangedListener(
			final OnFrameChangedListener onFrameChangedListener) {
		// Delegates to the engine whenever the engine reference is non-null.
		if (engine != null) {
			engine.setOnFrameChangedListener(onFrameChangedListener);
		}
	}

	@Override
	public void setPlaybackMetricsListener(OnPlaybackMetricsListener listener) {
		if (engine != null) {
			engine.setPlaybackMetricsListener(listener);
		}
	}

	@Override
	public void setPlaybackSpeed(double speed) {
		if (engine != null) {
			engine.setPlaybackSpeed(speed);
		}
	}

	/**
	 * Sets whether playback of downloads gets priority over streaming.
	 * 
	 * @param prioritize
	 *            -Boolean flag.
	 * 
	 */
	public void setPrioritizeDownloadsPlayback(boolean prioritize) {
		if (engine != null) {
			engine.setPrioritizeDownloadsPlayback(prioritize);
		}
	}

	/**
	 * Each accessor re-reads the engine's equalizer settings on every call, so values follow the
	 * engine; Integer.MIN_VALUE is returned when settings are missing or bandID is out of range.
	 */
	private EqualizerBandControl getEqualizerBandControl(final int bandID) {
		return new EqualizerBandControl() {
			// The parameter shadows the outer bandID but is always passed that same value.
			private EqualizerBand getBand(final int bandID) {
				final EqualizerSettings settings = engine
						.getEqualizerSettings();
				if (settings != null) {
					final List<EqualizerBand> bands = settings
							.getEqualizerBandList();
					if (bandID >= 0 && bandID < bands.size()) {
						return settings.getEqualizerBandList().get(bandID);
					}
				}

				return null;
			}

			@Override
			public int getBandIndex() {
				final EqualizerBand band = getBand(bandID);
				if (band != null) {
					return band.getBandIndex();
				} else {
					return Integer.MIN_VALUE;
				}
			}

			@Override
			public int getFrequencyHz() {
				final EqualizerBand band = getBand(bandID);
				if (band != null) {
					return band.getFrequency();
				} else {
					return Integer.MIN_VALUE;
				}
			}

			@Override
			public int getGainMillibels() {
				final EqualizerBand band = getBand(bandID);
				if (band != null) {
					return (int) band.getGain();
				} else {
					return Integer.MIN_VALUE;
				}
			}

			@Override
			public int getMaxGainMillibels() {
				final EqualizerSettings settings = engine
						.getEqualizerSettings();
				return (settings != null) ? ((int) settings.getGainUpperLimit())
						: Integer.MIN_VALUE;
			}

			@Override
			public int getMinGainMillibels() {
				final EqualizerSettings settings = engine
						.getEqualizerSettings();
				return (settings != null) ? ((int) settings.getGainLowerLimit())
						: Integer.MIN_VALUE;
			}

			@Override
			public float getWidthHz() {
				final EqualizerBand band = getBand(bandID);
				if (band != null) {
					return band.getBandWidth();
				} else {
					return (float) Integer.MIN_VALUE;
				}
			}

			@Override
			public void setGainMillibels(final int gainMillibels) {
				// Passed straight to the engine with no range check against the min and max gain.
				engine.setEqualizerBandGain(bandID, gainMillibels);
			}
		};
	}

	/**
	 * The list size is fixed by the engine's band count at construction time; the engine is asked
	 * for the count only once.
	 */
	private List<EqualizerBandControl> getEqualizerBandControlList() {
		final List<EqualizerBandControl> equalizerBandControlList = new ArrayList<EqualizerBandControl>();

		final int count = engine.getEqualizerBandCount();
		for (int i = 0; i < count; ++i) {
			equalizerBandControlList.add(getEqualizerBandControl(i));
		}

		return equalizerBandControlList;
	}

	/**
	 * Each call re-reads the bass settings from the engine; Integer.MIN_VALUE signals that none
	 * are available.
	 */
	private final GainControl bassController = new GainControl() {
		@Override
		public int getGainMillibels() {
			if (engine.getBassSettings() != null) {
				return engine.getBassSettings().getGainMillibel();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public int getMaxGainMillibels() {
			if (engine.getBassSettings() != null) {
				return engine.getBassSettings().getGainUpperLimit();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public int getMinGainMillibels() {
			if (engine.getBassSettings() != null) {
				return engine.getBassSettings().getGainLowerLimit();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public void setGainMillibels(final int gainMillibels) {
			engine.setBassGainMillibels(gainMillibels);
		}
	};

	/**
	 * Mirrors the bass control, but for the engine's treble settings.
	 */
	private final GainControl trebleController = new GainControl() {
		@Override
		public int getGainMillibels() {
			if (engine.getTrebleSettings() != null) {
				return engine.getTrebleSettings().getGainMillibel();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public int getMaxGainMillibels() {
			if (engine.getTrebleSettings() != null) {
				return engine.getTrebleSettings().getGainUpperLimit();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public int getMinGainMillibels() {
			if (engine.getTrebleSettings() != null) {
				return engine.getTrebleSettings().getGainLowerLimit();
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public void setGainMillibels(final int gainMillibels) {
			engine.setTrebleGainMillibels(gainMillibels);
		}
	};
}
