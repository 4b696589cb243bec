package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value holding one required url; instances are made only through the builder, withUrl,
 * copyOf or JSON binding, so url is never null once built.
 */
@SuppressWarnings({"all"})
public final class ImmutableLiveVideoAndChatWebElement extends LiveVideoAndChatWebElement {
  private final String url;

  private ImmutableLiveVideoAndChatWebElement(String url) {
    this.url = url;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @JsonProperty("url")
  @Override
  public String url() {
    return url;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LiveVideoAndChatWebElement#url() url} attribute.
   * A value equality check is used to prevent copying if the value is equal to the current value.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLiveVideoAndChatWebElement withUrl(String value) {
    String newValue = requireNonNull(value, "url");
    // Equal url returns this unchanged, so callers must not rely on withUrl producing a new
    // instance.
    if (this.url.equals(newValue)) return this;
    return new ImmutableLiveVideoAndChatWebElement(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLiveVideoAndChatWebElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLiveVideoAndChatWebElement
        && equalTo((ImmutableLiveVideoAndChatWebElement) another);
  }

  // Compares only url; callers reach this after the instanceof check in equals, so another is
  // never null here.
  private boolean equalTo(ImmutableLiveVideoAndChatWebElement another) {
    return url.equals(another.url);
  }

  /**
   * Computes a hash code from attributes: {@code url}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash seeded with 5381 and mixed as h*33 + url hash; with one attribute this is 5381 +
    // 5381*32 + url.hashCode(), i.e. 177573 + url.hashCode(), wrapping on int overflow.
    int h = 5381;
    h += (h << 5) + url.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LiveVideoAndChatWebElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LiveVideoAndChatWebElement{"
        + "url=" + url
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends LiveVideoAndChatWebElement {
    /**
     * Left null when the JSON has no url key, so fromJson skips the builder call and build then
     * reports url as missing.
     */
    String url;
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    /**
     * Json is only a holder for Jackson to fill; reading it through the abstract accessor throws,
     * so code must read the url field directly.
     */
    @Override
    public String url() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLiveVideoAndChatWebElement fromJson(Json json) {
    // A missing or null url in JSON ends in IllegalStateException from build rather than a
    // NullPointerException from the builder setter.
    ImmutableLiveVideoAndChatWebElement.Builder builder = ImmutableLiveVideoAndChatWebElement.builder();
    if (json.url != null) {
      builder.url(json.url);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates an immutable copy of a {@link LiveVideoAndChatWebElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LiveVideoAndChatWebElement instance
   */
  public static ImmutableLiveVideoAndChatWebElement copyOf(LiveVideoAndChatWebElement instance) {
    // Already-immutable inputs are returned as the same reference; any other subclass is copied
    // through its accessors, failing if url() returns null.
    if (instance instanceof ImmutableLiveVideoAndChatWebElement) {
      return (ImmutableLiveVideoAndChatWebElement) instance;
    }
    return ImmutableLiveVideoAndChatWebElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLiveVideoAndChatWebElement ImmutableLiveVideoAndChatWebElement}.
   * <pre>
   * ImmutableLiveVideoAndChatWebElement.builder()
   *    .url(String) // required {@link LiveVideoAndChatWebElement#url() url}
   *    .build();
   * </pre>
   * @return A new ImmutableLiveVideoAndChatWebElement builder
   */
  public static ImmutableLiveVideoAndChatWebElement.Builder builder() {
    return new ImmutableLiveVideoAndChatWebElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLiveVideoAndChatWebElement ImmutableLiveVideoAndChatWebElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit; initBits starts with every bit set and build succeeds
     * only once all are cleared.
     */
    private static final long INIT_BIT_URL = 0x1L;
    private long initBits = 0x1L;

    private String url;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LiveVideoAndChatWebElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LiveVideoAndChatWebElement instance) {
      requireNonNull(instance, "instance");
      url(instance.url());
      return this;
    }

    /**
     * Initializes the value for the {@link LiveVideoAndChatWebElement#url() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      // The null check runs before the bit is cleared, so a rejected null leaves url still marked
      // as unset.
      this.url = requireNonNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLiveVideoAndChatWebElement ImmutableLiveVideoAndChatWebElement}.
     * @return An immutable instance of LiveVideoAndChatWebElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableLiveVideoAndChatWebElement build() {
      // Any remaining set bit means a required attribute was never given; the message lists
      // exactly those names.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLiveVideoAndChatWebElement(url);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      return "Cannot build LiveVideoAndChatWebElement, some of required attributes are not set " + attributes;
    }
  }
}
