package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Both attributes are required and non-null; instances are created only through the builder,
 * copyOf, the with-methods or JSON deserialization.
 */
public final class ImmutableStatsForNerdsClientInformation
    extends StatsForNerdsClientInformation {
  private final Integer bitDepth;
  private final Double sampleRate;

  private ImmutableStatsForNerdsClientInformation(
      Integer bitDepth,
      Double sampleRate) {
    this.bitDepth = bitDepth;
    this.sampleRate = sampleRate;
  }

  /**
   * @return The value of the {@code bitDepth} attribute
   */
  @JsonProperty("bitDepth")
  @Override
  public Integer bitDepth() {
    return bitDepth;
  }

  /**
   * @return The value of the {@code sampleRate} attribute
   */
  @JsonProperty("sampleRate")
  @Override
  public Double sampleRate() {
    return sampleRate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StatsForNerdsClientInformation#bitDepth() bitDepth} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bitDepth
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStatsForNerdsClientInformation withBitDepth(Integer value) {
    // A null argument throws NullPointerException from this equals check, before requireNonNull is
    // reached; an equal value returns this without allocating.
    if (this.bitDepth.equals(value)) return this;
    Integer newValue = requireNonNull(value, "bitDepth");
    return new ImmutableStatsForNerdsClientInformation(newValue, this.sampleRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StatsForNerdsClientInformation#sampleRate() sampleRate} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sampleRate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStatsForNerdsClientInformation withSampleRate(Double value) {
    // Equality uses Double.equals, so NaN matches NaN and 0.0 differs from -0.0; a null argument
    // throws NullPointerException here.
    if (this.sampleRate.equals(value)) return this;
    Double newValue = requireNonNull(value, "sampleRate");
    return new ImmutableStatsForNerdsClientInformation(this.bitDepth, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStatsForNerdsClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStatsForNerdsClientInformation
        && equalTo((ImmutableStatsForNerdsClientInformation) another);
  }

  private boolean equalTo(ImmutableStatsForNerdsClientInformation another) {
    // Both fields are never null, since every construction path goes through the builder or the
    // with-methods, which reject null.
    return bitDepth.equals(another.bitDepth)
        && sampleRate.equals(another.sampleRate);
  }

  /**
   * Computes a hash code from attributes: {@code bitDepth}, {@code sampleRate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2-style seed 5381 with h += (h << 5) + x, i.e. h = h * 33 + x per attribute;
    // overflow wraps silently. With bitDepth 16 the first step gives 5381 * 33 + 16 = 177589.
    int h = 5381;
    h += (h << 5) + bitDepth.hashCode();
    h += (h << 5) + sampleRate.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code StatsForNerdsClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StatsForNerdsClientInformation{"
        + "bitDepth=" + bitDepth
        + ", sampleRate=" + sampleRate
        + "}";
  }

  private static <T> T requireNonNull(T instance, String attribute) {
    Objects.requireNonNull(instance, attribute);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link StatsForNerdsClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StatsForNerdsClientInformation instance
   */
  public static ImmutableStatsForNerdsClientInformation copyOf(StatsForNerdsClientInformation instance) {
    // An instance already of this class is returned as is rather than copied, so callers must not
    // rely on identity differing from the argument.
    if (instance instanceof ImmutableStatsForNerdsClientInformation) {
      return (ImmutableStatsForNerdsClientInformation) instance;
    }
    return ImmutableStatsForNerdsClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStatsForNerdsClientInformation ImmutableStatsForNerdsClientInformation}.
   * <pre>
   * ImmutableStatsForNerdsClientInformation.builder()
   *    .bitDepth(Integer) // required {@link StatsForNerdsClientInformation#bitDepth() bitDepth}
   *    .sampleRate(Double) // required {@link StatsForNerdsClientInformation#sampleRate() sampleRate}
   *    .build();
   * </pre>
   * @return A new ImmutableStatsForNerdsClientInformation builder
   */
  public static ImmutableStatsForNerdsClientInformation.Builder builder() {
    return new ImmutableStatsForNerdsClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStatsForNerdsClientInformation ImmutableStatsForNerdsClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_BIT_DEPTH = 0x1L;
    private static final long INIT_BIT_SAMPLE_RATE = 0x2L;
    /**
     * Each required attribute owns one bit; the initial 0x3 marks both unset, and build succeeds
     * only when every bit has been cleared.
     */
    private long initBits = 0x3L;

    private Integer bitDepth;
    private Double sampleRate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StatsForNerdsClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(StatsForNerdsClientInformation instance) {
      // Both values are copied through the setters, so a source returning null from either
      // accessor makes this throw NullPointerException.
      requireNonNull(instance, "instance");
      bitDepth(instance.bitDepth());
      sampleRate(instance.sampleRate());
      return this;
    }

    /**
     * Initializes the value for the {@link StatsForNerdsClientInformation#bitDepth() bitDepth} attribute.
     * @param bitDepth The value for bitDepth 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bitDepth")
    public final Builder bitDepth(Integer bitDepth) {
      this.bitDepth = requireNonNull(bitDepth, "bitDepth");
      // Clearing happens only after the non-null check passes, so a rejected null leaves the
      // attribute still counted as missing.
      initBits &= ~INIT_BIT_BIT_DEPTH;
      return this;
    }

    /**
     * Initializes the value for the {@link StatsForNerdsClientInformation#sampleRate() sampleRate} attribute.
     * @param sampleRate The value for sampleRate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sampleRate")
    public final Builder sampleRate(Double sampleRate) {
      this.sampleRate = requireNonNull(sampleRate, "sampleRate");
      initBits &= ~INIT_BIT_SAMPLE_RATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableStatsForNerdsClientInformation ImmutableStatsForNerdsClientInformation}.
     * @return An immutable instance of StatsForNerdsClientInformation
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableStatsForNerdsClientInformation build() {
      // A nonzero mask means at least one setter was never called; the message lists exactly the
      // attributes whose bits remain.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStatsForNerdsClientInformation(bitDepth, sampleRate);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_BIT_DEPTH) != 0) attributes.add("bitDepth");
      if ((initBits & INIT_BIT_SAMPLE_RATE) != 0) attributes.add("sampleRate");
      return "Cannot build StatsForNerdsClientInformation, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills during deserialization; converted by {@link #fromJson(Json)}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends StatsForNerdsClientInformation {
    /**
     * Fields are left package-private with field auto-detection off, so Jackson writes them only
     * through the annotated setters.
     */
    Integer bitDepth;
    Double sampleRate;

    Json() {
    }

    /**
     * This holder is never meant to be read through the accessors; fromJson reads the fields
     * directly.
     */
    @Override
    public Integer bitDepth() { throw new UnsupportedOperationException(); }

    @Override
    public Double sampleRate() { throw new UnsupportedOperationException(); }

    @JsonProperty("bitDepth")
    public void setBitDepth(Integer bitDepth) {
      this.bitDepth = bitDepth;
    }

    @JsonProperty("sampleRate")
    public void setSampleRate(Double sampleRate) {
      this.sampleRate = sampleRate;
    }

  }

  /**
   * Jackson binds the whole JSON object to Json first, then passes it here. An absent or null
   * property skips its setter, so build throws IllegalStateException naming that attribute instead
   * of a NullPointerException.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStatsForNerdsClientInformation fromJson(Json json) {
    ImmutableStatsForNerdsClientInformation.Builder builder = ImmutableStatsForNerdsClientInformation.builder();
    if (json.bitDepth != null) {
      builder.bitDepth(json.bitDepth);
    }
    if (json.sampleRate != null) {
      builder.sampleRate(json.sampleRate);
    }
    return builder.build();
  }
}
