/*
 * Listens on the quality-stats Cast channel and turns each JSON message from the receiver into
 * playback attributes for the controller. initializeChannel marks the stats channel inactive, then
 * registers a MessageReceiver on the session. Each message is parsed for the current and
 * best-available quality blocks, the spatial toggle flag and an optional alert, and the result
 * goes to updatePlaybackAttributes. The controller's channel flag turns true once a message's
 * current block parses. A missing block becomes UNKNOWN, and a parse failure keeps whatever was
 * read before it and defaults the rest.
 */
package com.amazon.music.chromecast;

import com.amazon.music.chromecast.alert.ReceiverAlert;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromecastNerdStats {
    private static final Logger LOG = LoggerFactory.getLogger(ChromecastNerdStats.class);
    private final ChromecastController chromecastController;

    public interface ChromecastPlaybackAttributes {
        /**
         * Placeholder used when there is no data: the quality reads "UNKNOWN" and every numeric
         * field is -1.
         */
        public static final ChromecastPlaybackAttributes UNKNOWN = new ChromecastPlaybackAttributes() {
            public String playerAudioQuality() {
                return "Unknown".toUpperCase(Locale.ENGLISH);
            }

            public int bitrate() {
                return -1;
            }

            public int bitDepth() {
                return -1;
            }

            public int sampleRate() {
                return -1;
            }
        };

        int bitDepth();

        int bitrate();

        String playerAudioQuality();

        int sampleRate();
    }

    /**
     * Raised when a receiver message carries an "error" key, so the listener handles it the same
     * way as malformed JSON.
     */
    private static class ReceiverException extends Exception {
    }

    static class MessageReceiver implements Cast.MessageReceivedCallback {
        private final ChromecastController chromecastController;

        MessageReceiver(ChromecastController chromecastController) {
            this.chromecastController = chromecastController;
        }

        public void onMessageReceived(CastDevice castDevice, String namespace, final String message) {
            ChromecastPlaybackAttributes currentPlayback = ChromecastPlaybackAttributes.UNKNOWN;
            ChromecastPlaybackAttributes bestAvailable = ChromecastPlaybackAttributes.UNKNOWN;
            boolean enableSpatialToggle = false;
            ReceiverAlert receiverAlert = null;
            try {
                JSONObject playbackAttributesJson = new JSONObject(message);
                currentPlayback = ChromecastNerdStats.playbackAttributes("current", playbackAttributesJson);
                // Set only after the current block parses, so a message with an "error" key or a
                // malformed current block never marks the channel active.
                this.chromecastController.setIsChromecastNerdStatsChannelActive(true);
                bestAvailable = ChromecastNerdStats.playbackAttributes("bestAvailable", playbackAttributesJson);
                enableSpatialToggle = ChromecastNerdStats.getEnableSpatialToggle(playbackAttributesJson);
                receiverAlert = ChromecastNerdStats.getReceiverAlert(playbackAttributesJson);
            } catch (JSONException | ReceiverException e) {
                ChromecastNerdStats.LOG.error("Unable to read stats JSON message from Chromecast: {}", message);
            }
            // Runs after a failure too, so the controller receives UNKNOWN attributes, a false
            // toggle and a null alert for anything that was not read.
            this.chromecastController.updatePlaybackAttributes(currentPlayback, bestAvailable, enableSpatialToggle, receiverAlert);
        }
    }

    ChromecastNerdStats(ChromecastController chromecastController) {
        this.chromecastController = chromecastController;
    }

    /**
     * An absent flag means false; a value that getBoolean cannot read throws JSONException.
     */
    private static boolean getEnableSpatialToggle(JSONObject playbackAttributesJson) throws JSONException {
        if (playbackAttributesJson.has("enableSpatialToggle")) {
            return playbackAttributesJson.getBoolean("enableSpatialToggle");
        }
        return false;
    }

    /**
     * Null both when there is no alert key and when ChromecastAlert cannot build an alert from it.
     */
    private static ReceiverAlert<?> getReceiverAlert(JSONObject playbackAttributesJson) throws JSONException {
        if (playbackAttributesJson.has("alert")) {
            return ChromecastAlert.receiverAlertFromJSON(playbackAttributesJson.getJSONObject("alert"));
        }
        return null;
    }

    /**
     * The error check comes first, so an "error" key fails both lookups even when the blocks
     * exist. Inside a block, playerAudioQuality, bitrate and sampleRate are required, while
     * bitDepth defaults to -1. For example,
     * {"playerAudioQuality":"hd","bitrate":320,"sampleRate":44100} yields HD, 320, -1 and 44100.
     */
    private static ChromecastPlaybackAttributes playbackAttributes(String key, JSONObject playbackAttributesJson) throws JSONException, ReceiverException {
        final ChromecastPlaybackAttributes chromecastPlaybackAttributes;
        if (playbackAttributesJson.has("error")) {
            throw new ReceiverException();
        } else if (playbackAttributesJson.has(key)) {
            JSONObject playbackAttributes = playbackAttributesJson.getJSONObject(key);
            final String playerAudioQuality = playbackAttributes.getString("playerAudioQuality").toUpperCase(Locale.ENGLISH);
            final int bitrate = playbackAttributes.getInt("bitrate");
            int bitDepth = -1;
            if (playbackAttributes.has("bitDepth")) {
                bitDepth = playbackAttributes.getInt("bitDepth");
            }
            final int sampleRate = playbackAttributes.getInt("sampleRate");
            // Copied into a final local because bitDepth is reassigned and the anonymous class can
            // only capture an effectively final value.
            final int finalBitDepth = bitDepth;
            chromecastPlaybackAttributes = new ChromecastPlaybackAttributes() {
                public String playerAudioQuality() {
                    return playerAudioQuality;
                }

                public int bitrate() {
                    return bitrate;
                }

                public int bitDepth() {
                    return finalBitDepth;
                }

                public int sampleRate() {
                    return sampleRate;
                }
            };
            return chromecastPlaybackAttributes;
        } else {
            chromecastPlaybackAttributes = ChromecastPlaybackAttributes.UNKNOWN;
            return chromecastPlaybackAttributes;
        }
    }

    void initializeChannel(CastSession castSession) {
        // Resetting the flag first means the channel counts as active only after a later message
        // parses. If registration throws, the error is logged and no receiver is attached.
        this.chromecastController.setIsChromecastNerdStatsChannelActive(false);
        try {
            castSession.setMessageReceivedCallbacks("urn:x-cast:com.amazon.music.quality-stats", new MessageReceiver(this.chromecastController));
        } catch (IOException e) {
            LOG.error("Failed to initialize Chromecast channel urn:x-cast:com.amazon.music.quality-stats", e);
        }
    }
}
