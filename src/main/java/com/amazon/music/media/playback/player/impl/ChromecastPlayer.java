/*
 * Drives playback on a Chromecast receiver by extending MultiplexPlayer with
 * ChromecastMediaItemPlayer's factory, and keeps the receiver's reported audio attributes and the
 * local playback settings in step. The constructor registers a listener on the shared
 * ChromecastController, and each callback converts the receiver's current and best-available
 * attributes and then calls notifyPlaybackAttributesChanged. onConnect seeds the cached bit-rate,
 * spatial and loudness settings from the config and pushes loudness to the controller.
 * onConfigurationChanged later compares the config against those cached values and sends the
 * controller an update only when one of them differs.
 */
package com.amazon.music.media.playback.player.impl;

import android.content.Context;

import com.amazon.digitalmusicplayback.PlayerAudioQuality;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.chromecast.ChromecastNerdStats;
import com.amazon.music.chromecast.CustomData;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.PlaybackConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromecastPlayer extends MultiplexPlayer {
    private static final Logger LOG = LoggerFactory.getLogger(ChromecastPlayer.class);
    /**
     * Returned unchanged by getPlayerCapabilities; it is fixed here and never read from the
     * connected device.
     */
    private static final PlayerCapabilities CHROMECAST_RECEIVER_APP_CAPABILITIES = new PlayerCapabilities(true, 16,
            48000);
    /**
     * Both attribute fields start as UNKNOWN and only the controller listener overwrites them; the
     * getters return whatever the last callback stored.
     */
    private PlaybackAttributes currentPlaybackAttributes;
    private PlaybackAttributes dynamicBestAvailablePlaybackAttributes;

    private boolean loudnessNormalizationEnabled;
    /**
     * Cached config values: innerOnConnect sets them and innerOnConfigurationChanged diffs against
     * them, so a change is detected only relative to the last connect or change.
     */
    private BitRateSelection bitRateSelectionForWifi;
    private boolean spatialEnabled;
    private final ChromecastController controller;

    public ChromecastPlayer(Context context) {
        super(context, ChromecastMediaItemPlayer.FACTORY);
        currentPlaybackAttributes = PlaybackAttributes.UNKNOWN;
        dynamicBestAvailablePlaybackAttributes = PlaybackAttributes.UNKNOWN;
        // Turns off the audio focus handling inherited from MultiplexPlayer for this player.
        setHonorAudioFocus(false);
        controller = ChromecastController.getInstance();
        // Registered in the constructor, so attribute reports can arrive before onConnect has run.
        controller.setOnPlaybackAttributesChangeListener(makeOnPlaybackAttributesChangeListener(this));
    }

    /**
     * The UNKNOWN sentinel maps straight to UNKNOWN. Otherwise the quality string is parsed with
     * PlayerAudioQuality.valueOf, so a name not in that enum throws IllegalArgumentException,
     * which is logged and also yields UNKNOWN instead of propagating. Bitrate, bit depth and
     * sample rate are copied as given.
     */
    static PlaybackAttributes convertChromecastPlaybackAttributes(
            ChromecastNerdStats.ChromecastPlaybackAttributes chromecastPlaybackAttributes) {
        if (chromecastPlaybackAttributes == ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN) {
            return PlaybackAttributes.UNKNOWN;
        }
        try {
            return new PlaybackAttributes(
                    PlaybackAudioQuality.fromPlayerAudioQuality(
                            PlayerAudioQuality.valueOf(chromecastPlaybackAttributes.playerAudioQuality())),
                    chromecastPlaybackAttributes.bitrate(), chromecastPlaybackAttributes.bitDepth(),
                    chromecastPlaybackAttributes.sampleRate());
        } catch (IllegalArgumentException e) {
            LOG.error("Unable to interpret player audio quality from Chromecast: " +
                    chromecastPlaybackAttributes.playerAudioQuality());
            return PlaybackAttributes.UNKNOWN;
        }
    }

    static ChromecastController.OnPlaybackAttributesChangeListener makeOnPlaybackAttributesChangeListener(
            final ChromecastPlayer player) {
        return new ChromecastController.OnPlaybackAttributesChangeListener() {
            @Override
            public void onPlaybackAttributesChange(
                    ChromecastNerdStats.ChromecastPlaybackAttributes chromecastPlaybackAttributes,
                    ChromecastNerdStats.ChromecastPlaybackAttributes bestAvailable) {
                // Both values are converted and stored before the single notification, so anything
                // reading the getters during it sees the pair from the same report.
                player.currentPlaybackAttributes = ChromecastPlayer.convertChromecastPlaybackAttributes(
                        chromecastPlaybackAttributes);
                player.dynamicBestAvailablePlaybackAttributes = ChromecastPlayer.convertChromecastPlaybackAttributes(
                        bestAvailable);
                player.notifyPlaybackAttributesChanged();
            }
        };
    }

    @Override
    public PlaybackAttributes getCurrentPlaybackAttributes() {
        return currentPlaybackAttributes;
    }

    @Override
    public PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
        return dynamicBestAvailablePlaybackAttributes;
    }

    @Override
    public PlayerCapabilities getPlayerCapabilities() {
        return CHROMECAST_RECEIVER_APP_CAPABILITIES;
    }

    /**
     * Takes the controller and config as parameters instead of reading fields, so it can be driven
     * directly. Example: if only loudness flips from true to false, enabledTrackTypesChanged stays
     * false, and the update carries null track types with normalizeLoudness false.
     */
    void innerOnConfigurationChanged(ChromecastController controller, PlaybackConfig playbackConfig) {
        boolean enabledTrackTypesChanged = false;

        BitRateSelection newBitRateSelectionForWifi = playbackConfig.getBitRateSelectionForWifi();
        if (bitRateSelectionForWifi != newBitRateSelectionForWifi) {
            bitRateSelectionForWifi = newBitRateSelectionForWifi;
            enabledTrackTypesChanged = true;
        }
        boolean newSpatialEnabled = playbackConfig.isSpatialEnabled();
        if (spatialEnabled != newSpatialEnabled) {
            spatialEnabled = newSpatialEnabled;
            enabledTrackTypesChanged = true;
        }

        boolean normalizationChanged = false;

        boolean newLoudnessNormalizationEnabled = playbackConfig.isLoudnessNormalizationEnabled();
        if (loudnessNormalizationEnabled != newLoudnessNormalizationEnabled) {
            loudnessNormalizationEnabled = newLoudnessNormalizationEnabled;
            normalizationChanged = true;
        }
        if (enabledTrackTypesChanged || normalizationChanged) {
            // Track types are recomputed only when bit rate or spatial changed; otherwise null is
            // passed to withEnabledTrackTypes, while loudness is always included.
            List trackTypes = enabledTrackTypesChanged ?
                    ChromecastMediaItemPlayer.enabledTrackTypes(bitRateSelectionForWifi, spatialEnabled) : null;
            controller.handlePlaybackUpdate(CustomData.Update.builder().withEnabledTrackTypes(trackTypes)
                    .withNormalizeLoudness(loudnessNormalizationEnabled).build());
        }
    }

    /**
     * Seeds the cache without comparing, so the next onConfigurationChanged reports only changes
     * made after connect; only loudness is pushed here, not track types.
     */
    void innerOnConnect(ChromecastController controller, PlaybackConfig playbackConfig) {
        bitRateSelectionForWifi = playbackConfig.getBitRateSelectionForWifi();
        spatialEnabled = playbackConfig.isSpatialEnabled();
        loudnessNormalizationEnabled = playbackConfig.isLoudnessNormalizationEnabled();
        controller.setNormalizeLoudness(loudnessNormalizationEnabled);
    }

    @Override
    protected void onConfigurationChanged() {
        super.onConfigurationChanged();
        LOG.info("onConfigurationChanged()");
        innerOnConfigurationChanged(controller, getPlaybackConfig());
    }

    @Override
    protected void onConnect() {
        super.onConnect();
        innerOnConnect(controller, getPlaybackConfig());
    }
}
