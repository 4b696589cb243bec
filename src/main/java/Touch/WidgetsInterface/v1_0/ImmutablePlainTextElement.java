package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value holding a single required text. Instances made through the builder always have
 * non-null text.
 */
public final class ImmutablePlainTextElement
    extends PlainTextElement {

  private final String text;

  private ImmutablePlainTextElement(String text) {
    this.text = text;
  }

  
  /**
   * @return The value of the {@code text} attribute
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlainTextElement#text() text} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlainTextElement withText(String value) {
    // Rejects null after the equality check. A null argument ends up as a NullPointerException
    // either way, since text.equals(null) is false.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutablePlainTextElement(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlainTextElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlainTextElement
        && equalTo((ImmutablePlainTextElement) another);
  }

  private boolean equalTo(ImmutablePlainTextElement another) {
    return text.equals(another.text);
  }


  /**
   * Computes a hash code from attributes: {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Computed as 5381*33 + text.hashCode(), wrapping on int overflow.
    h += (h << 5) + text.hashCode();
    return h;
  }


  /**
   * Prints the immutable value {@code PlainTextElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlainTextElement{"
        + "text=" + text
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PlainTextElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlainTextElement instance
   */
  public static ImmutablePlainTextElement copyOf(PlainTextElement instance) {
    // Already immutable, so this instance is returned rather than copied.
    if (instance instanceof ImmutablePlainTextElement) {
      return (ImmutablePlainTextElement) instance;
    }
    return ImmutablePlainTextElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlainTextElement ImmutablePlainTextElement}.
   * <pre>
   * ImmutablePlainTextElement.builder()
   *    .text(String) // required {@link PlainTextElement#text() text}
   *    .build();
   * </pre>
   * @return A new ImmutablePlainTextElement builder
   */
  public static ImmutablePlainTextElement.Builder builder() {
    return new ImmutablePlainTextElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlainTextElement ImmutablePlainTextElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * The text bit starts set, so build() fails until text has been supplied.
     */
    private long initBits = 0x1L;

    private String text;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlainTextElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlainTextElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TextElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TextElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Any TextElement source supplies text, including other implementations. A null text on the
     * source throws a NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof TextElement) {
        TextElement instance = (TextElement) object;
        text(instance.text());
      }
    }

    /**
     * Sets or replaces the single value for the {@link PlainTextElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlainTextElement ImmutablePlainTextElement}.
     * @return An immutable instance of PlainTextElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlainTextElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlainTextElement(text);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build PlainTextElement, some of required attributes are not set "
          + attributes;
    }
  }


  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * JSON representation of this immutable value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends PlainTextElement {
    String text;

    Json() {
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    
    @Override
    public String text() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlainTextElement fromJson(Json json) {
    ImmutablePlainTextElement.Builder builder = builder();
    // A missing or null JSON text is left unset here, and build() then throws
    // IllegalStateException naming "text".
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }
}
