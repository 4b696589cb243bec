package VelriDor.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable implementation of {@link VideoPlaybackHeaderElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVideoPlaybackHeaderElement.builder()}.
 */
public final class ImmutableVideoPlaybackHeaderElement extends VideoPlaybackHeaderElement {
  private final String token;
  private final Long expirationMS;

  /**
   * Stores the arguments as given; every path in is expected to have rejected null first, because
   * equals, hashCode and the with-methods dereference both fields.
   */
  private ImmutableVideoPlaybackHeaderElement(String token, Long expirationMS) {
    this.token = token;
    this.expirationMS = expirationMS;
  }

  /**
   * @return The value of the {@code token} attribute
   */
  @JsonProperty("token")
  @Override
  public String token() {
    return token;
  }

  /**
   * @return The value of the {@code expirationMS} attribute
   */
  @JsonProperty("expirationMS")
  @Override
  public Long expirationMS() {
    return expirationMS;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoPlaybackHeaderElement#expirationMS() expirationMS} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expirationMS
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoPlaybackHeaderElement withExpirationMS(Long value) {
    // Unchanged value returns this instance; a null argument fails the check and then throws
    // NullPointerException on the next line.
    if (this.expirationMS.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "expirationMS");
    return new ImmutableVideoPlaybackHeaderElement(this.token, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoPlaybackHeaderElement#token() token} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoPlaybackHeaderElement withToken(String value) {
    // Same shortcut as withExpirationMS: equal token returns this, null falls through to
    // requireNonNull and throws.
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new ImmutableVideoPlaybackHeaderElement(newValue, this.expirationMS);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVideoPlaybackHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoPlaybackHeaderElement
        && equalTo((ImmutableVideoPlaybackHeaderElement) another);
  }

  /**
   * Calls equals on both fields directly, which holds only because both are never null in a built
   * instance.
   */
  private boolean equalTo(ImmutableVideoPlaybackHeaderElement another) {
    return token.equals(another.token)
        && expirationMS.equals(another.expirationMS);
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code expirationMS}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 527 (31 * 17) and folds each field in by 17; for example, token hash 3 and
    // expirationMS hash 5 give (527 + 3) * 17 + 5 = 9015.
    int h = 527 + token.hashCode();
    h = h * 17 + expirationMS.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VideoPlaybackHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoPlaybackHeaderElement{"
        + "token=" + token
        + ", expirationMS=" + expirationMS
        + "}";
  }

  /**
   * Jackson first fills the Json holder, then this copies only the fields present; a missing field
   * stays unset in the builder so build() reports it as required instead of storing null.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVideoPlaybackHeaderElement fromJson(Json json) {
    Builder builder = ImmutableVideoPlaybackHeaderElement.builder();
    if (json.token != null) {
      builder.token(json.token);
    }
    if (json.expirationMS != null) {
      builder.expirationMS(json.expirationMS);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VideoPlaybackHeaderElement} value.
   * Returns the given instance if it is already immutable.
   * @param instance The instance to copy
   * @return A copied immutable VideoPlaybackHeaderElement instance
   */
  public static ImmutableVideoPlaybackHeaderElement copyOf(VideoPlaybackHeaderElement instance) {
    // An existing immutable instance is returned as is, since it cannot change.
    if (instance instanceof ImmutableVideoPlaybackHeaderElement) {
      return (ImmutableVideoPlaybackHeaderElement) instance;
    }
    // Other implementations are read through their accessors, so a null token or expirationMS
    // throws here.
    return ImmutableVideoPlaybackHeaderElement.builder().from(instance).build();
  }

  /**
   * Creates a builder for {@link ImmutableVideoPlaybackHeaderElement ImmutableVideoPlaybackHeaderElement}.
   * <pre>
   * ImmutableVideoPlaybackHeaderElement.builder()
   *    .token(String) // required {@link VideoPlaybackHeaderElement#token() token}
   *    .expirationMS(Long) // required {@link VideoPlaybackHeaderElement#expirationMS() expirationMS}
   *    .build();
   * </pre>
   * @return A new ImmutableVideoPlaybackHeaderElement builder
   */
  public static ImmutableVideoPlaybackHeaderElement.Builder builder() {
    return new ImmutableVideoPlaybackHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVideoPlaybackHeaderElement ImmutableVideoPlaybackHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute; a bit is cleared when its setter runs and build() refuses
     * while any bit remains.
     */
    private static final long INIT_BIT_TOKEN = 0x1L;
    private static final long INIT_BIT_EXPIRATION_M_S = 0x2L;
    /**
     * 0x3 marks both token and expirationMS as not yet set.
     */
    private long initBits = 0x3L;

    private String token;
    private Long expirationMS;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoPlaybackHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoPlaybackHeaderElement instance) {
      // Both setters below reject null, so the source must supply both values.
      Objects.requireNonNull(instance, "instance");
      token(instance.token());
      expirationMS(instance.expirationMS());
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPlaybackHeaderElement#token() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("token")
    public final Builder token(String token) {
      this.token = Objects.requireNonNull(token, "token");
      // Clears only the token bit; calling the setter again is allowed and keeps the last value.
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoPlaybackHeaderElement#expirationMS() expirationMS} attribute.
     * @param expirationMS The value for expirationMS 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("expirationMS")
    public final Builder expirationMS(Long expirationMS) {
      this.expirationMS = Objects.requireNonNull(expirationMS, "expirationMS");
      initBits &= ~INIT_BIT_EXPIRATION_M_S;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVideoPlaybackHeaderElement ImmutableVideoPlaybackHeaderElement}.
     * @return An immutable instance of VideoPlaybackHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVideoPlaybackHeaderElement build() {
      // Any bit still set means a required attribute was never given, for example initBits 0x2
      // means expirationMS is missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVideoPlaybackHeaderElement(token, expirationMS);
    }

    /**
     * Lists the names of every missing attribute, for example "[token, expirationMS]" when neither
     * was set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TOKEN) != 0) attributes.add("token");
      if ((initBits & INIT_BIT_EXPIRATION_M_S) != 0) attributes.add("expirationMS");
      return "Cannot build VideoPlaybackHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Generated DTO for deserialization in combination with {@code @JsonCreator}
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends VideoPlaybackHeaderElement {
    /**
     * Left null when the JSON has no such property; fromJson relies on that to skip it.
     */
    String token;
    Long expirationMS;
    /**
     * This holder only carries parsed values; reading it through the abstract accessors is not
     * supported.
     */
    @Override
    public String token() { throw new UnsupportedOperationException(); }
    @JsonProperty("token")
    public void setToken(String token) {
      this.token = token;
    }
    @Override
    public Long expirationMS() { throw new UnsupportedOperationException(); }
    @JsonProperty("expirationMS")
    public void setExpirationMS(Long expirationMS) {
      this.expirationMS = expirationMS;
    }
  }
}
