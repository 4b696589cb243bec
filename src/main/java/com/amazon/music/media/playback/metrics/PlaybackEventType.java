package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.util.StrictMode;

/**
 * Event types usable in the Playback Metrics system.
 */
public enum PlaybackEventType implements MetricsEventType<PlaybackEvent> {
  /**
   * The {@link MediaItem} to be played is known. Requires a MediaItem on the event.
   */
  EVENT_MEDIA_ITEM_KNOWN {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      // The base call validates the event before the property is set, so a missing item throws
      // before anything is stored.
      super.onAddingTo(event, summary);
      MediaItem mediaItem = event.getMediaItem();
      summary.set(PlaybackEvent.PROPERTY_MEDIA_ITEM, mediaItem);
    }

    @Override
    public void validate(PlaybackEvent event) {
      super.validate(event);
      if (event.getMediaItem() == null) {
        throw new IllegalArgumentException("MediaItem is null for " + event);
      }
    }
  },
  /**
   * A {@link MediaLink} has been selected for playback. Requires a MediaLink on the event.
   */
  EVENT_MEDIA_LINK_SELECTED {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      // Validates first, so a null link throws and the link property is left unchanged.
      super.onAddingTo(event, summary);
      MediaLink mediaLink = event.getMediaLink();
      summary.set(PlaybackEvent.PROPERTY_MEDIA_LINK, mediaLink);
    }

    @Override
    public void validate(PlaybackEvent event) {
      super.validate(event);
      if (event.getMediaLink() == null) {
        throw new IllegalArgumentException("MediaLink is null for " + event);
      }
    }
  },
  /**
   * This transition represents the intention of a controller indicating that a playback is expected.
   * <p>
   * This can be useful in detecting whether a playback transition to EVENT_PLAYBACK_LOADING was 'expected' or
   * 'unexpected'. Expected sessions are when the controller communicated the expectation of playback,
   * and a good example is when the controller calls a play() method on the player.
   * Unexpected sessions are any other transitions that aren't triggered by the controller directly,
   * such as when the controller simply observes a session failing and decides to retry the playback.
   * <p>
   * An expected playback will end with either a transition into error or a transition into something user-controlled
   * ({@link #EVENT_PLAYBACK_PLAYING} or {@link #EVENT_PLAYBACK_PAUSED}).
   *
   * @see PlaybackEventType#EVENT_PLAYBACK_NOT_EXPECTED
   */
  EVENT_PLAYBACK_EXPECTED {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      super.onAddingTo(event, summary);
      // Marks the session as expected; playing, terminated and not-expected events reset this to
      // false.
      summary.set(PlaybackEvent.PROPERTY_PLAYBACK_EXPECTED, true);
    }

    // Overrides without calling super; the base validate does nothing, so only the change reason
    // is checked.
    @Override
    public void validate(PlaybackEvent event) {
      if (event.getChangeReason() == null) {
        throw new IllegalArgumentException("ChangeReason is null for " + event);
      }
    }
  },
  /**
   * This transition indicates that playback has been triggered by the player and that the controller did not
   * explicitly call a method on the player to trigger the playback.
   * <p>
   * The playback will either transition into an error or into something user-controlled
   * ({@link #EVENT_PLAYBACK_PLAYING} or {@link #EVENT_PLAYBACK_PAUSED}).
   *
   * @see PlaybackEventType#EVENT_PLAYBACK_EXPECTED
   */
  EVENT_PLAYBACK_NOT_EXPECTED {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      super.onAddingTo(event, summary);
      summary.set(PlaybackEvent.PROPERTY_PLAYBACK_EXPECTED, false);
    }

    @Override
    public void validate(PlaybackEvent event) {
      if (event.getChangeReason() == null) {
        throw new IllegalArgumentException("ChangeReason is null for " + event);
      }
    }
  },
  /**
   * Represents a transition into the 'loading' playback state.
   */
  EVENT_PLAYBACK_LOADING {},
  /**
   * Represents a transition out of the 'loading' playback state and into the 'loaded' playback state.
   */
  EVENT_PLAYBACK_LOADED,
  /**
   * Generic error loading event.
   */
  EVENT_PLAYBACK_ERROR_LOADING {
    // A missing exception crashes only in strict mode; otherwise the event is accepted.
    @Override
    public void validate(PlaybackEvent event) {
      if (event.getPlaybackException() == null) {
        StrictMode.crashIfStrict("Event for EVENT_PLAYBACK_ERROR_LOADING does not contain a PlaybackException: " +
            String.valueOf(event));
      }
    }
  },
  /**
   * Represents a transition into the 'preparing' playback state.
   */
  EVENT_PLAYBACK_PREPARING,
  /**
   * Represents a transition from the 'preparing' playback state into the 'prepared' playback state.
   */
  EVENT_PLAYBACK_PREPARED,
  /**
   * Generic error preparing event.
   */
  EVENT_PLAYBACK_ERROR_PREPARING {
    @Override
    public void validate(PlaybackEvent event) {
      if (event.getPlaybackException() == null) {
        StrictMode.crashIfStrict("Event for EVENT_PLAYBACK_ERROR_PREPARING does not contain a PlaybackException: " +
            String.valueOf(event));
      }
    }
  },
  /**
   * Represents a transition into the 'playing' playback state.
   */
  EVENT_PLAYBACK_PLAYING {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      super.onAddingTo(event, summary);
      // Once playback starts the expectation is cleared, so a later load without a new expected
      // event counts as unexpected.
      summary.set(PlaybackEvent.PROPERTY_PLAYBACK_EXPECTED, false);
    }
  },
  /**
   * Generic error playing event.
   */
  EVENT_PLAYBACK_ERROR_PLAYING,
  /**
   * Represents a transition into the 'paused' playback state.
   */
  EVENT_PLAYBACK_PAUSED,
  /**
   * Represents the start of a seek.
   */
  EVENT_PLAYBACK_SEEK_START,
  /**
   * Represents the completion of a seek.
   */
  EVENT_PLAYBACK_SEEK_END,
  /**
   * Generic error seeking event.
   */
  EVENT_PLAYBACK_ERROR_SEEKING,
  /**
   * Generic error buffering event.
   */
  EVENT_PLAYBACK_ERROR_BUFFERING,
  /**
   * Represents a transition into a 'terminated' playback state.
   * <p>
   * This state occurs when the playback session has successfully completed (e.g. playing a track from beginning to end)
   * or otherwise ended (e.g. the user switched to another piece of media).
   */
  EVENT_PLAYBACK_TERMINATED {
    @Override
    public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
      super.onAddingTo(event, summary);
      // Clears the expectation at the end of a session so it does not carry into the next one.
      summary.set(PlaybackEvent.PROPERTY_PLAYBACK_EXPECTED, false);
    }
  };

  @Override
  public Class<PlaybackEvent> getMetricsEventClass() {
    return PlaybackEvent.class;
  }

  @Override
  public void onAddingTo(PlaybackEvent event, MetricsInfo summary) {
    // Every type validates on add, whatever the strict mode setting; overrides that set properties
    // call this first.
    validate(event);
  }

  /**
   * Validates a generic event as a {@link PlaybackEvent}.
   */
  public void validate(MetricsEvent event) {
    // Throws ClassCastException when the event is not a PlaybackEvent.
    validate((PlaybackEvent) event);
  }

  /**
   * Validate requirements for individual event types as needed. Throws an exception indicating what validation requirements weren't met.
   *
   * @param event The PlaybackEvent that is about to be added to the MetricsInfo
   */
  public void validate(PlaybackEvent event) {
    // Validate the properties of PlaybackEvents specific to the underlying enumerated types
  }
}
