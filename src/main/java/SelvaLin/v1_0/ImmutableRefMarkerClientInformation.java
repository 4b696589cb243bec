package SelvaLin.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutableRefMarkerClientInformation extends RefMarkerClientInformation {
  private final String refMarker;

  /**
   * Callers pass a value the builder has already checked for null.
   */
  private ImmutableRefMarkerClientInformation(String refMarker) {
    this.refMarker = refMarker;
  }

  /**
   * @return The value of the {@code refMarker} attribute
   */
  @JsonProperty("refMarker")
  @Override
  public String refMarker() {
    return refMarker;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefMarkerClientInformation#refMarker() refMarker} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refMarker
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRefMarkerClientInformation withRefMarker(String value) {
    // Compared before the null check, so passing null throws a NullPointerException from
    // requireNonNull.
    if (this.refMarker.equals(value)) return this;
    String newValue = requireNonNull(value, "refMarker");
    return new ImmutableRefMarkerClientInformation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRefMarkerClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefMarkerClientInformation
        && equalTo((ImmutableRefMarkerClientInformation) another);
  }

  private boolean equalTo(ImmutableRefMarkerClientInformation another) {
    return refMarker.equals(another.refMarker);
  }

  /**
   * Computes a hash code from attributes: {@code refMarker}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and adds h*32 plus the string hash, matching equals on refMarker alone.
    int h = 5381;
    h += (h << 5) + refMarker.hashCode();
    return h;
  }

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * Prints the immutable value {@code RefMarkerClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefMarkerClientInformation{"
        + "refMarker=" + refMarker
        + "}";
  }

  /**
   * Mutable holder Jackson fills from JSON; its accessor throws because only fromJson reads its
   * field.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends RefMarkerClientInformation {
    String refMarker;
    @JsonProperty("refMarker")
    public void setRefMarker(String refMarker) {
      this.refMarker = refMarker;
    }
    @Override public String refMarker() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableRefMarkerClientInformation fromJson(Json json) {
    Builder builder = builder();
    // A missing field is skipped, so build() throws IllegalStateException naming refMarker.
    if (json.refMarker != null) {
      builder.refMarker(json.refMarker);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefMarkerClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefMarkerClientInformation instance
   */
  public static ImmutableRefMarkerClientInformation copyOf(RefMarkerClientInformation instance) {
    if (instance instanceof ImmutableRefMarkerClientInformation) {
      return (ImmutableRefMarkerClientInformation) instance;
    }
    return ImmutableRefMarkerClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRefMarkerClientInformation ImmutableRefMarkerClientInformation}.
   * <pre>
   * ImmutableRefMarkerClientInformation.builder()
   *    .refMarker(String) // required {@link RefMarkerClientInformation#refMarker() refMarker}
   *    .build();
   * </pre>
   * @return A new ImmutableRefMarkerClientInformation builder
   */
  public static ImmutableRefMarkerClientInformation.Builder builder() {
    return new ImmutableRefMarkerClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRefMarkerClientInformation ImmutableRefMarkerClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_REF_MARKER = 0x1L;
    /**
     * The single required attribute starts unset, as bit 0x1.
     */
    private long initBits = 0x1L;

    private String refMarker;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefMarkerClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RefMarkerClientInformation instance) {
      requireNonNull(instance, "instance");
      // Throws if the source returns null, since the setter rejects null.
      refMarker(instance.refMarker());
      return this;
    }

    /**
     * Initializes the value for the {@link RefMarkerClientInformation#refMarker() refMarker} attribute.
     * @param refMarker The value for refMarker 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("refMarker")
    public final Builder refMarker(String refMarker) {
      this.refMarker = requireNonNull(refMarker, "refMarker");
      // Clearing the bit lets build() succeed.
      initBits &= ~INIT_BIT_REF_MARKER;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRefMarkerClientInformation ImmutableRefMarkerClientInformation}.
     * @return An immutable instance of RefMarkerClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRefMarkerClientInformation build() {
      // A nonzero value means refMarker was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRefMarkerClientInformation(refMarker);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_REF_MARKER) != 0) attributes.add("refMarker");
      return "Cannot build RefMarkerClientInformation, some of required attributes are not set " + attributes;
    }
  }
}
