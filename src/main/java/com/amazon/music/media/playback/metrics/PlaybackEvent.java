package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import org.apache.commons.lang3.Validate;

/**
 * A PlaybackEvent is an event that occurs during playback of a {@link MediaItem}.
 * <p>
 * An event is triggered by a transition or some aspect of the playback being observed. Each event has a well-defined
 * {@link PlaybackEventType} describing the event.
 * <p>
 * Events may have additional properties depending on the {@link PlaybackEventType}.
 */
public class PlaybackEvent extends MetricsEvent {
  /**
   * Properties added when this event is added to a {@link MetricsInfo}
   */
  public static final MetricsProperty<MediaItem> PROPERTY_MEDIA_ITEM = new MetricsProperty<MediaItem>("mediaItem", MediaItem.class);
  public static final MetricsProperty<PlaybackPageType> PROPERTY_PAGE_TYPE = new MetricsProperty<PlaybackPageType>("pageType", PlaybackPageType.class);

  /**
   * Properties added when this event is added to a {@link MetricsInfo}
   */
  public static final MetricsProperty<MediaLink> PROPERTY_MEDIA_LINK = new MetricsProperty<MediaLink>("mediaLink", MediaLink.class);
  /**
   * Boolean properties default to false, so get never returns null for them, and setting them to
   * null crashes in strict mode.
   */
  public static final MetricsProperty<Boolean> PROPERTY_PLAYBACK_EXPECTED = new MetricsProperty<Boolean>("playbackExpected", Boolean.class, false);
  public static final MetricsProperty<Boolean> PROPERTY_DIRECTED_PLAY = new MetricsProperty<Boolean>("directPlay", Boolean.class, false);
  public static final MetricsProperty<Boolean> PROPERTY_CUSTOMER_SELECTED_ENTITY = new MetricsProperty<Boolean>("isCustomerSelectedEntity", Boolean.class, false);
  public static final MetricsProperty<Boolean> PROPERTY_LOCAL = new MetricsProperty<Boolean>("local", Boolean.class, false);
  private final ChangeReason changeReason;
  private final ControlSource controlSource;
  private final MediaItem item;
  private final MediaLink link;
  private final float amountCached;
  private final PlaybackException exception;
  private final long positionMillis;
  private final long transferSpeedBytesPerSecond;

  /**
   * Creates a PlaybackEvent using the {@link Builder}.
   */
  protected PlaybackEvent(Builder builder) {
    // Without an explicit time the current clock is used; an explicit time of zero or below
    // becomes the unknown sentinel in the superclass.
    super(builder.eventType, builder.eventTimeSet ? builder.eventTimeMillis : Clock.now());
    this.item = builder.item;
    this.link = builder.link;
    this.controlSource = builder.controlSource;
    this.changeReason = builder.changeReason;
    this.positionMillis = builder.positionMillis;
    this.amountCached = builder.amountCached;
    this.exception = builder.exception;
    this.transferSpeedBytesPerSecond = builder.transferSpeedBytesPerSecond;
    // Per-type requirements are only checked at build time in strict mode; adding to a MetricsInfo
    // checks them again in every mode.
    if (StrictMode.isStrictMode()) {
      builder.eventType.validate(this);
    }
  }

  /**
   * Returns the proportion of the media that was cached, in the range [0.0, 1.0].
   */
  public float getAmountCached() {
    return amountCached;
  }

  /**
   * Returns the cause for this event.
   * <p>
   * May return null if the cause is unspecified or unknown.
   */
  public ChangeReason getChangeReason() {
    return changeReason;
  }

  /**
   * Returns the type of the event.
   */
  @Override
  public PlaybackEventType getEventType() {
    return (PlaybackEventType) super.getEventType();
  }

  /**
   * Returns the {@link MediaItem} associated with this event.
   * <p>
   * May return null if the associated MediaItem is unknown.
   */
  public MediaItem getMediaItem() {
    return item;
  }

  /**
   * Returns the {@link MediaLink} associated with this event.
   * <p>
   * May be null.
   */
  public MediaLink getMediaLink() {
    return link;
  }

  /**
   * Returns the {@link PlaybackException} that caused this event.
   * <p>
   * Will return {@code null} unless {@link #getEventType()} is an error type.
   */
  public PlaybackException getPlaybackException() {
    return exception;
  }

  /**
   * Returns the playback position that this event occurred at, in millis.
   * <p>
   * Will return -1 if the position of the player is unknown. May return a position beyond the duration of the current
   * piece of media.
   */
  public long getPositionMillis() {
    return positionMillis;
  }

  /**
   * Returns the transfer speed in bytes per second.
   */
  public long getTransferSpeedBytesPerSecond() {
    return transferSpeedBytesPerSecond;
  }

  @Override
  public String toString() {
    return "PlaybackEvent{" +
        "eventType=" + getEventType() +
        ", eventTimeMillis=" + getEventTimeMillis() +
        ", item=" + item +
        ", link=" + link +
        ", controlSource=" + controlSource +
        ", changeReason=" + changeReason +
        ", positionMillis=" + positionMillis +
        ", exception=" + exception +
        '}';
  }

  /**
   * A {@link PlaybackEvent} builder for the sake of cleanliness.
   */
  public static class Builder {
    private ChangeReason changeReason;
    private ControlSource controlSource;
    private final PlaybackEventType eventType;
    private PlaybackException exception;
    private MediaItem item;
    private MediaLink link;
    /**
     * -1 marks an unknown position.
     */
    private long positionMillis = -1;
    /**
     * Only used when eventTimeSet is true; otherwise the build time is taken from the clock.
     */
    private long eventTimeMillis = Long.MIN_VALUE;
    private boolean eventTimeSet = false;
    /**
     * -1 marks an unknown cached amount, outside the documented [0.0, 1.0] range.
     */
    private float amountCached = -1;
    /**
     * No builder setter changes this, so built events always report 0.
     */
    private long transferSpeedBytesPerSecond = 0l;

    /**
     * Creates a new Builder for a PlaybackEvent of the provided {@code eventType}.
     *
     * @param eventType the type of the event
     */
    public Builder(PlaybackEventType eventType) {
      // Requires the exact class, so types whose event class is a subclass of PlaybackEvent are
      // rejected here.
      if (eventType.getMetricsEventClass() != PlaybackEvent.class) {
        throw new IllegalArgumentException("EventType " + eventType + " is not a PlaybackEvent type");
      }
      // Never reached with a null type, since the check above already dereferenced it.
      this.eventType = Validate.notNull(eventType);
    }

    /**
     * Sets the proportion of the media that was cached, in the range [0.0, 1.0].
     */
    public Builder amountCached(float amountCached) {
      this.amountCached = amountCached;
      return this;
    }

    /**
     * Builds the event.
     */
    public PlaybackEvent build() {
      return new PlaybackEvent(this);
    }

    /**
     * Sets the cause for this event.
     * <p>
     * May be null if the cause is unspecified or unknown.
     */
    public Builder changeReason(ChangeReason changeReason) {
      this.changeReason = changeReason;
      return this;
    }

    /**
     * Sets the source of this event.
     * <p>
     * May be null.
     */
    public Builder controlSource(ControlSource source) {
      this.controlSource = source;
      return this;
    }

    /**
     * Sets the time in millis since the epoch that the event occurred.
     */
    public Builder eventTimeMillis(long eventTimeMillis) {
      this.eventTimeMillis = eventTimeMillis;
      this.eventTimeSet = true;
      return this;
    }

    /**
     * Sets the {@link MediaItem} associated with this event.
     * <p>
     * May be null if the associated MediaItem is unknown.
     */
    public Builder mediaItem(MediaItem item) {
      this.item = item;
      return this;
    }

    /**
     * Sets the {@link MediaLink} associated with this event.
     * <p>
     * May be null.
     */
    public Builder mediaLink(MediaLink link) {
      this.link = link;
      return this;
    }

    /**
     * Sets the {@link PlaybackException} that caused this event.
     * <p>
     * May be {@code null} unless {@link PlaybackEvent#getEventType()} is an error type.
     */
    public Builder playbackException(PlaybackException exception) {
      this.exception = exception;
      return this;
    }

    /**
     * Sets the playback position that this event occurred at, in millis.
     * <p>
     * May be -1 if the position of the player is unknown.
     */
    public Builder positionMillis(long positionMillis) {
      this.positionMillis = positionMillis;
      return this;
    }
  }
}
