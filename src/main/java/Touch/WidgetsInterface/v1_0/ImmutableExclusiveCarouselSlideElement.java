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
 * Immutable implementation of {@link ExclusiveCarouselSlideElement}.
 */
public final class ImmutableExclusiveCarouselSlideElement
    extends ExclusiveCarouselSlideElement {
  private final String primaryText;
  private final String secondaryText;
  private final String label;
  private final ButtonElement callToActionButton;
  private final String image;
  private final String imageDescription;

  private ImmutableExclusiveCarouselSlideElement(
      String primaryText,
      String secondaryText,
      String label,
      ButtonElement callToActionButton,
      String image,
      String imageDescription) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.label = label;
    this.callToActionButton = callToActionButton;
    this.image = image;
    this.imageDescription = imageDescription;
  }

  /**
   * Returns exclusive carousel slide primary text.
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * Returns exclusive carousel slide secondary text.
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * Returns exclusive carousel slide label.
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * Returns exclusive carousel slide call to action button.
   * @return The value of the {@code callToActionButton} attribute
   */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  /**
   * Returns exclusive carousel slide image.
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * Returns exclusive carousel slide image description.
   * @return The value of the {@code imageDescription} attribute
   */
  @JsonProperty("imageDescription")
  @Override
  public String imageDescription() {
    return imageDescription;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#primaryText() primaryText} attribute.
   * A value strict equality check (equals only) is used to determine whether to return
   * {@code this} or a new copied instance.
   * @param value A new value for primaryText
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withPrimaryText(String value) {
    // primaryText is never null in a built instance, so equals can be called on it directly; a
    // null argument is not equal, falls through, and fails in requireNonNull below with the
    // message "primaryText".
    if (this.primaryText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryText");
    return new ImmutableExclusiveCarouselSlideElement(newValue, this.secondaryText, this.label, this.callToActionButton, this.image, this.imageDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#secondaryText() secondaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for secondaryText
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableExclusiveCarouselSlideElement(this.primaryText, value, this.label, this.callToActionButton, this.image, this.imageDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#label() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for label
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withLabel(String value) {
    if (equals(this.label, value)) return this;
    return new ImmutableExclusiveCarouselSlideElement(this.primaryText, this.secondaryText, value, this.callToActionButton, this.image, this.imageDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for callToActionButton
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withCallToActionButton(ButtonElement value) {
    // Identity, not equals, decides here: passing an equal but distinct ButtonElement still yields
    // a new copy, while passing the very same reference returns this.
    if (this.callToActionButton == value) return this;
    return new ImmutableExclusiveCarouselSlideElement(this.primaryText, this.secondaryText, this.label, value, this.image, this.imageDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for image
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withImage(String value) {
    if (equals(this.image, value)) return this;
    return new ImmutableExclusiveCarouselSlideElement(this.primaryText, this.secondaryText, this.label, this.callToActionButton, value, this.imageDescription);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselSlideElement#imageDescription() imageDescription} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for imageDescription
   * @return either {@code this} or a new copied instance with an updated value
   */
  public final ImmutableExclusiveCarouselSlideElement withImageDescription(String value) {
    if (equals(this.imageDescription, value)) return this;
    return new ImmutableExclusiveCarouselSlideElement(this.primaryText, this.secondaryText, this.label, this.callToActionButton, this.image, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExclusiveCarouselSlideElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExclusiveCarouselSlideElement
        && equalTo((ImmutableExclusiveCarouselSlideElement) another);
  }

  private boolean equalTo(ImmutableExclusiveCarouselSlideElement another) {
    // primaryText is compared with a direct equals because every built instance holds a non-null
    // value; the other five attributes may be null and go through the null-tolerant helper.
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(label, another.label)
        && equals(callToActionButton, another.callToActionButton)
        && equals(image, another.image)
        && equals(imageDescription, another.imageDescription);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code secondaryText}, {@code label}, {@code callToActionButton}, {@code image}, {@code imageDescription}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 5381 and folds each attribute as h = h * 33 + attributeHash, since h += (h << 5)
    // + x adds 32h to h. For example, a first attribute hash of 7 gives 5381 * 33 + 7 = 177580.
    // Overflow wraps silently, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    // Null attributes contribute 0 through the helper, so an absent value and a value whose hash
    // is 0 mix in the same way; equals still tells them apart.
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(callToActionButton);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(imageDescription);
    return h;
  }

  /**
   * Two nulls count as equal through the reference check; a null on one side only is unequal, and
   * a.equals is never reached with a null a.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code ExclusiveCarouselSlideElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ExclusiveCarouselSlideElement{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", label=" + label
        + ", callToActionButton=" + callToActionButton
        + ", image=" + image
        + ", imageDescription=" + imageDescription
        + "}";
  }

  /**
   * Intermediate target for Jackson: it collects the raw properties through the annotated setters,
   * and fromJson then turns them into an immutable instance. Its accessors throw, so an instance
   * of it must never escape as an ExclusiveCarouselSlideElement.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
      extends ExclusiveCarouselSlideElement {
    String primaryText;
    String secondaryText;
    String label;
    ButtonElement callToActionButton;
    String image;
    String imageDescription;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("callToActionButton")
    public void setCallToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("imageDescription")
    public void setImageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
    }
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement callToActionButton() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public String imageDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * Delegating creator: Jackson first binds the whole JSON object to Json and passes it here,
   * rather than matching properties to parameters.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExclusiveCarouselSlideElement fromJson(Json json) {
    ImmutableExclusiveCarouselSlideElement.Builder builder = ImmutableExclusiveCarouselSlideElement.builder();
    // Only non-null values are forwarded to the builder. A missing or null primaryText therefore
    // leaves its init bit set, and build throws IllegalStateException instead of producing an
    // instance with a null primaryText.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.callToActionButton != null) {
      builder.callToActionButton(json.callToActionButton);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.imageDescription != null) {
      builder.imageDescription(json.imageDescription);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ExclusiveCarouselSlideElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExclusiveCarouselSlideElement instance
   */
  public static ImmutableExclusiveCarouselSlideElement copyOf(ExclusiveCarouselSlideElement instance) {
    // An existing immutable instance is returned as is with no copy, which is valid only because
    // it can never change.
    if (instance instanceof ImmutableExclusiveCarouselSlideElement) {
      return (ImmutableExclusiveCarouselSlideElement) instance;
    }
    return ImmutableExclusiveCarouselSlideElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExclusiveCarouselSlideElement ImmutableExclusiveCarouselSlideElement}.
   * <pre>
   * ImmutableExclusiveCarouselSlideElement.builder()
   *    .primaryText(String) // required {@link ExclusiveCarouselSlideElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link ExclusiveCarouselSlideElement#secondaryText() secondaryText}
   *    .label(String | null) // nullable {@link ExclusiveCarouselSlideElement#label() label}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement | null) // nullable {@link ExclusiveCarouselSlideElement#callToActionButton() callToActionButton}
   *    .image(String | null) // nullable {@link ExclusiveCarouselSlideElement#image() image}
   *    .imageDescription(String | null) // nullable {@link ExclusiveCarouselSlideElement#imageDescription() imageDescription}
   *    .build();
   * </pre>
   * @return A new ImmutableExclusiveCarouselSlideElement builder
   */
  public static ImmutableExclusiveCarouselSlideElement.Builder builder() {
    return new ImmutableExclusiveCarouselSlideElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExclusiveCarouselSlideElement ImmutableExclusiveCarouselSlideElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit; initBits starts with every required bit set, and
     * setting the attribute clears its bit. Only primaryText is required, so a single bit is used.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private long initBits = 0x1L;

    private String primaryText;
    private String secondaryText;
    private String label;
    private ButtonElement callToActionButton;
    private String image;
    private String imageDescription;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExclusiveCarouselSlideElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ExclusiveCarouselSlideElement instance) {
      // primaryText is always copied, and it fails fast on null because the setter rejects it. The
      // optional attributes are copied only when non-null, so a null in the source never
      // overwrites a value already set on this builder.
      Objects.requireNonNull(instance, "instance");
      primaryText(instance.primaryText());
      String secondaryTextValue = instance.secondaryText();
      if (secondaryTextValue != null) {
        secondaryText(secondaryTextValue);
      }
      String labelValue = instance.label();
      if (labelValue != null) {
        label(labelValue);
      }
      ButtonElement callToActionButtonValue = instance.callToActionButton();
      if (callToActionButtonValue != null) {
        callToActionButton(callToActionButtonValue);
      }
      String imageValue = instance.image();
      if (imageValue != null) {
        image(imageValue);
      }
      String imageDescriptionValue = instance.imageDescription();
      if (imageDescriptionValue != null) {
        imageDescription(imageDescriptionValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // The null check runs before the bit is cleared, so a rejected null leaves primaryText
      // marked as unset.
      this.primaryText = Objects.requireNonNull(primaryText, "primaryText");
      // Clearing is idempotent, so setting primaryText more than once is allowed and the last
      // value wins.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      // No check is made here: null is accepted and replaces any earlier value, unlike in from,
      // where null sources are skipped.
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselSlideElement#imageDescription() imageDescription} attribute.
     * @param imageDescription The value for imageDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
    public final Builder imageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
      return this;
    }

    /**
     * Builds a new {@link ImmutableExclusiveCarouselSlideElement ImmutableExclusiveCarouselSlideElement}.
     * @return An immutable instance of ExclusiveCarouselSlideElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableExclusiveCarouselSlideElement build() {
      // Any bit still set means a required attribute was never given. Build can be called
      // repeatedly; each call creates a new instance from the current builder state.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableExclusiveCarouselSlideElement(primaryText, secondaryText, label, callToActionButton, image, imageDescription);
    }

    /**
     * Lists the name of every required attribute whose bit is still set. With only primaryText
     * required, the message always ends in [primaryText].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build ExclusiveCarouselSlideElement, some of required attributes are not set " + attributes;
    }
  }
}
