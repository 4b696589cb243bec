package VelveVia.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Value object holding one non-null access token.
 */
public final class ImmutableClientTokenElement extends ClientTokenElement {
  private final String accessToken;

  private ImmutableClientTokenElement(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @JsonProperty("accessToken")
  @Override
  public String accessToken() {
    return accessToken;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClientTokenElement#accessToken() accessToken} attribute.
   * An equal value returns {@code this}.
   * @param value A new value for accessToken
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClientTokenElement withAccessToken(String value) {
    // A null value reaches equals first and throws NullPointerException before the named check
    // below.
    if (this.accessToken.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "accessToken");
    // Only one attribute, so the copy needs nothing from this instance.
    return new ImmutableClientTokenElement(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClientTokenElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Equality is limited to this implementation class; other ClientTokenElement subclasses are
    // never equal.
    if (this == another) return true;
    return another instanceof ImmutableClientTokenElement
        && equalTo((ImmutableClientTokenElement) another);
  }

  private boolean equalTo(ImmutableClientTokenElement another) {
    return accessToken.equals(another.accessToken);
  }

  /**
   * Computes a hash code from attributes: {@code accessToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 5381 with h += (h << 5) + x, i.e. h * 33 + x, overflowing silently.
    int h = 5381;
    h += (h << 5) + accessToken.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClientTokenElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The access token appears verbatim in the string form, so it ends up in any log that prints
    // this value.
    return "ClientTokenElement{"
        + "accessToken=" + accessToken
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ClientTokenElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClientTokenElement instance
   */
  public static ImmutableClientTokenElement copyOf(ClientTokenElement instance) {
    // Immutable instances are returned as they are since they cannot change.
    if (instance instanceof ImmutableClientTokenElement) {
      return (ImmutableClientTokenElement) instance;
    }
    return ImmutableClientTokenElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableClientTokenElement ImmutableClientTokenElement}.
   * <pre>
   * ImmutableClientTokenElement.builder()
   *    .accessToken(String) // required {@link ClientTokenElement#accessToken() accessToken}
   *    .build();
   * </pre>
   * @return A new ImmutableClientTokenElement builder
   */
  public static ImmutableClientTokenElement.Builder builder() {
    return new ImmutableClientTokenElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableClientTokenElement ImmutableClientTokenElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ACCESS_TOKEN = 0x1L;
    /**
     * The single required bit starts set; build throws until accessToken has been called.
     */
    private long initBits = 0x1L;

    private String accessToken;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClientTokenElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ClientTokenElement instance) {
      // The accessor result is null-checked by accessToken, so a null token fails here.
      Objects.requireNonNull(instance, "instance");
      accessToken(instance.accessToken());
      return this;
    }

    /**
     * Initializes the value for the {@link ClientTokenElement#accessToken() accessToken} attribute.
     * @param accessToken The value for accessToken 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("accessToken")
    public final Builder accessToken(String accessToken) {
      this.accessToken = Objects.requireNonNull(accessToken, "accessToken");
      initBits &= ~INIT_BIT_ACCESS_TOKEN;
      return this;
    }

    /**
     * Builds a new {@link ImmutableClientTokenElement ImmutableClientTokenElement}.
     * @return An immutable instance of ClientTokenElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableClientTokenElement build() {
      // Non-zero means accessToken was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClientTokenElement(accessToken);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ACCESS_TOKEN) != 0) attributes.add("accessToken");
      return "Cannot build ClientTokenElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Deserialization-only holder; its accessor is not meant to be called.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @SuppressWarnings("all")
  @Deprecated
  static final class Json extends ClientTokenElement {
    String accessToken;

    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }

    @Override
    public String accessToken() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson fills Json, then this converts it; a missing accessToken makes build throw
   * IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableClientTokenElement fromJson(Json json) {
    ImmutableClientTokenElement.Builder builder = ImmutableClientTokenElement.builder();
    if (json.accessToken != null) {
      builder.accessToken(json.accessToken);
    }
    return builder.build();
  }
}
