/*
 * Receives metadata shadow messages over MQTT, decodes each UTF-8 payload with Gson and posts the
 * parsed shadow to the now-playing messenger on the background handler. Parsing happens on the
 * thread that delivers the message, and handling runs on the handler in post order. Accepted-topic
 * messages carry one shadow and are forwarded with no previous state. Documents-topic messages
 * carry a current and previous pair, and rejected messages are only logged. handleMetadataTSUpdate
 * drops stale versions and repeated tracks before reporting the current track list to the playback
 * callback.
 */
package com.amazon.music.casting.session.things;

import android.os.Handler;
import android.text.TextUtils;

import com.amazon.music.casting.session.CastingPlaybackCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataThingShadowMessenger extends AbstractThingShadowMessenger {
  private static final Logger LOG = LoggerFactory.getLogger(MetadataThingShadowMessenger.class);

  /**
   * Appended to targetId to build this messenger's identifier.
   */
  private static final String PREFIX = "-metadata";

  /**
   * Sets the length of both track arrays in handleMetadataTSUpdate; only index 0 is ever filled,
   * so the same-track check compares one slot.
   */
  private static final int NUM_TRACKS = 1;

  /**
   * Receives the track metadata extracted from shadow updates.
   */
  private CastingPlaybackCallback playbackCallback;
  /**
   * Both the accepted and documents callbacks hand their parsed shadows to this object's
   * handleMetadataTSUpdate.
   */
  private NowPlayingThingShadowMessenger nowPlayingThingShadowMessenger;

  public MetadataThingShadowMessenger(AWSIotMqttManager mqttManager, String targetId, Handler backgroundHandler, CastingPlaybackCallback playbackCallback, NowPlayingThingShadowMessenger nowPlayingThingShadowMessenger, CastingSessionConfig config) {
    super(mqttManager, null, targetId, backgroundHandler, config);
    this.playbackCallback = playbackCallback;
    this.nowPlayingThingShadowMessenger = nowPlayingThingShadowMessenger;
  }

  @Override
  protected String getIdentifier() {
    // For example, a target id of "tv1" yields "tv1-metadata".
    return targetId + PREFIX;
  }

  @Override
  protected AWSIotMqttNewMessageCallback getMessageAcceptedCallback() {
    return messageAcceptedCallback;
  }

  @Override
  protected AWSIotMqttNewMessageCallback getMessageDocumentsCallback() {
    return messageDocumentsCallback;
  }

  @Override
  protected AWSIotMqttNewMessageCallback getMessageRejectedCallback() {
    return messageRejectedCallback;
  }

  /**
   * Synchronized on the callback object, so overlapping arrivals on this topic are decoded one at
   * a time; a payload that is not valid JSON for the shadow type is logged and dropped without
   * posting anything.
   */
  protected AWSIotMqttNewMessageCallback messageAcceptedCallback = new AWSIotMqttNewMessageCallback() {
    @Override
    public synchronized void onMessageArrived(final String topic,
                                              final byte[] data) {
      try {
        String dataDeserialized = new String(data, "UTF-8");
        LOG.debug("onMessageArrived from topic: " + topic + " dataDeserialized: " +
                dataDeserialized);

        final MetadataThingShadow metadataTS =
                new GsonBuilder().create().fromJson(dataDeserialized, MetadataThingShadow.class);

        LOG.debug("MetadataThingShadow received: " + metadataTS);

        backgroundHandler.post(new Runnable() {
          @Override
          public void run() {
            // Forwarded with null as the previous shadow, since this payload was parsed as a
            // single shadow.
            nowPlayingThingShadowMessenger.handleMetadataTSUpdate(metadataTS, null);
          }
        });
      } catch (UnsupportedEncodingException | JsonSyntaxException e) {
        LOG.error("Received exception while executing onMessageArrived ", e);
      }
    }
  };

  /**
   * Logs and drops the payload; nothing is forwarded.
   */
  private AWSIotMqttNewMessageCallback messageRejectedCallback = new AWSIotMqttNewMessageCallback() {
    @Override
    public void onMessageArrived(final String topic, final byte[] data) {
      try {
        String dataDeserialized = new String(data, "UTF-8");
        LOG.warn("Message was rejected from topic = " + topic +
                " dataDeserialized = " + dataDeserialized +
                " this can happen on first time playback. Ignoring it.");
      } catch (UnsupportedEncodingException e) {
        LOG.error("Received exception while executing onMessageArrived ", e);
      }
    }
  };

  /**
   * Parses a payload holding both a previous and a current shadow and forwards them as current
   * first, previous second.
   */
  protected AWSIotMqttNewMessageCallback messageDocumentsCallback = new AWSIotMqttNewMessageCallback() {
    @Override
    public void onMessageArrived(final String topic,
                                 final byte[] data) {
      try {
        String dataDeserialized = new String(data, "UTF-8");
        LOG.debug("Message arrived on messageDocumentsCallback! from topic = " + topic +
                " data = " + dataDeserialized);

        final MetadataThingShadowDocument metadataTSDoc =
                new Gson().fromJson(dataDeserialized, MetadataThingShadowDocument.class);

        LOG.debug("MetadataThingShadowDocument received: " + metadataTSDoc);

        backgroundHandler.post(new Runnable() {
          @Override
          public void run() {
            nowPlayingThingShadowMessenger.handleMetadataTSUpdate(metadataTSDoc.getCurrent(), metadataTSDoc.getPrevious());
          }
        });
      } catch (UnsupportedEncodingException e) {
        LOG.error("Received exception while executing messageDocumentsCallback ", e);
      }
    }
  };

  /**
   * Checks run in order: a null shadow or missing callback, then a version the inherited
   * updateVersion refuses, then an update whose track ids all match the previous shadow's. For
   * example, if current and previous both carry trackId "t1", trackCount reaches 1, which equals
   * NUM_TRACKS, and nothing is reported. If previous is null the comparison is skipped, and if
   * either track is null it counts 0; in both cases the callback receives the current list.
   */
  protected void handleMetadataTSUpdate(MetadataThingShadow currentThingShadow, MetadataThingShadow previousThingShadow) {
    if (currentThingShadow == null || playbackCallback == null) {
      LOG.error("handleMetadataTSUpdate failed, currentThingShadow = " + currentThingShadow + " playbackCallback = " + playbackCallback);
      return;
    }

    if (!updateVersion(currentThingShadow.getVersion())) {
      LOG.error("Cannot execute an older version of the message!");
      return;
    }

    MetadataThingShadow.Track[] currentTrackList = new MetadataThingShadow.Track[NUM_TRACKS];

    // A shadow without a state or reported node still reaches the callback, as a one-element array
    // holding null.
    if (currentThingShadow.getState() != null && currentThingShadow.getState().getReportedNode() != null) {
      currentTrackList[0] = currentThingShadow.getState().getReportedNode().getCurrentTrack();
    }

    MetadataThingShadow.Track[] previousTrackList = new MetadataThingShadow.Track[NUM_TRACKS];

    if (previousThingShadow != null && previousThingShadow.getState() != null && previousThingShadow.getState().getReportedNode() != null) {
      previousTrackList[0] = previousThingShadow.getState().getReportedNode().getCurrentTrack();

      // Counts slots whose track ids match; TextUtils.equals also treats two null ids as equal.
      int trackCount = 0;

      for (int i = 0; i < NUM_TRACKS; i++) {
        if (currentTrackList[i] != null && previousTrackList[i] != null &&
                TextUtils.equals(currentTrackList[i].trackId, previousTrackList[i].trackId)) {
          trackCount++;
        }
      }

      if (trackCount == NUM_TRACKS) {
        LOG.debug("handleMetadataTsUpdate skipping update for same tracks");
        return;
      }
    }

    LOG.debug("handleMetadataTsUpdate extracted: \ntrack[0]: " + currentTrackList[0]);

    if (playbackCallback != null) {
      playbackCallback.onTracksMetadataUpdated(currentTrackList);
    }
  }

}
