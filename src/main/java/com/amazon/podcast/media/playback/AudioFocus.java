/*
 * Requests and releases Android audio focus for podcast playback, and reacts to focus changes by
 * pausing, ducking or restarting the shared player. playAfterAudioFocusGain asks for permanent
 * media focus and starts playback only when the request is granted. On API 26 and above it can
 * also get a delayed grant; it then records the media id, and onAudioFocusChange starts that media
 * when AUDIOFOCUS_GAIN arrives. resumeOnGain and playbackDelayed carry state from a focus loss or
 * a delayed request to the next gain. Each focus result is mirrored into the Playback singleton
 * through setHasAudioFocus. When Podcast.isHarleyEnabled() is true, both the request and the
 * listener return without doing anything.
 */
package com.amazon.podcast.media.playback;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.amazon.podcast.Podcast;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class AudioFocus implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private MediaSessionCompat mediaSession;
    private final PodcastPlaybackController player;
    /**
     * Set on a transient loss or a duck to whether the player was playing at that moment, and
     * cleared on a permanent loss; a later gain restarts playback only if this is true and the
     * player is not already playing.
     */
    private boolean resumeOnGain;
    private final Logger logger = LoggerFactory.getLogger("AudioFocus");
    /**
     * Guards playbackDelayed, which is written both by the request path and by the focus listener
     * callback.
     */
    private final Object focusLock = new Object();
    private boolean playbackDelayed = false;
    /**
     * Built only on API 26 and above, and kept so that abandonAudioFocus can hand the same request
     * object back to AudioManager; it stays null until the first request.
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * Media id saved when a request comes back delayed; it may be null, in which case the later
     * gain resumes the current media with play().
     */
    private String currentMediaId;


    /**
     * Only stores its collaborators; focus is not requested until playAfterAudioFocusGain is
     * called.
     */
    public AudioFocus(PodcastPlaybackController player, final AudioManager audioManager,
                      final MediaSessionCompat mediaSession) {
        this.player = player;
        this.audioManager = audioManager;
        this.mediaSession = mediaSession;
    }

    public void abandonAudioFocus() {
        // On API 26 and above, abandoning needs the request object used to ask for focus; without
        // one nothing was requested, so the method returns early and leaves the hasAudioFocus flag
        // unchanged. Older APIs identify the holder by this listener instead.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O ){
            if(audioFocusRequest==null){
                return;
            }
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
        else {
            audioManager.abandonAudioFocus(this);
        }
        Podcast.getPlayback().setHasAudioFocus(false);
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Audio focus changes are not handled here when Harley is enabled.
        if (Podcast.isHarleyEnabled()) {
            return;
        }
        logger.debug("onAudioFocusChange: focusChange: {}", focusChange);
        Playback playback = Podcast.getPlayback();
        // A gain reactivates the session, restores full volume if a duck was in effect, then picks
        // at most one way to restart playback.
        if (AudioManager.AUDIOFOCUS_GAIN == focusChange) {
            playback.setHasAudioFocus(true);
            mediaSession.setActive(true);
            // if the app was being ducked, need to unduck the media player
            if (player.isDucking()) {
                logger.debug("onAudioFocusChange to AUDIOFOCUS_GAIN: unducking");
                player.unDuck();
            }
            // If the app had been playing playback before audio focus was temporary lost, start the playback back up.
            // Or if playback was delayed.
            if (resumeOnGain && !player.isPlaying()) {
                // This covers a resume after a transient loss; returning here skips the delayed
                // branch, so a saved media id is not played on this gain.
                player.play();
                logger.debug("onAudioFocusChange to AUDIOFOCUS_GAIN: staring playback");
                return;
            } else if (playbackDelayed) {
                // The flag is cleared before playing so that a second gain does not start the same
                // delayed media again.
                synchronized (focusLock) {
                    //Playback was delayed, reset playbackDelayed flag.
                    playbackDelayed = false;
                }
                // The downloaded state is looked up now, at gain time, for the id saved by the
                // delayed request.
                if (currentMediaId != null) {
                    boolean isDownloaded = playback.isDownloaded(currentMediaId);
                    player.playMedia(currentMediaId, isDownloaded);
                } else {
                    player.play();
                }

            }
            logger.debug("onAudioFocusChange to AUDIOFOCUS_GAIN: staring playback");
        } else if (AudioManager.AUDIOFOCUS_LOSS == focusChange) {
            // Focus is lost permanently. Pausing playback.
            playback.setHasAudioFocus(false);
            // A permanent loss clears both flags, so a later gain neither resumes playback nor
            // starts delayed media; the session is also deactivated.
            synchronized (focusLock) {
                //Playback has been totally stopped, reset playbackDelayed flag.
                playbackDelayed = false;
            }
            resumeOnGain = false;
            player.pause();
            mediaSession.setActive(false);
            logger.debug("onAudioFocusChange to AUDIOFOCUS_LOSS: pausing playback");
        } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == focusChange) {
            synchronized (focusLock) {
                //Reset playbackDelayed flag.
                playbackDelayed = false;
            }
            // Example: if a call interrupts while the player is playing, resumeOnGain becomes
            // true, playback pauses, and the matching gain calls play().
            resumeOnGain = player.isPlaying();
            player.pause();
            logger.debug("onAudioFocusChange to AUDIOFOCUS_LOSS_TRANSIENT: pausing playback");
        } else if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == focusChange) {
            synchronized (focusLock) {
                //Reset playbackDelayed flag.
                playbackDelayed = false;
            }
            // Ducking keeps playback running at lower volume; on the gain that follows, unDuck
            // restores the volume, and play() is skipped because the player is still playing.
            resumeOnGain = player.isPlaying();
            player.duck();
            logger.debug("onAudioFocusChange to AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: ducking audio");
        }
    }

    // Requests audio focus and starts playback once it is granted.
    public void playAfterAudioFocusGain(final String mediaId, Bundle extras) {
        // Audio focus is not requested here when Harley is enabled.
        if (Podcast.isHarleyEnabled()) {
            return;
        }
        // The seek runs only for a non-blank id whose extras carry playOffsetMS. It happens before
        // focus is requested, so the new position is kept even if the request fails.
        if (StringUtils.isNotBlank(mediaId) && extras != null
                && extras.containsKey("playOffsetMS")) {
            // seek media to the given offset if an play offset is provided
            long playOffset = extras.getLong("playOffsetMS");
            player.seekTo(playOffset);
        }

        Playback playback = Podcast.getPlayback();
        // Looked up before the request, even when mediaId is null.
        boolean isDownloaded = playback.isDownloaded(mediaId);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes audioAttr = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            // Accepting a delayed gain is what allows the AUDIOFOCUS_REQUEST_DELAYED result
            // handled below.
            audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttr)
                            .setOnAudioFocusChangeListener(this)
                            .setAcceptsDelayedFocusGain(true)
                            .build();

            int result = audioManager.requestAudioFocus(audioFocusRequest);

            logger.debug("playAfterAudioFocusGain: result {}", result);
            // Result handling runs under the lock so the listener never sees playbackDelayed
            // half-updated relative to currentMediaId.
            synchronized (focusLock) {
                if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    logger.debug("playAfterAudioFocusGain: API level 26 or higher. Audio focus request failed. Do nothing.");

                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    logger.debug("playAfterAudioFocusGain: API level 26 or higher. Audio focus request granted. Playing AudioMedia.");
                    // A null id means resume whatever media the player already has; otherwise the
                    // given id is loaded and played.
                    if (mediaId == null) {
                        player.play();
                    } else {
                        player.playMedia(mediaId, isDownloaded);
                    }
                    playback.setHasAudioFocus(true);
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                    logger.debug("playAfterAudioFocusGain: API level 26 or higher. Audio focus request delayed.");
                    // Nothing plays yet; onAudioFocusChange uses this flag and currentMediaId when
                    // the gain arrives.
                    playbackDelayed = true;
                    this.currentMediaId = mediaId;

                }
            }

        } else {

            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN
            );

            logger.debug("playAfterAudioFocusGain: result {}", result);
            // The older API has no delayed result, so anything other than a grant is treated as a
            // failure and nothing plays.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                logger.debug("playAfterAudioFocusGain: API level less than 26. Audio focus request delayed.");
                if (mediaId == null) {
                    player.play();
                } else {
                    player.playMedia(mediaId, isDownloaded);
                }
                playback.setHasAudioFocus(true);
            } else {
                logger.debug("playAfterAudioFocusGain: API level less than 26. Audio focus request failed. Do nothing.");
            }
        }
    }
}
