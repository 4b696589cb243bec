/*
 * Reports playback state from the client as ClientInformation. It covers current and previous
 * PlaybackState, cache and CDN status, rebuffering, stream format and bitrate, throughput,
 * timestamps, delays, progress, whether the NPV is showing, an optional substitute mediaId and the
 * player name.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * This is the only type here that ignores unknown JSON properties on read, so a payload with
 * undeclared fields still deserializes instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaStateClientInformation.class)
@JsonDeserialize(as = ImmutableMediaStateClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaStateClientInformation extends ClientInformation {

  /**
   * Carrying both current and previous state lets a receiver see the transition in one message.
   */
  public abstract PlaybackState playbackState();
  public abstract PlaybackState previousPlaybackState();

  public abstract String cacheHitStatus();
  public abstract String cdnCacheHitStatus();
  public abstract Integer rebufferCount();
  public abstract String cdnType();

  /**
   * Units are in the names: rebuffer duration, timestamps, delays, interruption and progress are
   * in milliseconds, while terminationDurationSeconds alone is in seconds.
   */
  public abstract Long rebufferDurationMilliSeconds();

  /**
   * playbackRate is a Long, unlike the Double playbackSpeed in PlaybackSpeedClientInformation, so
   * it cannot hold a fractional rate.
   */
  public abstract Long playbackRate();
  public abstract String streamFormat();
  /**
   * The bitrate is a String, not a number.
   */
  public abstract String bitrate();
  public abstract Long transferBytesPerSecond();
  public abstract Long playbackStartedAtTimeStampMilliSeconds();
  public abstract Long playbackResumedAtTimeStampMilliSeconds();
  public abstract Long playbackInitiationDelayMilliSeconds();
  public abstract Long playbackInterruptionMilliSeconds();
  public abstract Long terminationDurationSeconds();
  public abstract Long progressInMilliSeconds();

  /**
   * Whether the NPV is showing.
   **/
  public abstract Boolean isNPVShowing();

  /**
   * A mediaId the client may send in place of the one it is playing under.
   */
  public abstract String substituteMediaId();

  public abstract String mediaPlayerName();
}
