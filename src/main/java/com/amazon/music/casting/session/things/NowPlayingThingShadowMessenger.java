/*
 * Keeps a casting session's now-playing state in step with a device shadow over MQTT, and sends
 * playback commands to it. Incoming shadow messages are parsed with Gson, cached, and handed to
 * the background handler. There they are checked against the inherited version, stored as the
 * reported node, and compared field by field with the previous node to fire playback callbacks and
 * rearm an inactivity timer. Metadata for a track is held back until the now-playing state reports
 * the same track id, then forwarded to a companion metadata messenger. Outgoing commands are built
 * as desired-node shadows on the background handler and published to the update topic.
 */
package com.amazon.music.casting.session.things;

import android.os.Handler;
import android.text.TextUtils;

import com.amazon.music.casting.CastingMetricsLogger;
import com.amazon.music.casting.session.CastingPlaybackCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.session.CastingSessionTimer;
import com.amazon.music.casting.session.things.NowPlayingThingShadow.State;
import com.amazon.music.casting.util.ClockUtil;
import com.amazon.music.casting.util.VolumeUtil;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NowPlayingThingShadowMessenger extends AbstractThingShadowMessenger {
  private static final Logger LOG =
          LoggerFactory.getLogger(NowPlayingThingShadowMessenger.class);
  /**
   * Appended to the inherited targetId to form this shadow's identifier, so its topics differ from
   * other shadows of the same target.
   */
  private static final String PREFIX = "-now-playing";

  /**
   * Metadata shadow whose track did not match the cached now-playing track when it arrived; it is
   * replayed after each now-playing update until a match forwards it and clears it.
   */
  private MetadataThingShadow cachedCurrentMetadataTS;
  /**
   * Latest parsed now-playing shadow, stored on the MQTT callback thread before the version check
   * runs; only used to match track ids against metadata.
   */
  private NowPlayingThingShadow cachedCurrentNowPlayingTS;

  /**
   * The timer currently armed by updateDisconnectTimer; it is replaced on each play-state update,
   * and the previous one is stopped first.
   */
  protected CastingSessionTimer inactivityTimer;
  protected CastingSessionTimer.CastingSessionTimerListener inactivityTimerListener;
  /**
   * Last reported node that passed the version and null checks; getVolume, setVolume,
   * supportsFeature and the disconnect timer all read it, so it stays null until the first valid
   * update.
   */
  protected State.ReportedNode reportedNode;

  private CastingPlaybackCallback playbackCallback;
  private MetadataThingShadowMessenger metadataThingShadowMessenger;

  /**
   * The metadata messenger is created here and given this instance, so metadata updates can route
   * back through handleMetadataTSUpdate and wait for a matching now-playing track.
   */
  public NowPlayingThingShadowMessenger(
          AWSIotMqttManager awsIotMqttManager,
          String clientId,
          Handler backgroundHandler,
          CastingPlaybackCallback playbackCallback,
          CastingSessionConfig castingSessionConfig,
          CastingSessionTimer.CastingSessionTimerListener inactivityTimerListener) {
    // The second argument is passed as null; getIdentifier builds the identifier from the
    // inherited targetId plus PREFIX.
    super(awsIotMqttManager, null, clientId, backgroundHandler, castingSessionConfig);
    this.playbackCallback = playbackCallback;
    this.inactivityTimerListener = inactivityTimerListener;
    this.metadataThingShadowMessenger =
            ThingShadowFactory.createMetadataThingShadowMessenger(
                    awsIotMqttManager,
                    clientId,
                    backgroundHandler,
                    playbackCallback,
                    this,
                    castingSessionConfig);
  }

  /**
   * Handles accepted full-shadow messages; the whole payload is a NowPlayingThingShadow, so there
   * is no previous state to compare beyond the stored reportedNode.
   */
  protected AWSIotMqttNewMessageCallback messageAcceptedCallback =
          new AWSIotMqttNewMessageCallback() {
            @Override
            public synchronized void onMessageArrived(final String topic, byte[] data) {
              try {
                // Decoding with an explicit charset is what can throw
                // UnsupportedEncodingException, which is caught below together with malformed
                // JSON.
                String message = new String(data, "UTF-8");
                LOG.debug("onMessageArrived from topic: " + topic + " dataDeserialized: " + message);

                Gson gson = new Gson();
                final NowPlayingThingShadow nowPlayingTS =
                        gson.fromJson(message, NowPlayingThingShadow.class);
                LOG.debug("NowPlayingThingShadow received: " + nowPlayingTS);
                // The track-matching cache is updated here, on the callback thread, before the
                // version check on the handler, so an outdated message still becomes the match
                // target for metadata.
                NowPlayingThingShadowMessenger.this.setNowPlayingThingShadow(nowPlayingTS);
                // State changes and callbacks run on the background handler, which serializes them
                // with the outgoing commands posted by this class.
                backgroundHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    handleNowPlayingTSUpdate(nowPlayingTS, null);
                    // Metadata that arrived before its now-playing track is retried now; the
                    // previous metadata is passed as null, so the retry carries no prior state.
                    if (cachedCurrentMetadataTS != null) {
                      handleMetadataTSUpdate(
                              NowPlayingThingShadowMessenger.this.cachedCurrentMetadataTS, null);
                    }
                  }
                });
              } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                LOG.error("Received exception while executing onMessageArrived ", e);
              }
            }
          };

  /**
   * Rejections are only logged; they do not change cached state, the reported node or the timer.
   */
  private AWSIotMqttNewMessageCallback messageRejectedCallback =
          new AWSIotMqttNewMessageCallback() {
            @Override
            public void onMessageArrived(String topic, byte[] data) {
              try {
                String message = new String(data, "UTF-8");
                LOG.warn(
                        "Message was rejected from topic = "
                                + topic
                                + " dataDeserialized = "
                                + message
                                + " this can happen on first time playback. Ignoring it.");
              } catch (UnsupportedEncodingException e) {
                LOG.error("Received exception while executing onMessageArrived ", e);
              }
            }
          };

  /**
   * Handles shadow document messages, which carry both current and previous states; the current
   * state drives matching and the version check.
   */
  private AWSIotMqttNewMessageCallback messageDocumentsCallback =
          new AWSIotMqttNewMessageCallback() {
            @Override
            public void onMessageArrived(String topic, byte[] data) {
              try {
                String message = new String(data, "UTF-8");
                LOG.debug(
                        "Message arrived on messageDocumentsCallback! from topic = "
                                + topic
                                + " data = "
                                + message);
                Gson gson = new Gson();
                final NowPlayingThingShadowDocument nowPlayingTSDoc =
                        gson.fromJson(message, NowPlayingThingShadowDocument.class);
                LOG.debug("NowPlayingThingShadowDocument received: " + nowPlayingTSDoc);
                // If the document has no current state, the cache is set to null, and
                // handleNowPlayingTSUpdate then logs and returns without touching reportedNode.
                NowPlayingThingShadowMessenger.this.setNowPlayingThingShadow(
                        nowPlayingTSDoc.getCurrent());
                backgroundHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    // The previous state from the document is accepted but is not used by
                    // handleNowPlayingTSUpdate, which compares against the stored reportedNode.
                    handleNowPlayingTSUpdate(nowPlayingTSDoc.getCurrent(), nowPlayingTSDoc.getPrevious());
                    if (cachedCurrentMetadataTS != null) {
                      handleMetadataTSUpdate(
                              NowPlayingThingShadowMessenger.this.cachedCurrentMetadataTS, null);
                    }
                  }
                });
              } catch (UnsupportedEncodingException e) {
                LOG.error("Received exception while executing messageDocumentsCallback ", e);
              }
            }
          };

  @Override
  protected String getIdentifier() {
    // For example, a targetId of "abc" gives "abc-now-playing", which getUpdateTopic turns into
    // the topic used by every command below.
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

  public State.ReportedNode getReportedNode() {
    return this.reportedNode;
  }

  /**
   * Returns the device volume as a 0–100 value; it returns 0 when no state or no volume has been
   * reported yet, which is the same as a real zero level.
   */
  public float getVolume() {
    if (reportedNode == null || reportedNode.getVolume() == null) {
      return 0.0f;
    }

    final State.ReportedNode.Volume volume = reportedNode.getVolume();
    // Maps the device level from its reported min–max range onto 0–100 with a step of 1; setVolume
    // maps in the other direction using the device's stepSize.
    return VolumeUtil.mapVolumeLevel(volume.level, volume.min, volume.max, 0.0f, 100.0f, 1.0f);
  }

  /**
   * Metadata is forwarded only when its current track id equals the cached now-playing track id;
   * otherwise it is cached and retried after the next now-playing update, so the metadata
   * messenger never runs ahead of playback state.
   */
  protected synchronized void handleMetadataTSUpdate(
          MetadataThingShadow metadataTS, MetadataThingShadow previousMetadataThingShadow) {
    if (isSameTrackId(cachedCurrentNowPlayingTS, metadataTS)) {
      // The cache is cleared before forwarding, so a later now-playing update does not replay
      // metadata that has already been delivered.
      setMetadataThingShadow(null);
      this.metadataThingShadowMessenger.handleMetadataTSUpdate(
              metadataTS, previousMetadataThingShadow);
    } else {
      setMetadataThingShadow(metadataTS);
    }
  }

  /**
   * Each command posts to the background handler and publishes a shadow that holds only one
   * desired field, stamped with the current time.
   */
  public void next() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build Next command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withTransport(
                                        State.Transport.NEXT,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                // Serializes only the desired node set by the builder above; the update topic
                // comes from the same identifier used for subscribing.
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Sends a directional step down only if the last reported features include VOLUME_DIRECTIONAL;
   * otherwise the request is dropped without any callback or log.
   */
  public void onVolumeDown() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                if (supportsFeature(State.Transport.VOLUME_DIRECTIONAL)) {
                  // Build Volume commands
                  final State.DesiredNode.Volume volume = new State.DesiredNode.Volume();
                  volume.changeDirection = State.VolumeDirection.DOWN;
                  // A fresh request id per press lets the device tell two presses in the same
                  // direction apart.
                  volume.changeDirectionRequestId = VolumeUtil.generateDirectionRequestId();
                  final State.DesiredNode desiredNode =
                          new State.DesiredNode
                                  .Builder()
                                  .withVolumeLevel(
                                          volume,
                                          ClockUtil.getCurrentTimeMillis())
                                  .build();
                  // Build message
                  NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                  Gson gson = new Gson();
                  String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                  String topicTriggerAction =
                          ThingShadowFactory.getUpdateTopic(getIdentifier());
                  publish(desiredNodeMessage, topicTriggerAction);
                }
              }
            });
  }

  /**
   * The mirror of onVolumeDown with direction UP, subject to the same VOLUME_DIRECTIONAL check.
   */
  public void onVolumeUp() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                if (supportsFeature(State.Transport.VOLUME_DIRECTIONAL)) {
                  // Build Volume commands
                  final State.DesiredNode.Volume volume = new State.DesiredNode.Volume();
                  volume.changeDirection = State.VolumeDirection.UP;
                  volume.changeDirectionRequestId = VolumeUtil.generateDirectionRequestId();
                  final State.DesiredNode desiredNode =
                          new State.DesiredNode
                                  .Builder()
                                  .withVolumeLevel(
                                          volume,
                                          ClockUtil.getCurrentTimeMillis())
                                  .build();
                  // Build message
                  NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                  Gson gson = new Gson();
                  String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                  String topicTriggerAction =
                          ThingShadowFactory.getUpdateTopic(getIdentifier());
                  publish(desiredNodeMessage, topicTriggerAction);
                }
              }
            });
  }

  /**
   * Publishes a desired play state of PAUSE; no callback fires here, since onPause comes only when
   * the reported state changes.
   */
  public void pause() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build play/pause button command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withPlayState(
                                        State.PlayState.PAUSE,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Publishes a desired play state of PLAY; any local change waits for the device to report it
   * back.
   */
  public void play() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build play/pause button command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withPlayState(
                                        State.PlayState.PLAY,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Publishes a PREVIOUS transport command; the track change reaches the app only through later
   * shadow and metadata updates.
   */
  public void previous() {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build Previous command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withTransport(
                                        State.Transport.PREVIOUS,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Only stops the current timer; the field keeps the stopped timer until updateDisconnectTimer
   * replaces it, so calling this twice is harmless.
   */
  public synchronized void resetDisconnectTimer() {
    LOG.debug("resetDisconnectTimer()");

    if (inactivityTimer != null) {
      inactivityTimer.stop();
    }
  }

  /**
   * The position is in milliseconds and is sent unchecked; no bounds are applied against the track
   * length.
   */
  public void seek(final long position) {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build seek TrackInfo
                State.DesiredNode.TrackInfo trackInfo = new State.DesiredNode.TrackInfo();
                trackInfo.positionInMs = position;
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withTrackInformation(
                                        trackInfo,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Sends the loop mode as given; it is not checked against the reported available loop modes.
   */
  public void setLoopMode(final State.LoopMode loopMode) {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build LoopMode command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withLoopMode(
                                        loopMode,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * Synchronized like the other accessors of the two caches, because they are written from the
   * MQTT callback thread and read on the background handler.
   */
  protected synchronized void setMetadataThingShadow(MetadataThingShadow metadataTS) {
    this.cachedCurrentMetadataTS = metadataTS;
  }

  protected synchronized void setNowPlayingThingShadow(NowPlayingThingShadow nowPlayingTS) {
    this.cachedCurrentNowPlayingTS = nowPlayingTS;
  }

  public void setShuffleEnabled(final boolean enabled) {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build Shuffle state command
                final State.DesiredNode desiredNode =
                        new State.DesiredNode
                                .Builder()
                                .withIsShuffling(
                                        enabled,
                                        ClockUtil.getCurrentTimeMillis())
                                .build();
                // Build message
                NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                Gson gson = new Gson();
                String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                String topicTriggerAction =
                        ThingShadowFactory.getUpdateTopic(getIdentifier());
                publish(desiredNodeMessage, topicTriggerAction);
              }
            });
  }

  /**
   * The percent is converted into the device's own volume scale, so nothing is sent until a
   * reported volume with min, max and stepSize is known.
   */
  public void setVolume(final float volumePercent) {
    backgroundHandler.post(
            new Runnable() {
              @Override
              public void run() {
                // Build Volume commands
                if (reportedNode != null && reportedNode.getVolume() != null) {
                  final State.ReportedNode.Volume volume = reportedNode.getVolume();
                  final State.DesiredNode.Volume desiredVolume = new State.DesiredNode.Volume();
                  // Maps 0–100 onto the device's reported min–max range, snapped to its stepSize.
                  desiredVolume.level =
                          VolumeUtil.mapVolumeLevel(volumePercent, 0.0f, 100.0f, volume.min, volume.max, volume.stepSize);
                  final State.DesiredNode desiredNode =
                          new State.DesiredNode
                                  .Builder()
                                  .withVolumeLevel(
                                          desiredVolume,
                                          ClockUtil.getCurrentTimeMillis())
                                  .build();
                  // Build message
                  NowPlayingThingShadow nowPlayingTS = new NowPlayingThingShadow.Builder().withDesiredNode(desiredNode).build();
                  Gson gson = new Gson();
                  String desiredNodeMessage = gson.toJson(nowPlayingTS, NowPlayingThingShadow.class);
                  String topicTriggerAction =
                          ThingShadowFactory.getUpdateTopic(getIdentifier());
                  publish(desiredNodeMessage, topicTriggerAction);
                }
              }
            });
  }

  /**
   * The parent subscribes first; if it throws AmazonClientException, the metadata messenger is not
   * subscribed.
   */
  @Override
  public void subscribe(boolean enabled) throws AmazonClientException {
    super.subscribe(enabled);
    metadataThingShadowMessenger.subscribe(enabled);
  }

  @Override
  public void unsubscribe() throws AmazonClientException {
    super.unsubscribe();
    metadataThingShadowMessenger.unsubscribe();
  }

  /**
   * Returns track info only when position, its timestamp and the maximum position are all present,
   * so the timer arithmetic can unbox them without a null check.
   */
  private State.ReportedNode.TrackInfo getTrackInfo(State.ReportedNode reportedNode) {
    if (reportedNode == null) {
      return null;
    }

    State.ReportedNode.TrackInfo trackInfo = reportedNode.getTrackInformation();
    if (trackInfo == null) {
      return null;
    }

    if (trackInfo.positionInMs == null
            || trackInfo.positionInMsTimeStamp == null
            || trackInfo.maximumPositionInMs == null) {
      return null;
    }

    return trackInfo;
  }

  /**
   * Applies one now-playing update: it checks the callback and the version, swaps in the new
   * reported node, and runs each update step against the old node so callbacks fire only for
   * fields that changed.
   */
  private void handleNowPlayingTSUpdate(NowPlayingThingShadow nowPlayingThingShadow, NowPlayingThingShadow previousNowPlayingThingShadow) {
    if (playbackCallback == null) {
      LOG.error("handleNowPlayingTSUpdate failed, playbackCallback = " + playbackCallback);
      return;
    }

    // updateVersion is inherited; when it rejects the version, the message is dropped before any
    // state changes. A null shadow skips this check and is rejected just below.
    if (nowPlayingThingShadow != null && !updateVersion(nowPlayingThingShadow.getVersion())) {
      LOG.error("Cannot execute an older version of the message!");
      return;
    }

    if (nowPlayingThingShadow == null
            || nowPlayingThingShadow.getState() == null
            || nowPlayingThingShadow.getState().getReportedNode() == null) {
      // The node logged here is the stored one from the previous update, not the rejected message.
      LOG.error("handleNowPlayingTSUpdate failed, reportedNode = " + reportedNode);
      return;
    }

    // The old node has to be captured before the assignment, because every update step compares
    // the new node with it.
    State.ReportedNode previousReportedNode = this.reportedNode;

    this.reportedNode = nowPlayingThingShadow.getState().getReportedNode();

    logLatencyMetric(this.reportedNode);

    LOG.debug(
            "handleNowPlayingTSUpdate extracted: "
                    + "\nreportedNode = "
                    + reportedNode
                    + "\npreviousReportedNode = "
                    + previousReportedNode);

    // updatePlayState also rearms the disconnect timer, and it reads the reportedNode field
    // directly, so it must run after the field is assigned above.
    updatePlayState(this.reportedNode, previousReportedNode);
    updateShuffle(this.reportedNode, previousReportedNode);
    updateLoopMode(this.reportedNode, previousReportedNode);
    updateAvailableFeatures(this.reportedNode, previousReportedNode);
    updateAvailableLoopModes(this.reportedNode, previousReportedNode);
    updateRating(this.reportedNode, previousReportedNode);
    updateVolume(this.reportedNode, previousReportedNode);
  }

  /**
   * Compares the now-playing track id with the metadata's current track id; a null anywhere along
   * either chain gives false, while two null track ids compare as equal.
   */
  private boolean isSameTrackId(NowPlayingThingShadow nowPlayingTS, MetadataThingShadow metadataTS) {
    try {
      return TextUtils.equals(nowPlayingTS.getState().getReportedNode().getTrackInformation().trackId, metadataTS.getState().getReportedNode().getCurrentTrack().trackId);
    } catch (NullPointerException e) {
      return false;
    }
  }

  /**
   * Sends the latency from the optimistic update timestamp to now, but only when a track id is
   * present and the timestamp is positive; a missing track info or any other null is ignored.
   */
  private void logLatencyMetric(State.ReportedNode reportedNode) {
    if (reportedNode == null) {
      return;
    }

    try {
      String trackId = reportedNode.getTrackInformation().trackId;
      long stateUpdateTimeInMs = reportedNode.getOptimisticUpdateTimeStampInMs();

      if (!TextUtils.isEmpty(trackId) && stateUpdateTimeInMs > 0) {
        // For example, a timestamp 350 ms before now gives a latency of 350, so clock skew between
        // the devices shows up in this metric.
        long latency = ClockUtil.getCurrentTimeMillis() - stateUpdateTimeInMs;
        CastingMetricsLogger.sendLatencyMetric(latency);
        LOG.debug("NowPlayingTS update latency: " + latency);
      }
    } catch (NullPointerException e) {
      // ignore
    }
  }

  /**
   * Publishes with QoS 0, so delivery is at most once; a failure is logged and the command is
   * lost.
   */
  private void publish(String message, String topic) {
    try {
      LOG.debug("publish message: " + message);
      awsIotMqttManager.publishString(message, topic, AWSIotMqttQos.QOS0);
    } catch (AmazonClientException e) {
      LOG.error("publish failed", e);
    }
  }

  /**
   * Fires when there is no previous node, when the play state differs, or when both nodes have
   * position timestamps and these differ. The caller has already checked that the play state is
   * not null.
   */
  private boolean shouldUpdatePlayState(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.PlayState playState = reportedNode.getPlayState();
    State.ReportedNode.TrackInfo trackInfo = reportedNode.getTrackInformation();
    return previousReportedNode == null ||
            !playState.equals(previousReportedNode.getPlayState()) ||
            (trackInfo != null && previousReportedNode.getTrackInformation() != null &&
                    trackInfo.positionInMsTimeStamp != null &&
                    previousReportedNode.getTrackInformation().positionInMsTimeStamp != null &&
                    !trackInfo.positionInMsTimeStamp.equals(previousReportedNode.getTrackInformation().positionInMsTimeStamp));
  }

  /**
   * Reads the stored reportedNode, so it returns false before the first valid update or when no
   * feature list has been reported.
   */
  private boolean supportsFeature(State.Transport feature) {
    if (reportedNode != null) {
      State.Transport[] features = reportedNode.getAvailableFeatures();
      if (features != null) {
        for (State.Transport availableFeature : features) {
          if (availableFeature.equals(feature)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * A null or empty feature list is skipped, so the callback is never told that all features went
   * away; otherwise it fires only when the array contents change.
   */
  private void updateAvailableFeatures(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.Transport[] featuresList = reportedNode.getAvailableFeatures();
    if (featuresList == null || featuresList.length == 0) {
      return;
    }

    if (previousReportedNode == null || !Arrays.equals(featuresList, previousReportedNode.getAvailableFeatures())) {
      playbackCallback.onSetAvailableFeatures(featuresList);
    }
  }

  /**
   * Unlike features, an empty loop-mode array is still reported; only null is skipped.
   */
  private void updateAvailableLoopModes(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.LoopMode[] loopModesList = reportedNode.getAvailableLoopModes();
    if (loopModesList == null) {
      return;
    }

    if (previousReportedNode == null || !Arrays.equals(loopModesList, previousReportedNode.getAvailableLoopModes())) {
      playbackCallback.onSetAvailableLoopModes(loopModesList);
    }
  }

  /**
   * Any running timer is stopped first, so at most one inactivity timer is armed from here. A new
   * one starts only when the computed timeout is positive.
   */
  private void updateDisconnectTimer(State.PlayState playState) {
    resetDisconnectTimer();

    long timeoutMillis = 0;
    TerminationReason reason = null;

    switch (playState) {
      case PLAY:
        // If PLAY arrives without complete track info, timeoutMillis stays 0 and no timer is
        // started.
        State.ReportedNode.TrackInfo trackInfo = getTrackInfo(reportedNode);
        if (reportedNode != null && trackInfo != null) {
          long deviceOfflineTimeoutMillis =
                  TimeUnit.SECONDS.toMillis(castingSessionConfig.getMaxDeviceOfflineTimeoutSeconds());
          long timeRemainingMillis = trackInfo.maximumPositionInMs - trackInfo.positionInMs;
          long offsetMillis = ClockUtil.getCurrentTimeMillis() - trackInfo.positionInMsTimeStamp;
          // Worked example: maximum 200000, position 50000, timestamp 10000 ms ago, offline
          // allowance 30 s gives 150000 - 10000 + 30000 = 170000 ms, so the session ends if no
          // update arrives before the track should end plus the allowance.
          timeoutMillis = timeRemainingMillis - offsetMillis + deviceOfflineTimeoutMillis;

          LOG.debug(
                  "updateDisconnectTimer() "
                          + "playState = "
                          + playState
                          + " deviceOfflineTimeoutMillis = "
                          + deviceOfflineTimeoutMillis
                          + " timeRemainingMillis = "
                          + timeRemainingMillis
                          + " offsetMillis = "
                          + offsetMillis
                          + " timeoutMillis = "
                          + timeoutMillis);

          // A result below the allowance means the track should already have ended by the clock;
          // the timer is left stopped rather than started.
          if (timeoutMillis < deviceOfflineTimeoutMillis) {
            LOG.error("updateDisconnectTimer() failed to start as timeoutMillis = " + timeoutMillis);
            return;
          }

          reason = TerminationReason.SERVICE_UPDATE_TIMEOUT;
        }
        break;

      // Paused and stopped sessions share the configured maximum timeout, ended with the
      // playback-inactivity reason.
      case PAUSE:
      case STOP:
        timeoutMillis =
                TimeUnit.SECONDS.toMillis(castingSessionConfig.getMaxTimeoutSeconds());
        LOG.debug("updateDisconnectTimer() " + "playState = " + playState + " timeoutMillis = " + timeoutMillis);
        reason = TerminationReason.PLAYBACK_INACTIVITY;
        break;
    }

    if (timeoutMillis > 0) {
      inactivityTimer =
              new CastingSessionTimer(inactivityTimerListener, timeoutMillis, reason);
      inactivityTimer.start();
    }
  }

  /**
   * The callback fires only when the active loop mode differs from the previous one; a null mode
   * is ignored and leaves the last reported mode in place.
   */
  private void updateLoopMode(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.LoopMode loopMode = reportedNode.getActiveLoopMode();
    if (loopMode == null) {
      return;
    }

    if (previousReportedNode == null || loopMode != previousReportedNode.getActiveLoopMode()) {
      playbackCallback.onSetLoopMode(loopMode);
    }
  }

  /**
   * Callbacks depend on shouldUpdatePlayState, but the disconnect timer is rearmed on every update
   * that has a play state, so it tracks the latest position even when nothing else changed.
   */
  private void updatePlayState(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.PlayState playState = reportedNode.getPlayState();
    if (playState == null) {
      return;
    }

    if (shouldUpdatePlayState(reportedNode, previousReportedNode)) {
      switch (playState) {
        case PLAY:
          playbackCallback.onPlay();
          break;
        case PAUSE:
          playbackCallback.onPause();
          break;
        case STOP:
          playbackCallback.onStop();
          break;
      }
    }

    updateDisconnectTimer(playState);
  }

  /**
   * The rating is reported when it is new, when the previous node had no track info, or when it
   * differs by equals from the previous rating.
   */
  private void updateRating(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.ReportedNode.TrackInfo trackInfo = reportedNode.getTrackInformation();
    if (trackInfo == null || trackInfo.trackRating == null) {
      return;
    }

    if (previousReportedNode == null
            || previousReportedNode.getTrackInformation() == null
            || !trackInfo.trackRating.equals(previousReportedNode.getTrackInformation().trackRating)) {
      playbackCallback.onSetRating(trackInfo.trackRating);
    }
  }

  /**
   * A missing shuffle flag is ignored; otherwise the callback fires on the first update and
   * whenever the flag compares as different from the previous one.
   */
  private void updateShuffle(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    Boolean shuffleEnabled = reportedNode.getIsShuffling();
    if (shuffleEnabled == null) {
      return;
    }

    if (previousReportedNode == null
            || shuffleEnabled != previousReportedNode.getIsShuffling()) {
      playbackCallback.onSetShuffled(shuffleEnabled);
    }
  }

  /**
   * The callback receives the whole reported volume object, but only a change in level, a missing
   * previous volume or no previous node triggers it.
   */
  private void updateVolume(State.ReportedNode reportedNode, State.ReportedNode previousReportedNode) {
    State.ReportedNode.Volume volume = reportedNode.getVolume();
    if (volume == null) {
      return;
    }

    if (previousReportedNode == null
            || previousReportedNode.getVolume() == null
            || volume.level != previousReportedNode.getVolume().level) {
      playbackCallback.onVolumeUpdated(volume);
    }
  }
}
