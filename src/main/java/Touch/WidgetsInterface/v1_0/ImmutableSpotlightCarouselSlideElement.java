package Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableSpotlightCarouselSlideElement extends SpotlightCarouselSlideElement {
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String image;
  private final PillNavigatorWidgetItemElement callToAction;
  private final PillNavigatorWidgetItemElement secondaryCallToAction;

  private ImmutableSpotlightCarouselSlideElement(
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String image,
      PillNavigatorWidgetItemElement callToAction,
      PillNavigatorWidgetItemElement secondaryCallToAction) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.image = image;
    this.callToAction = callToAction;
    this.secondaryCallToAction = secondaryCallToAction;
  }

  /**
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code callToAction} attribute
   */
  @JsonProperty("callToAction")
  @Override
  public PillNavigatorWidgetItemElement callToAction() {
    return callToAction;
  }

  /**
   * @return The value of the {@code secondaryCallToAction} attribute
   */
  @JsonProperty("secondaryCallToAction")
  @Override
  public PillNavigatorWidgetItemElement secondaryCallToAction() {
    return secondaryCallToAction;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SpotlightCarouselSlideElement#primaryText() primaryText} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withPrimaryText(String value) {
    // primaryText is never null in a built instance, so equals can be called on it directly. A
    // null argument fails this check and then throws in requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableSpotlightCarouselSlideElement(
        newValue,
        this.secondaryText,
        this.tertiaryText,
        this.image,
        this.callToAction,
        this.secondaryCallToAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SpotlightCarouselSlideElement#secondaryText() secondaryText} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withSecondaryText(String value) {
    // secondaryText is required and never null after building, so equals is safe. A null value
    // throws NullPointerException on the next line.
    if (this.secondaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "secondaryText");
    return new ImmutableSpotlightCarouselSlideElement(
        this.primaryText,
        newValue,
        this.tertiaryText,
        this.image,
        this.callToAction,
        this.secondaryCallToAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SpotlightCarouselSlideElement#tertiaryText() tertiaryText} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withTertiaryText(String value) {
    // tertiaryText may be null on either side, so Objects.equals is used instead of calling equals
    // on the field.
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableSpotlightCarouselSlideElement(
        this.primaryText,
        this.secondaryText,
        value,
        this.image,
        this.callToAction,
        this.secondaryCallToAction);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SpotlightCarouselSlideElement#image() image} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withImage(String value) {
    // image may be null on either side, so the null-safe comparison is used.
    if (Objects.equals(this.image, value)) return this;
    return new ImmutableSpotlightCarouselSlideElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        value,
        this.callToAction,
        this.secondaryCallToAction);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SpotlightCarouselSlideElement#callToAction() callToAction} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for callToAction
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withCallToAction(PillNavigatorWidgetItemElement value) {
    // This compares references only. An equal but distinct element still produces a copy, and null
    // is accepted and clears the value.
    if (this.callToAction == value) return this;
    PillNavigatorWidgetItemElement newValue = value;
    return new ImmutableSpotlightCarouselSlideElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.image,
        newValue,
        this.secondaryCallToAction);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SpotlightCarouselSlideElement#secondaryCallToAction() secondaryCallToAction} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for secondaryCallToAction
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSpotlightCarouselSlideElement withSecondaryCallToAction(PillNavigatorWidgetItemElement value) {
    // This is the same reference check as for callToAction. Passing null is allowed and removes
    // the secondary action.
    if (this.secondaryCallToAction == value) return this;
    PillNavigatorWidgetItemElement newValue = value;
    return new ImmutableSpotlightCarouselSlideElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.image,
        this.callToAction,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSpotlightCarouselSlideElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSpotlightCarouselSlideElement
        && equalTo((ImmutableSpotlightCarouselSlideElement) another);
  }

  // The two required texts are compared directly because they are never null. The other four
  // attributes go through the null-tolerant helper.
  private boolean equalTo(ImmutableSpotlightCarouselSlideElement another) {
    return primaryText.equals(another.primaryText)
        && secondaryText.equals(another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(image, another.image)
        && equals(callToAction, another.callToAction)
        && equals(secondaryCallToAction, another.secondaryCallToAction);
  }

  // Two nulls are equal. A null on the left with a non-null on the right is unequal, which avoids
  // calling equals on null.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code image}, {@code callToAction}, {@code secondaryCallToAction}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style fold, h = h*33 + fieldHash, applied in field order. Reordering the
    // lines changes every hash value. Int overflow just wraps around.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + secondaryText.hashCode();
    // Nullable attributes hash to 0 through the helper, so a missing value still contributes to
    // the fold.
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(callToAction);
    h += (h << 5) + hashCode(secondaryCallToAction);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SpotlightCarouselSlideElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SpotlightCarouselSlideElement{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", image=" + image
        + ", callToAction=" + callToAction
        + ", secondaryCallToAction=" + secondaryCallToAction
        + "}";
  }

  /**
   * Creates an immutable instance from the values read by Jackson into a {@link Json} holder.
   * @param json The holder with the values read from JSON
   * @return An immutable SpotlightCarouselSlideElement instance
   * @deprecated Only used by Jackson; use {@link #builder()} to create instances of this class.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSpotlightCarouselSlideElement fromJson(Json json) {
    Builder builder = builder();
    // Absent JSON keys leave the Json fields null, so the setters are skipped. A missing
    // primaryText or secondaryText then makes build() throw IllegalStateException.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.callToAction != null) {
      builder.callToAction(json.callToAction);
    }
    if (json.secondaryCallToAction != null) {
      builder.secondaryCallToAction(json.secondaryCallToAction);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SpotlightCarouselSlideElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SpotlightCarouselSlideElement instance
   */
  public static ImmutableSpotlightCarouselSlideElement copyOf(SpotlightCarouselSlideElement instance) {
    // No copy is needed because the immutable type is returned as-is.
    if (instance instanceof ImmutableSpotlightCarouselSlideElement) {
      return (ImmutableSpotlightCarouselSlideElement) instance;
    }
    return ImmutableSpotlightCarouselSlideElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSpotlightCarouselSlideElement ImmutableSpotlightCarouselSlideElement}.
   * <pre>
   * ImmutableSpotlightCarouselSlideElement.builder()
   *    .primaryText(String) // required {@link SpotlightCarouselSlideElement#primaryText() primaryText}
   *    .secondaryText(String) // required {@link SpotlightCarouselSlideElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link SpotlightCarouselSlideElement#tertiaryText() tertiaryText}
   *    .image(String | null) // nullable {@link SpotlightCarouselSlideElement#image() image}
   *    .callToAction(Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement) // optional {@link SpotlightCarouselSlideElement#callToAction() callToAction}
   *    .secondaryCallToAction(Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement) // optional {@link SpotlightCarouselSlideElement#secondaryCallToAction() secondaryCallToAction}
   *    .build();
   * </pre>
   * @return A new ImmutableSpotlightCarouselSlideElement builder
   */
  public static ImmutableSpotlightCarouselSlideElement.Builder builder() {
    return new ImmutableSpotlightCarouselSlideElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSpotlightCarouselSlideElement ImmutableSpotlightCarouselSlideElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x3 (both bits unset), each setter
     * clears its bit, and build() requires zero.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_SECONDARY_TEXT = 0x2L;
    private long initBits = 0x3L;

    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String image;
    private PillNavigatorWidgetItemElement callToAction;
    private PillNavigatorWidgetItemElement secondaryCallToAction;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SpotlightCarouselSlideElement instance) {
      // The nullable and optional attributes below are only copied when non-null. This leaves any
      // value already set on the builder untouched when the source has null.
      requireNonNull(instance, "instance");
      primaryText(instance.primaryText());
      secondaryText(instance.secondaryText());
      String tertiaryTextValue = instance.tertiaryText();
      if (tertiaryTextValue != null) {
        tertiaryText(tertiaryTextValue);
      }
      String imageValue = instance.image();
      if (imageValue != null) {
        image(imageValue);
      }
      PillNavigatorWidgetItemElement callToActionValue = instance.callToAction();
      if (callToActionValue != null) {
        callToAction(callToActionValue);
      }
      PillNavigatorWidgetItemElement secondaryCallToActionValue = instance.secondaryCallToAction();
      if (secondaryCallToActionValue != null) {
        secondaryCallToAction(secondaryCallToActionValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselSlideElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clearing the bit marks primaryText as supplied. Calling the setter again does not set the
      // bit back.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselSlideElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = requireNonNull(secondaryText, "secondaryText");
      initBits &= ~INIT_BIT_SECONDARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselSlideElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselSlideElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the optional value {@link SpotlightCarouselSlideElement#callToAction() callToAction} to callToAction.
     * @param callToAction The value for callToAction
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToAction")
    public final Builder callToAction(PillNavigatorWidgetItemElement callToAction) {
      this.callToAction = callToAction;
      return this;
    }

    /**
     * Initializes the optional value {@link SpotlightCarouselSlideElement#secondaryCallToAction() secondaryCallToAction} to secondaryCallToAction.
     * @param secondaryCallToAction The value for secondaryCallToAction
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryCallToAction")
    public final Builder secondaryCallToAction(PillNavigatorWidgetItemElement secondaryCallToAction) {
      this.secondaryCallToAction = secondaryCallToAction;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSpotlightCarouselSlideElement ImmutableSpotlightCarouselSlideElement}.
     * @return An immutable instance of SpotlightCarouselSlideElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSpotlightCarouselSlideElement build() {
      // A nonzero value means at least one required setter was never called. For example, initBits
      // 0x2 means secondaryText is missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSpotlightCarouselSlideElement(
          primaryText,
          secondaryText,
          tertiaryText,
          image,
          callToAction,
          secondaryCallToAction);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Every still-set bit is listed, so the message names all missing attributes, not just the
      // first one.
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_SECONDARY_TEXT) != 0) attributes.add("secondaryText");
      return "Cannot build SpotlightCarouselSlideElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holds the JSON properties of a {@link SpotlightCarouselSlideElement} while it is being read.
   * @deprecated Use {@link ImmutableSpotlightCarouselSlideElement#builder()} or
   * {@link ImmutableSpotlightCarouselSlideElement#copyOf(SpotlightCarouselSlideElement)}
   * to create instances of this class.
   */
  @Deprecated
  @SuppressWarnings("Immutable") // only used for construction
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SpotlightCarouselSlideElement {
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String image;
    PillNavigatorWidgetItemElement callToAction;
    PillNavigatorWidgetItemElement secondaryCallToAction;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("tertiaryText")
    public void setTertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("callToAction")
    public void setCallToAction(PillNavigatorWidgetItemElement callToAction) {
      this.callToAction = callToAction;
    }
    @JsonProperty("secondaryCallToAction")
    public void setSecondaryCallToAction(PillNavigatorWidgetItemElement secondaryCallToAction) {
      this.secondaryCallToAction = secondaryCallToAction;
    }
    /**
     * The accessors exist only to satisfy the abstract type. The holder is never meant to be read
     * as a value.
     */
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public PillNavigatorWidgetItemElement callToAction() { throw new UnsupportedOperationException(); }
    @Override
    public PillNavigatorWidgetItemElement secondaryCallToAction() { throw new UnsupportedOperationException(); }
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) throw new NullPointerException(name);
    return value;
  }
}
