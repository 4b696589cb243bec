package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Immutable value with two nullable Integer attributes; absent JSON properties and nulls both end
 * up as null fields, and no attribute is ever required.
 */
@SuppressWarnings({"all"})
public final class ImmutableScrubClientInformation extends ScrubClientInformation {
  private final Integer currentTime;
  private final Integer scrubTime;

  private ImmutableScrubClientInformation(
      Integer currentTime,
      Integer scrubTime) {
    this.currentTime = currentTime;
    this.scrubTime = scrubTime;
  }

  /**
   * @return The value of the {@code currentTime} attribute
   */
  @JsonProperty("currentTime")
  @Override
  public Integer currentTime() {
    return currentTime;
  }

  /**
   * @return The value of the {@code scrubTime} attribute
   */
  @JsonProperty("scrubTime")
  @Override
  public Integer scrubTime() {
    return scrubTime;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrubClientInformation#currentTime() currentTime} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currentTime (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrubClientInformation withCurrentTime(Integer value) {
    // Null-safe comparison, so replacing null with null or a value with an equal value returns
    // this instance instead of allocating a copy.
    if (equals(this.currentTime, value)) return this;
    return new ImmutableScrubClientInformation(value, this.scrubTime);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrubClientInformation#scrubTime() scrubTime} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scrubTime (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrubClientInformation withScrubTime(Integer value) {
    if (equals(this.scrubTime, value)) return this;
    return new ImmutableScrubClientInformation(this.currentTime, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableScrubClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableScrubClientInformation
        && equalTo((ImmutableScrubClientInformation) another);
  }

  private boolean equalTo(ImmutableScrubClientInformation another) {
    return equals(currentTime, another.currentTime)
        && equals(scrubTime, another.scrubTime);
  }

  /**
   * Computes a hash code from the attribute values.
   * @return hashCode value of the instance.
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and each attribute folds in as h*33 plus its hash; with both attributes
    // null the result is 5381 + 5381*32 = 177573, then 177573*33 = 5859909.
    int h = 5381;
    h += (h << 5) + hashCode(currentTime);
    h += (h << 5) + hashCode(scrubTime);
    return h;
  }

  /**
   * Prints the immutable value {@code ScrubClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ScrubClientInformation{"
        + "currentTime=" + currentTime
        + ", scrubTime=" + scrubTime
        + "}";
  }

  /**
   * Creates a builder for {@code ScrubClientInformation} instances.
   * @return A new builder
   */
  public static ImmutableScrubClientInformation.Builder builder() {
    return new ImmutableScrubClientInformation.Builder();
  }

  /**
   * Creates an immutable copy of a {@link ScrubClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScrubClientInformation instance
   */
  public static ImmutableScrubClientInformation copyOf(ScrubClientInformation instance) {
    // Only the concrete immutable type is returned without copying; any other subclass is read
    // through its accessors into a fresh instance.
    if (instance instanceof ImmutableScrubClientInformation) {
      return (ImmutableScrubClientInformation) instance;
    }
    return ImmutableScrubClientInformation.builder()
        .from(instance)
        .build();
  }

  // Intermediate target for Jackson: setters collect raw properties here, and fromJson turns them
  // into the immutable value. Its accessors throw because it is never meant to be read as a value.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
    @JsonDeserialize
  static final class Json extends ScrubClientInformation {
    Integer currentTime;
    Integer scrubTime;
    @Override
    public Integer currentTime() { throw new UnsupportedOperationException(); }
    @Override
    public Integer scrubTime() { throw new UnsupportedOperationException(); }
    @JsonProperty("currentTime")
    public void setCurrentTime(Integer currentTime) {
      this.currentTime = currentTime;
    }
    @JsonProperty("scrubTime")
    public void setScrubTime(Integer scrubTime) {
      this.scrubTime = scrubTime;
    }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableScrubClientInformation fromJson(Json json) {
    ImmutableScrubClientInformation.Builder builder = ImmutableScrubClientInformation.builder();
    // A property sent as JSON null is left unset, which gives the same null result as omitting it.
    if (json.currentTime != null) {
      builder.currentTime(json.currentTime);
    }
    if (json.scrubTime != null) {
      builder.scrubTime(json.scrubTime);
    }
    return builder.build();
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object a, Object b) {
    // Reference check first makes two nulls equal; otherwise the non-null left side decides, so
    // null never equals a non-null value.
    return (a == b) || (a != null && a.equals(b));
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Builds instances of type {@link ImmutableScrubClientInformation ImmutableScrubClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   *
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private Integer currentTime;
    private Integer scrubTime;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScrubClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ScrubClientInformation instance) {
      // A null source fails fast with a message naming the argument, rather than failing later
      // inside an accessor call.
      requireNonNull(instance, "instance");
      Integer currentTimeValue = instance.currentTime();
      // Null accessor values are skipped, so values already set on this builder survive when the
      // source lacks them.
      if (currentTimeValue != null) {
        currentTime(currentTimeValue);
      }
      Integer scrubTimeValue = instance.scrubTime();
      if (scrubTimeValue != null) {
        scrubTime(scrubTimeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ScrubClientInformation#currentTime() currentTime} attribute.
     * @param currentTime The value for currentTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("currentTime")
    public final Builder currentTime(Integer currentTime) {
      this.currentTime = currentTime;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrubClientInformation#scrubTime() scrubTime} attribute.
     * @param scrubTime The value for scrubTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("scrubTime")
    public final Builder scrubTime(Integer scrubTime) {
      this.scrubTime = scrubTime;
      return this;
    }

    /**
     * Builds a new {@link ImmutableScrubClientInformation ImmutableScrubClientInformation}.
     * @return An immutable instance of ScrubClientInformation
     */
    public ImmutableScrubClientInformation build() {
      // No validation happens here; unset attributes simply stay null.
      return new ImmutableScrubClientInformation(currentTime, scrubTime);
    }
  }
}
