/*
 * Acts as one control source's front end to a playback provider connection: each command is run on
 * the main thread, reported to the command listener and then sent to the connection. Most queries
 * read connection state under the shared lock and return it as it stands. Listeners that clients
 * register are kept in four local ListenerSets, and each set's proxy is attached to whichever
 * connection is current. This lets setConnection swap providers without clients re-registering.
 * Ratings use 0 for none, 1 for thumbs up and 2 for thumbs down. A thumbs down can also skip the
 * track, at once or after a delay.
 */
package com.amazon.music.media.playback.impl;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.PlayerUtil;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.video.sdk.player.PlaybackState;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of PlaybackController.
 */
public class PlaybackControllerImpl implements PlaybackController {
  private static final Logger logger =
      LoggerFactory.getLogger(PlaybackControllerImpl.class.getSimpleName());
  private static final String TAG = PlaybackControllerImpl.class.getSimpleName();
  /** The PlaybackProvider to control. */
  private PlaybackProvider.Connection connection;

  /** The listener to notify of commands. */
  private final IOnPlaybackCommandListener commandListener;

  /** The source of the control events. */
  private final ControlSource controlSource;

  /**
   * Shared lock guarding reads of connection state; getters hold it only for the single connection
   * call and release it in a finally block, so a throwing connection never leaves it held.
   */
  private final Lock lock;

  /** The Playback instance. */
  private final Playback playback;

  /** A listener Set for errors. */
  private final ListenerSet<OnPlaybackErrorListener> errorListeners =
      new ListenerSet<OnPlaybackErrorListener>(
          OnPlaybackErrorListener.class,
          ListenerSet.DispatchStrategy.SYNCHRONOUS,
          ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);

  /** A listener Set for play state changes. */
  private final ListenerSet<OnPlayStateChangedListener> stateListeners =
      new ListenerSet<OnPlayStateChangedListener>(
          OnPlayStateChangedListener.class,
          ListenerSet.DispatchStrategy.SYNCHRONOUS,
          ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);

  /** A listener Set for metadata changes. */
  private final ListenerSet<OnMetadataChangedListener> metadataListeners =
      new ListenerSet<OnMetadataChangedListener>(
          OnMetadataChangedListener.class,
          ListenerSet.DispatchStrategy.SYNCHRONOUS,
          ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);

  /** A listener Set for generic playback events. */
  private final ListenerSet<OnPlaybackEventListener> eventListeners =
      new ListenerSet<OnPlaybackEventListener>(
          OnPlaybackEventListener.class,
          ListenerSet.DispatchStrategy.SYNCHRONOUS,
          ListenerSet.DuplicateStrategy.ALLOW_DUPLICATES);

  /**
   * Rejects any null argument through Validate before the object is usable, then attaches the
   * listener proxies to the initial connection so events flow to clients from the start.
   */
  public PlaybackControllerImpl(
      Playback playback,
      IOnPlaybackCommandListener commandListener,
      ControlSource controlSource,
      PlaybackProvider.Connection connection,
      Lock lock) {
    this.playback = Validate.notNull(playback);
    this.commandListener = Validate.notNull(commandListener);
    this.controlSource = Validate.notNull(controlSource);
    this.connection = Validate.notNull(connection);
    this.lock = Validate.notNull(lock);

    // Passing null as the old connection means nothing is detached; only the new connection gets
    // the four proxies.
    moveListeners(null, this.connection);
  }

  /**
   * @return Returns the best available playback attributes supported by the player.
   */
  private PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
    // Same lock pattern as the public getters, used by getBestAvailablePlaybackAttributes as its
    // first source before it falls back to the current item.
    lock.lock();
    try {
      return connection.getDynamicBestAvailablePlaybackAttributes();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Detaches the four ListenerSet proxies from the old connection and attaches them to the new
   * one. Client listeners stay in the local sets, so they keep receiving events after a switch.
   * Either argument may be null to skip that half.
   */
  private void moveListeners(
      PlaybackProvider.Connection oldConnection, PlaybackProvider.Connection newConnection) {
    if (oldConnection != null) {
      oldConnection.removeOnMetadataChangedListener(metadataListeners.proxy());
      oldConnection.removeOnPlaybackErrorListener(errorListeners.proxy());
      oldConnection.removeOnPlaybackEventListener(eventListeners.proxy());
      oldConnection.removeOnPlayStateChangedListener(stateListeners.proxy());
    }
    if (newConnection != null) {
      newConnection.addOnMetadataChangedListener(metadataListeners.proxy());
      newConnection.addOnPlaybackErrorListener(errorListeners.proxy());
      newConnection.addOnPlaybackEventListener(eventListeners.proxy());
      newConnection.addOnPlayStateChangedListener(stateListeners.proxy());
    }
  }

  /**
   * Reverts a thumbs down for the specified media item.
   *
   * @param mediaItem The media item to thumb.
   */
  private void onRevertThumbsDown(MediaItem mediaItem, final long currentPositionMillis) {
    // fire event
    commandListener.onRevertThumbsDown(this);

    // set rating to none
    mediaItem.setRating(0, currentPositionMillis);
  }

  /**
   * Reverts a thumbs up for the specified media item.
   *
   * @param mediaItem The media item to thumb.
   */
  private void onRevertThumbsUp(MediaItem mediaItem, final long currentPositionMillis) {
    // fire event
    commandListener.onRevertThumbsUp(this);

    // set rating to none
    mediaItem.setRating(0, currentPositionMillis);
  }

  /**
   * Thumbs down the specified media item.
   *
   * @param mediaItem The media item to thumb.
   * @param skipDelayMillis The number of milliseconds to delay before skipping (responding to a
   *     thumbs down).
   */
  private void onThumbsDown(
      final MediaItem mediaItem, final long currentPositionMillis, long skipDelayMillis) {
    // if: there is a skip delay amount (ms)
    if (skipDelayMillis > 0) {
      // set a delayed runnable to run the skip after the specified duration
      ThreadUtils.postOnMainThreadDelayed(
          new Runnable() {
            // Runs when the delay expires. It skips only if the same item instance is still
            // current and still rated 2. Example with a 3000 ms delay: if the user reverts to 0 at
            // 1000 ms, or the track changes first, the timer does nothing.
            @Override
            public void run() {
              // if: the same media item is still the current media item & the rating is still
              // thumbs down
              if ((getCurrentMediaItem() == mediaItem) && (mediaItem.getRating() == 2)) {
                // The command listener is told of the skip before the connection performs it,
                // matching the order used by every other command here.
                commandListener.onSkip(PlaybackControllerImpl.this, 1, ChangeReason.THUMBS_DOWN);
                connection.skip(1, ChangeReason.THUMBS_DOWN, controlSource);
              }
            }
          },
          skipDelayMillis);
    }

    // fire event
    commandListener.onThumbsDown(this);

    // set rating to thumbs down
    mediaItem.setRating(2, currentPositionMillis);

    // if: there is no delay on the skip
    if (skipDelayMillis == 0) {
      // A delay of exactly 0 skips right after the rating is stored. A negative delay matches
      // neither branch, so the item is rated thumbs down but nothing is skipped.
      commandListener.onSkip(this, 1, ChangeReason.THUMBS_DOWN);
      connection.skip(1, ChangeReason.THUMBS_DOWN, controlSource);
    }
  }

  /**
   * Thumbs up the specified media item.
   *
   * @param mediaItem The media item to thumb.
   */
  private void onThumbsUp(MediaItem mediaItem, final long currentPositionMillis) {
    // fire event
    commandListener.onThumbsUp(this);

    // set rating to thumbs up
    mediaItem.setRating(1, currentPositionMillis);
  }

  /**
   * Shared body for the three public skip variants. It reports user interaction, fires onSkip,
   * skips by numSkips (positive forward, negative back) and, when startPlayback is set, also
   * requests play stamped with the current clock.
   */
  private void skip(final int numSkips, final ChangeReason reason, final boolean startPlayback) {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);

            commandListener.onSkip(PlaybackControllerImpl.this, numSkips, reason);
            connection.skip(numSkips, reason, controlSource);

            // if: playback should start after skipping
            if (startPlayback) {
              commandListener.onPlay(PlaybackControllerImpl.this, Clock.now());
              connection.play(controlSource, Clock.now());
            }
          }
        });
  }

  /**
   * Toggles the current item's rating.
   *
   * @param thumbsUp Whether or not to set thumbs up or thumbs down.
   * @param skipDelayMillis The number of milliseconds to wait before skipping or negative amount
   *     for no skip.
   * @return The new rating for the current media item, or -1 if it can't be rated.
   */
  private int toggleRating(final boolean thumbsUp, final long skipDelayMillis) {
    // Toggle logic for the thumbs buttons, run on the main thread through a Callable whose Integer
    // result is returned. Thumbs up on an item already rated 1 reverts to 0; otherwise it rates 1.
    // Thumbs down on an item rated 2 reverts to 0; otherwise it rates 2 and may skip. Example:
    // rating 1 and thumbs down gives 2. It returns -1 when there is no current item or it cannot
    // be rated.
    try {
      return ThreadUtils.callOnMainThread(
              new Callable<Integer>() {

                @Override
                public Integer call() {
                  // get the current media item
                  MediaItem mediaItem = getCurrentMediaItem();

                  // if: there's a current media item & can rate
                  if ((mediaItem != null) && mediaItem.canRate()) {
                    // get current position
                    final long currentPositionMillis = connection.getPositionMillis();

                    // get rating
                    int rating = mediaItem.getRating();

                    // if: thumbs up & already thumbs up
                    if (thumbsUp && (rating == 1)) {
                      // set rating to none
                      onRevertThumbsUp(mediaItem, currentPositionMillis);
                    }
                    // else if: thumbs up
                    else if (thumbsUp) {
                      // thumbs up item
                      onThumbsUp(mediaItem, currentPositionMillis);
                    }
                    // else if: thumbs down & already thumbs down
                    else if (rating == 2) {
                      // set rating to none
                      onRevertThumbsDown(mediaItem, currentPositionMillis);
                    }
                    // else: thumbs down
                    else {
                      // thumbs down item
                      onThumbsDown(mediaItem, currentPositionMillis, skipDelayMillis);
                    }

                    // return new rating
                    return mediaItem.getRating();
                  }

                  // return unknown rating
                  return -1;
                }
              })
          .intValue();
    } catch (Exception e) {
      // Any exception raised while dispatching or running the Callable is logged here rather than
      // passed to the caller.
      logger.error("There was an error while trying to toggle the rating.", e);
    }
    // Reached only after the catch above, so callers see -1 both for unratable items and for
    // failures.
    return -1;
  }

  /**
   * The set allows duplicates, so adding the same listener twice delivers each event to it twice.
   * Events arrive through the proxy attached to the current connection.
   */
  @Override
  public void addOnMetadataChangedListener(OnMetadataChangedListener listener) {
    metadataListeners.add(listener);
  }

  @Override
  public void addOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
    stateListeners.add(listener);
  }

  @Override
  public void addOnPlaybackErrorListener(OnPlaybackErrorListener listener) {
    errorListeners.add(listener);
  }

  @Override
  public void addOnPlaybackEventListener(OnPlaybackEventListener listener) {
    eventListeners.add(listener);
  }

  /**
   * Forwarded on the main thread without reporting user interaction or notifying the command
   * listener.
   */
  @Override
  public void autoResolveNextConcurrencyCheck() {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.autoResolveNextConcurrencyCheck();
          }
        });
  }

  /**
   * Asks the connection directly without taking the lock, as canRewind and
   * shouldPauseWhenTaskRemoved also do.
   */
  @Override
  public boolean canFastForward() {
    return connection.canFastForward();
  }

  @Override
  public boolean canPlay() {
    lock.lock();
    try {
      return connection.canPlay();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Reads the current item through the locking getter. It is false when no item is current, and
   * otherwise gives the item's own answer.
   */
  @Override
  public boolean canRateCurrentItem() {
    // declare variable
    final MediaItem mediaItem;

    // set the current media item
    mediaItem = getCurrentMediaItem();

    // return can rate if there is a current item
    return (mediaItem != null) && mediaItem.canRate();
  }

  @Override
  public boolean canRateMediaItems() {
    lock.lock();
    try {
      return connection.canRateMediaItems();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canRestartItem() {
    lock.lock();
    try {
      return connection.canRestartItem();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canRewind() {
    return connection.canRewind();
  }

  @Override
  public boolean canSeek() {
    lock.lock();
    try {
      return connection.canSeek();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canShuffle() {
    lock.lock();
    try {
      return connection.canShuffle();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canSkipNext() {
    lock.lock();
    try {
      return connection.canSkipNext();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canSkipPrevious() {
    lock.lock();
    try {
      return connection.canSkipPrevious();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean canSkipToIndex() {
    lock.lock();
    try {
      return connection.canSkipToIndex();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void fastForward() {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onFastForward(PlaybackControllerImpl.this);
            connection.fastForward(controlSource);
          }
        });
  }

  @Override
  public long getAmountBuffered() {
    lock.lock();
    try {
      return connection.getAmountBuffered();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public int getAudioFocusStatus() {
    lock.lock();
    try {
      return connection.getAudioFocusStatus();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public EnumSet<RepeatMode> getAvailableRepeatModes() {
    lock.lock();
    try {
      return connection.getAvailableRepeatModes();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Prefers the connection's dynamic attributes. Only when they are the UNKNOWN constant does it
   * fall back to the current item's best attributes, and it returns UNKNOWN if there is no current
   * item either.
   */
  @Override
  public PlaybackAttributes getBestAvailablePlaybackAttributes() {
    PlaybackAttributes playbackAttributes = getDynamicBestAvailablePlaybackAttributes();

    // Compares by reference against the UNKNOWN constant, so only that exact instance triggers the
    // fallback.
    if (playbackAttributes != PlaybackAttributes.UNKNOWN) {
      return playbackAttributes;
    }

    final MediaItem mediaItem = getCurrentMediaItem();
    return (mediaItem == null)
        ? PlaybackAttributes.UNKNOWN
        : mediaItem.getBestAvailablePlaybackAttributes();
  }

  @Override
  public ControlSource getControlSource() {
    return controlSource;
  }

  @Override
  public int getCurrentIndex() {
    lock.lock();
    try {
      return connection.getCurrentIndex();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Gives 0, the none rating, when no item is current, rather than the -1 that toggleRating uses
   * for an unratable item.
   */
  @Override
  public int getCurrentItemRating() {
    // declare variable
    final int rating;

    // get the current media item
    final MediaItem mediaItem = getCurrentMediaItem();

    // set the rating (none if there is no current item)
    rating = (mediaItem == null) ? 0 : mediaItem.getRating();

    // return the rating
    return rating;
  }

  /**
   * Used throughout the rating paths and the delayed skip check; each call takes the lock
   * separately, so two calls can see different items if the queue moves in between.
   */
  @Override
  public MediaItem getCurrentMediaItem() {
    lock.lock();
    try {
      return connection.getCurrentMediaItem();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public PlaybackAttributes getCurrentPlaybackAttributes() {
    lock.lock();
    try {
      return connection.getCurrentPlaybackAttributes();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public List<MediaItem> getCurrentQueue() {
    lock.lock();
    try {
      return connection.getCurrentQueue();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public long getDurationMillis() {
    lock.lock();
    try {
      return connection.getDurationMillis();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public MediaCollectionInfo getMediaCollectionInfo() {
    lock.lock();
    try {
      return connection.getMediaCollectionInfo();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public String getMediaPlayerName() {
    lock.lock();
    try {
      return connection.getMediaPlayerName();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public PlayStatus getPlayStatus() {
    lock.lock();
    try {
      return connection.getPlayStatus();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Returns the Playback given at construction; rating and concurrency paths read its playback
   * config through this.
   */
  @Override
  public Playback getPlayback() {
    return playback;
  }

  @Override
  public float getPlaybackSpeed() {
    lock.lock();
    try {
      return connection.getPlaybackSpeed();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public PlayerCapabilities getPlayerCapabilities() {
    lock.lock();
    try {
      return connection.getPlayerCapabilities();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public long getPositionMillis() {
    lock.lock();
    try {
      return connection.getPositionMillis();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public RepeatMode getRepeatMode() {
    lock.lock();
    try {
      return connection.getRepeatMode();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public ActionAvailability getSkipNextAvailability() {
    lock.lock();
    try {
      return connection.getSkipNextAvailability();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Maps a position in the shuffled order back to the unshuffled position; the mapping itself is
   * done by the connection.
   */
  @Override
  public int getUnshuffledIndex(int shuffledIndex) {
    lock.lock();
    try {
      return connection.getUnshuffledIndex(shuffledIndex);
    } finally {
      lock.unlock();
    }
  }

  @Override
  public VolumeProviderCompat getVolumeProvider() {
    lock.lock();
    try {
      return connection.getVolumeProvider();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean isLive() {
    lock.lock();
    try {
      return connection.isLive();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean isShuffled() {
    lock.lock();
    try {
      return connection.isShuffled();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean isStopped() {
    lock.lock();
    try {
      return connection.isStopped();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean isStreaming() {
    lock.lock();
    try {
      return connection.isStreaming();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Like the other commands: report user interaction, notify the command listener, then send the
   * command to the connection with this controller's control source.
   */
  @Override
  public void normalSpeed() {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onNormalSpeed(PlaybackControllerImpl.this);
            connection.normalSpeed(controlSource);
          }
        });
  }

  /**
   * Only reports user interaction to the connection; no command listener event is fired.
   */
  @Override
  public void onUserInteraction() {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
          }
        });
  }

  @Override
  public void pause() {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onPause(PlaybackControllerImpl.this);
            connection.pause(controlSource);
          }
        });
  }

  @Override
  public MediaItem peek(int index) {
    lock.lock();
    try {
      return connection.peek(index);
    } finally {
      lock.unlock();
    }
  }

  /**
   * Stamps the request with the current clock time and delegates to play(long).
   */
  @Override
  public void play() {
    play(Clock.now());
  }

  /**
   * requestTime is passed unchanged to both the command listener and the connection, so both see
   * the same timestamp.
   */
  @Override
  public void play(final long requestTime) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onPlay(PlaybackControllerImpl.this, requestTime);
            connection.play(controlSource, requestTime);
          }
        });
  }

  /**
   * Chooses between going back one item and restarting the current one from the connection's two
   * capabilities. Only previous possible means skip back; only restart possible means restart;
   * both possible defers to prefersRestartOverPrevious. With neither possible, nothing beyond the
   * user interaction signal happens.
   */
  @Override
  public void previousOrRestart() {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            // signal user interaction
            connection.onUserInteraction(controlSource);

            // initialize variables
            boolean canSkipPrevious = connection.canSkipPrevious();
            // Both flags are read once, before either action, so the choice is made against one
            // consistent snapshot.
            boolean canRestartItem = connection.canRestartItem();
            boolean restart = false;
            boolean skipPrevious = false;

            // if: can go to the previous song but not restart the current song
            if (canSkipPrevious && (!canRestartItem)) {
              // skip previous
              skipPrevious = true;
            }
            // else if: can't go to the previous song but can restart the current song
            else if ((!canSkipPrevious) && canRestartItem) {
              // set restart to true
              restart = true;
            }
            // else if: can go to the previous song and can restart the current song
            else if (canSkipPrevious) {
              // set restart to prefers restart
              restart = connection.prefersRestartOverPrevious();
              // Exactly one of the two actions is chosen when both are possible.
              skipPrevious = !restart;
            }

            // if: should skip previous
            if (skipPrevious) {
              // skip previous
              commandListener.onSkip(PlaybackControllerImpl.this, -1, ChangeReason.PREVIOUS);
              connection.skip(-1, ChangeReason.PREVIOUS, controlSource);
              // After skipping back, playback is requested with a fresh timestamp, as skipPrevious
              // does.
              commandListener.onPlay(PlaybackControllerImpl.this, Clock.now());
              connection.play(controlSource, Clock.now());
            }
            // else if: should restart
            else if (restart) {
              // restart
              commandListener.onRestartMediaItem(PlaybackControllerImpl.this);
              // The restart path does not request play, unlike the skip-back path above.
              connection.restartMediaItem(controlSource);
            }
          }
        });
  }

  @Override
  public void removeOnMetadataChangedListener(OnMetadataChangedListener listener) {
    metadataListeners.remove(listener);
  }

  @Override
  public void removeOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
    stateListeners.remove(listener);
  }

  @Override
  public void removeOnPlaybackErrorListener(OnPlaybackErrorListener listener) {
    errorListeners.remove(listener);
  }

  @Override
  public void removeOnPlaybackEventListener(OnPlaybackEventListener listener) {
    eventListeners.remove(listener);
  }

  /**
   * Video items are handled by starting playback through the Playback's controller for this
   * control source and marking the streaming status as Playing for deviceName. Other items report
   * user interaction, notify the command listener and hand deviceName, shouldPlay and requestTime
   * to the connection.
   */
  @Override
  public void resolveMaxConcurrency(
      final String deviceName, final boolean shouldPlay, final long requestTime) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            // Decided on the current item at the moment the task runs on the main thread, not when
            // this method was called.
            if (PlayerUtil.INSTANCE.isVideoMediaItem(getCurrentMediaItem())) {

              // Goes through the Playback's controller lookup for the same control source and
              // calls its play(), which itself dispatches to the main thread.
              playback.getPlaybackController(getControlSource()).play();
              PlayerUtil.INSTANCE.updateStreamingStatus(
                  playback.getPlaybackConfig(),
                  PlaybackState.Playing,
                  deviceName,
                  true);
            } else {
              connection.onUserInteraction(controlSource);
              commandListener.onResolveMaxConcurrency(
                  PlaybackControllerImpl.this, deviceName, shouldPlay, requestTime);
              connection.resolveMaxConcurrency(deviceName, shouldPlay, controlSource, requestTime);
            }
          }
        });
  }

  @Override
  public void restartMediaItem() {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onRestartMediaItem(PlaybackControllerImpl.this);
            connection.restartMediaItem(controlSource);
          }
        });
  }

  @Override
  public void rewind() {
    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onRewind(PlaybackControllerImpl.this);
            connection.rewind(controlSource);
          }
        });
  }

  /**
   * The command listener receives the raw seekMode, while the connection receives only a
   * ChangeReason derived from it: 1 maps to LYRICS_SEEK and every other value to TIME_SEEK.
   */
  @Override
  public void seek(final long position, final int seekMode) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onSeek(PlaybackControllerImpl.this, position, seekMode);
            // seek mode 1 is a lyrics seek
            connection.seek(
                position,
                (seekMode == 1) ? ChangeReason.LYRICS_SEEK : ChangeReason.TIME_SEEK,
                controlSource);
          }
        });
  }

  /**
   * Moves the listener proxies before storing the new connection. With a null argument the proxies
   * are removed from the old connection, Validate throws, and the field still holds the old
   * connection.
   */
  public void setConnection(PlaybackProvider.Connection newConnection) {
    moveListeners(this.connection, newConnection);
    this.connection = Validate.notNull(newConnection, "connection is null");
  }

  /**
   * Sets an explicit rating, running on the main thread, and does nothing when no item is current.
   * Changes to 2 go through onThumbsDown with the configured skip delay. Changes to 1 go through
   * onThumbsUp, and changes from 1 or 2 to 0 go through the revert handlers, so the command
   * listener hears of each. Example: current 2 and request 2 falls to the last branch, which only
   * rewrites the value, with no event and no skip.
   */
  @Override
  public void setCurrentItemRating(final int rating) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            // get the current media item
            final MediaItem mediaItem = getCurrentMediaItem();

            // if: there is a current media item
            if (mediaItem != null) {
              // get the current position
              final long currentPositionMillis = connection.getPositionMillis();

              // get the current rating
              final int currentRating = mediaItem.getRating();

              // if: requesting thumbs down & not currently thumbs down
              if ((rating == 2) && (currentRating != 2)) {
                // on thumbs down
                onThumbsDown(
                    mediaItem,
                    currentPositionMillis,
                    getPlayback().getPlaybackConfig().getThumbsDownSkipDelayMillis());
              }
              // else if: requesting thumbs up & not currently thumbs up
              else if ((rating == 1) && (currentRating != 1)) {
                // on thumbs up
                onThumbsUp(mediaItem, currentPositionMillis);
              }
              // else if: requesting no rating & currently thumbs down
              else if ((rating == 0) && (currentRating == 2)) {
                // revert thumbs down
                onRevertThumbsDown(mediaItem, currentPositionMillis);
              }
              // else if: requesting no rating & currently thumbs up
              else if ((rating == 0) && (currentRating == 1)) {
                // revert thumbs up
                onRevertThumbsUp(mediaItem, currentPositionMillis);
              }
              // else: the rating can be directly set
              else {
                // set the rating
                mediaItem.setRating(rating, currentPositionMillis);
              }
            }
          }
        });
  }

  /**
   * The connection call takes only the speed, with no control source, unlike most commands here.
   */
  @Override
  public void setPlaybackSpeed(final double speed) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onSetPlaybackSpeed(PlaybackControllerImpl.this, speed);
            connection.setPlaybackSpeed(speed);
          }
        });
  }

  /**
   * Sets the given mode as is; toggleRepeatMode computes the next mode instead.
   */
  @Override
  public void setRepeatMode(final RepeatMode repeatMode) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onSetRepeatMode(PlaybackControllerImpl.this, repeatMode);
            connection.setRepeatMode(repeatMode, controlSource);
          }
        });
  }

  /**
   * The connection also receives a constant true alongside the requested shuffle state.
   */
  @Override
  public void setShuffled(final boolean shuffled) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onSetShuffled(PlaybackControllerImpl.this, shuffled);
            connection.setShuffled(shuffled, true, controlSource);
          }
        });
  }

  /**
   * Read directly from the connection without the lock.
   */
  @Override
  public boolean shouldPauseWhenTaskRemoved() {
    return connection.shouldPauseWhenTaskRemoved();
  }

  /**
   * Skips by an arbitrary count with reason INDEX_REQUESTED and does not request playback
   * afterwards.
   */
  @Override
  public void skip(int numSkips) {
    skip(numSkips, ChangeReason.INDEX_REQUESTED, false);
  }

  /**
   * One step forward with reason NEXT, followed by a play request.
   */
  @Override
  public void skipNext() {
    skip(1, ChangeReason.NEXT, true);
  }

  /**
   * One step back with reason PREVIOUS, followed by a play request; previousOrRestart is the
   * variant that may restart instead.
   */
  @Override
  public void skipPrevious() {
    skip(-1, ChangeReason.PREVIOUS, true);
  }

  /**
   * Jumps to an absolute queue index rather than a relative count; no play request follows.
   */
  @Override
  public void skipToIndex(final int index) {
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onSkipToIndex(PlaybackControllerImpl.this, index);
            connection.skipToIndex(index, controlSource);
          }
        });
  }

  /**
   * Logs the reason and a stack trace on the calling thread before dispatching, so the log records
   * who asked for the stop.
   */
  @Override
  public void stop(final ChangeReason changeReason) {
    // The trace is captured here, on the caller's thread, rather than inside the main-thread task.
    logger.info("stop(" + changeReason + ") " + StringUtils.getStackTrace(12));

    ThreadUtils.callOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            commandListener.onStop(PlaybackControllerImpl.this, changeReason);
            connection.stop(changeReason, controlSource);
          }
        });
  }

  /**
   * Identifies the controller only by its control source's name.
   */
  @Override
  public String toString() {
    return "PlaybackControllerImpl{" + "controlSource=" + controlSource.getName() + "}";
  }

  /**
   * Plays only when the status is USER_PAUSED; every other status, including already stopped or
   * system-paused states, leads to a pause command.
   */
  @Override
  public void togglePlaying() {
    // run on the main thread
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            connection.onUserInteraction(controlSource);
            // if: the player is paused by the user
            if (getPlayStatus() == PlayStatus.USER_PAUSED) {
              // start playing
              final long currentTime = Clock.now();
              // One timestamp is taken and shared by the listener and the connection so both
              // record the same request time.
              commandListener.onPlay(PlaybackControllerImpl.this, currentTime);
              connection.play(controlSource, currentTime);
            }
            // else: the player is not paused
            else {
              // pause
              commandListener.onPause(PlaybackControllerImpl.this);
              connection.pause(controlSource);
            }
          }
        });
  }

  /**
   * Unlike the other commands, this does not report user interaction. The next mode is derived
   * from the current mode and the available modes, and both are read through the locking getters
   * on the main thread.
   */
  @Override
  public void toggleRepeatMode() {
    // run on the main thread
    ThreadUtils.callOnMainThread(
        new Runnable() {

          @Override
          public void run() {
            // get the next repeat mode
            final RepeatMode nextRepeatMode =
                RepeatMode.getNextRepeatMode(getRepeatMode(), getAvailableRepeatModes());

            // post set repeat mode event
            commandListener.onSetRepeatMode(PlaybackControllerImpl.this, nextRepeatMode);

            // toggle the repeat mode
            connection.setRepeatMode(nextRepeatMode, controlSource);
          }
        });
  }

  /**
   * The skip delay is read from the playback config on the calling thread, before toggleRating
   * dispatches to the main thread.
   */
  @Override
  public int toggleThumbsDown() {
    return toggleRating(
        false, getPlayback().getPlaybackConfig().getThumbsDownSkipDelayMillis());
  }

  /**
   * Passes -1 as the delay; the thumbs-up path never reads it, and a negative value would mean no
   * skip anyway.
   */
  @Override
  public int toggleThumbsUp() {
    return toggleRating(true, -1);
  }
}
