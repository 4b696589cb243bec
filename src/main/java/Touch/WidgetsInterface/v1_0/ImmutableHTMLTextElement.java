package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value with a single required, non-null text attribute.
 */
public final class ImmutableHTMLTextElement extends HTMLTextElement {
  private final String text;

  /**
   * Stores text as given; callers are the builder, whose text is non-null after the init check,
   * and withText, which checks for null first.
   */
  private ImmutableHTMLTextElement(String text) {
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
   * This instance is equal to all instances of {@code ImmutableHTMLTextElement} that have equal
   * attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHTMLTextElement
        && equalTo((ImmutableHTMLTextElement) another);
  }

  private boolean equalTo(ImmutableHTMLTextElement another) {
    // text is never null here, so a direct equals call cannot throw.
    return text.equals(another.text);
  }

  /**
   * Computes a hash code from attributes: {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h * 33 + hash scheme from 5381: a text whose hash is 1 gives 5381 + 172192 + 1 =
    // 177574.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HTMLTextElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HTMLTextElement{"
        + "text=" + text
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HTMLTextElement#text() text} attribute.
   * An equality check is used on the prospective and current value of the attribute to prevent copying of similar value.
   * @param value A new value for text (can be different)
   * @return A modified copy of {@code this} object or {@code this} if similar value was passed
   */
  public final ImmutableHTMLTextElement withText(String value) {
    // Returns this for an equal text; a null value fails in the following requireNonNull with
    // message text.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableHTMLTextElement(newValue);
  }

  /**
   * Creates an immutable copy of a {@link HTMLTextElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HTMLTextElement instance
   */
  public static ImmutableHTMLTextElement copyOf(HTMLTextElement instance) {
    if (instance instanceof ImmutableHTMLTextElement) {
      return (ImmutableHTMLTextElement) instance;
    }
    return ImmutableHTMLTextElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHTMLTextElement ImmutableHTMLTextElement}.
   * <pre>
   * ImmutableHTMLTextElement.builder()
   *    .text(String) // required {@link HTMLTextElement#text() text}
   *    .build();
   * </pre>
   * @return A new ImmutableHTMLTextElement builder
   */
  public static ImmutableHTMLTextElement.Builder builder() {
    return new ImmutableHTMLTextElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHTMLTextElement ImmutableHTMLTextElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * Text bit is set from the start, so build() throws until text(...) has been called with a
     * non-null value.
     */
    private long initBits = 0x1L;

    private String text;

    private Builder() {
    }

    /**
     * Fills in the initial values and stores the remaining builder state and constraints
     */
    private void from(Object value) {
      // Copies from any TextElement, so both from overloads share this path; a null text from the
      // source throws NullPointerException.
      if (value instanceof TextElement) {
        TextElement instance = (TextElement) value;
        text(instance.text());
      }
    }

    /**
     * Builds a new {@link ImmutableHTMLTextElement ImmutableHTMLTextElement}.
     * @return An immutable instance of HTMLTextElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableHTMLTextElement build() {
      // Any bit still set means a required attribute is missing; the message lists which ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHTMLTextElement(text);
    }

    /**
     * Initializes the value for the {@link HTMLTextElement#text() text} attribute.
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
     * Fill a builder with attribute values from the provided {@code HTMLTextElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HTMLTextElement instance) {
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

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build HTMLTextElement, some of required attributes are not set " + attributes;
    }
  }

  // Json value type, for deserialization only
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  static final class Json extends HTMLTextElement {
    /**
     * Left null when JSON has no text key, which fromJson turns into the builder's
     * missing-attribute error.
     */
    String text;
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
   * @deprecated Do not use this method directly, it is used by JSON framework
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableHTMLTextElement fromJson(Json json) {
    ImmutableHTMLTextElement.Builder builder = ImmutableHTMLTextElement.builder();
    // Skipping null keeps text required: build() then throws IllegalStateException rather than
    // NullPointerException.
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }
}
