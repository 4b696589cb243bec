/*
 * Owns the playback-update Cast channel. initializeChannel registers a receiver that only logs
 * unexpected incoming messages and remembers the session; sendUpdate serialises an update to JSON
 * and sends it over that session; closeChannel unregisters the callbacks and forgets the session.
 * The stored session doubles as the initialised flag, so a send before a successful
 * initializeChannel, or after closeChannel, is logged and dropped. A send result is reported only
 * when it fails.
 */
package com.amazon.music.chromecast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromecastUpdate {
    private static final Logger LOG = LoggerFactory.getLogger(ChromecastUpdate.class);
    /**
     * Shared by all sends; it logs the status code and message of a failed send and ignores
     * successes.
     */
    private static final ResultCallback<Status> loggingCallback = new ResultCallback<Status>() {
        public void onResult(Status result) {
            if (!result.isSuccess()) {
                ChromecastUpdate.LOG.error("Failed to send message on Chromecast channel urn:x-cast:com.amazon.music.playback-update: [" + result.getStatusCode() + "] " + result.getStatusMessage());
            }
        }
    };
    private CastSession castSession;

    static class LoggingReceiver implements Cast.MessageReceivedCallback {
        LoggingReceiver() {
        }

        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            ChromecastUpdate.LOG.warn("Unexpected message received on Chromecast channel " + namespace + ": " + message);
        }
    }

    void closeChannel() {
        try {
            if (this.castSession != null) {
                CastSession session = this.castSession;
                // The field is cleared before removal, so the channel reads as uninitialised even
                // if removing the callbacks throws.
                this.castSession = null;
                session.removeMessageReceivedCallbacks("urn:x-cast:com.amazon.music.playback-update");
            }
        } catch (IOException e) {
            LOG.error("Failed to close Chromecast channel urn:x-cast:com.amazon.music.playback-update", e);
        }
    }

    void initializeChannel(CastSession castSession) {
        try {
            castSession.setMessageReceivedCallbacks("urn:x-cast:com.amazon.music.playback-update", new LoggingReceiver());
            // Stored only after registration succeeds, so an IOException leaves the previous field
            // value unchanged.
            this.castSession = castSession;
        } catch (IOException e) {
            LOG.error("Failed to initialize Chromecast channel urn:x-cast:com.amazon.music.playback-update", e);
        }
    }

    boolean isInitialized() {
        return this.castSession != null;
    }

    void sendUpdate(CustomData.Update update) {
        if (this.castSession == null) {
            LOG.info("Cannot send message on uninitialized Chromecast channel urn:x-cast:com.amazon.music.playback-update");
            return;
        }
        try {
            // A JSONException from toJSONObject is logged and that update is not sent.
            this.castSession.sendMessage("urn:x-cast:com.amazon.music.playback-update", update.toJSONObject().toString()).setResultCallback(loggingCallback);
        } catch (JSONException e) {
            LOG.error("Failed to send message on Chromecast channel urn:x-cast:com.amazon.music.playback-update", e);
        }
    }
}
