/*
 * Implements the Alexa AudioPlayer contract by forwarding to collaborators set through setters.
 * Transport commands go to the playback controller, state queries to the playstate provider,
 * prepared URLs to the track receiver and volume calls to the volume controller. Callbacks go to
 * the event processor given at construction. When the controller, provider or receiver is unset,
 * queries return 0 or false and commands do nothing, but the volume methods use the volume
 * controller directly and need it set first.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.AudioSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioPlayerDelegate implements AudioPlayer {

    private static final Logger LOG = LoggerFactory.getLogger(AudioPlayerDelegate.class.getSimpleName());

    /**
     * The only collaborator fixed at construction; every callback registration goes here.
     */
    private final PlaybackEventProcessor eventProcessor;
    private AlexaPlaybackController playbackController;
    private AlexaPlaystateProvider playstateProvider;
    private AlexaTrackReceiver trackReceiver;
    private AlexaVolumeController volumeController;

    public AudioPlayerDelegate(PlaybackEventProcessor eventProcessor) {
        this.eventProcessor = eventProcessor;
    }

    @Override
    public void addCallback(Callback callback) {
        LOG.debug("addCallback");
        eventProcessor.addCallback(callback);
    }

    /**
     * Like the other volume methods, this has no null check, so the volume controller must be set
     * before any volume call.
     */
    @Override
    public void fadeVolume(float v) {
        volumeController.fadeVolume(v);
    }

    /**
     * Position and duration read 0 without a provider.
     */
    @Override
    public long getCurrentPosition() {
        LOG.debug("getCurrentPosition");
        if (playstateProvider != null) {
            return playstateProvider.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        LOG.debug("getDuration");
        if (playstateProvider != null) {
            return playstateProvider.getDuration();
        }
        return 0;
    }

    @Override
    public float getMaximumVolume() {
        return volumeController.getMaximumVolume();
    }

    @Override
    public float getMinimumVolume() {
        return volumeController.getMinimumVolume();
    }

    @Override
    public float getVolume() {
        LOG.info("getVolume");
        return volumeController.getVolume();
    }

    /**
     * All five state queries report false without a provider, so an unwired delegate looks neither
     * buffering, ended, idle, paused nor playing.
     */
    @Override
    public boolean isBuffering() {
        LOG.debug("isBuffering");
        if (playstateProvider != null) {
            return playstateProvider.isBuffering();
        }
        return false;
    }

    @Override
    public boolean isEnded() {
        LOG.debug("isEnded");
        if (playstateProvider != null) {
            return playstateProvider.isEnded();
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        LOG.debug("isIdle");
        if (playstateProvider != null) {
            return playstateProvider.isIdle();
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        LOG.debug("isPaused");
        if (playstateProvider != null) {
            return playstateProvider.isPaused();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        LOG.debug("isPlaying");
        if (playstateProvider != null) {
            return playstateProvider.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        LOG.info("pause");
        if (playbackController != null) {
            playbackController.pause();
        }
    }

    /**
     * Play maps to the controller's resume.
     */
    @Override
    public void play() {
        LOG.info("play");
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    /**
     * Only logs; AudioPlayerProxy sends AudioSource prepares to the speech player instead.
     */
    @Override
    public void prepare(AudioSource audioSource) {
        LOG.info("prepare audioSource");
    }

    /**
     * Forwards with an empty token.
     */
    @Override
    @Deprecated
    public void prepare(String url) {
        LOG.info("Prepare url: " + url);
        prepare(url, "");
    }

    /**
     * Hands the URL and token straight to playTrack rather than holding them for a later play
     * call; without a receiver the request is dropped.
     */
    public void prepare(final String url, final String token) {
        LOG.info("Prepare url: " + url + " token:" + token);
        if (trackReceiver != null) {
            trackReceiver.playTrack(url, token);
        }
    }

    /**
     * The offset passes to the controller unchanged.
     */
    @Override
    public void seek(long offset) {
        LOG.info("seek");
        if (playbackController != null) {
            playbackController.seek(offset);
        }
    }

    /**
     * Passing null here, or to the playstate and track setters, returns the related calls to their
     * default results.
     */
    public void setAlexaPlaybackController(final AlexaPlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    public void setAlexaPlaystateProvider(final AlexaPlaystateProvider playstateProvider) {
        this.playstateProvider = playstateProvider;
    }

    public void setAlexaTrackReceiver(AlexaTrackReceiver trackReceiver) {
        this.trackReceiver = trackReceiver;
    }

    @Override
    public void setVolume(float volume) {
        LOG.info("setVolume " + volume);
        volumeController.setVolume(volume);
    }

    public void setVolumeController(AlexaVolumeController volumeController) {
        this.volumeController = volumeController;
    }

    @Override
    public void stop() {
        LOG.info("stop");
        if (playbackController != null) {
            playbackController.stop();
        }
    }
}
