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
 * Immutable implementation of {@link PlaybackSpeedControlOptionElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePlaybackSpeedControlOptionElement.builder()}.
 */
public final class ImmutablePlaybackSpeedControlOptionElement
extends PlaybackSpeedControlOptionElement {
  private final Double speed;
  private final String text;

  private ImmutablePlaybackSpeedControlOptionElement(Double speed, String text) {
    this.speed = speed;
    this.text = text;
  }

  /**
   * @return The value of the {@code speed} attribute
   */
  @JsonProperty("speed")
  @Override
  public Double speed() {
    return speed;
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
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlOptionElement#speed() speed} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for speed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlOptionElement withSpeed(Double value) {
    // Runs before the null check, so withSpeed(null) passes null to equals, which yields false,
    // and requireNonNull then throws. Equality is Double.equals, so 0.0 and -0.0 count as
    // different values and NaN equals NaN.
    if (this.speed.equals(value)) return this;
    Double newValue = Objects.requireNonNull(value, "speed");
    return new ImmutablePlaybackSpeedControlOptionElement(newValue, this.text);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlOptionElement#text() text} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlOptionElement withText(String value) {
    // withText(null) reaches requireNonNull the same way and throws; an equal but distinct String
    // returns this, not a copy.
    if (this.text.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "text");
    return new ImmutablePlaybackSpeedControlOptionElement(this.speed, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlaybackSpeedControlOptionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlaybackSpeedControlOptionElement
        && equalTo((ImmutablePlaybackSpeedControlOptionElement) another);
  }

  private boolean equalTo(ImmutablePlaybackSpeedControlOptionElement another) {
    return speed.equals(another.speed)
        && text.equals(another.text);
  }

  /**
   * Computes a hash code from attributes: {@code speed}, {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each field is folded in as h * 33 + fieldHash, starting from 5381, with int overflow
    // wrapping silently. A speed and text whose hash codes are both 0 would give 5381 * 33 * 33 =
    // 5859909.
    int h = 5381;
    h += (h << 5) + speed.hashCode();
    h += (h << 5) + text.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlaybackSpeedControlOptionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlaybackSpeedControlOptionElement{"
        + "speed=" + speed
        + ", text=" + text
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PlaybackSpeedControlOptionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlaybackSpeedControlOptionElement instance
   */
  public static ImmutablePlaybackSpeedControlOptionElement copyOf(PlaybackSpeedControlOptionElement instance) {
    // Instances already of this class are shared, not copied; any other subtype is read through
    // its accessors, which throws if speed or text is null.
    if (instance instanceof ImmutablePlaybackSpeedControlOptionElement) {
      return (ImmutablePlaybackSpeedControlOptionElement) instance;
    }
    return ImmutablePlaybackSpeedControlOptionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlaybackSpeedControlOptionElement ImmutablePlaybackSpeedControlOptionElement}.
   * @return A new ImmutablePlaybackSpeedControlOptionElement builder
   */
  public static ImmutablePlaybackSpeedControlOptionElement.Builder builder() {
    return new ImmutablePlaybackSpeedControlOptionElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlaybackSpeedControlOptionElement ImmutablePlaybackSpeedControlOptionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_SPEED = 0x1L;
    private static final long INIT_BIT_TEXT = 0x2L;
    /**
     * Each of speed and text owns one bit; the builder starts with both set (0x3) and each setter
     * clears its bit, so build() succeeds only once the value reaches 0.
     */
    private long initBits = 0x3L;

    private Double speed;
    private String text;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlaybackSpeedControlOptionElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlaybackSpeedControlOptionElement instance) {
      Objects.requireNonNull(instance, "instance");
      speed(instance.speed());
      text(instance.text());
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackSpeedControlOptionElement#speed() speed} attribute.
     * @param speed The value for speed 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("speed")
    public final Builder speed(Double speed) {
      // Rejecting null here keeps the non-null fields that equals, hashCode and the with-methods
      // depend on, because they dereference speed without a check.
      this.speed = Objects.requireNonNull(speed, "speed");
      initBits &= ~INIT_BIT_SPEED;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackSpeedControlOptionElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      // As with speed, a null text fails here rather than later in equals or hashCode.
      this.text = Objects.requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlaybackSpeedControlOptionElement ImmutablePlaybackSpeedControlOptionElement}.
     * @return An immutable instance of PlaybackSpeedControlOptionElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlaybackSpeedControlOptionElement build() {
      // A non-zero value means some required attribute was never set; the message lists each one
      // still missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlaybackSpeedControlOptionElement(speed, text);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // The names are added in declaration order, so a builder with neither value set reports
      // [speed, text].
      if ((initBits & INIT_BIT_SPEED) != 0) attributes.add("speed");
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build PlaybackSpeedControlOptionElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * @return A new ImmutablePlaybackSpeedControlOptionElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlaybackSpeedControlOptionElement fromJson(Json json) {
    ImmutablePlaybackSpeedControlOptionElement.Builder builder = ImmutablePlaybackSpeedControlOptionElement.builder();
    if (json.speed != null) {
      builder.speed(json.speed);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }

  /**
   * Field detection is turned off, so only the annotated setters bind properties. The object
   * exists just to carry the raw values into fromJson.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends PlaybackSpeedControlOptionElement {
    /**
     * These fields can stay null, unlike the fields of the immutable class; fromJson is the only
     * place that reads them.
     */
    Double speed;
    String text;
    @JsonProperty("speed") 
    public void setSpeed(Double speed) {
      this.speed = speed;
    }
    @JsonProperty("text") 
    public void setText(String text) {
      this.text = text;
    }
    /**
     * Json extends the abstract type only to match its shape. Its accessors are never meant to be
     * called, and calling one throws.
     */
    @Override
    public Double speed() { throw new UnsupportedOperationException(); }
    @Override
    public String text() { throw new UnsupportedOperationException(); }
  }
}
