package Watch.TetheredInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value with a single required isTethered flag, which is never null once built.
 */
public final class ImmutableTetheredModeClientInformation
    extends TetheredModeClientInformation {
  private final Boolean isTethered;

  private ImmutableTetheredModeClientInformation(Boolean isTethered) {
    this.isTethered = isTethered;
  }

  /**
   * An instance that is already immutable is returned as is, without copying.
   */
  public static ImmutableTetheredModeClientInformation copyOf(TetheredModeClientInformation instance) {
    if (instance instanceof ImmutableTetheredModeClientInformation) {
      return (ImmutableTetheredModeClientInformation) instance;
    }
    return ImmutableTetheredModeClientInformation.builder()
        .from(instance)
        .build();
  }

  @Override
  @JsonProperty("isTethered")
  public Boolean isTethered() {
    return isTethered;
  }

  public final ImmutableTetheredModeClientInformation withIsTethered(Boolean value) {
    // Calling equals on the stored value lets a null argument fall through to requireNonNull,
    // which throws instead of returning this.
    if (this.isTethered.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isTethered");
    return new ImmutableTetheredModeClientInformation(newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTetheredModeClientInformation
        && equalTo((ImmutableTetheredModeClientInformation) another);
  }

  private boolean equalTo(ImmutableTetheredModeClientInformation another) {
    return isTethered.equals(another.isTethered);
  }

  @Override
  public int hashCode() {
    // Hash is 5381 * 33 + the flag's hash, so it differs between the two flag values.
    int h = 5381;
    h += (h << 5) + isTethered.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "TetheredModeClientInformation{"
        + "isTethered=" + isTethered
        + "}";
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTetheredModeClientInformation fromJson(ImmutableTetheredModeClientInformation.Json json) {
    ImmutableTetheredModeClientInformation.Builder builder = builder();
    if (json.isTethered != null) {
      builder.isTethered(json.isTethered);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Creates a builder for {@link ImmutableTetheredModeClientInformation ImmutableTetheredModeClientInformation}.
   * <pre>
   * ImmutableTetheredModeClientInformation.builder()
   *    .isTethered(Boolean) // required {@link TetheredModeClientInformation#isTethered() isTethered}
   *    .build();
   * </pre>
   * @return A new ImmutableTetheredModeClientInformation builder
   */
  public static ImmutableTetheredModeClientInformation.Builder builder() {
    return new ImmutableTetheredModeClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTetheredModeClientInformation ImmutableTetheredModeClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_IS_TETHERED = 0x1L;
    /**
     * The only bit stands for isTethered and is cleared once the setter runs.
     */
    private long initBits = 0x1L;

    private Boolean isTethered;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TetheredModeClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTetheredModeClientInformation.Builder from(TetheredModeClientInformation instance) {
      requireNonNull(instance, "instance");
      // A null isTethered from the source throws NullPointerException here instead of being
      // copied.
      isTethered(instance.isTethered());
      return (ImmutableTetheredModeClientInformation.Builder) this;
    }

    /**
     * Initializes the value for the {@link TetheredModeClientInformation#isTethered() isTethered} attribute.
     * @param isTethered The value for isTethered 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isTethered")
    public final ImmutableTetheredModeClientInformation.Builder isTethered(Boolean isTethered) {
      this.isTethered = requireNonNull(isTethered, "isTethered");
      initBits &= ~INIT_BIT_IS_TETHERED;
      return (ImmutableTetheredModeClientInformation.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableTetheredModeClientInformation ImmutableTetheredModeClientInformation}.
     * @return An immutable instance of TetheredModeClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTetheredModeClientInformation build() {
      // Any bit still set names a required attribute that was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The value is passed straight in; unlike the other classes there is no superclass default
      // to fall back on.
      return new ImmutableTetheredModeClientInformation(isTethered);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_IS_TETHERED) != 0) attributes.add("isTethered");
      return "Cannot build TetheredModeClientInformation, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder Jackson fills through setters only; its getter throws, so it is never meant to be read
   * as a value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends TetheredModeClientInformation {
    Boolean isTethered;
    @Override
    public Boolean isTethered() { throw new UnsupportedOperationException(); }
    @JsonProperty("isTethered")
    public void setIsTethered(Boolean isTethered) {
      this.isTethered = isTethered;
    }
  }
}
