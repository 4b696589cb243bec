/*
 * Drives Chromecast playback for the current podcast episode on behalf of the local player: it
 * loads the episode at the player's position with account and device data, then issues play,
 * pause, seek and stop. All state is static: flags record whether a track loaded, whether remote
 * play began and whether playback is paused, and an access token is held for a single load.
 * Loading without a token first fetches one on a background handler, then retries the load on the
 * foreground handler. Every receiver command does nothing unless Casting.isCasting reports a live
 * session.
 */
package com.amazon.podcast.cast;

import android.media.session.PlaybackState;
import android.net.Uri;

import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.chromecast.CustomData;
import com.amazon.music.chromecast.PlaybackListener;
import com.amazon.music.chromecast.SimpleListener;
import com.amazon.music.chromecast.StreamType;
import com.amazon.music.chromecast.TrackInformation;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;
import com.amazon.music.platform.Outcome;
import com.amazon.music.platform.data.OAuthInfo;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
Used in process to load Media metadata into and from Chromecast
 */
public class ChromecastMediaProvider {
    private static final String TAG = ChromecastMediaProvider.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Set once a load succeeds; callers can reset it through setTrackLoadedOnChromecast.
     */
    private static boolean trackLoadedOnChromecast = false;
    /**
     * Set when the receiver reports a remote play; nothing in this class clears it.
     */
    private static boolean playbackStartedOnChromecast = false;
    /**
     * Raised before each load and lowered only when a play request succeeds.
     */
    private static boolean playbackOnChromecastPaused = false;
    /**
     * Held for exactly one load: filled by retrieveOAuthToken and cleared right after
     * buildCustomData copies it.
     */
    private static String accessToken;


    /**
     * Collects the app version, customer, device identifiers, marketplace region and receiver ID
     * sent alongside the track; it reads accessToken, so it must run before loadTrackOnChromecast
     * clears the token.
     */
    private static CustomData buildCustomData() {

        String currentClientVersion = Podcast.getBuildInfoProvider().getAppVersion();
        String currentCustomerId = Podcast.getUserInfoProvider().customerId();
        String currentDeviceId = Podcast.getDeviceInfoProvider().getDeviceIdentity().getDeviceId();
        String currentDeviceTypeId =
                Podcast.getDeviceInfoProvider().getDeviceIdentity().getDeviceTypeId();
        String currentMarketplaceRegion = Podcast.getUserInfoProvider().marketplaceId();
        String chromecastDeviceId = ChromecastController.getInstance().getChromecastDeviceId();
        CustomData data =
                CustomData.builder()
                        .withItemId(null)
                        .withToken(accessToken)
                        .withClientId("Android")
                        .withClientAppVersion(currentClientVersion)
                        .withCustomerId(currentCustomerId)
                        .withDeviceId(currentDeviceId)
                        .withDeviceTypeId(currentDeviceTypeId)
                        .withMarketplaceRegion(marketplaceRegion(currentMarketplaceRegion))
                        .withChromecastDeviceId(chromecastDeviceId)
                        .build();
        return data;
    }

    /**
     * Runs the blocking token request on the background handler to keep it off the main thread,
     * then re-enters loadTrackOnChromecast on the foreground handler, where the token is now set.
     * If retrieval fails the load is dropped with no retry.
     */
    private static void fetchAuthToken() {
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                if (!retrieveOAuthToken()) {
                    return;
                }
                Handlers.INSTANCE.getForeground().post(new Runnable() {
                    @Override
                    public void run() {
                        loadTrackOnChromecast();
                    }
                });
            }
        });
    }

    /**
     * Maps the current episode's metadata to the receiver's track description, or returns null
     * when there is no episode or media URI, which makes the load a no-op. StreamType.valueOf
     * throws if the player's stream type name matches no constant.
     */
    private static TrackInformation getTrackInformation() {
        Media episode = Podcast.getPlayback().getMedia();

        if (episode == null || episode.getMediaUri() == null) return null;

        long duration = episode.getMediaMetadataElement().getDurationSeconds();
        String title = episode.getMediaMetadataElement().getTitle();
        String album = episode.getMediaMetadataElement().getSubtitle();
        Uri uri = Uri.parse(episode.getMediaMetadataElement().getArtwork());
        String assetUri = episode.getMediaUri();
        StreamType streamSource =
                StreamType.valueOf(Podcast.getPlayback().getStreamType());

        return new TrackInformation(title, "", album, duration, assetUri, uri != null ? uri.toString() : null, streamSource);
    }

    public static boolean isPlaybackOnChromecastPaused() {
        return playbackOnChromecastPaused;
    }

    public static boolean isPlaybackStartedOnChromecast() {
        return playbackStartedOnChromecast;
    }

    public static boolean isTrackLoadedOnChromecast() {
        return trackLoadedOnChromecast;
    }

    /**
     * Checks run in order: live session, loadable track, then token; a missing token turns this
     * call into a fetch that calls back here once the token arrives.
     */
    public static void loadTrackOnChromecast() {
        if (!Casting.isCasting()) {
            return;
        }
        TrackInformation trackInfo = getTrackInformation();
        if (trackInfo == null) {
            return;
        }

        if (accessToken == null) {
            fetchAuthToken();
            return;
        }

        String mediaId = Podcast.getPlayback().getMedia().mediaId();
        // The receiver starts from the player's buffered position for this episode ID.
        long playbackPosition = Podcast.getPlayback().getBufferedPosition(mediaId);
        CustomData data = buildCustomData();
        // The token is dropped as soon as it is copied, so the next load fetches a fresh one.
        accessToken = null;
        // Playback counts as paused until the receiver confirms a play request.
        setPlaybackOnChromecastPaused(true);
        ChromecastController.getInstance()
                .loadTrack(
                        trackInfo,
                        data,
                        false,
                        playbackPosition,
                        new PlaybackListener() {
                            @Override
                            public void onLoadSuccess() {
                                final Playback playback = Podcast.getPlayback();
                                // If the local player has no duration yet (zero or below), it
                                // takes the receiver's reported duration.
                                if(playback != null && playback.getPlaybackDuration() <= 0) {
                                    playback.setPlaybackDuration(ChromecastController.getInstance().getDuration());
                                }
                                trackLoadedOnChromecast = true;
                                int playbackState = Podcast.getPlayback().getPlaybackState();
                                // The receiver mirrors the local state: buffering, playing,
                                // rewinding or fast-forwarding start remote play, and any other
                                // state, such as paused or stopped, pauses it.
                                if (playbackState == PlaybackState.STATE_BUFFERING
                                        || playbackState == PlaybackState.STATE_PLAYING
                                        || playbackState == PlaybackState.STATE_REWINDING
                                        || playbackState == PlaybackState.STATE_FAST_FORWARDING) {
                                    startPlaybackOnChromecast();

                                } else {
                                    pausePlaybackOnChromecast();
                                }
                            }

                            // Load failures are only logged; the token is already cleared, so a
                            // later load fetches a new one.
                            @Override
                            public void onLoadError(int errorCode) {
                                logger.debug(
                                        "Failed to load podcast episode metadata on chromecast with error code: "
                                                + errorCode);
                            }

                            @Override
                            public void onPlaybackComplete() {

                            }

                            @Override
                            public void onRemotePause() {

                            }

                            @Override
                            public void onRemotePlay() {
                                // Remote play events set the started flag; remote pause and
                                // completion leave the flags unchanged.
                                playbackStartedOnChromecast = true;
                            }
                        });
    }

    /**
     * Resolves the marketplace's region from its ID, falling back to the USA region when the
     * lookup finds no marketplace or the marketplace has no region.
     */
    private static String marketplaceRegion(String currentMarketplaceId) {
        Marketplace marketplace =
                MarketplaceResolver.lookupByObfuscatedId(currentMarketplaceId);
        if (marketplace != null) {
            String region = marketplace.getRegion();
            if (region != null) {
                return region;
            }
        }
        logger.debug(
                "No region found for marketplace ID "
                        + currentMarketplaceId
                        + ". Using default.");
        return Marketplace.USA.getRegion();
    }

    /**
     * Errors are only logged, and the paused flag is not touched whatever the outcome.
     */
    public static void pausePlaybackOnChromecast() {
        if (!Casting.isCasting()) {
            return;
        }
        ChromecastController.getInstance()
                .pause(
                        new SimpleListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorCode) {
                                logger.debug(
                                        "Failed to pause Playback on Chromecast with errorcode: " + errorCode);
                            }
                        });
    }

    /**
     * Blocks until the auth provider answers, so it must run off the main thread as fetchAuthToken
     * does. Only a Success outcome stores the token and returns true; any other outcome leaves the
     * stored token unchanged.
     */
    private static boolean retrieveOAuthToken() {
        Outcome<OAuthInfo> outcome = Podcast.getAuthenticationProvider().getOAuthInfoBlocking();

        if (outcome instanceof Outcome.Success) {
            accessToken = ((OAuthInfo) ((Outcome.Success) outcome).getValue()).getAccessToken();
            return true;
        }
        return false;
    }

    /**
     * The position is passed to the controller unchanged; failures are only logged.
     */
    public static void seekToOnChromecast(long seekPosition) {
        if (!Casting.isCasting()) {
            return;
        }
        ChromecastController.getInstance()
                .seek(
                        seekPosition,
                        new SimpleListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorCode) {
                                logger.debug(
                                        "Failed to seek Playback on Chromecast with errorcode: " + errorCode);
                            }
                        });
    }

    public static void setPlaybackOnChromecastPaused(boolean playbackPause) {
        ChromecastMediaProvider.playbackOnChromecastPaused = playbackPause;
    }

    public static void setTrackLoadedOnChromecast(boolean trackLoadedOnChromecast) {
        ChromecastMediaProvider.trackLoadedOnChromecast = trackLoadedOnChromecast;
    }

    /**
     * Only a successful play clears the paused flag; on error it keeps its previous value.
     */
    public static void startPlaybackOnChromecast() {
        if (!Casting.isCasting()) {
            return;
        }
        ChromecastController.getInstance()
                .play(
                        new SimpleListener() {
                            @Override
                            public void onSuccess() {
                                // On successful play the paused flag is cleared.
                                setPlaybackOnChromecastPaused(false);
                            }

                            @Override
                            public void onError(int errorCode) {
                                logger.debug(
                                        "Failed to start Playback on Chromecast with errorcode: " + errorCode);
                            }
                        });
    }

    /**
     * Stopping leaves all the status flags unchanged and only logs failures.
     */
    public static void stopOnChromeCast() {
        if (!Casting.isCasting()) {
            return;
        }

        ChromecastController.getInstance()
                .stop(
                        new SimpleListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(int errorCode) {
                                logger.debug(
                                        "Failed to stop Playback on Chromecast with errorcode: " + errorCode);
                            }
                        });
    }
}
