/*
 * Translates media-session callbacks from the system, lock screen, headset buttons and controllers
 * into podcast playback calls. Most transport commands follow one order: when a cast session is
 * active and a track is loaded on the Chromecast, the command is first sent to the cast device
 * through ChromecastMediaProvider's static methods, and then applied to the local
 * PodcastPlaybackController. Queue moves go to Playback instead. Play requests go either to the
 * controller or, when no shared PlaybackController was obtained at construction, through
 * AudioFocus. The cast-loaded flag is shared static state, and onPrepareFromMediaId resets it.
 */
package com.amazon.podcast.media.playback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.cast.ChromecastMediaProvider;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final Logger logger = LoggerFactory.getLogger("PodcastMediaSessionCallback");

    private final PodcastPlaybackController player;
    private final Playback playback;
    private final AudioFocus audioFocus;
    /**
     * Set only when the Harley flag is on at construction. It is read only as a null check that
     * picks the play path in onPlay and onPlayFromMediaId.
     */
    private PlaybackController playbackController = null;
    private final boolean isHarleyEnabled;

    public MediaSessionCallback(final Playback playback,
                                final PodcastPlaybackController player,
                                final AudioFocus audioFocus) {
        this.player = player;
        this.playback = playback;
        this.audioFocus = audioFocus;
        // The flag is read once here, so a later change to it does not affect this instance.
        isHarleyEnabled = Podcast.isHarleyEnabled();
        if (isHarleyEnabled) {
            playbackController =
                    com.amazon.music.media.playback.Playback.getInstance().getPlaybackController(ControlSource.APP_UI);
        }
    }

    /**
     * Dispatches on exact, case-sensitive action strings. Any other action is logged and otherwise
     * ignored.
     */
    @Override
    public void onCustomAction(final String action, final Bundle extras) {
        logger.debug("onCustomAction is called with action: {}", action);
        if ("setPlaybackSpeed".equals(action)) {
            // Bundle.getFloat returns 0.0f when the "speed" key is absent, so a missing key is
            // passed on as a zero multiplier.
            final float speedMultiplier = extras.getFloat("speed");
            player.setPlaybackSpeed(speedMultiplier);
        } else if ("setMediaMetadata".equals(action)) {
            player.setMediaMetadata(extras);
        } else if ("setMetadataKeyDuration".equals(action)) {
            player.updateMetadataKeyDuration();
        } else if ("clearPlayback".equals(action)) {
            player.clear();
        } else if ("stopPlayback".equals(action)) {
            player.stop();
        } else if ("clearLockScreen".equals(action)) {
            player.clearNotifications();
        }
    }

    /**
     * Jumps ahead by the player's fast-forward offset, or moves to the next episode when that jump
     * would reach the end. For example, with duration 60000, position 50000 and offset 15000, the
     * target 65000 is at or past 60000, so locally onSkipToNext runs.
     */
    @Override
    public void onFastForward() {
        logger.debug("onFastForward is called");
        final long duration = playback.getPlaybackDuration();
        final long currPosition = playback.getPlaybackPosition();
        long newPosition;
        long fastForwardOffsetMs = player.fastForwardOffsetMS();
        // While casting a loaded track, a target at or past the end returns at once, so neither
        // the cast device nor the local player moves and no skip happens. Otherwise the cast
        // device seeks, and control still falls through to the local step below.
        if (Casting.isCasting() && ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
            logger.debug("onFastForward is called on Chromecast");
            newPosition = currPosition + fastForwardOffsetMs;
            if (newPosition >= duration) {
                return;
            }
            ChromecastMediaProvider.seekToOnChromecast(newPosition);
        }
        if (currPosition + fastForwardOffsetMs >= duration) {
            onSkipToNext();
        } else {
            player.fastForward();
        }
    }

    /**
     * Consumes only the next and previous keys. It acts on ACTION_DOWN alone, so one
     * press-and-release moves one episode, and it reports both events as handled. All other keys
     * return false.
     */
    @Override
    public boolean onMediaButtonEvent(final Intent mediaButtonEvent) {
        final KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        logger.debug("onMediaButtonEvent:   " + keyEvent.getKeyCode());
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                playback.next();
            }
            return true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                playback.previous();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        logger.debug("onPause is called");
        // The cast device is paused only once playback has actually started there. The local
        // player is paused in every case.
        if (Casting.isCasting() &&
                ChromecastMediaProvider.isTrackLoadedOnChromecast() &&
                ChromecastMediaProvider.isPlaybackStartedOnChromecast()) {
            logger.debug("onPause is called on Chromecast");
            ChromecastMediaProvider.pausePlaybackOnChromecast();
        }
        player.pause();
    }

    @Override
    public void onPlay() {
        logger.debug("onPlay is called");
        // While casting, a track already loaded on the Chromecast is resumed; otherwise it is
        // loaded first.
        if (Casting.isCasting()) {
            if (ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
                ChromecastMediaProvider.startPlaybackOnChromecast();
            } else {
                ChromecastMediaProvider.loadTrackOnChromecast();
            }
        }
        // A non-null controller plays directly. Without one, playback waits for audio focus with
        // no media id or extras.
        boolean shouldPlay = playbackController != null;
        if (shouldPlay) {
            player.play();
        } else {
            audioFocus.playAfterAudioFocusGain(null, null);
        }
    }

    @Override
    public void onPlayFromMediaId(final String mediaId, final Bundle extras) {
        logger.debug("onPlayFromMediaId is called with mediaId: {}", mediaId);
        if (Casting.isCasting()) {
            if (ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
                logger.debug("onPlayFromMedia is called on Chromecast");
                ChromecastMediaProvider.startPlaybackOnChromecast();
            } else {
                logger.debug("onPlayFromMedia is called on Chromecast. LoadingTrack....");
                ChromecastMediaProvider.loadTrackOnChromecast();
            }
        }
        boolean shouldPlay = playbackController != null;
        if (shouldPlay) {
            // Download state is looked up before choosing the overload, so a saved episode can be
            // played from local storage.
            boolean isMediaSaved = playback.isDownloaded(mediaId);
            // The offset is honored only with a non-blank id and an extras bundle holding
            // "playOffsetMS". For example, id "x" with playOffsetMS 30000 starts at 30000 ms,
            // while a blank id ignores the offset.
            if (StringUtils.isNotBlank(mediaId)
                    && extras != null
                    && extras.containsKey("playOffsetMS")) {
                final long playbackOffsetMillis =
                        extras.getLong("playOffsetMS");
                player.playMedia(mediaId, isMediaSaved, playbackOffsetMillis);
            } else {
                player.playMedia(mediaId, isMediaSaved);
            }
        } else {
            audioFocus.playAfterAudioFocusGain(mediaId, extras);
        }
    }

    @Override
    public void onPrepareFromMediaId(final String mediaId, final Bundle extras) {
        // Clearing the flag before preparing new media makes the next play request load the track
        // onto the cast device instead of resuming the old one.
        ChromecastMediaProvider.setTrackLoadedOnChromecast(false);
        // A missing key yields null for the URI or stream format.
        String uri = extras.getString("audioUri");
        String streamFormat = extras.getString("audioStreamFormat");
        logger.debug("onPrepareFromMediaID is called with uri: {}, mediaId: {}", uri, mediaId);
        player.prepareMedia(uri, extras, mediaId, streamFormat);
    }

    @Override
    public void onRewind() {
        logger.debug("onRewind is called");
        if (Casting.isCasting()) {
            if (ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
                logger.debug("onRewind is called on Chromecast");
                long newPosition = playback.getPlaybackPosition() - player.rewindOffsetMS();
                // A target at or before zero returns without rewinding either player. For example,
                // position 10000 with offset 15000 gives -5000, so nothing happens.
                if (newPosition <= 0) {
                    return;
                }
                ChromecastMediaProvider.seekToOnChromecast(newPosition);
            }
        }
        player.rewind();
    }

    @Override
    public void onSeekTo(long position) {
        logger.debug("onSeekTo is called. Seeking to position: {}", position);
        if (Casting.isCasting()) {
            if (ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
                logger.debug("onSeek is called on Chromecast");
                ChromecastMediaProvider.seekToOnChromecast(position);
            }
        }
        // The local player seeks whether or not the cast device did.
        player.seekTo(position);
    }

    @Override
    public void onSkipToNext() {
        logger.debug("onSkipToNext called");
        // Skips go through Playback rather than the local player.
        playback.next();
    }

    @Override
    public void onSkipToPrevious() {
        logger.debug("onSkipToPrevious called");
        playback.previous();
    }

    @Override
    public void onStop() {
        logger.debug("onStop is called");
        if (Casting.isCasting() && ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
            logger.debug("onStop is called on Chromecast");
            ChromecastMediaProvider.stopOnChromeCast();
        }
        player.stop();
    }
}
