package GarnoTec.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Value object for the CSRF header; every field is non-null once built, so equals and hashCode
 * never guard against null.
 */
public final class ImmutableCSRFHeaderElement extends CSRFHeaderElement {
  private final String token;
  private final Long timestamp;
  private final String rndNonce;

  private ImmutableCSRFHeaderElement(String token, Long timestamp, String rndNonce) {
    this.token = token;
    this.timestamp = timestamp;
    this.rndNonce = rndNonce;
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
   * @return The value of the {@code timestamp} attribute
   */
  @JsonProperty("timestamp")
  @Override
  public Long timestamp() {
    return timestamp;
  }

  /**
   * @return The value of the {@code rndNonce} attribute
   */
  @JsonProperty("rndNonce")
  @Override
  public String rndNonce() {
    return rndNonce;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CSRFHeaderElement#token() token} attribute.
   * An equal value returns {@code this}.
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeaderElement withToken(String value) {
    // Compared before the null check, so a null argument fails here with a NullPointerException
    // from equals rather than the named requireNonNull message.
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new ImmutableCSRFHeaderElement(newValue, this.timestamp, this.rndNonce);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CSRFHeaderElement#timestamp() timestamp} attribute.
   * An equal value returns {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeaderElement withTimestamp(Long value) {
    // Same ordering as withToken: a null value fails in equals first; an equal Long returns this
    // without copying.
    if (this.timestamp.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "timestamp");
    return new ImmutableCSRFHeaderElement(this.token, newValue, this.rndNonce);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CSRFHeaderElement#rndNonce() rndNonce} attribute.
   * An equal value returns {@code this}.
   * @param value A new value for rndNonce
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeaderElement withRndNonce(String value) {
    // Same ordering as withToken; an equal nonce returns this unchanged.
    if (this.rndNonce.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "rndNonce");
    return new ImmutableCSRFHeaderElement(this.token, this.timestamp, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCSRFHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableCSRFHeaderElement can be equal; other CSRFHeaderElement subclasses
    // with the same values are not.
    if (this == another) return true;
    return another instanceof ImmutableCSRFHeaderElement
        && equalTo((ImmutableCSRFHeaderElement) another);
  }

  private boolean equalTo(ImmutableCSRFHeaderElement another) {
    return token.equals(another.token)
        && timestamp.equals(another.timestamp)
        && rndNonce.equals(another.rndNonce);
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code timestamp}, {@code rndNonce}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Fields are combined in the same order equalTo compares them; arithmetic wraps on int
    // overflow, which is harmless for hashing.
    return ((527 + token.hashCode()) * 17 + timestamp.hashCode()) * 17 + rndNonce.hashCode();
  }

  /**
   * Prints the immutable value {@code CSRFHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the token and nonce in plain text, so logging this value logs them too.
    return "CSRFHeaderElement{"
        + "token=" + token
        + ", timestamp=" + timestamp
        + ", rndNonce=" + rndNonce
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CSRFHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CSRFHeaderElement instance
   */
  public static ImmutableCSRFHeaderElement copyOf(CSRFHeaderElement instance) {
    // Already immutable instances are shared rather than copied, which is fine since none of their
    // fields can change.
    if (instance instanceof ImmutableCSRFHeaderElement) {
      return (ImmutableCSRFHeaderElement) instance;
    }
    // Goes through the builder so a null accessor result is rejected instead of stored.
    return ImmutableCSRFHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCSRFHeaderElement ImmutableCSRFHeaderElement}.
   * <pre>
   * ImmutableCSRFHeaderElement.builder()
   *    .token(String) // required {@link CSRFHeaderElement#token() token}
   *    .timestamp(Long) // required {@link CSRFHeaderElement#timestamp() timestamp}
   *    .rndNonce(String) // required {@link CSRFHeaderElement#rndNonce() rndNonce}
   *    .build();
   * </pre>
   * @return A new ImmutableCSRFHeaderElement builder
   */
  public static ImmutableCSRFHeaderElement.Builder builder() {
    return new ImmutableCSRFHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCSRFHeaderElement ImmutableCSRFHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute; a set bit means that attribute has not been given yet.
     */
    private static final long INIT_BIT_TOKEN = 0x1L;
    private static final long INIT_BIT_TIMESTAMP = 0x2L;
    private static final long INIT_BIT_RND_NONCE = 0x4L;
    /**
     * Starts with all three bits set (0x1 | 0x2 | 0x4 = 0x7); each setter clears its bit and build
     * needs the result to be zero.
     */
    private long initBits = 0x7L;

    private String token;
    private Long timestamp;
    private String rndNonce;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CSRFHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CSRFHeaderElement instance) {
      // Each setter below null-checks its value, so an instance returning null from any accessor
      // makes this throw.
      Objects.requireNonNull(instance, "instance");
      token(instance.token());
      timestamp(instance.timestamp());
      rndNonce(instance.rndNonce());
      return this;
    }

    /**
     * Initializes the value for the {@link CSRFHeaderElement#token() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("token")
    public final Builder token(String token) {
      this.token = Objects.requireNonNull(token, "token");
      // Clearing is idempotent, so setting the same attribute twice keeps the last value and
      // leaves the bit cleared.
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link CSRFHeaderElement#timestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("timestamp")
    public final Builder timestamp(Long timestamp) {
      this.timestamp = Objects.requireNonNull(timestamp, "timestamp");
      initBits &= ~INIT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link CSRFHeaderElement#rndNonce() rndNonce} attribute.
     * @param rndNonce The value for rndNonce 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rndNonce")
    public final Builder rndNonce(String rndNonce) {
      this.rndNonce = Objects.requireNonNull(rndNonce, "rndNonce");
      initBits &= ~INIT_BIT_RND_NONCE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCSRFHeaderElement ImmutableCSRFHeaderElement}.
     * @return An immutable instance of CSRFHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCSRFHeaderElement build() {
      // Any bit still set means a required attribute was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCSRFHeaderElement(token, timestamp, rndNonce);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists missing attributes in declaration order, e.g. initBits 0x5 gives [token, rndNonce].
      if ((initBits & INIT_BIT_TOKEN) != 0) attributes.add("token");
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      if ((initBits & INIT_BIT_RND_NONCE) != 0) attributes.add("rndNonce");
      return "Cannot build CSRFHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder used only during deserialization; its fields are filled by setters and then
   * handed to fromJson.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @SuppressWarnings("all")
  @Deprecated
  static final class Json extends CSRFHeaderElement {
    String token;
    Long timestamp;
    String rndNonce;

    @JsonProperty("token")
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
    }

    @JsonProperty("rndNonce")
    public void setRndNonce(String rndNonce) {
      this.rndNonce = rndNonce;
    }

    /**
     * Accessors are never meant to be read on this holder; fromJson reads the fields directly.
     */
    @Override
    public String token() { throw new UnsupportedOperationException(); }

    @Override
    public Long timestamp() { throw new UnsupportedOperationException(); }

    @Override
    public String rndNonce() { throw new UnsupportedOperationException(); }
  }

  /**
   * Delegating creator: Jackson binds the JSON into Json first and this method converts it into
   * the immutable value.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCSRFHeaderElement fromJson(Json json) {
    ImmutableCSRFHeaderElement.Builder builder = ImmutableCSRFHeaderElement.builder();
    // Absent or null properties are skipped here so build reports them all together as missing.
    if (json.token != null) {
      builder.token(json.token);
    }
    if (json.timestamp != null) {
      builder.timestamp(json.timestamp);
    }
    if (json.rndNonce != null) {
      builder.rndNonce(json.rndNonce);
    }
    return builder.build();
  }
}
