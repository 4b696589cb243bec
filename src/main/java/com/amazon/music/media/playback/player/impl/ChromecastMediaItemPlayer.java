/*
 * Plays one media item on a remote cast receiver through the shared ChromecastController, with no
 * local decoding. Data and control run from prefetch() or play() through loadMediaLinks(), which
 * fetches or reuses media links, then onMediaLinksChanged(), then loadTrackOnChromecast(). That
 * last step first gets an access token on a background thread, then sends track metadata and
 * custom data to the controller. The PlaybackListener callbacks then drive the play request status
 * and the position tracker. Four boolean flags gate each stage and flush() resets them. The token
 * is cleared before each load is sent, so every load fetches a new one.
 */
package com.amazon.music.media.playback.player.impl;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.OAuthProviderMAPR5;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.chromecast.ChromecastFeatureGate;
import com.amazon.music.chromecast.CustomData;
import com.amazon.music.chromecast.PlaybackListener;
import com.amazon.music.chromecast.SimpleListener;
import com.amazon.music.chromecast.StreamType;
import com.amazon.music.chromecast.TrackInformation;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.ClientIdentification;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods read and write the stage flags without locking and are meant for the main thread.
 * Only the token fetch and album-art creation run in the background, and both hop back or only set
 * a flag.
 */
public class ChromecastMediaItemPlayer extends MediaItemPlayer {
    /**
     * Ordered track-type lists that enabledTrackTypes() hands to the receiver inside the custom
     * data. The spatial variants are the same lists with "3D" appended. The lists are immutable,
     * so every instance can share them.
     */
    private static final List<String> TYPES_SD = ImmutableList.of("SD", "LD");
    private static final List<String> TYPES_SD_PLUS_3D = ImmutableList.of("SD", "LD", "3D");
    private static final List<String> TYPES_HD = ImmutableList.of("HD", "SD", "LD");
    private static final List<String> TYPES_HD_PLUS_3D =
            ImmutableList.of("HD", "SD", "LD", "3D");

    /**
     * canPlay() returns true whatever Uri it is given, so this factory never rejects an item on
     * the Uri alone.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public MediaItemPlayer createMediaItemPlayer(MediaItem item,
                MediaItemPlayer.Listener listener) {
            return new ChromecastMediaItemPlayer(item, listener);
        }

        @Override
        public boolean canPlay(Uri uri) {
            return true;
        }

        @Override
        public String getName() {
            return "CHROMECAST_MEDIAPLAYER";
        }
    };

    /**
     * mediaLinksLoaded is set by onMediaLinksChanged() and gates track loading. albumArtLoaded
     * stops repeat art work.
     */
    private boolean mediaLinksLoaded = false;
    private boolean albumArtLoaded = false;
    /**
     * trackLoadingOnChromecast blocks a second load while one is in flight.
     * trackLoadedOnChromecast is set only in onLoadSuccess and gates play, pause, seek and
     * position reads.
     */
    private boolean trackLoadedOnChromecast = false;
    private boolean trackLoadingOnChromecast = false;
    /**
     * Written by retrieveOAuthToken() on a background thread, then read and cleared on the
     * main-thread load path. Null means the next load must fetch a token first.
     */
    private String oAuthToken;
    private final ChromecastController mChromecastController;
    /**
     * Incremented by each seek. A seek callback acts only if no newer seek was started after it.
     */
    private long seekRequest = 0;
    /**
     * Read once at construction, so later changes to the feature gate do not affect this instance.
     */
    private final boolean includeSpatial = ChromecastFeatureGate.CHROMECAST_SPATIAL.isEnabled();

    /**
     * Static count of constructed players. Each instance copies the count into instanceId, which
     * is used only to tag log lines.
     */
    private static int instanceCount = 0;
    private final int instanceId ;

    public ChromecastMediaItemPlayer(MediaItem item, MediaItemPlayer.Listener listener) {
        super(item, listener);
        this.mChromecastController = ChromecastController.getInstance();
        instanceCount++;
        instanceId = instanceCount;
        logger.debug("ASDF: " +
                "ChromecastMediaItemPlayer constructor instanceId:" + instanceId);
    }

    /**
     * Builds the request payload that goes with each load. It must run while oAuthToken is still
     * set: loadTrackOnChromecast() calls it after the null check and before clearing the token.
     */
    private CustomData buildCustomData() {
        ClientIdentification clientIdentification =
                getPlaybackConfig().getClientIdentification();

        String itemId;
        MediaItem.Type type = mediaItem.getType();
        // The id type depends on the item kind: ad content sends its URL id, owned content its
        // OWNED id, and everything else its ASIN id. An absent id is sent as an empty string.
        if (MediaItem.Type.AD_CONTENT.equals(type)) {
            itemId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.URL, "");
        } else if (MediaItem.Type.OWNED_CONTENT.equals(type)) {
            itemId =  MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.OWNED, "");
        } else {
            itemId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, "");
        }

        // The marketplace region is resolved from the client identification's marketplace id and
        // sent along with the track.
        Marketplace marketplace =
                MarketplaceResolver.lookupByObfuscatedId(clientIdentification.getMarketplaceID());
        String chromecastDeviceId = mChromecastController.getChromecastDeviceId();
        logger.info("chromecast customData: itemId: " + itemId);

        return CustomData.builder()
                .withItemId(itemId)
                .withToken(oAuthToken)
                .withClientId(clientIdentification.getClientID())
                .withClientAppVersion(clientIdentification.getAppVersion())
                .withCustomerId(clientIdentification.getCustomerID())
                .withDeviceId(clientIdentification.getDeviceID())
                .withDeviceTypeId(clientIdentification.getDeviceTypeID())
                .withMarketplaceRegion(marketplace.getRegion())
                .withChromecastDeviceId(chromecastDeviceId)
                .withEnabledTrackTypes(enabledTrackTypes())
                .build();
    }

    /**
     * Spatial types are offered only when both the instance's feature-gate flag and the base
     * class's isSpatialEnabled() are true.
     */
    private List<String> enabledTrackTypes() {
        return enabledTrackTypes(getBitRateSelection(), includeSpatial && isSpatialEnabled());
    }

    /**
     * AUTO and any value not listed fall to the HD list. For example, AUTO with spatial returns
     * ["HD","SD","LD","3D"], while MEDIUM without spatial returns ["SD","LD"]. A null bitRate
     * throws NullPointerException at the switch.
     */
    public static List<String> enabledTrackTypes(BitRateSelection bitRate, boolean spatial) {
        switch (bitRate) {
            case AUTO:
            default:
                return spatial ? TYPES_HD_PLUS_3D : TYPES_HD;
            case HIGH:
            case MEDIUM:
            case LOW:
                return spatial ? TYPES_SD_PLUS_3D : TYPES_SD;
        }
    }

    /**
     * Runs the token lookup off the main thread. On failure, retrieveOAuthToken() has already
     * posted the error, so this just stops. On success it returns to the main thread and clears
     * trackLoadingOnChromecast, which loadTrackOnChromecast() set before asking for the token.
     * Without that reset, the re-entrant call would stop at the "already loading" guard.
     */
    private void fetchOAuthToken() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                logger.debug("ASDF: Fetching OAuthToken" + getLoggerSuffix() + " instanceId:" + instanceId);
                if (!retrieveOAuthToken()) {
                    return;
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        trackLoadingOnChromecast = false;
                        loadTrackOnChromecast();
                    }
                });
            }
        });
    }

    /**
     * Converts the controller's StreamType values into MediaLink.Type by enum name, keeping the
     * controller's order. The result restricts link fetching and is used again in supports().
     */
    private List<MediaLink.Type> getSupportedLinkTypes() {
        List<StreamType> streamTypes =
                ChromecastController.getInstance().getSupportedStreamTypes();

        List<MediaLink.Type> streamTypeNames = new ArrayList<>();
        for (StreamType streamType : streamTypes) {
            streamTypeNames.add(MediaLink.Type.getType(streamType.name()));
        }
        return streamTypeNames;
    }

    /**
     * Returns null when there is no usable link or the link lacks a Uri or type. The caller turns
     * null into a non-retrying termination. StreamType.valueOf() throws IllegalArgumentException
     * if the link type's metrics name matches no StreamType constant.
     */
    private TrackInformation getTrackInformation() {
        MediaLink link = getMediaLink(true);
        if (link == null || link.getUri() == null || link.getType() == null) {
            logger.error("Unable to construct TrackInformation, invalid MediaLink");
            return null;
        } else {
            long trackDuration = mediaItem.getDurationMillis();
            String trackTitle = mediaItem.getName();
            String trackArtistName = mediaItem.getArtistName();
            String trackAlbumName = mediaItem.getAlbumName();
            // Uses the same 1400x1400 size that loadAlbumArtUri() asks the item to create. A null
            // image Uri becomes a null art URL rather than an error.
            Uri albumArtUri = mediaItem.getImageUri(1400, 1400);
            String trackStreamingUrl = link.getUri().toString();
            StreamType streamType = StreamType.valueOf(link.getType().getMetricsName());
            String trackAlbumArtUrl = (albumArtUri == null) ? null : albumArtUri.toString();
            logger.debug("ASDF: trackTitle: " + trackTitle + " instanceId:" + instanceId);
            logger.debug("ASDF: trackStreamingUrl: " + trackStreamingUrl +
                    " instanceId:" + instanceId);
            logger.debug("ASDF: trackArtistName: " + trackArtistName +
                    " instanceId:" + instanceId);
            logger.debug("ASDF: trackAlbumName: " + trackAlbumName + " instanceId:" + instanceId);
            logger.debug("ASDF: trackDuration: " + trackDuration + " instanceId:" + instanceId);
            logger.debug("ASDF: trackAlbumArtUrl: " + trackAlbumArtUrl +
                    " instanceId:" + instanceId);
            logger.debug("ASDF: streamType: " + streamType + " instanceId:" + instanceId);

            return new TrackInformation(trackTitle, trackArtistName, trackAlbumName, trackDuration,
                    trackStreamingUrl, trackAlbumArtUrl, streamType);
        }


    }

    /**
     * Posts image-Uri creation to the background so getTrackInformation() can later read a
     * 1400x1400 Uri. The flag is set only after creation, so two calls made before it finishes
     * both post the work.
     */
    private void loadAlbumArtUri() {
        if (albumArtLoaded) {
            return;
        }
        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                logger.debug("Loading album art uri. " + getLoggerSuffix() + " instanceId:" + instanceId);
                mediaItem.createImageUri(1400, 1400);
                albumArtLoaded = true;
            }
        });
    }

    /**
     * Does nothing while links are already loaded or a fetch is in flight. If a usable link
     * exists, it goes straight to onMediaLinksChanged(). Otherwise it either reports a retryable
     * error or starts a fetch, whose result comes back through onMediaLinksChanged() or
     * onErrorFetchingMediaLinks().
     */
    private void loadMediaLinks() {
        if (mediaLinksLoaded || mediaItem.isFetchingMediaLinks()) {
            return;
        }

        if (getMediaLink(true) == null) {
            restoreFailedMediaLinks();
            if (!mediaItem.canFetchMediaLinks()) {
                logger.debug("ASDF: loadMediaLinks() can't fetch MediaLinks"
                        + getLoggerSuffix() + " instanceId:" + instanceId);
                onError(new PlaybackException(
                        new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION)
                        .metricsName("Chromecast-NoLinks")
                        .description("No usable MediaLinks." + getLoggerSuffix())
                        .mediaItem(mediaItem)
                        .autoRetry(true)));
            } else {
                logger.debug("ASDF: loadMediaLinks() - fetch MediaLinks" +
                        " instanceId:" + instanceId);
                // Always fetches with AUTO and only the stream types the controller supports. The
                // user's bitrate choice reaches the receiver separately, through the track-type
                // list in the custom data.
                mediaItem.fetchMediaLinks(
                        BitRateSelection.AUTO, includeSpatial, getSupportedLinkTypes());
            }
        } else {
            logger.debug("ASDF: loadMediaLinks() - MediaLink exists."  + getLoggerSuffix()
                    + " instanceId:" + instanceId);
            onMediaLinksChanged();
        }
    }

    /**
     * The guards run in order: already loading, already loaded, links not yet loaded. Any of them
     * makes the call a no-op, so calling it repeatedly from play(), onMediaLinksChanged() and the
     * token callback is harmless.
     */
    private void loadTrackOnChromecast() {
        logger.debug("ASDF: loadTrackOnChromecast() " + getLoggerSuffix()
                + " instanceId:" + instanceId);
        if (trackLoadingOnChromecast) {
            logger.debug("Track already loading.");
            return;
        }

        if (trackLoadedOnChromecast) {
            logger.debug("Track already loaded.");
            return;
        }

        if (!mediaLinksLoaded) {
            logger.warn("ASDF: mediaLink is not loaded. Aborting... "
                    + getLoggerSuffix() + " instanceId:" + instanceId);
            return;
        }

        // Set before the token check, so calls made while the token fetch is running return at the
        // first guard.
        trackLoadingOnChromecast = true;

        if (oAuthToken == null) {
            fetchOAuthToken();
            return;
        }

        CustomData customData = buildCustomData();
        TrackInformation trackInformation = getTrackInformation();
        // No usable link at this point terminates the request with autoRetry false, unlike the
        // retryable errors elsewhere.
        if (trackInformation == null) {
            setPlayRequestStatus(PlayRequestStatus.TERMINATED,
                    new PlaybackException(new PlaybackException.Config(
                            PlaybackException.Recoverability.COLLECTION)
                            .metricsName("Chromecast-NoLinks")
                            .description("MediaItem has no valid MediaLinks")
                            .mediaItem(mediaItem)
                            .autoRetry(false)));
            return;
        }

        // Starts the receiver at the tracker's position. For example, seek(30000) before the track
        // loads stores 30000 in the tracker, and playback on the receiver then begins at 30000.
        long startTime = 0;
        if (getPositionTracker() != null) {
            startTime = getPositionTracker().getCurrentPosition();
        }
        // Each token is used for a single load, so any later load, including a failover retry,
        // fetches a new one.
        oAuthToken = null;
        logger.warn("ASDF: Loading track  " + getLoggerSuffix() + " position: " +
                startTime + " instanceId:" + instanceId);

        mChromecastController.loadTrack(trackInformation, customData, false, startTime,
                new PlaybackListener() {
                    @Override
                    public void onLoadSuccess() {
                        logger.debug("ASDF: onLoadSuccess() " + getLoggerSuffix() + " instanceId:" + instanceId);
                        // A duration of zero or less on the item is replaced by the duration the
                        // controller reports once the track is loaded.
                        if (mediaItem.getDurationMillis() <= 0) {
                            mediaItem.setDurationMillis(mChromecastController.getDuration());
                        }
                        trackLoadedOnChromecast = true;
                        trackLoadingOnChromecast = false;

                        // Applies the state requested while loading was in progress: play if the
                        // request should be playing, otherwise pause. It then reports buffering
                        // complete.
                        if (shouldBePlaying()) {
                            startPlaybackOnChromecast();
                        } else {
                            pausePlaybackOnChromecast();
                        }
                        setPlayRequestStatus(getPlayRequestStatus().onBufferingComplete());

                        // The started event is sent only when the item has an id to put in its
                        // first field.
                        if (mediaItem.getMediaItemId() != null) {
                            logger.debug("ASDF: sending playback started flex event "
                                    + getLoggerSuffix() + " instanceId:" + instanceId);
                            FlexEvent flexEvent =
                                    FlexEvent.builder(
                                            "chromecastTrackPlaybackStarted")
                                            .withFlexStr1(mediaItem.getMediaItemId().getId())
                                            .withFlexStr2(mediaItem.getName())
                                            .build();

                            sendFlexEvent(flexEvent);
                        }
                    }

                    @Override
                    public void onLoadError(int errorCode) {
                        logger.debug("ASDF: onLoadError() " + errorCode + " " + getLoggerSuffix() +
                                " instanceId:" + instanceId);
                        // Both flags are cleared so that a retry can pass the guards in
                        // loadTrackOnChromecast().
                        trackLoadedOnChromecast = false;
                        trackLoadingOnChromecast = false;
                        // Only error 2100 on a request that is not TERMINATED leads to link
                        // failover; any other code on such a request terminates it with an
                        // error.
                        if (errorCode == 2100 &&
                                getPlayRequestStatus() != PlayRequestStatus.TERMINATED) {
                            // Marks the current link failed, then looks for another. If one
                            // exists, it loads again; since the token was cleared, that reload
                            // first fetches a new token. If none exists, the request terminates
                            // with a retryable error.
                            linkFailed();
                            if (getMediaLink(false) != null) {
                                logger.debug("ASDF: onLoadError()1 " + errorCode + " " + getLoggerSuffix() +
                                        " instanceId:" + instanceId);
                                loadTrackOnChromecast();
                            } else {
                                logger.error("ASDF: onLoadError()2 " + errorCode + " " + getLoggerSuffix() +
                                        " instanceId:" + instanceId);
                                setPlayRequestStatus(
                                        PlayRequestStatus.TERMINATED,
                                        new PlaybackException(
                                                new PlaybackException.Config(
                                                        PlaybackException.Recoverability.COLLECTION)
                                                        .metricsName("Chromecast-LoadingLinks")
                                                        .description("Exception loading track on " +
                                                                "Chromecast: " + errorCode)
                                                        .mediaItem(mediaItem)
                                                        .autoRetry(true)));
                            }
                        } else if (getPlayRequestStatus() != PlayRequestStatus.TERMINATED) {
                            // Any other error code on a request that is not TERMINATED ends it
                            // with a retryable error. An error on a request that is already
                            // TERMINATED is ignored.
                            setPlayRequestStatus(
                                    PlayRequestStatus.TERMINATED,
                                    new PlaybackException(
                                            new PlaybackException.Config(
                                                    PlaybackException.Recoverability.COLLECTION)
                                                    .metricsName("Chromecast-LoadingLinks")
                                                    .description("Exception loading track on " +
                                                            "Chromecast: " + errorCode)
                                                    .mediaItem(mediaItem)
                                                    .autoRetry(true)));
                        }
                    }

                    @Override
                    public void onPlaybackComplete() {
                        logger.debug("ASDF: onPlaybackComplete() "
                                + getLoggerSuffix() + " instanceId:" + instanceId);
                        // flush() clears trackLoadedOnChromecast, so the getPositionMillis() call
                        // on the next line returns the tracker's own position rather than asking
                        // the controller. A later play() then starts over from loadMediaLinks().
                        flush();
                        getPositionTracker().pause(getPositionMillis());
                        setPlayRequestStatus(PlayRequestStatus.TERMINATED, null,
                                ChangeReason.MEDIA_ITEM_END);
                        if (mediaItem != null &&
                                mediaItem.getMediaItemId() != null) {
                            logger.debug("ASDF: sending playback completion flex event "
                                    + getLoggerSuffix() + " instanceId:" + instanceId);
                            FlexEvent flexEvent =
                                    FlexEvent.builder(
                                            "chromecastTrackPlaybackCompleted")
                                    .withFlexStr1(mediaItem.getMediaItemId().getId())
                                    .withFlexStr2(mediaItem.getName())
                                            .build();

                            sendFlexEvent(flexEvent);
                        }
                    }

                    @Override
                    public void onRemotePause() {
                        logger.debug("ASDF: onRemotePause() getPlayRequestStatus(): "
                                + getPlayRequestStatus() + getLoggerSuffix() + " instanceId:" + instanceId);
                        // A pause started on the receiver changes the status only from RENDERING.
                        // The tracker is paused in every state.
                        if (getPlayRequestStatus() == PlayRequestStatus.RENDERING) {
                            setPlayRequestStatus(getPlayRequestStatus().onPause());
                        }

                        if (getPositionTracker() != null) {
                            getPositionTracker().pause(getPositionMillis());
                        }
                    }

                    @Override
                    public void onRemotePlay() {
                        logger.debug("ASDF: onRemotePlay() getPlayRequestStatus() "
                                + getPlayRequestStatus() + getLoggerSuffix() + " instanceId:" + instanceId);
                        // A play started on the receiver resumes the status only from PAUSED. The
                        // tracker restarts from the current position in every state.
                        if (getPlayRequestStatus() == PlayRequestStatus.PAUSED) {
                            setPlayRequestStatus(PlayRequestStatus.RENDERING);
                        }
                        if (getPositionTracker() != null) {
                            getPositionTracker().start(getPositionMillis());
                        }
                    }
                });
    }

    /**
     * Does nothing until a track is loaded. The tracker is paused even when the controller is
     * disconnected, so the local position stops moving either way. A failed pause command flushes
     * the flags, so the next play reloads the track.
     */
    private void pausePlaybackOnChromecast() {
        logger.debug("ASDF: pausePlaybackOnChromecast()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        if (!trackLoadedOnChromecast) {
            logger.debug("ASDF: pausePlaybackOnChromecast() - track not loaded. " + getLoggerSuffix() +
                    " instanceId:" + instanceId);
            return;
        }

        if (getPositionTracker() != null) {
            getPositionTracker().pause(getPositionMillis());
        }

        if (!mChromecastController.isConnected()) {
            return;
        }
        mChromecastController.pause(new SimpleListener() {
            @Override
            public void onSuccess() {
                logger.debug("ASDF: onSuccess() for pausePlaybackOnChromecast()" + getLoggerSuffix() +
                        " instanceId:" + instanceId);
            }

            @Override
            public void onError(int errorCode) {
                logger.debug("ASDF: onError() for pausePlaybackOnChromecast(): " + errorCode + " " +
                        getLoggerSuffix() + " instanceId:" + instanceId);
                flush();
            }
        });
    }

    /**
     * Called on the background thread from fetchOAuthToken(). On AuthenticationException,
     * oAuthToken is left as it was, the error is posted to the main thread where onError()
     * belongs, and false tells the caller to stop. Other exceptions are not caught here.
     */
    private boolean retrieveOAuthToken() {
        Context context = getPlaybackConfig().getContext();
        OAuthProviderMAPR5 oAuthProviderMAPR5 = new OAuthProviderMAPR5(context);
        try {
            oAuthToken = oAuthProviderMAPR5.getOAuthInfo().accessToken;
            return true;
        } catch (AuthenticationException e) {
            logger.debug("ASDF: retrieveOAuthToken() failed");
            final PlaybackException playbackException = new PlaybackException(
                    new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION)
                    .description("Problem retrieving OAuthToken")
                    .mediaItem(mediaItem)
                    .autoRetry(true));
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onError(playbackException);
                }
            });
            return false;
        }
    }

    /**
     * Each call takes a new request number and pauses the tracker. No seek is sent when the
     * controller already reports the target position. If seek 1 and then seek 2 are sent and seek
     * 1 succeeds last, its callback sees seekRequest 2 and does nothing.
     */
    private void seekPlaybackOnChromecast(final long timeMs, final boolean playOnSuccess) {
        logger.debug("ASDF: seekPlaybackOnChromecast(" + timeMs + ")" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        if (!trackLoadedOnChromecast) {
            logger.debug("ASDF: seekPlaybackOnChromecast() - track not loaded. " + getLoggerSuffix() +
                    " instanceId:" + instanceId);
            return;
        }

        final long currentSeekRequest = ++seekRequest;
        long currentPosition = mChromecastController.getPosition();
        getPositionTracker().pause();

        if (currentPosition != timeMs) {
            mChromecastController.seek(timeMs, new SimpleListener() {
                @Override
                public void onSuccess() {
                    logger.debug("ASDF: onSuccess() for seekPlaybackOnChromecast() " +
                            getLoggerSuffix() + " instanceId:" + instanceId);
                    if (seekRequest != currentSeekRequest) {
                        return;
                    }
                    // Leaves SEEKING for RENDERING or PAUSED according to whether playback was
                    // wanted before the seek. The tracker restarts from the target only if
                    // playback should continue.
                    if (getPlayRequestStatus() == PlayRequestStatus.SEEKING) {
                        setPlayRequestStatus(
                                playOnSuccess ? PlayRequestStatus.RENDERING : PlayRequestStatus.PAUSED,
                                null);
                    }
                    if (getPlayRequestStatus().shouldBePlaying()) {
                        getPositionTracker().start(timeMs);
                    }
                }

                @Override
                public void onError(int i) {
                    // Seek errors are only logged and the status is left unchanged. The code
                    // treats 2103 as a seek already in progress.
                    if (i == 2103) {
                        logger.debug("seek already in progress");
                    } else {
                        logger.debug("ASDF: onError() for seekPlaybackOnChromecast() " + i + " " + getLoggerSuffix() +
                                " instanceId:" + instanceId);
                    }
                }
            });
        }
    }

    /**
     * Sends the flex event through the MTS metrics sender, if one is configured.
     */
    private void sendFlexEvent(FlexEvent event) {
        logger.debug("ASDF: sendFlexEvent() - name: " + event.getEventName() +
                ", attributes: " + StringUtils.toString(event.getEventAttributes()) +
                " instanceId:" + instanceId);

        PlaybackConfig playbackConfig =
                Playback.getInstance().getPlaybackConfig();

        // With no playback config or no metrics sender, the event is dropped and only logged.
        if (playbackConfig == null) {
            logger.debug("ASDF: no playback config() - name: " + event.getEventName() +
                    ", attributes: " + StringUtils.toString(event.getEventAttributes()) +
                    " instanceId:" + instanceId);
            return;
        }

        MTSMetricsSender mtsMetricsSender = playbackConfig.getMTSMetricsSender();

        if (mtsMetricsSender != null) {
            logger.debug("ASDF: sendFlexEvent()2 - name: " + event.getEventName() +
                    ", attributes: " + StringUtils.toString(event.getEventAttributes()));
            mtsMetricsSender.sendMetricsEvent(event);
        }
    }

    /**
     * Does nothing until a track is loaded. On success the tracker starts. On failure the tracker
     * is paused and the status moves through onError().
     */
    private void startPlaybackOnChromecast() {
        logger.debug("ASDF: startPlaybackOnChromecast()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        if (!trackLoadedOnChromecast) {
            logger.warn("ASDF: startPlaybackOnChromecast() - track not loaded. "
                    + getLoggerSuffix() + " instanceId:" + instanceId);
            return;
        }
        mChromecastController.play(new SimpleListener() {
            @Override
            public void onSuccess() {
                logger.debug("ASDF: onSuccess() for startPlaybackOnChromecast() "
                        + getLoggerSuffix() + " instanceId:" + instanceId);
                getPositionTracker().start();
            }

            @Override
            public void onError(int errorCode) {
                logger.debug("ASDF: onError() for startPlaybackOnChromecast() " + errorCode +
                        " " + getLoggerSuffix() + " instanceId:" + instanceId);
                getPositionTracker().pause();
                setPlayRequestStatus(getPlayRequestStatus().onError());
            }
        });
    }

    /**
     * Resets only the stage flags. It does not stop the receiver or touch the token or seek
     * counter, so the next play() or prefetch() begins again at loadMediaLinks().
     */
    @Override
    public void flush() {
        logger.debug("ASDF: flush()" + getLoggerSuffix() + " instanceId:" + instanceId);
        mediaLinksLoaded = false;
        albumArtLoaded = false;
        trackLoadingOnChromecast = false;
        trackLoadedOnChromecast = false;
    }

    /**
     * @return 0 if no track loaded on Chromecast, else -1.
     */
    @Override
    public float getAmountCached() {
        logger.debug("ASDF: getAmountCached()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        return (trackLoadedOnChromecast) ? -1f : 0f;
    }

    @Override
    public long getPositionMillis() {
        logger.debug("ASDF: getPositionMillis()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        if (trackLoadedOnChromecast &&
                getPlayRequestStatus() != PlayRequestStatus.SEEKING) {
            try {
                long pos = mChromecastController.getPosition();
                logger.debug("ASDF: getPositionMillis()= " + pos + " " + getLoggerSuffix() +
                        " instanceId:" + instanceId);
                getPositionTracker().setPosition(pos);
                return pos;
            } catch (Exception exp) {
                logger.warn("Error getting position from ChromecastController" +
                        getLoggerSuffix() + " instanceId:" + instanceId);
            }
        }
        logger.debug("ASDF: getPositionMillis()2= " + getPositionTracker().getCurrentPosition()
                + " " + getLoggerSuffix() +
                " instanceId:" + instanceId);
        return getPositionTracker().getCurrentPosition();
    }

    @Override
    public boolean isFullyFetched() {
        logger.debug("ASDF: isFullyFetched()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        // Always false, so callers never treat this item as fully fetched.
        return false;
    }

    /**
     * A fetch error is surfaced only when playback is wanted and nothing is loaded yet. A track
     * already on the receiver keeps playing, and a later play() retries the fetch because
     * mediaLinksLoaded is still false.
     */
    @Override
    protected void onErrorFetchingMediaLinks(PlaybackException exception) {
        logger.debug("ASDF: onErrorFetchingMediaLinks()" + getLoggerSuffix() +
                " instanceId:" + instanceId, exception);
        if (shouldBePlaying() && !trackLoadedOnChromecast) {
            onError(exception);
        }
    }

    /**
     * New links mark the current track as not loaded, so the next load sends them. The track is
     * loaded only when playback is wanted, so prefetch() stops at links and art.
     */
    @Override
    protected void onMediaLinksChanged() {
        logger.debug("ASDF: onMediaLinksChanged()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        trackLoadedOnChromecast = false;
        mediaLinksLoaded = true;
        if (shouldBePlaying()) {
            loadTrackOnChromecast();
        }
    }

    /**
     * Sends the pause first, then advances the status. If onPause() yields TERMINATED, flush()
     * makes any later play() start from the links again.
     */
    @Override
    public void pause() {
        logger.debug("ASDF: pause()" + getLoggerSuffix() + " instanceId:" + instanceId);
        pausePlaybackOnChromecast();
        setPlayRequestStatus(getPlayRequestStatus().onPause());
        if (getPlayRequestStatus() == PlayRequestStatus.TERMINATED) {
            flush();
        }
    }

    /**
     * Takes one of three paths. If the track is loaded, it renders right away. If links are not
     * loaded, it fetches them. If links are loaded but the track is not, it loads the track. The
     * second and third paths report BUFFERING when the request has already started and PREPARING
     * before that.
     */
    @Override
    public void play(ChangeReason changeReason) {
        logger.debug("ASDF: play()" + getLoggerSuffix() + " instanceId:" + instanceId);
        clearError();
        if (trackLoadedOnChromecast) {
            logger.debug("ASDF: play() & prepared" + getLoggerSuffix() +
                    " instanceId:" + instanceId);
            setPlayRequestStatus(PlayRequestStatus.RENDERING);
            startPlaybackOnChromecast();
        } else if (!mediaLinksLoaded) {
            logger.debug("ASDF: play(), no prefetch"
                    + getLoggerSuffix() + " instanceId:" + instanceId);
            setPlayRequestStatus(
                    getPlayRequestStatus().hasStarted()
                            ? PlayRequestStatus.BUFFERING : PlayRequestStatus.PREPARING,
                    null, changeReason);
            loadMediaLinks();
        } else {
            logger.debug("ASDF: play(), not loaded" + getLoggerSuffix() +
                    " instanceId:" + instanceId);
            setPlayRequestStatus(
                    getPlayRequestStatus().hasStarted()
                            ? PlayRequestStatus.BUFFERING : PlayRequestStatus.PREPARING,
                    null, changeReason);
            loadTrackOnChromecast();
        }
    }

    /**
     * Loads links and album art ahead of playback. The track itself is not sent to the receiver
     * unless the request already should be playing.
     */
    @Override
    public void prefetch() {
        logger.debug("ASDF: prefetch()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        clearError();
        loadMediaLinks();
        loadAlbumArtUri();
    }

    /**
     * Before a track is loaded, the target is only stored in the tracker, where
     * loadTrackOnChromecast() picks it up as the start position. After loading, the seek goes to
     * the receiver.
     */
    @Override
    public void seek(long positionMs, ChangeReason changeReason) {
        logger.debug("ASDF: seek(" + positionMs + ")" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        if (!trackLoadedOnChromecast) {
            if (getPositionTracker() != null) {
                getPositionTracker().setPosition(positionMs);
            }
            return;
        }
        logger.debug("ASDF: sending seek signal to Chromecast" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        // Captured before onSeek() moves the status to seeking, so the state before the seek
        // decides whether playback resumes when the seek succeeds.
        boolean wasPlaying = getPlayRequestStatus().shouldBePlaying();
        setPlayRequestStatus(getPlayRequestStatus().onSeek(), null, changeReason);
        seekPlaybackOnChromecast(positionMs, wasPlaying);
        // Set after the seek is sent, so getPositionMillis() reports the target while the status
        // is SEEKING.
        getPositionTracker().setPosition(positionMs);
    }

    /**
     * The gain is ignored entirely; volume is not changed from this player.
     */
    @Override
    public void setVolume(float gain) {
        logger.debug("ASDF: ignoring setVolume()"
                + getLoggerSuffix() + " instanceId:" + instanceId);
        return;
    }

    /**
     * A link is supported only if its type is among the controller's stream types, and that list
     * is rebuilt on every call.
     */
    @Override
    protected boolean supports(MediaLink mediaLink) {
        logger.debug("ASDF: supports()" + getLoggerSuffix() +
                " instanceId:" + instanceId);
        return getSupportedLinkTypes().contains(mediaLink.getType());
    }
}
