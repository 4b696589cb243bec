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
 * Immutable implementation of {@link VolumeClientInformation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVolumeClientInformation.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableVolumeClientInformation
    extends VolumeClientInformation {
  private final Double volume;

  private ImmutableVolumeClientInformation(Double volume) {
    this.volume = volume;
  }

  /**
   * @return The value of the {@code volume} attribute
   */
  @JsonProperty("volume")
  @Override
  public Double volume() {
    return volume;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VolumeClientInformation#volume() volume} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for volume
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableVolumeClientInformation withVolume(Double value) {
    // Compared before the null check, so a differing value short-circuits nothing; equals on a
    // null argument returns false and falls through to requireNonNull, which throws
    // NullPointerException with the message "volume".
    if (this.volume.equals(value)) return this;
    Double newValue = requireNonNull(value, "volume");
    return new ImmutableVolumeClientInformation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVolumeClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVolumeClientInformation
        && equalTo((ImmutableVolumeClientInformation) another);
  }

  private boolean equalTo(ImmutableVolumeClientInformation another) {
    return volume.equals(another.volume);
  }

  /**
   * Computes a hash code from attributes: {@code volume}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and adds (h << 5) + attribute hash, i.e. h = h*33 + hash; for one
    // attribute that is 5381*33 + volume.hashCode() = 177573 + volume.hashCode(), with int
    // overflow wrapping silently.
    int h = 5381;
    h += (h << 5) + volume.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VolumeClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VolumeClientInformation{"
        + "volume=" + volume
        + "}";
  }

  // Jackson binds the JSON object into the mutable Json holder first, then this delegating creator
  // funnels it through the Builder so the same non-null checks apply as for code callers.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVolumeClientInformation fromJson(Json json) {
    Builder builder = builder();
    // A JSON document without "volume" (or with an explicit null) leaves the builder unset, so
    // build() throws IllegalStateException rather than producing an instance with a null volume.
    if (json.volume != null) {
      builder.volume(json.volume);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VolumeClientInformation} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VolumeClientInformation instance
   */
  public static ImmutableVolumeClientInformation copyOf(VolumeClientInformation instance) {
    // Instances of this class are returned without copying because every field is final and
    // non-null after construction.
    if (instance instanceof ImmutableVolumeClientInformation) {
      return (ImmutableVolumeClientInformation) instance;
    }
    return ImmutableVolumeClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVolumeClientInformation ImmutableVolumeClientInformation}.
   * <pre>
   * ImmutableVolumeClientInformation.builder()
   *    .volume(Double) // required {@link VolumeClientInformation#volume() volume}
   *    .build();
   * </pre>
   * @return A new ImmutableVolumeClientInformation builder
   */
  public static ImmutableVolumeClientInformation.Builder builder() {
    return new ImmutableVolumeClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVolumeClientInformation ImmutableVolumeClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_VOLUME = 0x1L;
    /**
     * Starts with every required bit set; each required setter clears its bit, and build()
     * succeeds only once initBits reaches zero.
     */
    private long initBits = 0x1L;

    private Double volume;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@link VolumeClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VolumeClientInformation instance) {
      requireNonNull(instance, "instance");
      volume(instance.volume());
      return this;
    }

    /**
     * Initializes the value for the {@link VolumeClientInformation#volume() volume} attribute.
     * @param volume The value for volume 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("volume")
    public final Builder volume(Double volume) {
      this.volume = requireNonNull(volume, "volume");
      // Calling volume() twice keeps the last value; the bit simply stays cleared.
      initBits &= ~INIT_BIT_VOLUME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVolumeClientInformation ImmutableVolumeClientInformation}.
     * @return An immutable instance of VolumeClientInformation
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableVolumeClientInformation build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVolumeClientInformation(volume);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists only the attributes whose bits are still set, e.g. "[volume]" when volume was never
      // given.
      if ((initBits & INIT_BIT_VOLUME) != 0) attributes.add("volume");
      return "Cannot build VolumeClientInformation, some of required attributes are not set " + attributes;
    }
  }

  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  @SuppressWarnings("ModifiableFields")
  static final class Json extends VolumeClientInformation {
    Double volume;
    @JsonProperty("volume")
    public void setVolume(Double volume) {
      this.volume = volume;
    }
    /**
     * The holder is only a carrier for deserialized fields; reading through the abstract accessor
     * is not supported.
     */
    @Override
    public Double volume() { throw new UnsupportedOperationException(); }
  }

  // Returns the argument so the check can be used inline in assignments and constructor arguments.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
