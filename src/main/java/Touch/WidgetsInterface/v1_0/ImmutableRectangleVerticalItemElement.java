package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableRectangleVerticalItemElement
    extends RectangleVerticalItemElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();
  private final String primaryText;
  private final List<Method> onItemSelected;
  private final List<Method> onItemContextSelected;
  private final String image;
  private final String imageDescription;
  private final String label;
  private final String secondaryText;
  private final String tertiaryText;
  private final List<BadgeItemElement> topBadges;
  private final List<BadgeItemElement> bottomBadges;
  private final String icon;
  private final ImageResources iconResources;
  private final ImageResources placeholder;
  private final String backgroundImage;
  private final Double rating;
  private final Integer reviewCount;
  private final List<ButtonElement> buttons;

  private final boolean shouldAddImagePadding;
  private final boolean isDisabled;
  private final boolean shouldBlurBackgroundImage;

  private ImmutableRectangleVerticalItemElement(Builder builder) {
    this.primaryText = builder.primaryText;
    // Cloning is required here because the builder keeps its own mutable list and could be reused
    // after build().
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected = createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.imageDescription = builder.imageDescription;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // A null list stays null, so "not given" remains distinct from an empty list for topBadges,
    // bottomBadges and buttons. The event lists are never null because the builder starts them as
    // empty ArrayLists.
    this.topBadges = builder.topBadges == null ? null : createUnmodifiableList(true, builder.topBadges);
    this.bottomBadges = builder.bottomBadges == null ? null : createUnmodifiableList(true, builder.bottomBadges);
    this.icon = builder.icon;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    this.backgroundImage = builder.backgroundImage;
    this.rating = builder.rating;
    this.reviewCount = builder.reviewCount;
    this.buttons = builder.buttons == null ? null : createUnmodifiableList(true, builder.buttons);
    // Builder values are pushed into the shim before any default is read. A default that reads
    // another attribute then sees the explicitly set value, not that attribute's own default.
    if (builder.shouldAddImagePaddingIsSet()) {
      initShim.shouldAddImagePadding(builder.shouldAddImagePadding);
    }
    if (builder.isDisabledIsSet()) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.shouldBlurBackgroundImageIsSet()) {
      initShim.shouldBlurBackgroundImage(builder.shouldBlurBackgroundImage);
    }
    // Reading through the shim resolves any attribute the builder left unset by calling the
    // superclass default once.
    this.shouldAddImagePadding = initShim.shouldAddImagePadding();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    // Clearing the shim switches the three boolean accessors over to the final fields. It must
    // stay the last step, after all three fields are assigned.
    this.initShim = null;
  }

  // Used by the with* copy methods. The arguments are stored as given, so callers must pass lists
  // that are already unmodifiable, and primaryText and image must be non-null. No defaults are
  // computed here, because the booleans come from an already built instance.
  private ImmutableRectangleVerticalItemElement(
      String primaryText,
      List<Method> onItemSelected,
      List<Method> onItemContextSelected,
      String image,
      String imageDescription,
      boolean shouldAddImagePadding,
      boolean isDisabled,
      boolean shouldBlurBackgroundImage,
      String label,
      String secondaryText,
      String tertiaryText,
      List<BadgeItemElement> topBadges,
      List<BadgeItemElement> bottomBadges,
      String icon,
      ImageResources iconResources,
      ImageResources placeholder,
      String backgroundImage,
      Double rating,
      Integer reviewCount,
      List<ButtonElement> buttons) {
    this.primaryText = primaryText;
    this.onItemSelected = onItemSelected;
    this.onItemContextSelected = onItemContextSelected;
    this.image = image;
    this.imageDescription = imageDescription;
    this.shouldAddImagePadding = shouldAddImagePadding;
    this.isDisabled = isDisabled;
    this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
    this.label = label;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.topBadges = topBadges;
    this.bottomBadges = bottomBadges;
    this.icon = icon;
    this.iconResources = iconResources;
    this.placeholder = placeholder;
    this.backgroundImage = backgroundImage;
    this.rating = rating;
    this.reviewCount = reviewCount;
    this.buttons = buttons;
    this.initShim = null;
  }

  // Holds the three boolean defaults while the instance is being built. Each attribute has a stage
  // flag: 0 means not yet computed, -1 means its default is being computed right now, 1 means a
  // value is fixed. This lets a default in the superclass read another attribute's value before
  // the final fields are assigned.
  private final class InitShim {
    private int shouldAddImagePaddingBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldAddImagePadding;

    boolean shouldAddImagePadding() {
      // Reaching this while the stage is still INITIALIZING means the superclass default for this
      // attribute read its own value, directly or through another default. Throwing here stops
      // endless recursion.
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldAddImagePaddingBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling super so that a cycle back into this getter is
        // detected on re-entry.
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZING;
        this.shouldAddImagePadding = ImmutableRectangleVerticalItemElement.super.shouldAddImagePadding();
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldAddImagePadding;
    }

    /**
     * A value taken from the builder fixes the stage, so the superclass default is never consulted
     * for this attribute.
     */
    void shouldAddImagePadding(boolean shouldAddImagePadding) {
      this.shouldAddImagePadding = shouldAddImagePadding;
      shouldAddImagePaddingBuildStage = STAGE_INITIALIZED;
    }

    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private boolean isDisabled;

    /**
     * Same lazy default and cycle check as shouldAddImagePadding, applied to isDisabled.
     */
    boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        this.isDisabled = ImmutableRectangleVerticalItemElement.super.isDisabled();
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int shouldBlurBackgroundImageBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldBlurBackgroundImage;

    /**
     * Same lazy default and cycle check as shouldAddImagePadding, applied to
     * shouldBlurBackgroundImage.
     */
    boolean shouldBlurBackgroundImage() {
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldBlurBackgroundImageBuildStage == STAGE_UNINITIALIZED) {
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZING;
        this.shouldBlurBackgroundImage = ImmutableRectangleVerticalItemElement.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldBlurBackgroundImage;
    }

    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute whose stage is still INITIALIZING, which is the set taking part in the
     * cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) attributes.add("shouldAddImagePadding");
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      return "Cannot build RectangleVerticalItemElement, attribute initializers form cycle" + attributes;
    }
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
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * @return The value of the {@code onItemContextSelected} attribute
   */
  @JsonProperty("onItemContextSelected")
  @Override
  public List<Method> onItemContextSelected() {
    return onItemContextSelected;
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
   * @return The value of the {@code imageDescription} attribute
   */
  @JsonProperty("imageDescription")
  @Override
  public String imageDescription() {
    return imageDescription;
  }

  /**
   * The attribute initializer with default value.
   * @return The value of the {@code shouldAddImagePadding} attribute
   */
  @JsonProperty("shouldAddImagePadding")
  @Override
  public boolean shouldAddImagePadding() {
    // The field is read once into a local so the null check and the call use the same reference.
    // While the shim exists, construction is still in progress and the value comes from it.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldAddImagePadding()
        : this.shouldAddImagePadding;
  }

  /**
   * The attribute initializer with default value.
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public boolean isDisabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * The attribute initializer with default value.
   * @return The value of the {@code shouldBlurBackgroundImage} attribute
   */
  @JsonProperty("shouldBlurBackgroundImage")
  @Override
  public boolean shouldBlurBackgroundImage() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldBlurBackgroundImage()
        : this.shouldBlurBackgroundImage;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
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
   * @return The value of the {@code topBadges} attribute
   */
  @JsonProperty("topBadges")
  @Override
  public List<BadgeItemElement> topBadges() {
    return topBadges;
  }

  /**
   * @return The value of the {@code bottomBadges} attribute
   */
  @JsonProperty("bottomBadges")
  @Override
  public List<BadgeItemElement> bottomBadges() {
    return bottomBadges;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * @return The value of the {@code iconResources} attribute
   */
  @JsonProperty("iconResources")
  @Override
  public ImageResources iconResources() {
    return iconResources;
  }

  /**
   * @return The value of the {@code placeholder} attribute
   */
  @JsonProperty("placeholder")
  @Override
  public ImageResources placeholder() {
    return placeholder;
  }

  /**
   * @return The value of the {@code backgroundImage} attribute
   */
  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * @return The value of the {@code rating} attribute
   */
  @JsonProperty("rating")
  @Override
  public Double rating() {
    return rating;
  }

  /**
   * @return The value of the {@code reviewCount} attribute
   */
  @JsonProperty("reviewCount")
  @Override
  public Integer reviewCount() {
    return reviewCount;
  }

  /**
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons() {
    return buttons;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#primaryText() primaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withPrimaryText(String value) {
    // If value is null, this equals check returns false and requireNonNull then throws a
    // NullPointerException naming primaryText.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableRectangleVerticalItemElement(
        newValue,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleVerticalItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withOnItemSelected(Method... elements) {
    // A fresh list is built from the varargs, rejecting null elements with a NullPointerException.
    // clone is false because that new list belongs to this copy alone.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        newValue,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleVerticalItemElement#onItemSelected() onItemSelected}.
   * A reference equality check (identity) is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the identical list instance short-circuits. An equal but distinct list still produces a
    // new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        newValue,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        newValue,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * A reference equality check (identity) is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        newValue,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withImage(String value) {
    // For image, the null check runs before the comparison, so a null argument fails with the name
    // "image".
    String newValue = requireNonNull(value, "image");
    if (this.image.equals(newValue)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        newValue,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#imageDescription() imageDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageDescription
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withImageDescription(String value) {
    if (Objects.equals(this.imageDescription, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        value,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#isDisabled() isDisabled} attribute.
   * A value strict equality check (not a {@code equals()} check) is used to determine whether to set the attribute value to the new one.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withIsDisabled(boolean value) {
    // A primitive comparison. The same value returns this unchanged.
    if (this.isDisabled == value) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        value,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        value,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        value,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#tertiaryText() tertiaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        value,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with {@link BadgeItemElement} elements that replace the content of {@link RectangleVerticalItemElement#topBadges() topBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withTopBadges(BadgeItemElement... elements) {
    // A null varargs array clears topBadges to null rather than making it empty.
    if (elements == null) {
      return new ImmutableRectangleVerticalItemElement(
          this.primaryText,
          this.onItemSelected,
          this.onItemContextSelected,
          this.image,
          this.imageDescription,
          this.shouldAddImagePadding,
          this.isDisabled,
          this.shouldBlurBackgroundImage,
          this.label,
          this.secondaryText,
          this.tertiaryText,
          null,
          this.bottomBadges,
          this.icon,
          this.iconResources,
          this.placeholder,
          this.backgroundImage,
          this.rating,
          this.reviewCount,
          this.buttons);
    }
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with {@link BadgeItemElement} elements that replace the content of {@link RectangleVerticalItemElement#topBadges() topBadges}.
   * A reference equality check (identity) is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of topBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withTopBadges(Iterable<? extends BadgeItemElement> elements) {
    // Passing null clears topBadges to null. Passing the current list itself returns this.
    if (this.topBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with {@link BadgeItemElement} elements that replace the content of {@link RectangleVerticalItemElement#bottomBadges() bottomBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withBottomBadges(BadgeItemElement... elements) {
    // A null varargs array clears bottomBadges to null.
    if (elements == null) {
      return new ImmutableRectangleVerticalItemElement(
          this.primaryText,
          this.onItemSelected,
          this.onItemContextSelected,
          this.image,
          this.imageDescription,
          this.shouldAddImagePadding,
          this.isDisabled,
          this.shouldBlurBackgroundImage,
          this.label,
          this.secondaryText,
          this.tertiaryText,
          this.topBadges,
          null,
          this.icon,
          this.iconResources,
          this.placeholder,
          this.backgroundImage,
          this.rating,
          this.reviewCount,
          this.buttons);
    }
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        newValue,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object with {@link BadgeItemElement} elements that replace the content of {@link RectangleVerticalItemElement#bottomBadges() bottomBadges}.
   * A reference equality check (identity) is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of bottomBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withBottomBadges(Iterable<? extends BadgeItemElement> elements) {
    // Passing null clears bottomBadges to null. Passing the current list itself returns this.
    if (this.bottomBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        newValue,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withIcon(String value) {
    if (Objects.equals(this.icon, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        value,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#iconResources() iconResources} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withIconResources(ImageResources value) {
    // For ImageResources, only the identical reference returns this. An equal but distinct object
    // still yields a new copy.
    if (this.iconResources == value) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        value,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#placeholder() placeholder} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for placeholder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withPlaceholder(ImageResources value) {
    if (this.placeholder == value) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        value,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#backgroundImage() backgroundImage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        value,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#rating() rating} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rating
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withRating(Double value) {
    if (Objects.equals(this.rating, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        value,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleVerticalItemElement#reviewCount() reviewCount} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reviewCount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withReviewCount(Integer value) {
    if (Objects.equals(this.reviewCount, value)) return this;
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        value,
        this.buttons);
  }

  /**
   * Copy the current immutable object with {@link ButtonElement} elements that replace the content of {@link RectangleVerticalItemElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withButtons(ButtonElement... elements) {
    // A null varargs array clears buttons to null.
    if (elements == null) {
      return new ImmutableRectangleVerticalItemElement(
          this.primaryText,
          this.onItemSelected,
          this.onItemContextSelected,
          this.image,
          this.imageDescription,
          this.shouldAddImagePadding,
          this.isDisabled,
          this.shouldBlurBackgroundImage,
          this.label,
          this.secondaryText,
          this.tertiaryText,
          this.topBadges,
          this.bottomBadges,
          this.icon,
          this.iconResources,
          this.placeholder,
          this.backgroundImage,
          this.rating,
          this.reviewCount,
          null);
    }
    List<ButtonElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        newValue);
  }

  /**
   * Copy the current immutable object with {@link ButtonElement} elements that replace the content of {@link RectangleVerticalItemElement#buttons() buttons}.
   * A reference equality check (identity) is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleVerticalItemElement withButtons(Iterable<? extends ButtonElement> elements) {
    // Passing null clears buttons to null. Passing the current list itself returns this.
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.topBadges,
        this.bottomBadges,
        this.icon,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRectangleVerticalItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRectangleVerticalItemElement
        && equalTo((ImmutableRectangleVerticalItemElement) another);
  }

  private boolean equalTo(ImmutableRectangleVerticalItemElement another) {
    // primaryText, image and both event lists are compared with equals directly, because
    // construction keeps them non-null. Every other attribute may be null and goes through the
    // null-tolerant helper.
    return primaryText.equals(another.primaryText)
        && onItemSelected.equals(another.onItemSelected)
        && onItemContextSelected.equals(another.onItemContextSelected)
        && image.equals(another.image)
        && equals(imageDescription, another.imageDescription)
        && shouldAddImagePadding == another.shouldAddImagePadding
        && isDisabled == another.isDisabled
        && shouldBlurBackgroundImage == another.shouldBlurBackgroundImage
        && equals(label, another.label)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(topBadges, another.topBadges)
        && equals(bottomBadges, another.bottomBadges)
        && equals(icon, another.icon)
        && equals(iconResources, another.iconResources)
        && equals(placeholder, another.placeholder)
        && equals(backgroundImage, another.backgroundImage)
        && equals(rating, another.rating)
        && equals(reviewCount, another.reviewCount)
        && equals(buttons, another.buttons);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code onItemSelected}, {@code onItemContextSelected}, {@code image}, {@code imageDescription}, {@code shouldAddImagePadding}, {@code isDisabled}, {@code shouldBlurBackgroundImage}, {@code label}, {@code secondaryText}, {@code tertiaryText}, {@code topBadges}, {@code bottomBadges}, {@code icon}, {@code iconResources}, {@code placeholder}, {@code backgroundImage}, {@code rating}, {@code reviewCount}, {@code buttons}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since h + (h << 5) equals 33h. Overflow wraps
    // silently. For example, starting from 5381, the first step gives 177573 plus the hash of
    // primaryText.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onItemContextSelected.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + hashCode(imageDescription);
    // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
    h += (h << 5) + (shouldAddImagePadding ? 1231 : 1237);
    h += (h << 5) + (isDisabled ? 1231 : 1237);
    h += (h << 5) + (shouldBlurBackgroundImage ? 1231 : 1237);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(topBadges);
    h += (h << 5) + hashCode(bottomBadges);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + hashCode(iconResources);
    h += (h << 5) + hashCode(placeholder);
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + hashCode(rating);
    h += (h << 5) + hashCode(reviewCount);
    h += (h << 5) + hashCode(buttons);
    return h;
  }

  /**
   * Prints the immutable value {@code RectangleVerticalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null attributes print as "null". Lists print using their own toString.
    return "RectangleVerticalItemElement{"
        + "primaryText=" + primaryText
        + ", onItemSelected=" + onItemSelected
        + ", onItemContextSelected=" + onItemContextSelected
        + ", image=" + image
        + ", imageDescription=" + imageDescription
        + ", shouldAddImagePadding=" + shouldAddImagePadding
        + ", isDisabled=" + isDisabled
        + ", shouldBlurBackgroundImage=" + shouldBlurBackgroundImage
        + ", label=" + label
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", topBadges=" + topBadges
        + ", bottomBadges=" + bottomBadges
        + ", icon=" + icon
        + ", iconResources=" + iconResources
        + ", placeholder=" + placeholder
        + ", backgroundImage=" + backgroundImage
        + ", rating=" + rating
        + ", reviewCount=" + reviewCount
        + ", buttons=" + buttons
        + "}";
  }

  /**
   * Creates an immutable copy of a {@code RectangleVerticalItemElement} value.
   * An instance that is already immutable is returned as is.
   */
  public static ImmutableRectangleVerticalItemElement copyOf(RectangleVerticalItemElement instance) {
    // An immutable instance is returned as it is. Any other implementation is copied through the
    // builder, which requires primaryText and image to be non-null.
    if (instance instanceof ImmutableRectangleVerticalItemElement) {
      return (ImmutableRectangleVerticalItemElement) instance;
    }
    return ImmutableRectangleVerticalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@code ImmutableRectangleVerticalItemElement ImmutableRectangleVerticalItemElement}.
   * <pre>
   * ImmutableRectangleVerticalItemElement.builder()
   *    .primaryText(String) // required {@link RectangleVerticalItemElement#primaryText() primaryText}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link RectangleVerticalItemElement#onItemSelected() onItemSelected} elements
   *    .addOnItemContextSelected|addAllOnItemContextSelected(CoreInterface.v1_0.Method) // {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected} elements
   *    .image(String) // required {@link RectangleVerticalItemElement#image() image}
   *    .imageDescription(String | null) // nullable {@link RectangleVerticalItemElement#imageDescription() imageDescription}
   *    .shouldAddImagePadding(boolean) // optional {@link RectangleVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding}
   *    .isDisabled(boolean) // optional {@link RectangleVerticalItemElement#isDisabled() isDisabled}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link RectangleVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .label(String | null) // nullable {@link RectangleVerticalItemElement#label() label}
   *    .secondaryText(String | null) // nullable {@link RectangleVerticalItemElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link RectangleVerticalItemElement#tertiaryText() tertiaryText}
   *    .addTopBadges|addAllTopBadges(Touch.WidgetsInterface.v1_0.BadgeItemElement) // {@link RectangleVerticalItemElement#topBadges() topBadges} elements
   *    .addBottomBadges|addAllBottomBadges(Touch.WidgetsInterface.v1_0.BadgeItemElement) // {@link RectangleVerticalItemElement#bottomBadges() bottomBadges} elements
   *    .icon(String | null) // nullable {@link RectangleVerticalItemElement#icon() icon}
   *    .iconResources(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link RectangleVerticalItemElement#iconResources() iconResources}
   *    .placeholder(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link RectangleVerticalItemElement#placeholder() placeholder}
   *    .backgroundImage(String | null) // nullable {@link RectangleVerticalItemElement#backgroundImage() backgroundImage}
   *    .rating(Double | null) // nullable {@link RectangleVerticalItemElement#rating() rating}
   *    .reviewCount(Integer | null) // nullable {@link RectangleVerticalItemElement#reviewCount() reviewCount}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link RectangleVerticalItemElement#buttons() buttons} elements
   *    .build();
   * </pre>
   * @return A new ImmutableRectangleVerticalItemElement builder
   */
  public static ImmutableRectangleVerticalItemElement.Builder builder() {
    return new ImmutableRectangleVerticalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRectangleVerticalItemElement ImmutableRectangleVerticalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT bits track required attributes that are still missing. OPT bits track which optional
     * booleans were set explicitly. The two groups use separate words, so equal bit values do not
     * clash.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    private static final long OPT_BIT_SHOULD_ADD_IMAGE_PADDING = 0x1L;
    private static final long OPT_BIT_IS_DISABLED = 0x2L;
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x4L;
    /**
     * 0x3 has both required bits set, and each required setter clears its own bit. For example, if
     * only primaryText is set, 0x3 & ~0x1 leaves 0x2, and build() reports image as missing.
     */
    private long initBits = 0x3L;
    /**
     * Without these bits, an explicit false could not be told apart from a value never set. The
     * default is only applied when a value was never set.
     */
    private long optBits;

    private String primaryText;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private List<Method> onItemContextSelected = new ArrayList<Method>();
    private String image;
    private String imageDescription;
    private boolean shouldAddImagePadding;
    private boolean isDisabled;
    private boolean shouldBlurBackgroundImage;
    private String label;
    private String secondaryText;
    private String tertiaryText;
    /**
     * These lists start as null so that a built value can keep "absent". The first add creates the
     * list.
     */
    private List<BadgeItemElement> topBadges = null;
    private List<BadgeItemElement> bottomBadges = null;
    private String icon;
    private ImageResources iconResources;
    private ImageResources placeholder;
    private String backgroundImage;
    private Double rating;
    private Integer reviewCount;
    private List<ButtonElement> buttons = null;

    private Builder() {
    }

    /**
     * Copies the attribute values of a {@link Touch.WidgetsInterface.v1_0.VerticalItemElement VerticalItemElement}
     * into this builder; other objects are ignored.
     * @param object The instance from which to copy values
     */
    private void from(Object object) {
      // Objects that are not a VerticalItemElement are ignored without error. Null optional values
      // are skipped so they do not overwrite values already in the builder. List contents are
      // appended to what is already there, not replaced.
      if (object instanceof VerticalItemElement) {
        VerticalItemElement instance = (VerticalItemElement) object;
        image(instance.image());
        List<BadgeItemElement> topBadgesValue = instance.topBadges();
        if (topBadgesValue != null) {
          addAllTopBadges(topBadgesValue);
        }
        addAllOnItemContextSelected(instance.onItemContextSelected());
        List<ButtonElement> buttonsValue = instance.buttons();
        if (buttonsValue != null) {
          addAllButtons(buttonsValue);
        }
        primaryText(instance.primaryText());
        String backgroundImageValue = instance.backgroundImage();
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        String iconValue = instance.icon();
        if (iconValue != null) {
          icon(iconValue);
        }
        Double ratingValue = instance.rating();
        if (ratingValue != null) {
          rating(ratingValue);
        }
        String labelValue = instance.label();
        if (labelValue != null) {
          label(labelValue);
        }
        ImageResources iconResourcesValue = instance.iconResources();
        if (iconResourcesValue != null) {
          iconResources(iconResourcesValue);
        }
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
        addAllOnItemSelected(instance.onItemSelected());
        // The boolean values copied here are whatever the source returns, including its defaults.
        // They are then marked as explicitly set.
        shouldBlurBackgroundImage(instance.shouldBlurBackgroundImage());
        Integer reviewCountValue = instance.reviewCount();
        if (reviewCountValue != null) {
          reviewCount(reviewCountValue);
        }
        shouldAddImagePadding(instance.shouldAddImagePadding());
        String imageDescriptionValue = instance.imageDescription();
        if (imageDescriptionValue != null) {
          imageDescription(imageDescriptionValue);
        }
        List<BadgeItemElement> bottomBadgesValue = instance.bottomBadges();
        if (bottomBadgesValue != null) {
          addAllBottomBadges(bottomBadgesValue);
        }
        isDisabled(instance.isDisabled());
        ImageResources placeholderValue = instance.placeholder();
        if (placeholderValue != null) {
          placeholder(placeholderValue);
        }
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // Rejects null, then clears the required bit. Calling the setter again simply replaces the
      // value.
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link RectangleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      // A null array throws a NullPointerException from the loop. A null element throws one naming
      // the list.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // The list is cleared first, so this replaces the contents. If an element is null, the list
      // is left partly filled before the exception.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An array of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
    public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemContextSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#imageDescription() imageDescription} attribute.
     * @param imageDescription The value for imageDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
    public final Builder imageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding} attribute.
     * @param shouldAddImagePadding The value for shouldAddImagePadding 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldAddImagePadding")
    public final Builder shouldAddImagePadding(boolean shouldAddImagePadding) {
      this.shouldAddImagePadding = shouldAddImagePadding;
      // Marks the value as explicit, so the superclass default is skipped at build time.
      optBits |= OPT_BIT_SHOULD_ADD_IMAGE_PADDING;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(boolean isDisabled) {
      this.isDisabled = isDisabled;
      optBits |= OPT_BIT_IS_DISABLED;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
     * @param shouldBlurBackgroundImage The value for shouldBlurBackgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackgroundImage")
    public final Builder shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      optBits |= OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Adds one element to {@link RectangleVerticalItemElement#topBadges() topBadges} list.
     * @param element A topBadges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTopBadges(BadgeItemElement element) {
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      this.topBadges.add(requireNonNull(element, "topBadges element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#topBadges() topBadges} list.
     * @param elements An array of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTopBadges(BadgeItemElement... elements) {
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.topBadges.add(requireNonNull(element, "topBadges element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("topBadges")
    public final Builder topBadges(Iterable<? extends BadgeItemElement> elements) {
      // A null argument resets the list to absent, unlike the addAll methods, which reject null.
      if (elements == null) {
        this.topBadges = null;
        return this;
      }
      this.topBadges = new ArrayList<BadgeItemElement>();
      return addAllTopBadges(elements);
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllTopBadges(Iterable<? extends BadgeItemElement> elements) {
      // A null iterable fails here with a NullPointerException before the list is created.
      requireNonNull(elements, "topBadges element");
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.topBadges.add(requireNonNull(element, "topBadges element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link RectangleVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param element A bottomBadges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBottomBadges(BadgeItemElement element) {
      if (this.bottomBadges == null) {
        this.bottomBadges = new ArrayList<BadgeItemElement>();
      }
      this.bottomBadges.add(requireNonNull(element, "bottomBadges element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param elements An array of bottomBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBottomBadges(BadgeItemElement... elements) {
      if (this.bottomBadges == null) {
        this.bottomBadges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.bottomBadges.add(requireNonNull(element, "bottomBadges element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param elements An iterable of bottomBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bottomBadges")
    public final Builder bottomBadges(Iterable<? extends BadgeItemElement> elements) {
      if (elements == null) {
        this.bottomBadges = null;
        return this;
      }
      this.bottomBadges = new ArrayList<BadgeItemElement>();
      return addAllBottomBadges(elements);
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param elements An iterable of bottomBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllBottomBadges(Iterable<? extends BadgeItemElement> elements) {
      requireNonNull(elements, "bottomBadges element");
      if (this.bottomBadges == null) {
        this.bottomBadges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.bottomBadges.add(requireNonNull(element, "bottomBadges element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#rating() rating} attribute.
     * @param rating The value for rating (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rating")
    public final Builder rating(Double rating) {
      this.rating = rating;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleVerticalItemElement#reviewCount() reviewCount} attribute.
     * @param reviewCount The value for reviewCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reviewCount")
    public final Builder reviewCount(Integer reviewCount) {
      this.reviewCount = reviewCount;
      return this;
    }

    /**
     * Adds one element to {@link RectangleVerticalItemElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      if (this.buttons == null) {
        this.buttons = new ArrayList<ButtonElement>();
      }
      this.buttons.add(requireNonNull(element, "buttons element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      if (this.buttons == null) {
        this.buttons = new ArrayList<ButtonElement>();
      }
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleVerticalItemElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      if (elements == null) {
        this.buttons = null;
        return this;
      }
      this.buttons = new ArrayList<ButtonElement>();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link RectangleVerticalItemElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      requireNonNull(elements, "buttons element");
      if (this.buttons == null) {
        this.buttons = new ArrayList<ButtonElement>();
      }
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.RectangleVerticalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RectangleVerticalItemElement instance) {
      // Both public overloads route through the private Object overload, so the copy logic exists
      // in one place.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.VerticalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VerticalItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private boolean shouldAddImagePaddingIsSet() {
      return (optBits & OPT_BIT_SHOULD_ADD_IMAGE_PADDING) != 0;
    }

    private boolean isDisabledIsSet() {
      return (optBits & OPT_BIT_IS_DISABLED) != 0;
    }

    private boolean shouldBlurBackgroundImageIsSet() {
      return (optBits & OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE) != 0;
    }

    /**
     * Builds a new {@link ImmutableRectangleVerticalItemElement ImmutableRectangleVerticalItemElement}.
     * @return An immutable instance of RectangleVerticalItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRectangleVerticalItemElement build() {
      // Any remaining INIT bit means a required attribute was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder is read but not reset, so calling build() again produces another instance from
      // the same state.
      return new ImmutableRectangleVerticalItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build RectangleVerticalItemElement, some of required attributes are not set " + attributes;
    }
  }

  // A mutable holder that Jackson fills through its setters, after which fromJson turns it into
  // the immutable type. Field autodetection is off, so only the annotated setters are bound.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends RectangleVerticalItemElement {
    String primaryText;
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    String image;
    String imageDescription;
    boolean shouldAddImagePadding;
    /**
     * Set to true by the setter, so a boolean that is absent from the JSON falls back to the
     * default instead of false.
     */
    boolean shouldAddImagePaddingIsSet;
    boolean isDisabled;
    boolean isDisabledIsSet;
    boolean shouldBlurBackgroundImage;
    boolean shouldBlurBackgroundImageIsSet;
    String label;
    String secondaryText;
    String tertiaryText;
    List<BadgeItemElement> topBadges = null;
    List<BadgeItemElement> bottomBadges = null;
    String icon;
    ImageResources iconResources;
    ImageResources placeholder;
    String backgroundImage;
    Double rating;
    Integer reviewCount;
    List<ButtonElement> buttons = null;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }
    @JsonProperty("onItemContextSelected")
    public void setOnItemContextSelected(List<Method> onItemContextSelected) {
      this.onItemContextSelected = onItemContextSelected;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("imageDescription")
    public void setImageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
    }
    @JsonProperty("shouldAddImagePadding")
    public void setShouldAddImagePadding(boolean shouldAddImagePadding) {
      this.shouldAddImagePadding = shouldAddImagePadding;
      this.shouldAddImagePaddingIsSet = true;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(boolean isDisabled) {
      this.isDisabled = isDisabled;
      this.isDisabledIsSet = true;
    }
    @JsonProperty("shouldBlurBackgroundImage")
    public void setShouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      this.shouldBlurBackgroundImageIsSet = true;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("tertiaryText")
    public void setTertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
    }
    @JsonProperty("topBadges")
    public void setTopBadges(List<BadgeItemElement> topBadges) {
      this.topBadges = topBadges;
    }
    @JsonProperty("bottomBadges")
    public void setBottomBadges(List<BadgeItemElement> bottomBadges) {
      this.bottomBadges = bottomBadges;
    }
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    @JsonProperty("iconResources")
    public void setIconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
    }
    @JsonProperty("placeholder")
    public void setPlaceholder(ImageResources placeholder) {
      this.placeholder = placeholder;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("rating")
    public void setRating(Double rating) {
      this.rating = rating;
    }
    @JsonProperty("reviewCount")
    public void setReviewCount(Integer reviewCount) {
      this.reviewCount = reviewCount;
    }
    @JsonProperty("buttons")
    public void setButtons(List<ButtonElement> buttons) {
      this.buttons = buttons;
    }
    /**
     * The holder exists only to receive values. Its accessors are never meant to be read and throw
     * if called.
     */
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemContextSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public String imageDescription() { throw new UnsupportedOperationException(); }
    @Override
    public boolean shouldAddImagePadding() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public boolean shouldBlurBackgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public List<BadgeItemElement> topBadges() { throw new UnsupportedOperationException(); }
    @Override
    public List<BadgeItemElement> bottomBadges() { throw new UnsupportedOperationException(); }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources iconResources() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources placeholder() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public Double rating() { throw new UnsupportedOperationException(); }
    @Override
    public Integer reviewCount() { throw new UnsupportedOperationException(); }
    @Override
    public List<ButtonElement> buttons() { throw new UnsupportedOperationException(); }
  }

  // The JSON form is read into the holder first, then passed through the builder. Null or absent
  // values are skipped, so a missing primaryText or image makes build() throw an
  // IllegalStateException. A null element inside a list throws a NullPointerException.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableRectangleVerticalItemElement fromJson(Json json) {
    ImmutableRectangleVerticalItemElement.Builder builder = ImmutableRectangleVerticalItemElement.builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    if (json.onItemContextSelected != null) {
      builder.addAllOnItemContextSelected(json.onItemContextSelected);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.imageDescription != null) {
      builder.imageDescription(json.imageDescription);
    }
    if (json.shouldAddImagePaddingIsSet) {
      builder.shouldAddImagePadding(json.shouldAddImagePadding);
    }
    if (json.isDisabledIsSet) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.shouldBlurBackgroundImageIsSet) {
      builder.shouldBlurBackgroundImage(json.shouldBlurBackgroundImage);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.topBadges != null) {
      builder.addAllTopBadges(json.topBadges);
    }
    if (json.bottomBadges != null) {
      builder.addAllBottomBadges(json.bottomBadges);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.iconResources != null) {
      builder.iconResources(json.iconResources);
    }
    if (json.placeholder != null) {
      builder.placeholder(json.placeholder);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.rating != null) {
      builder.rating(json.rating);
    }
    if (json.reviewCount != null) {
      builder.reviewCount(json.reviewCount);
    }
    if (json.buttons != null) {
      builder.addAllButtons(json.buttons);
    }
    return builder.build();
  }

  // When checkNulls is true, a null element throws a NullPointerException with the message
  // "element". When skipNulls is true, null elements are dropped instead, and that check comes
  // first. An empty Collection returns the shared empty list without iterating.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) {
        requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  // Empty and single-element lists are replaced with compact immutable forms. When clone is false,
  // the caller gives up the list, and it is trimmed and wrapped without copying.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  // Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  // A null attribute contributes 0 to the hash.
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  // The message carries the attribute name, so the exception shows which value was null.
  private static <T> T requireNonNull(T instance, String message) {
    if (instance == null) throw new NullPointerException(message);
    return instance;
  }
}
