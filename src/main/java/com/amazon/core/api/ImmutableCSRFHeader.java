package com.amazon.core.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable implementation of {@link CSRFHeader}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCSRFHeader.builder()}.
 */
@SuppressWarnings({ "all" })
public final class ImmutableCSRFHeader extends CSRFHeader {
  private final String token;
  private final String rndNonce;
  private final Long timestamp;

  private ImmutableCSRFHeader(String token, String rndNonce, Long timestamp) {
    this.token = token;
    this.rndNonce = rndNonce;
    this.timestamp = timestamp;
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
   * @return The value of the {@code rndNonce} attribute
   */
  @JsonProperty("rndNonce")
  @Override
  public String rndNonce() {
    return rndNonce;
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
   * Copy the current immutable object by setting a value for the {@link CSRFHeader#token() token} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeader withToken(String value) {
    // Compares before the null check, so a null value returns a copy only after requireNonNull
    // throws.
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new ImmutableCSRFHeader(newValue, this.rndNonce, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CSRFHeader#rndNonce() rndNonce} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rndNonce
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeader withRndNonce(String value) {
    if (this.rndNonce.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "rndNonce");
    return new ImmutableCSRFHeader(this.token, newValue, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CSRFHeader#timestamp() timestamp} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCSRFHeader withTimestamp(Long value) {
    // Uses equals on the boxed Long, so equal values return this instance.
    if (this.timestamp.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "timestamp");
    return new ImmutableCSRFHeader(this.token, this.rndNonce, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCSRFHeader} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCSRFHeader
        && equalTo((ImmutableCSRFHeader) another);
  }

  private boolean equalTo(ImmutableCSRFHeader another) {
    // Fields are non-null because the builder enforces it, so equals can be called on them
    // directly.
    return token.equals(another.token)
        && rndNonce.equals(another.rndNonce)
        && timestamp.equals(another.timestamp);
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code rndNonce}, {@code timestamp}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 * 17 = 527. The first term is added without a multiplier, and each later field
    // is mixed in with factor 17.
    int h = 527;
    h = h + token.hashCode();
    h = h * 17 + rndNonce.hashCode();
    h = h * 17 + timestamp.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CSRFHeader} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Includes the token and nonce in plain text.
    return "CSRFHeader{"
        + "token=" + token
        + ", rndNonce=" + rndNonce
        + ", timestamp=" + timestamp
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CSRFHeader} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to create a copy of
   * @return A copied immutable CSRFHeader instance
   */
  public static ImmutableCSRFHeader copyOf(CSRFHeader instance) {
    // Already-immutable instances are shared, not copied.
    if (instance instanceof ImmutableCSRFHeader) {
      return (ImmutableCSRFHeader) instance;
    }
    return ImmutableCSRFHeader.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCSRFHeader ImmutableCSRFHeader}.
   * <pre>
   * ImmutableCSRFHeader.builder()
   *    .token(String) // required {@link CSRFHeader#token() token}
   *    .rndNonce(String) // required {@link CSRFHeader#rndNonce() rndNonce}
   *    .timestamp(Long) // required {@link CSRFHeader#timestamp() timestamp}
   *    .build();
   * </pre>
   * @return A new ImmutableCSRFHeader builder
   */
  public static ImmutableCSRFHeader.Builder builder() {
    return new ImmutableCSRFHeader.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCSRFHeader ImmutableCSRFHeader}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TOKEN = 0x1L;
    private static final long INIT_BIT_RND_NONCE = 0x2L;
    private static final long INIT_BIT_TIMESTAMP = 0x4L;
    /**
     * One bit per required attribute, 0x1 | 0x2 | 0x4. Each setter clears its bit, so build
     * succeeds only at zero.
     */
    private long initBits = 0x7L;

    private String token;
    private String rndNonce;
    private Long timestamp;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CSRFHeader} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CSRFHeader instance) {
      Objects.requireNonNull(instance, "instance");
      token(instance.token());
      rndNonce(instance.rndNonce());
      timestamp(instance.timestamp());
      return this;
    }

    /**
     * Initializes the value for the {@link CSRFHeader#token() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("token")
    public final Builder token(String token) {
      // Null is rejected at set time, so a missing attribute surfaces either here or as an unset
      // bit in build.
      this.token = Objects.requireNonNull(token, "token");
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link CSRFHeader#rndNonce() rndNonce} attribute.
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
     * Initializes the value for the {@link CSRFHeader#timestamp() timestamp} attribute.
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
     * Builds a new {@link ImmutableCSRFHeader ImmutableCSRFHeader}.
     * @return An immutable instance of CSRFHeader
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCSRFHeader build() {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCSRFHeader(token, rndNonce, timestamp);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists only the attributes still missing, in declaration order.
      if ((initBits & INIT_BIT_TOKEN) != 0) attributes.add("token");
      if ((initBits & INIT_BIT_RND_NONCE) != 0) attributes.add("rndNonce");
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      return "Cannot build CSRFHeader, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @SuppressWarnings({"ConstantConditions", "deprecation"})
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  static final class Json extends CSRFHeader {
    String token;
    String rndNonce;
    Long timestamp;

    @Override
    public String token() { throw new UnsupportedOperationException(); }

    @Override
    public String rndNonce() { throw new UnsupportedOperationException(); }

    @Override
    public Long timestamp() { throw new UnsupportedOperationException(); }

    @JsonProperty("token")
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty("rndNonce")
    public void setRndNonce(String rndNonce) {
      this.rndNonce = rndNonce;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
    }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCSRFHeader fromJson(Json json) {
    ImmutableCSRFHeader.Builder builder = ImmutableCSRFHeader.builder();
    // Null fields are skipped so the builder leaves their bits set. build then reports every
    // missing field at once, instead of throwing NullPointerException on the first one.
    if (json.token != null) {
      builder.token(json.token);
    }
    if (json.rndNonce != null) {
      builder.rndNonce(json.rndNonce);
    }
    if (json.timestamp != null) {
      builder.timestamp(json.timestamp);
    }
    return builder.build();
  }
}
