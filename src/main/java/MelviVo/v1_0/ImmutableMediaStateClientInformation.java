package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON properties are ignored rather than failing deserialization, so extra fields sent by
 * a producer do not break reading this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableMediaStateClientInformation extends MediaStateClientInformation {
  private final String mediaPlayerName;
  private final PlaybackState playbackState;
  private final PlaybackState previousPlaybackState;
  private final Long progressInMilliSeconds;
  private final String streamFormat;
  private final Long playbackStartedAtTimeStampMilliSeconds;
  private final Long playbackResumedAtTimeStampMilliSeconds;
  private final Long playbackInitiationDelayMilliSeconds;
  private final String bitrate;
  private final String cacheHitStatus;
  private final Long transferBytesPerSecond;
  private final String cdnType;
  private final String cdnCacheHitStatus;
  private final Integer rebufferCount;
  private final Long rebufferDurationMilliSeconds;
  private final Long playbackInterruptionMilliSeconds;
  private final String substituteMediaId;
  private final Long terminationDurationSeconds;
  private final Boolean isNPVShowing;
  private final Long playbackRate;

  /**
   * The only constructor. It is private, so instances come only from the builder and the
   * with-methods. It performs no checks itself: the callers must already have ensured that
   * mediaPlayerName is non-null. All twenty attributes are final, so an instance never changes
   * after construction.
   */
  private ImmutableMediaStateClientInformation(
      String mediaPlayerName,
      PlaybackState playbackState,
      PlaybackState previousPlaybackState,
      Long progressInMilliSeconds,
      String streamFormat,
      Long playbackStartedAtTimeStampMilliSeconds,
      Long playbackResumedAtTimeStampMilliSeconds,
      Long playbackInitiationDelayMilliSeconds,
      String bitrate,
      String cacheHitStatus,
      Long transferBytesPerSecond,
      String cdnType,
      String cdnCacheHitStatus,
      Integer rebufferCount,
      Long rebufferDurationMilliSeconds,
      Long playbackInterruptionMilliSeconds,
      String substituteMediaId,
      Long terminationDurationSeconds,
      Boolean isNPVShowing,
      Long playbackRate) {
    this.mediaPlayerName = mediaPlayerName;
    this.playbackState = playbackState;
    this.previousPlaybackState = previousPlaybackState;
    this.progressInMilliSeconds = progressInMilliSeconds;
    this.streamFormat = streamFormat;
    this.playbackStartedAtTimeStampMilliSeconds = playbackStartedAtTimeStampMilliSeconds;
    this.playbackResumedAtTimeStampMilliSeconds = playbackResumedAtTimeStampMilliSeconds;
    this.playbackInitiationDelayMilliSeconds = playbackInitiationDelayMilliSeconds;
    this.bitrate = bitrate;
    this.cacheHitStatus = cacheHitStatus;
    this.transferBytesPerSecond = transferBytesPerSecond;
    this.cdnType = cdnType;
    this.cdnCacheHitStatus = cdnCacheHitStatus;
    this.rebufferCount = rebufferCount;
    this.rebufferDurationMilliSeconds = rebufferDurationMilliSeconds;
    this.playbackInterruptionMilliSeconds = playbackInterruptionMilliSeconds;
    this.substituteMediaId = substituteMediaId;
    this.terminationDurationSeconds = terminationDurationSeconds;
    this.isNPVShowing = isNPVShowing;
    this.playbackRate = playbackRate;
  }

  /**
   * @return The value of the {@code bitrate} attribute
   */
  @Override
  @JsonProperty("bitrate")
  public String bitrate() {
    // Returns the stored reference as-is. Instances never change, so repeated calls give the same
    // value, possibly null.
    return bitrate;
  }

  /**
   * @return The value of the {@code cacheHitStatus} attribute
   */
  @Override
  @JsonProperty("cacheHitStatus")
  public String cacheHitStatus() {
    return cacheHitStatus;
  }

  /**
   * @return The value of the {@code cdnCacheHitStatus} attribute
   */
  @Override
  @JsonProperty("cdnCacheHitStatus")
  public String cdnCacheHitStatus() {
    return cdnCacheHitStatus;
  }

  /**
   * @return The value of the {@code cdnType} attribute
   */
  @Override
  @JsonProperty("cdnType")
  public String cdnType() {
    return cdnType;
  }

  /**
   * @return The value of the {@code isNPVShowing} attribute
   */
  @Override
  @JsonProperty("isNPVShowing")
  public Boolean isNPVShowing() {
    // Null means the flag was never supplied, which is distinct from false.
    return isNPVShowing;
  }

  /**
   * @return The value of the {@code mediaPlayerName} attribute
   */
  @Override
  @JsonProperty("mediaPlayerName")
  public String mediaPlayerName() {
    // Never null for any instance built through the builder or the with-methods.
    return mediaPlayerName;
  }

  /**
   * @return The value of the {@code playbackInitiationDelayMilliSeconds} attribute
   */
  @Override
  @JsonProperty("playbackInitiationDelayMilliSeconds")
  public Long playbackInitiationDelayMilliSeconds() {
    return playbackInitiationDelayMilliSeconds;
  }

  /**
   * @return The value of the {@code playbackInterruptionMilliSeconds} attribute
   */
  @Override
  @JsonProperty("playbackInterruptionMilliSeconds")
  public Long playbackInterruptionMilliSeconds() {
    return playbackInterruptionMilliSeconds;
  }

  /**
   * @return The value of the {@code playbackRate} attribute
   */
  @Override
  @JsonProperty("playbackRate")
  public Long playbackRate() {
    return playbackRate;
  }

  /**
   * @return The value of the {@code playbackResumedAtTimeStampMilliSeconds} attribute
   */
  @Override
  @JsonProperty("playbackResumedAtTimeStampMilliSeconds")
  public Long playbackResumedAtTimeStampMilliSeconds() {
    return playbackResumedAtTimeStampMilliSeconds;
  }

  /**
   * @return The value of the {@code playbackStartedAtTimeStampMilliSeconds} attribute
   */
  @Override
  @JsonProperty("playbackStartedAtTimeStampMilliSeconds")
  public Long playbackStartedAtTimeStampMilliSeconds() {
    return playbackStartedAtTimeStampMilliSeconds;
  }

  /**
   * @return The value of the {@code playbackState} attribute
   */
  @Override
  @JsonProperty("playbackState")
  public PlaybackState playbackState() {
    // May be null when the state was never given. The JSON property name comes from the
    // annotation, not from the method name.
    return playbackState;
  }

  /**
   * @return The value of the {@code previousPlaybackState} attribute
   */
  @Override
  @JsonProperty("previousPlaybackState")
  public PlaybackState previousPlaybackState() {
    return previousPlaybackState;
  }

  /**
   * @return The value of the {@code progressInMilliSeconds} attribute
   */
  @Override
  @JsonProperty("progressInMilliSeconds")
  public Long progressInMilliSeconds() {
    return progressInMilliSeconds;
  }

  /**
   * @return The value of the {@code rebufferCount} attribute
   */
  @Override
  @JsonProperty("rebufferCount")
  public Integer rebufferCount() {
    return rebufferCount;
  }

  /**
   * @return The value of the {@code rebufferDurationMilliSeconds} attribute
   */
  @Override
  @JsonProperty("rebufferDurationMilliSeconds")
  public Long rebufferDurationMilliSeconds() {
    return rebufferDurationMilliSeconds;
  }

  /**
   * @return The value of the {@code streamFormat} attribute
   */
  @Override
  @JsonProperty("streamFormat")
  public String streamFormat() {
    return streamFormat;
  }

  /**
   * @return The value of the {@code substituteMediaId} attribute
   */
  @Override
  @JsonProperty("substituteMediaId")
  public String substituteMediaId() {
    return substituteMediaId;
  }

  /**
   * @return The value of the {@code terminationDurationSeconds} attribute
   */
  @Override
  @JsonProperty("terminationDurationSeconds")
  public Long terminationDurationSeconds() {
    return terminationDurationSeconds;
  }

  /**
   * @return The value of the {@code transferBytesPerSecond} attribute
   */
  @Override
  @JsonProperty("transferBytesPerSecond")
  public Long transferBytesPerSecond() {
    return transferBytesPerSecond;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#bitrate() bitrate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bitrate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withBitrate(String value) {
    // A value equal to the current one returns this unchanged, so chained with-calls that set the
    // same value allocate nothing. Null is allowed: null to null returns this, and a change to or
    // from null builds a copy.
    if (equals(this.bitrate, value)) return this;
    // Only the bitrate argument position takes the new value; every other position repeats the
    // current field. The argument order must match the private constructor's parameter order
    // exactly. Most neighbours share a type, so a swap would compile and silently mix up
    // attributes.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        value,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#cacheHitStatus() cacheHitStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheHitStatus (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withCacheHitStatus(String value) {
    // Same short-circuit as withBitrate. Null is accepted and compared with the null-tolerant
    // helper.
    if (equals(this.cacheHitStatus, value)) return this;
    // value sits in the cacheHitStatus slot, which is the tenth constructor parameter.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        value,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#cdnCacheHitStatus() cdnCacheHitStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cdnCacheHitStatus (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withCdnCacheHitStatus(String value) {
    // Equal values return this. Null is a legal value.
    if (equals(this.cdnCacheHitStatus, value)) return this;
    // value goes in the cdnCacheHitStatus slot, after cdnType. The two are adjacent Strings, so
    // this position is easy to confuse.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        value,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#cdnType() cdnType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cdnType (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withCdnType(String value) {
    // Equal values return this. Null is allowed and compared safely.
    if (equals(this.cdnType, value)) return this;
    // value goes in the cdnType slot, which is the one before cdnCacheHitStatus.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        value,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#isNPVShowing() isNPVShowing} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isNPVShowing (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withIsNPVShowing(Boolean value) {
    // Boolean values are compared by value, so TRUE against TRUE returns this. Null means the
    // attribute is absent and is distinct from FALSE.
    if (equals(this.isNPVShowing, value)) return this;
    // value is the nineteenth argument, the isNPVShowing slot just before playbackRate.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        value,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#mediaPlayerName() mediaPlayerName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaPlayerName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withMediaPlayerName(String value) {
    // The comparison runs before the null check. This is safe only because the stored name is
    // never null: equals(null) on a String returns false, so a null argument falls through to
    // requireNonNull below. That call throws NullPointerException named "mediaPlayerName" instead
    // of producing an instance without a name.
    if (this.mediaPlayerName.equals(value)) return this;
    // Enforces the same non-null rule as Builder.mediaPlayerName, because this path bypasses the
    // builder and calls the private constructor directly.
    String newValue = requireNonNull(value, "mediaPlayerName");
    return new ImmutableMediaStateClientInformation(
        newValue,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackInitiationDelayMilliSeconds() playbackInitiationDelayMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackInitiationDelayMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackInitiationDelayMilliSeconds(Long value) {
    // Objects.equals gives the same null-tolerant value comparison as the private helper. Equal
    // Long values return this even when they are different boxed objects.
    if (Objects.equals(this.playbackInitiationDelayMilliSeconds, value)) return this;
    // value replaces playbackInitiationDelayMilliSeconds, the eighth argument. It follows the two
    // timestamp slots that share its Long type.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        value,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackInterruptionMilliSeconds() playbackInterruptionMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackInterruptionMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackInterruptionMilliSeconds(Long value) {
    // Null-safe value check. An equal duration returns this.
    if (Objects.equals(this.playbackInterruptionMilliSeconds, value)) return this;
    // value is placed in the playbackInterruptionMilliSeconds slot, between rebufferDuration and
    // substituteMediaId.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        value,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackRate() playbackRate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackRate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackRate(Long value) {
    // Compared by value through the private helper. A Long of equal magnitude returns this.
    if (equals(this.playbackRate, value)) return this;
    // value is the last constructor argument.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackResumedAtTimeStampMilliSeconds() playbackResumedAtTimeStampMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackResumedAtTimeStampMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackResumedAtTimeStampMilliSeconds(Long value) {
    // Null-safe value comparison on the resumed timestamp.
    if (Objects.equals(this.playbackResumedAtTimeStampMilliSeconds, value)) return this;
    // value is the seventh argument. The started timestamp keeps the sixth slot.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        value,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackStartedAtTimeStampMilliSeconds() playbackStartedAtTimeStampMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackStartedAtTimeStampMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackStartedAtTimeStampMilliSeconds(Long value) {
    // Null-safe value comparison on the started timestamp.
    if (Objects.equals(this.playbackStartedAtTimeStampMilliSeconds, value)) return this;
    // value is the sixth argument, placed ahead of the resumed timestamp.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        value,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#playbackState() playbackState} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playbackState (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPlaybackState(PlaybackState value) {
    // Unlike most with-methods, this check compares references, not values. A distinct but equal
    // PlaybackState object therefore still produces a new instance rather than returning this. The
    // result is equal by equals either way, so only identity differs.
    if (this.playbackState == value) return this;
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        value,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#previousPlaybackState() previousPlaybackState} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for previousPlaybackState (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withPreviousPlaybackState(PlaybackState value) {
    // Reference comparison, as in withPlaybackState. Passing the same reference, including null
    // when the current value is null, returns this. Any other reference builds a copy.
    if (this.previousPlaybackState == value) return this;
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        value,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#progressInMilliSeconds() progressInMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for progressInMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withProgressInMilliSeconds(Long value) {
    // An equal progress value returns this. Null clears the attribute in the copy.
    if (Objects.equals(this.progressInMilliSeconds, value)) return this;
    // value is the fourth argument, the progress slot after the two states.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        value,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#rebufferCount() rebufferCount} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rebufferCount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withRebufferCount(Integer value) {
    // Integer comparison by value. Null and a number are never equal.
    if (Objects.equals(this.rebufferCount, value)) return this;
    // value is in the rebufferCount slot. This is the only Integer parameter, so a misplacement
    // here would fail to compile, unlike the Long slots.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        value,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#rebufferDurationMilliSeconds() rebufferDurationMilliSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rebufferDurationMilliSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withRebufferDurationMilliSeconds(Long value) {
    // Null-safe value comparison.
    if (Objects.equals(this.rebufferDurationMilliSeconds, value)) return this;
    // value goes in the rebufferDurationMilliSeconds slot, right after rebufferCount.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        value,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#streamFormat() streamFormat} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for streamFormat (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withStreamFormat(String value) {
    // Null-safe String comparison. An equal text returns this.
    if (Objects.equals(this.streamFormat, value)) return this;
    // value is the fifth argument, streamFormat.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        value,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#substituteMediaId() substituteMediaId} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for substituteMediaId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withSubstituteMediaId(String value) {
    // Null-safe String comparison.
    if (Objects.equals(this.substituteMediaId, value)) return this;
    // value takes the seventeenth slot, substituteMediaId.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        value,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#terminationDurationSeconds() terminationDurationSeconds} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for terminationDurationSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withTerminationDurationSeconds(Long value) {
    // Null-safe comparison. Note this attribute is in seconds, unlike the millisecond fields.
    if (Objects.equals(this.terminationDurationSeconds, value)) return this;
    // value is the eighteenth argument, terminationDurationSeconds.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        this.transferBytesPerSecond,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        value,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaStateClientInformation#transferBytesPerSecond() transferBytesPerSecond} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for transferBytesPerSecond (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaStateClientInformation withTransferBytesPerSecond(Long value) {
    // Null-safe comparison.
    if (Objects.equals(this.transferBytesPerSecond, value)) return this;
    // value goes in the eleventh slot, transferBytesPerSecond, between cacheHitStatus and cdnType.
    return new ImmutableMediaStateClientInformation(
        this.mediaPlayerName,
        this.playbackState,
        this.previousPlaybackState,
        this.progressInMilliSeconds,
        this.streamFormat,
        this.playbackStartedAtTimeStampMilliSeconds,
        this.playbackResumedAtTimeStampMilliSeconds,
        this.playbackInitiationDelayMilliSeconds,
        this.bitrate,
        this.cacheHitStatus,
        value,
        this.cdnType,
        this.cdnCacheHitStatus,
        this.rebufferCount,
        this.rebufferDurationMilliSeconds,
        this.playbackInterruptionMilliSeconds,
        this.substituteMediaId,
        this.terminationDurationSeconds,
        this.isNPVShowing,
        this.playbackRate);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaStateClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // The identity check is a cheap exit for the common case of comparing an instance with itself,
    // for example when a with-method returned this. instanceof also rejects null. Any other
    // MediaStateClientInformation subtype, including Json, is never equal to an instance of this
    // class.
    if (this == another) return true;
    return another instanceof ImmutableMediaStateClientInformation
        && equalTo((ImmutableMediaStateClientInformation) another);
  }

  private boolean equalTo(ImmutableMediaStateClientInformation another) {
    // Same attribute order as hashCode, with the required name compared directly since it is never
    // null. All other attributes use the null-tolerant helper. Attributes added to the class must
    // be added here and in hashCode together, or equal objects could hash differently.
    return mediaPlayerName.equals(another.mediaPlayerName)
        && equals(playbackState, another.playbackState)
        && equals(previousPlaybackState, another.previousPlaybackState)
        && equals(progressInMilliSeconds, another.progressInMilliSeconds)
        && equals(streamFormat, another.streamFormat)
        && equals(playbackStartedAtTimeStampMilliSeconds, another.playbackStartedAtTimeStampMilliSeconds)
        && equals(playbackResumedAtTimeStampMilliSeconds, another.playbackResumedAtTimeStampMilliSeconds)
        && equals(playbackInitiationDelayMilliSeconds, another.playbackInitiationDelayMilliSeconds)
        && equals(bitrate, another.bitrate)
        && equals(cacheHitStatus, another.cacheHitStatus)
        && equals(transferBytesPerSecond, another.transferBytesPerSecond)
        && equals(cdnType, another.cdnType)
        && equals(cdnCacheHitStatus, another.cdnCacheHitStatus)
        && equals(rebufferCount, another.rebufferCount)
        && equals(rebufferDurationMilliSeconds, another.rebufferDurationMilliSeconds)
        && equals(playbackInterruptionMilliSeconds, another.playbackInterruptionMilliSeconds)
        && equals(substituteMediaId, another.substituteMediaId)
        && equals(terminationDurationSeconds, another.terminationDurationSeconds)
        && equals(isNPVShowing, another.isNPVShowing)
        && equals(playbackRate, another.playbackRate);
  }

  /**
   * Computes a hash code from attributes: {@code mediaPlayerName}, {@code playbackState}, {@code previousPlaybackState}, {@code progressInMilliSeconds}, {@code streamFormat}, {@code playbackStartedAtTimeStampMilliSeconds}, {@code playbackResumedAtTimeStampMilliSeconds}, {@code playbackInitiationDelayMilliSeconds}, {@code bitrate}, {@code cacheHitStatus}, {@code transferBytesPerSecond}, {@code cdnType}, {@code cdnCacheHitStatus}, {@code rebufferCount}, {@code rebufferDurationMilliSeconds}, {@code playbackInterruptionMilliSeconds}, {@code substituteMediaId}, {@code terminationDurationSeconds}, {@code isNPVShowing}, {@code playbackRate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed and step form a multiply-by-33 hash. The expression h += (h << 5) + x equals h = h
    // * 33 + x. For example, the first step gives 5381 * 33 = 177573, plus the name's hash.
    // Arithmetic is int and wraps silently on overflow, which is expected and harmless for a hash.
    int h = 5381;
    // mediaPlayerName is dereferenced directly because every construction path rejects null for
    // it. The builder's setter and build check cover this, and so does requireNonNull in
    // withMediaPlayerName. Any new constructor call must keep that guarantee, or hashCode, equalTo
    // and withMediaPlayerName would throw NullPointerException.
    h += (h << 5) + mediaPlayerName.hashCode();
    // Every other attribute may be null, so it goes through the null-safe hashCode helper. The
    // order of these lines matters to the resulting number. Reordering them changes every hash
    // value but not equality, so the equals/hashCode contract still holds.
    h += (h << 5) + hashCode(playbackState);
    h += (h << 5) + hashCode(previousPlaybackState);
    h += (h << 5) + hashCode(progressInMilliSeconds);
    h += (h << 5) + hashCode(streamFormat);
    h += (h << 5) + hashCode(playbackStartedAtTimeStampMilliSeconds);
    h += (h << 5) + hashCode(playbackResumedAtTimeStampMilliSeconds);
    h += (h << 5) + hashCode(playbackInitiationDelayMilliSeconds);
    h += (h << 5) + hashCode(bitrate);
    h += (h << 5) + hashCode(cacheHitStatus);
    h += (h << 5) + hashCode(transferBytesPerSecond);
    h += (h << 5) + hashCode(cdnType);
    h += (h << 5) + hashCode(cdnCacheHitStatus);
    h += (h << 5) + hashCode(rebufferCount);
    h += (h << 5) + hashCode(rebufferDurationMilliSeconds);
    h += (h << 5) + hashCode(playbackInterruptionMilliSeconds);
    h += (h << 5) + hashCode(substituteMediaId);
    h += (h << 5) + hashCode(terminationDurationSeconds);
    h += (h << 5) + hashCode(isNPVShowing);
    h += (h << 5) + hashCode(playbackRate);
    return h;
  }

  /**
   * Prints the immutable value {@code MediaStateClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The header names MediaStateClientInformation rather than this class. Nulls print as "null",
    // and every attribute is included even when absent.
    return "MediaStateClientInformation{"
        + "mediaPlayerName=" + mediaPlayerName
        + ", playbackState=" + playbackState
        + ", previousPlaybackState=" + previousPlaybackState
        + ", progressInMilliSeconds=" + progressInMilliSeconds
        + ", streamFormat=" + streamFormat
        + ", playbackStartedAtTimeStampMilliSeconds=" + playbackStartedAtTimeStampMilliSeconds
        + ", playbackResumedAtTimeStampMilliSeconds=" + playbackResumedAtTimeStampMilliSeconds
        + ", playbackInitiationDelayMilliSeconds=" + playbackInitiationDelayMilliSeconds
        + ", bitrate=" + bitrate
        + ", cacheHitStatus=" + cacheHitStatus
        + ", transferBytesPerSecond=" + transferBytesPerSecond
        + ", cdnType=" + cdnType
        + ", cdnCacheHitStatus=" + cdnCacheHitStatus
        + ", rebufferCount=" + rebufferCount
        + ", rebufferDurationMilliSeconds=" + rebufferDurationMilliSeconds
        + ", playbackInterruptionMilliSeconds=" + playbackInterruptionMilliSeconds
        + ", substituteMediaId=" + substituteMediaId
        + ", terminationDurationSeconds=" + terminationDurationSeconds
        + ", isNPVShowing=" + isNPVShowing
        + ", playbackRate=" + playbackRate
        + "}";
  }

  /**
   * Creates an immutable instance from the values collected by Jackson in {@link Json}.
   * @param json The deserialized property holder
   * @return An immutable MediaStateClientInformation instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaStateClientInformation fromJson(Json json) {
    // Fills a fresh builder only from properties that were present and non-null in the JSON. A
    // JSON null and a missing key end up the same: the attribute stays null.
    Builder builder = ImmutableMediaStateClientInformation.builder();
    // mediaPlayerName is skipped when missing or null. build then throws IllegalStateException
    // listing it, so JSON without a name fails to deserialize instead of producing an instance
    // without one.
    if (json.mediaPlayerName != null) {
      builder.mediaPlayerName(json.mediaPlayerName);
    }
    if (json.playbackState != null) {
      builder.playbackState(json.playbackState);
    }
    if (json.previousPlaybackState != null) {
      builder.previousPlaybackState(json.previousPlaybackState);
    }
    if (json.progressInMilliSeconds != null) {
      builder.progressInMilliSeconds(json.progressInMilliSeconds);
    }
    if (json.streamFormat != null) {
      builder.streamFormat(json.streamFormat);
    }
    if (json.playbackStartedAtTimeStampMilliSeconds != null) {
      builder.playbackStartedAtTimeStampMilliSeconds(json.playbackStartedAtTimeStampMilliSeconds);
    }
    if (json.playbackResumedAtTimeStampMilliSeconds != null) {
      builder.playbackResumedAtTimeStampMilliSeconds(json.playbackResumedAtTimeStampMilliSeconds);
    }
    if (json.playbackInitiationDelayMilliSeconds != null) {
      builder.playbackInitiationDelayMilliSeconds(json.playbackInitiationDelayMilliSeconds);
    }
    if (json.bitrate != null) {
      builder.bitrate(json.bitrate);
    }
    if (json.cacheHitStatus != null) {
      builder.cacheHitStatus(json.cacheHitStatus);
    }
    if (json.transferBytesPerSecond != null) {
      builder.transferBytesPerSecond(json.transferBytesPerSecond);
    }
    if (json.cdnType != null) {
      builder.cdnType(json.cdnType);
    }
    if (json.cdnCacheHitStatus != null) {
      builder.cdnCacheHitStatus(json.cdnCacheHitStatus);
    }
    if (json.rebufferCount != null) {
      builder.rebufferCount(json.rebufferCount);
    }
    if (json.rebufferDurationMilliSeconds != null) {
      builder.rebufferDurationMilliSeconds(json.rebufferDurationMilliSeconds);
    }
    if (json.playbackInterruptionMilliSeconds != null) {
      builder.playbackInterruptionMilliSeconds(json.playbackInterruptionMilliSeconds);
    }
    if (json.substituteMediaId != null) {
      builder.substituteMediaId(json.substituteMediaId);
    }
    if (json.terminationDurationSeconds != null) {
      builder.terminationDurationSeconds(json.terminationDurationSeconds);
    }
    if (json.isNPVShowing != null) {
      builder.isNPVShowing(json.isNPVShowing);
    }
    if (json.playbackRate != null) {
      builder.playbackRate(json.playbackRate);
    }
    // This is the point where a missing mediaPlayerName surfaces as an exception during
    // deserialization.
    return builder.build();
  }

  /**
   * Shared null guard for the required attribute and for the argument to Builder.from. It throws
   * NullPointerException carrying only the attribute name as its message, so callers see which
   * attribute was null. It returns the same reference unchanged, which lets it be used inline
   * inside an assignment.
   */
  private static <T> T requireNonNull(T instance, String attributeName) {
    if (instance == null) {
      throw new NullPointerException(attributeName);
    }
    return instance;
  }

  /**
   * Null-tolerant equality used by equalTo and by several with-methods. Two nulls are equal, and a
   * null never equals a non-null value. When both are non-null, the left value's equals decides.
   * The a == b check comes first, so identical references and double null short-circuit without
   * calling equals.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  /**
   * Null maps to 0, so an absent attribute still feeds a fixed term into the running hash in
   * hashCode. Two instances that differ only by null versus a value whose hashCode is 0 get the
   * same hash here, but equalTo still tells them apart.
   */
  private static int hashCode(Object v) {
    return v != null ? v.hashCode() : 0;
  }

  /**
   * Creates an immutable copy of a {@link MediaStateClientInformation} value.
   * An instance that is already immutable is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaStateClientInformation instance
   */
  public static ImmutableMediaStateClientInformation copyOf(MediaStateClientInformation instance) {
    // An instance that is already immutable is returned as-is rather than copied. This is safe
    // because its state cannot change.
    if (instance instanceof ImmutableMediaStateClientInformation) {
      return (ImmutableMediaStateClientInformation) instance;
    }
    // Any other implementation is read once through its accessors. A null name from it makes
    // Builder.from throw NullPointerException. A Json holder passed here throws
    // UnsupportedOperationException from its first accessor.
    return ImmutableMediaStateClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaStateClientInformation ImmutableMediaStateClientInformation}.
   * @return A new ImmutableMediaStateClientInformation builder
   */
  public static ImmutableMediaStateClientInformation.Builder builder() {
    return new ImmutableMediaStateClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaStateClientInformation ImmutableMediaStateClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit flag for the one required attribute. Each required attribute would need its own bit, and
     * the initial initBits would have to include it.
     */
    private static final long INIT_BIT_MEDIA_PLAYER_NAME = 0x1L;
    /**
     * Starts with the required bit set, meaning "name not yet given". Setting the name clears it,
     * and build refuses while any bit remains.
     */
    private long initBits = 0x1L;

    private String mediaPlayerName;
    private PlaybackState playbackState;
    private PlaybackState previousPlaybackState;
    private Long progressInMilliSeconds;
    private String streamFormat;
    private Long playbackStartedAtTimeStampMilliSeconds;
    private Long playbackResumedAtTimeStampMilliSeconds;
    private Long playbackInitiationDelayMilliSeconds;
    private String bitrate;
    private String cacheHitStatus;
    private Long transferBytesPerSecond;
    private String cdnType;
    private String cdnCacheHitStatus;
    private Integer rebufferCount;
    private Long rebufferDurationMilliSeconds;
    private Long playbackInterruptionMilliSeconds;
    private String substituteMediaId;
    private Long terminationDurationSeconds;
    private Boolean isNPVShowing;
    private Long playbackRate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaStateClientInformation} instance.
     * Attribute values will be replaced with those from the given instance.
     * Absent (null) values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MediaStateClientInformation instance) {
      // A null instance throws NullPointerException named "instance" before any builder state
      // changes.
      requireNonNull(instance, "instance");
      // The name is always copied and must be non-null, so this line can throw and leave the
      // builder unchanged.
      mediaPlayerName(instance.mediaPlayerName());
      // From here on, a null value from the source is skipped rather than copied. A value already
      // set on this builder therefore survives when the source lacks it. Non-null source values
      // overwrite earlier builder values.
      PlaybackState playbackStateValue = instance.playbackState();
      if (playbackStateValue != null) {
        playbackState(playbackStateValue);
      }
      PlaybackState previousPlaybackStateValue = instance.previousPlaybackState();
      if (previousPlaybackStateValue != null) {
        previousPlaybackState(previousPlaybackStateValue);
      }
      Long progressInMilliSecondsValue = instance.progressInMilliSeconds();
      if (progressInMilliSecondsValue != null) {
        progressInMilliSeconds(progressInMilliSecondsValue);
      }
      String streamFormatValue = instance.streamFormat();
      if (streamFormatValue != null) {
        streamFormat(streamFormatValue);
      }
      Long playbackStartedAtTimeStampMilliSecondsValue = instance.playbackStartedAtTimeStampMilliSeconds();
      if (playbackStartedAtTimeStampMilliSecondsValue != null) {
        playbackStartedAtTimeStampMilliSeconds(playbackStartedAtTimeStampMilliSecondsValue);
      }
      Long playbackResumedAtTimeStampMilliSecondsValue = instance.playbackResumedAtTimeStampMilliSeconds();
      if (playbackResumedAtTimeStampMilliSecondsValue != null) {
        playbackResumedAtTimeStampMilliSeconds(playbackResumedAtTimeStampMilliSecondsValue);
      }
      Long playbackInitiationDelayMilliSecondsValue = instance.playbackInitiationDelayMilliSeconds();
      if (playbackInitiationDelayMilliSecondsValue != null) {
        playbackInitiationDelayMilliSeconds(playbackInitiationDelayMilliSecondsValue);
      }
      String bitrateValue = instance.bitrate();
      if (bitrateValue != null) {
        bitrate(bitrateValue);
      }
      String cacheHitStatusValue = instance.cacheHitStatus();
      if (cacheHitStatusValue != null) {
        cacheHitStatus(cacheHitStatusValue);
      }
      Long transferBytesPerSecondValue = instance.transferBytesPerSecond();
      if (transferBytesPerSecondValue != null) {
        transferBytesPerSecond(transferBytesPerSecondValue);
      }
      String cdnTypeValue = instance.cdnType();
      if (cdnTypeValue != null) {
        cdnType(cdnTypeValue);
      }
      String cdnCacheHitStatusValue = instance.cdnCacheHitStatus();
      if (cdnCacheHitStatusValue != null) {
        cdnCacheHitStatus(cdnCacheHitStatusValue);
      }
      Integer rebufferCountValue = instance.rebufferCount();
      if (rebufferCountValue != null) {
        rebufferCount(rebufferCountValue);
      }
      Long rebufferDurationMilliSecondsValue = instance.rebufferDurationMilliSeconds();
      if (rebufferDurationMilliSecondsValue != null) {
        rebufferDurationMilliSeconds(rebufferDurationMilliSecondsValue);
      }
      Long playbackInterruptionMilliSecondsValue = instance.playbackInterruptionMilliSeconds();
      if (playbackInterruptionMilliSecondsValue != null) {
        playbackInterruptionMilliSeconds(playbackInterruptionMilliSecondsValue);
      }
      String substituteMediaIdValue = instance.substituteMediaId();
      if (substituteMediaIdValue != null) {
        substituteMediaId(substituteMediaIdValue);
      }
      Long terminationDurationSecondsValue = instance.terminationDurationSeconds();
      if (terminationDurationSecondsValue != null) {
        terminationDurationSeconds(terminationDurationSecondsValue);
      }
      Boolean isNPVShowingValue = instance.isNPVShowing();
      if (isNPVShowingValue != null) {
        isNPVShowing(isNPVShowingValue);
      }
      Long playbackRateValue = instance.playbackRate();
      if (playbackRateValue != null) {
        playbackRate(playbackRateValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#mediaPlayerName() mediaPlayerName} attribute.
     * @param mediaPlayerName The value for mediaPlayerName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaPlayerName")
    public final Builder mediaPlayerName(String mediaPlayerName) {
      // Rejects null with NullPointerException before touching state, so a failed call leaves
      // initBits untouched and build still reports the name as missing.
      this.mediaPlayerName = requireNonNull(mediaPlayerName, "mediaPlayerName");
      // Clears the required-name bit. Setting the name again is harmless: the bit stays clear and
      // the latest value wins.
      initBits &= ~INIT_BIT_MEDIA_PLAYER_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackState() playbackState} attribute.
     * @param playbackState The value for playbackState (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackState")
    public final Builder playbackState(PlaybackState playbackState) {
      // Optional attributes accept null and do not touch initBits. Passing null erases an earlier
      // value.
      this.playbackState = playbackState;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#previousPlaybackState() previousPlaybackState} attribute.
     * @param previousPlaybackState The value for previousPlaybackState (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("previousPlaybackState")
    public final Builder previousPlaybackState(PlaybackState previousPlaybackState) {
      this.previousPlaybackState = previousPlaybackState;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#progressInMilliSeconds() progressInMilliSeconds} attribute.
     * @param progressInMilliSeconds The value for progressInMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("progressInMilliSeconds")
    public final Builder progressInMilliSeconds(Long progressInMilliSeconds) {
      this.progressInMilliSeconds = progressInMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#streamFormat() streamFormat} attribute.
     * @param streamFormat The value for streamFormat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("streamFormat")
    public final Builder streamFormat(String streamFormat) {
      this.streamFormat = streamFormat;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackStartedAtTimeStampMilliSeconds() playbackStartedAtTimeStampMilliSeconds} attribute.
     * @param playbackStartedAtTimeStampMilliSeconds The value for playbackStartedAtTimeStampMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackStartedAtTimeStampMilliSeconds")
    public final Builder playbackStartedAtTimeStampMilliSeconds(Long playbackStartedAtTimeStampMilliSeconds) {
      this.playbackStartedAtTimeStampMilliSeconds = playbackStartedAtTimeStampMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackResumedAtTimeStampMilliSeconds() playbackResumedAtTimeStampMilliSeconds} attribute.
     * @param playbackResumedAtTimeStampMilliSeconds The value for playbackResumedAtTimeStampMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackResumedAtTimeStampMilliSeconds")
    public final Builder playbackResumedAtTimeStampMilliSeconds(Long playbackResumedAtTimeStampMilliSeconds) {
      this.playbackResumedAtTimeStampMilliSeconds = playbackResumedAtTimeStampMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackInitiationDelayMilliSeconds() playbackInitiationDelayMilliSeconds} attribute.
     * @param playbackInitiationDelayMilliSeconds The value for playbackInitiationDelayMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackInitiationDelayMilliSeconds")
    public final Builder playbackInitiationDelayMilliSeconds(Long playbackInitiationDelayMilliSeconds) {
      this.playbackInitiationDelayMilliSeconds = playbackInitiationDelayMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#bitrate() bitrate} attribute.
     * @param bitrate The value for bitrate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bitrate")
    public final Builder bitrate(String bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#cacheHitStatus() cacheHitStatus} attribute.
     * @param cacheHitStatus The value for cacheHitStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheHitStatus")
    public final Builder cacheHitStatus(String cacheHitStatus) {
      this.cacheHitStatus = cacheHitStatus;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#transferBytesPerSecond() transferBytesPerSecond} attribute.
     * @param transferBytesPerSecond The value for transferBytesPerSecond (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("transferBytesPerSecond")
    public final Builder transferBytesPerSecond(Long transferBytesPerSecond) {
      this.transferBytesPerSecond = transferBytesPerSecond;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#cdnType() cdnType} attribute.
     * @param cdnType The value for cdnType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdnType")
    public final Builder cdnType(String cdnType) {
      this.cdnType = cdnType;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#cdnCacheHitStatus() cdnCacheHitStatus} attribute.
     * @param cdnCacheHitStatus The value for cdnCacheHitStatus (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cdnCacheHitStatus")
    public final Builder cdnCacheHitStatus(String cdnCacheHitStatus) {
      this.cdnCacheHitStatus = cdnCacheHitStatus;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#rebufferCount() rebufferCount} attribute.
     * @param rebufferCount The value for rebufferCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rebufferCount")
    public final Builder rebufferCount(Integer rebufferCount) {
      this.rebufferCount = rebufferCount;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#rebufferDurationMilliSeconds() rebufferDurationMilliSeconds} attribute.
     * @param rebufferDurationMilliSeconds The value for rebufferDurationMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rebufferDurationMilliSeconds")
    public final Builder rebufferDurationMilliSeconds(Long rebufferDurationMilliSeconds) {
      this.rebufferDurationMilliSeconds = rebufferDurationMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackInterruptionMilliSeconds() playbackInterruptionMilliSeconds} attribute.
     * @param playbackInterruptionMilliSeconds The value for playbackInterruptionMilliSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackInterruptionMilliSeconds")
    public final Builder playbackInterruptionMilliSeconds(Long playbackInterruptionMilliSeconds) {
      this.playbackInterruptionMilliSeconds = playbackInterruptionMilliSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#substituteMediaId() substituteMediaId} attribute.
     * @param substituteMediaId The value for substituteMediaId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("substituteMediaId")
    public final Builder substituteMediaId(String substituteMediaId) {
      this.substituteMediaId = substituteMediaId;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#terminationDurationSeconds() terminationDurationSeconds} attribute.
     * @param terminationDurationSeconds The value for terminationDurationSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("terminationDurationSeconds")
    public final Builder terminationDurationSeconds(Long terminationDurationSeconds) {
      this.terminationDurationSeconds = terminationDurationSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#isNPVShowing() isNPVShowing} attribute.
     * @param isNPVShowing The value for isNPVShowing (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isNPVShowing")
    public final Builder isNPVShowing(Boolean isNPVShowing) {
      this.isNPVShowing = isNPVShowing;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaStateClientInformation#playbackRate() playbackRate} attribute.
     * @param playbackRate The value for playbackRate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackRate")
    public final Builder playbackRate(Long playbackRate) {
      this.playbackRate = playbackRate;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaStateClientInformation ImmutableMediaStateClientInformation}.
     * @return An immutable instance of MediaStateClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMediaStateClientInformation build() {
      // Any remaining bit means a required attribute was never set. The error lists which ones,
      // currently only mediaPlayerName. A builder can be reused after a successful build, and
      // later builds see the same values.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Builder fields are passed in constructor order. Later changes to the builder do not affect
      // an instance already built.
      return new ImmutableMediaStateClientInformation(
          mediaPlayerName,
          playbackState,
          previousPlaybackState,
          progressInMilliSeconds,
          streamFormat,
          playbackStartedAtTimeStampMilliSeconds,
          playbackResumedAtTimeStampMilliSeconds,
          playbackInitiationDelayMilliSeconds,
          bitrate,
          cacheHitStatus,
          transferBytesPerSecond,
          cdnType,
          cdnCacheHitStatus,
          rebufferCount,
          rebufferDurationMilliSeconds,
          playbackInterruptionMilliSeconds,
          substituteMediaId,
          terminationDurationSeconds,
          isNPVShowing,
          playbackRate);
    }

    /**
     * Collects the names of the required attributes whose bits are still set, so the message names
     * exactly what is missing. For example: "Cannot build MediaStateClientInformation, some of
     * required attributes are not set [mediaPlayerName]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_PLAYER_NAME) != 0) attributes.add("mediaPlayerName");
      return "Cannot build MediaStateClientInformation, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder that Jackson fills through its setters; {@link #fromJson(Json)} turns it into an
   * {@link ImmutableMediaStateClientInformation ImmutableMediaStateClientInformation}.
   * Its accessors are not meant to be called.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends MediaStateClientInformation {
    /**
     * Plain mutable fields are written only by the annotated setters below. Field auto-detection
     * is switched off on the class, so Jackson does not bind these fields directly. Any field left
     * unset stays null, and fromJson treats null as absent.
     */
    String mediaPlayerName;
    PlaybackState playbackState;
    PlaybackState previousPlaybackState;
    Long progressInMilliSeconds;
    String streamFormat;
    Long playbackStartedAtTimeStampMilliSeconds;
    Long playbackResumedAtTimeStampMilliSeconds;
    Long playbackInitiationDelayMilliSeconds;
    String bitrate;
    String cacheHitStatus;
    Long transferBytesPerSecond;
    String cdnType;
    String cdnCacheHitStatus;
    Integer rebufferCount;
    Long rebufferDurationMilliSeconds;
    Long playbackInterruptionMilliSeconds;
    String substituteMediaId;
    Long terminationDurationSeconds;
    Boolean isNPVShowing;
    Long playbackRate;
    @JsonProperty("mediaPlayerName")
    public void setMediaPlayerName(String mediaPlayerName) {
      this.mediaPlayerName = mediaPlayerName;
    }
    @JsonProperty("playbackState")
    public void setPlaybackState(PlaybackState playbackState) {
      this.playbackState = playbackState;
    }
    @JsonProperty("previousPlaybackState")
    public void setPreviousPlaybackState(PlaybackState previousPlaybackState) {
      this.previousPlaybackState = previousPlaybackState;
    }
    @JsonProperty("progressInMilliSeconds")
    public void setProgressInMilliSeconds(Long progressInMilliSeconds) {
      this.progressInMilliSeconds = progressInMilliSeconds;
    }
    @JsonProperty("streamFormat")
    public void setStreamFormat(String streamFormat) {
      this.streamFormat = streamFormat;
    }
    @JsonProperty("playbackStartedAtTimeStampMilliSeconds")
    public void setPlaybackStartedAtTimeStampMilliSeconds(Long playbackStartedAtTimeStampMilliSeconds) {
      this.playbackStartedAtTimeStampMilliSeconds = playbackStartedAtTimeStampMilliSeconds;
    }
    @JsonProperty("playbackResumedAtTimeStampMilliSeconds")
    public void setPlaybackResumedAtTimeStampMilliSeconds(Long playbackResumedAtTimeStampMilliSeconds) {
      this.playbackResumedAtTimeStampMilliSeconds = playbackResumedAtTimeStampMilliSeconds;
    }
    @JsonProperty("playbackInitiationDelayMilliSeconds")
    public void setPlaybackInitiationDelayMilliSeconds(Long playbackInitiationDelayMilliSeconds) {
      this.playbackInitiationDelayMilliSeconds = playbackInitiationDelayMilliSeconds;
    }
    @JsonProperty("bitrate")
    public void setBitrate(String bitrate) {
      this.bitrate = bitrate;
    }
    @JsonProperty("cacheHitStatus")
    public void setCacheHitStatus(String cacheHitStatus) {
      this.cacheHitStatus = cacheHitStatus;
    }
    @JsonProperty("transferBytesPerSecond")
    public void setTransferBytesPerSecond(Long transferBytesPerSecond) {
      this.transferBytesPerSecond = transferBytesPerSecond;
    }
    @JsonProperty("cdnType")
    public void setCdnType(String cdnType) {
      this.cdnType = cdnType;
    }
    @JsonProperty("cdnCacheHitStatus")
    public void setCdnCacheHitStatus(String cdnCacheHitStatus) {
      this.cdnCacheHitStatus = cdnCacheHitStatus;
    }
    @JsonProperty("rebufferCount")
    public void setRebufferCount(Integer rebufferCount) {
      this.rebufferCount = rebufferCount;
    }
    @JsonProperty("rebufferDurationMilliSeconds")
    public void setRebufferDurationMilliSeconds(Long rebufferDurationMilliSeconds) {
      this.rebufferDurationMilliSeconds = rebufferDurationMilliSeconds;
    }
    @JsonProperty("playbackInterruptionMilliSeconds")
    public void setPlaybackInterruptionMilliSeconds(Long playbackInterruptionMilliSeconds) {
      this.playbackInterruptionMilliSeconds = playbackInterruptionMilliSeconds;
    }
    @JsonProperty("substituteMediaId")
    public void setSubstituteMediaId(String substituteMediaId) {
      this.substituteMediaId = substituteMediaId;
    }
    @JsonProperty("terminationDurationSeconds")
    public void setTerminationDurationSeconds(Long terminationDurationSeconds) {
      this.terminationDurationSeconds = terminationDurationSeconds;
    }
    @JsonProperty("isNPVShowing")
    public void setIsNPVShowing(Boolean isNPVShowing) {
      this.isNPVShowing = isNPVShowing;
    }
    @JsonProperty("playbackRate")
    public void setPlaybackRate(Long playbackRate) {
      this.playbackRate = playbackRate;
    }
    /**
     * The accessors exist only to satisfy the abstract type and always throw
     * UnsupportedOperationException. Code that needs values must read the fields, as fromJson
     * does, or go through fromJson first.
     */
    @Override
    public String mediaPlayerName() { throw new UnsupportedOperationException(); }
    @Override
    public PlaybackState playbackState() { throw new UnsupportedOperationException(); }
    @Override
    public PlaybackState previousPlaybackState() { throw new UnsupportedOperationException(); }
    @Override
    public Long progressInMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public String streamFormat() { throw new UnsupportedOperationException(); }
    @Override
    public Long playbackStartedAtTimeStampMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public Long playbackResumedAtTimeStampMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public Long playbackInitiationDelayMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public String bitrate() { throw new UnsupportedOperationException(); }
    @Override
    public String cacheHitStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Long transferBytesPerSecond() { throw new UnsupportedOperationException(); }
    @Override
    public String cdnType() { throw new UnsupportedOperationException(); }
    @Override
    public String cdnCacheHitStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Integer rebufferCount() { throw new UnsupportedOperationException(); }
    @Override
    public Long rebufferDurationMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public Long playbackInterruptionMilliSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public String substituteMediaId() { throw new UnsupportedOperationException(); }
    @Override
    public Long terminationDurationSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isNPVShowing() { throw new UnsupportedOperationException(); }
    @Override
    public Long playbackRate() { throw new UnsupportedOperationException(); }
  }
}
