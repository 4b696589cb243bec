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

/**
 * Immutable implementation of {@link SquareVerticalItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSquareVerticalItemElement.builder()}.
 */
public final class ImmutableSquareVerticalItemElement
    extends SquareVerticalItemElement {

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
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

  private ImmutableSquareVerticalItemElement(Builder builder) {
    this.primaryText = builder.primaryText;
    // The builder's lists stay mutable and the builder could be reused, so the builder path copies
    // them (clone = true). Otherwise a later add on the builder would show through this instance.
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected = createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.imageDescription = builder.imageDescription;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // A null badge or button list stays null and is not turned into an empty list. The value can
    // therefore be absent or empty, and equals tells the two apart.
    this.topBadges = builder.topBadges == null ? null : createUnmodifiableList(true, builder.topBadges);
    this.bottomBadges = builder.bottomBadges == null ? null : createUnmodifiableList(true, builder.bottomBadges);
    this.icon = builder.icon;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    this.backgroundImage = builder.backgroundImage;
    this.rating = builder.rating;
    this.reviewCount = builder.reviewCount;
    this.buttons = builder.buttons == null ? null : createUnmodifiableList(true, builder.buttons);
    // A boolean is pushed into the shim only if it was set explicitly on the builder. An unset one
    // is filled in at lines 81-83 from the superclass default by way of the shim. The shim must
    // still be live at this point, because that default may call the accessors of the other
    // booleans.
    if (builder.shouldAddImagePaddingIsSet()) {
      initShim.shouldAddImagePadding(builder.shouldAddImagePadding);
    }
    if (builder.isDisabledIsSet()) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.shouldBlurBackgroundImageIsSet()) {
      initShim.shouldBlurBackgroundImage(builder.shouldBlurBackgroundImage);
    }
    this.shouldAddImagePadding = initShim.shouldAddImagePadding();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    // From here on, the accessors read the final fields. Nulling the volatile shim is what
    // switches them over.
    this.initShim = null;
  }

  private ImmutableSquareVerticalItemElement(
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

  @Override
  @JsonProperty("primaryText")
  public String primaryText() {
    return primaryText;
  }

  @Override
  @JsonProperty("onItemSelected")
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  @Override
  @JsonProperty("onItemContextSelected")
  public List<Method> onItemContextSelected() {
    return onItemContextSelected;
  }

  @Override
  @JsonProperty("image")
  public String image() {
    return image;
  }

  @Override
  @JsonProperty("imageDescription")
  public String imageDescription() {
    return imageDescription;
  }

  /**
   * @return The value of the {@code shouldAddImagePadding} attribute
   */
  @Override
  @JsonProperty("shouldAddImagePadding")
  public boolean shouldAddImagePadding() {
    // While the constructor is running, initShim is non-null. A superclass default that calls this
    // accessor then gets the shim's value and not the final field, which is still false. Once
    // construction is done the shim is null and the field is read.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldAddImagePadding()
        : this.shouldAddImagePadding;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @Override
  @JsonProperty("isDisabled")
  public boolean isDisabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code shouldBlurBackgroundImage} attribute
   */
  @Override
  @JsonProperty("shouldBlurBackgroundImage")
  public boolean shouldBlurBackgroundImage() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldBlurBackgroundImage()
        : this.shouldBlurBackgroundImage;
  }

  @Override
  @JsonProperty("label")
  public String label() {
    return label;
  }

  @Override
  @JsonProperty("secondaryText")
  public String secondaryText() {
    return secondaryText;
  }

  @Override
  @JsonProperty("tertiaryText")
  public String tertiaryText() {
    return tertiaryText;
  }

  @Override
  @JsonProperty("topBadges")
  public List<BadgeItemElement> topBadges() {
    return topBadges;
  }

  @Override
  @JsonProperty("bottomBadges")
  public List<BadgeItemElement> bottomBadges() {
    return bottomBadges;
  }

  @Override
  @JsonProperty("icon")
  public String icon() {
    return icon;
  }

  @Override
  @JsonProperty("iconResources")
  public ImageResources iconResources() {
    return iconResources;
  }

  @Override
  @JsonProperty("placeholder")
  public ImageResources placeholder() {
    return placeholder;
  }

  @Override
  @JsonProperty("backgroundImage")
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * @return The value of the {@code rating} attribute
   */
  @Override
  @JsonProperty("rating")
  public Double rating() {
    return rating;
  }

  /**
   * @return The value of the {@code reviewCount} attribute
   */
  @Override
  @JsonProperty("reviewCount")
  public Integer reviewCount() {
    return reviewCount;
  }

  @Override
  @JsonProperty("buttons")
  public List<ButtonElement> buttons() {
    return buttons;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withPrimaryText(String value) {
    // primaryText is never null here, because the builder requires it. A null argument therefore
    // fails equals and is then rejected by requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withOnItemSelected(Method... elements) {
    // The array is copied into a new list, so later writes to the caller's array do not reach this
    // instance. A null element throws a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the reference is compared. An equal list held by another object still produces a new
    // copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withImage(String value) {
    // image is never null, for the same reason as primaryText. A null argument throws instead of
    // clearing the value.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#imageDescription() imageDescription} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for imageDescription
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withImageDescription(String value) {
    String newValue = value;
    // This attribute may be null. Passing null clears it, and the helper equals treats two nulls
    // as the same, so this is returned.
    if (equals(this.imageDescription, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        newValue,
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#label() label} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for label
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withLabel(String value) {
    String newValue = value;
    if (equals(this.label, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        newValue,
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#secondaryText() secondaryText} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for secondaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withSecondaryText(String value) {
    String newValue = value;
    if (equals(this.secondaryText, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        newValue,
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#tertiaryText() tertiaryText} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for tertiaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withTertiaryText(String value) {
    String newValue = value;
    if (equals(this.tertiaryText, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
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
        newValue,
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#topBadges() topBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withTopBadges(BadgeItemElement... elements) {
    // A null array clears topBadges to null. An empty array gives an empty list instead, which is
    // a different value.
    if (elements == null) {
      return new ImmutableSquareVerticalItemElement(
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
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#topBadges() topBadges}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of topBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withTopBadges(Iterable<? extends BadgeItemElement> elements) {
    // A null iterable clears the list to null, unless the list is already null, in which case the
    // reference check returns this.
    if (this.topBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#bottomBadges() bottomBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withBottomBadges(BadgeItemElement... elements) {
    if (elements == null) {
      return new ImmutableSquareVerticalItemElement(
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
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#bottomBadges() bottomBadges}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of bottomBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withBottomBadges(Iterable<? extends BadgeItemElement> elements) {
    if (this.bottomBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#icon() icon} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for icon
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withIcon(String value) {
    String newValue = value;
    if (equals(this.icon, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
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
        newValue,
        this.iconResources,
        this.placeholder,
        this.backgroundImage,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#iconResources() iconResources} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withIconResources(ImageResources value) {
    // Reference equality only. An equal but distinct ImageResources still makes a new instance,
    // and null clears the value.
    if (this.iconResources == value) return this;
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#placeholder() placeholder} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for placeholder
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withPlaceholder(ImageResources value) {
    if (this.placeholder == value) return this;
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SquareVerticalItemElement#backgroundImage() backgroundImage} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for backgroundImage
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withBackgroundImage(String value) {
    String newValue = value;
    if (equals(this.backgroundImage, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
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
        newValue,
        this.rating,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#rating() rating} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rating (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withRating(Double value) {
    Double newValue = value;
    if (equals(this.rating, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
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
        newValue,
        this.reviewCount,
        this.buttons);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareVerticalItemElement#reviewCount() reviewCount} attribute (can be {@code null}).
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reviewCount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withReviewCount(Integer value) {
    Integer newValue = value;
    if (equals(this.reviewCount, newValue)) return this;
    return new ImmutableSquareVerticalItemElement(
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
        newValue,
        this.buttons);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withButtons(ButtonElement... elements) {
    if (elements == null) {
      return new ImmutableSquareVerticalItemElement(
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
    return new ImmutableSquareVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link SquareVerticalItemElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareVerticalItemElement withButtons(Iterable<? extends ButtonElement> elements) {
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareVerticalItemElement(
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
   * This instance is equal to all instances of {@code ImmutableSquareVerticalItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSquareVerticalItemElement
        && equalTo((ImmutableSquareVerticalItemElement) another);
  }

  /**
   * primaryText, image and both Method lists are compared directly, because they are never null.
   * Every other field may be null and goes through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableSquareVerticalItemElement another) {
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
    // This is a djb2-style hash: h += (h << 5) + x is the same as h = h * 33 + x, with int
    // overflow wrapping. For example, 5381 * 33 = 177573 before the first field's hash is added.
    // Booleans add 1231 for true and 1237 for false, as Boolean.hashCode does, and null fields add
    // 0. If a field is added or reordered, equalTo must change with it.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onItemContextSelected.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + hashCode(imageDescription);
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
   * Prints the immutable value {@code SquareVerticalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SquareVerticalItemElement{"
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
   * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Null hashes to 0, so absent fields still add a fixed amount to the hash.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Returns its argument so that a check and an assignment fit on one line. The message names the
   * attribute in the NullPointerException.
   */
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Holds the three boolean attributes while the constructor runs, so that a default taken from
   * the superclass accessor can read other attributes before the final fields are set. Each
   * attribute has its own stage: 0 means not yet computed, -1 means being computed, and 1 means
   * fixed. If the same attribute is asked for again while it is at -1, its initializers form a
   * cycle, and an IllegalStateException is thrown instead of recursing without end.
   */
  private final class InitShim {
    private int shouldAddImagePaddingBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldAddImagePadding;

    boolean shouldAddImagePadding() {
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      // The superclass default is computed only once, and only when the builder left the attribute
      // unset. The stage is set to -1 first, so that a default which reads this same attribute
      // again fails at line 1148.
      if (shouldAddImagePaddingBuildStage == STAGE_UNINITIALIZED) {
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZING;
        this.shouldAddImagePadding = ImmutableSquareVerticalItemElement.super.shouldAddImagePadding();
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldAddImagePadding;
    }

    void shouldAddImagePadding(boolean shouldAddImagePadding) {
      this.shouldAddImagePadding = shouldAddImagePadding;
      shouldAddImagePaddingBuildStage = STAGE_INITIALIZED;
    }

    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private boolean isDisabled;

    boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        this.isDisabled = ImmutableSquareVerticalItemElement.super.isDisabled();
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

    boolean shouldBlurBackgroundImage() {
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldBlurBackgroundImageBuildStage == STAGE_UNINITIALIZED) {
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZING;
        this.shouldBlurBackgroundImage = ImmutableSquareVerticalItemElement.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldBlurBackgroundImage;
    }

    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute currently at stage -1, so the message shows the whole cycle that was
     * detected.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) attributes.add("shouldAddImagePadding");
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      return "Cannot build SquareVerticalItemElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * With checkNulls set, a null element throws a NullPointerException naming "element". With
   * skipNulls set, nulls are dropped instead. An empty Collection returns the shared empty list
   * without iterating. Every caller shown here passes (true, false), so null elements are
   * rejected.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared empty list early and allocates nothing.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Lists of size 0 and 1 become shared JDK immutable lists. Larger lists are wrapped. With clone
   * = false the caller must hand over a list that nothing else holds, because the wrapper is a
   * view and not a copy. The with* methods meet this by passing the fresh list built in
   * createSafeList.
   */
  @SuppressWarnings("unchecked") // safe covariant cast
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return (List<T>) Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return (List<T>) Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming drops the spare capacity before the list is wrapped for the life of the
        // instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates an immutable copy of a {@link SquareVerticalItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SquareVerticalItemElement instance
   */
  public static ImmutableSquareVerticalItemElement copyOf(SquareVerticalItemElement instance) {
    // An instance that is already of this type is returned as is, without copying. It cannot
    // change, so sharing it is enough.
    if (instance instanceof ImmutableSquareVerticalItemElement) {
      return (ImmutableSquareVerticalItemElement) instance;
    }
    // A new instance built from another implementation goes through from(), so its accessors must
    // return a non-null primaryText and image, or build() throws.
    return ImmutableSquareVerticalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSquareVerticalItemElement ImmutableSquareVerticalItemElement}.
   * <pre>
   * ImmutableSquareVerticalItemElement.builder()
   *    .primaryText(String) // required {@link SquareVerticalItemElement#primaryText() primaryText}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link SquareVerticalItemElement#onItemSelected() onItemSelected} elements
   *    .addOnItemContextSelected|addAllOnItemContextSelected(CoreInterface.v1_0.Method) // {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected} elements
   *    .image(String) // required {@link SquareVerticalItemElement#image() image}
   *    .imageDescription(String) // optional {@link SquareVerticalItemElement#imageDescription() imageDescription}
   *    .shouldAddImagePadding(boolean) // optional {@link SquareVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding}
   *    .isDisabled(boolean) // optional {@link SquareVerticalItemElement#isDisabled() isDisabled}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link SquareVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .label(String) // optional {@link SquareVerticalItemElement#label() label}
   *    .secondaryText(String) // optional {@link SquareVerticalItemElement#secondaryText() secondaryText}
   *    .tertiaryText(String) // optional {@link SquareVerticalItemElement#tertiaryText() tertiaryText}
   *    .addTopBadges|addAllTopBadges(Touch.WidgetsInterface.v1_0.BadgeItemElement) // {@link SquareVerticalItemElement#topBadges() topBadges} elements
   *    .addBottomBadges|addAllBottomBadges(Touch.WidgetsInterface.v1_0.BadgeItemElement) // {@link SquareVerticalItemElement#bottomBadges() bottomBadges} elements
   *    .icon(String) // optional {@link SquareVerticalItemElement#icon() icon}
   *    .iconResources(Touch.WidgetsInterface.v1_0.ImageResources) // optional {@link SquareVerticalItemElement#iconResources() iconResources}
   *    .placeholder(Touch.WidgetsInterface.v1_0.ImageResources) // optional {@link SquareVerticalItemElement#placeholder() placeholder}
   *    .backgroundImage(String) // optional {@link SquareVerticalItemElement#backgroundImage() backgroundImage}
   *    .rating(Double) // nullable {@link SquareVerticalItemElement#rating() rating}
   *    .reviewCount(Integer) // nullable {@link SquareVerticalItemElement#reviewCount() reviewCount}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link SquareVerticalItemElement#buttons() buttons} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSquareVerticalItemElement builder
   */
  public static ImmutableSquareVerticalItemElement.Builder builder() {
    return new ImmutableSquareVerticalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSquareVerticalItemElement ImmutableSquareVerticalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required attributes and set optionals use separate bit masks. initBits starts at 0x3, so
     * both required bits are pending. Setting primaryText or image clears its bit, and build()
     * fails while any bit remains.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    private static final long OPT_BIT_SHOULD_ADD_IMAGE_PADDING = 0x1L;
    private static final long OPT_BIT_IS_DISABLED = 0x2L;
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x4L;
    /**
     * 0x3 is INIT_BIT_PRIMARY_TEXT | INIT_BIT_IMAGE. If a required attribute is added, it must get
     * its own bit and be OR-ed in here.
     */
    private long initBits = 0x3L;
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
     * These lists start as null and not as empty, so an attribute never touched on the builder
     * produces a null field. The first add creates the list.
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
     * Fill a builder with attribute values from the provided {@code VerticalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder from(VerticalItemElement instance) {
    // Both overloads funnel into one private method. Its VerticalItemElement check also covers
    // SquareVerticalItemElement only if that type extends VerticalItemElement. For any other
    // object, nothing is copied.
    requireNonNull(instance, "instance");
    from((Object) instance);
    return (Builder) this;
  }

    /**
     * Fill a builder with attribute values from the provided {@code SquareVerticalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder from(SquareVerticalItemElement instance) {
    requireNonNull(instance, "instance");
    from((Object) instance);
    return (Builder) this;
  }

    /**
     * Collections are appended to what the builder already holds, and they are not replaced. The
     * three booleans are always copied, which marks them as set, so their superclass defaults are
     * not consulted for the built instance. Nullable values are copied only when present, so a
     * null in the source never clears a value that was already set.
     */
    private void from(Object object) {
      if (object instanceof VerticalItemElement) {
        VerticalItemElement casted = (VerticalItemElement) object;
        image(casted.image());
        List<BadgeItemElement> topBadgesItem = casted.topBadges();
        if (topBadgesItem != null) {
          addAllTopBadges(topBadgesItem);
        }
        addAllOnItemContextSelected(casted.onItemContextSelected());
        List<ButtonElement> buttonsItem = casted.buttons();
        if (buttonsItem != null) {
          addAllButtons(buttonsItem);
        }
        primaryText(casted.primaryText());
        String backgroundImageItem = casted.backgroundImage();
        if (backgroundImageItem != null) {
          backgroundImage(backgroundImageItem);
        }
        String iconItem = casted.icon();
        if (iconItem != null) {
          icon(iconItem);
        }
        Double ratingItem = casted.rating();
        if (ratingItem != null) {
          rating(ratingItem);
        }
        String labelItem = casted.label();
        if (labelItem != null) {
          label(labelItem);
        }
        ImageResources iconResourcesItem = casted.iconResources();
        if (iconResourcesItem != null) {
          iconResources(iconResourcesItem);
        }
        String secondaryTextItem = casted.secondaryText();
        if (secondaryTextItem != null) {
          secondaryText(secondaryTextItem);
        }
        addAllOnItemSelected(casted.onItemSelected());
        shouldBlurBackgroundImage(casted.shouldBlurBackgroundImage());
        Integer reviewCountItem = casted.reviewCount();
        if (reviewCountItem != null) {
          reviewCount(reviewCountItem);
        }
        shouldAddImagePadding(casted.shouldAddImagePadding());
        String imageDescriptionItem = casted.imageDescription();
        if (imageDescriptionItem != null) {
          imageDescription(imageDescriptionItem);
        }
        List<BadgeItemElement> bottomBadgesItem = casted.bottomBadges();
        if (bottomBadgesItem != null) {
          addAllBottomBadges(bottomBadgesItem);
        }
        isDisabled(casted.isDisabled());
        ImageResources placeholderItem = casted.placeholder();
        if (placeholderItem != null) {
          placeholder(placeholderItem);
        }
        String tertiaryTextItem = casted.tertiaryText();
        if (tertiaryTextItem != null) {
          tertiaryText(tertiaryTextItem);
        }
      }
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
  public final Builder primaryText(String primaryText) {
      // Required: null throws at once, and the init bit is cleared only once a value has been
      // stored.
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      // Null elements are rejected, so the list handed to the constructor never contains null.
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
  public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing and then adding means this replaces the list. A null iterable throws in the
      // for-each loop, after the list has already been cleared.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An array of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
  public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemContextSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      }
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
  public final Builder image(String image) {
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#imageDescription() imageDescription} to imageDescription.
     * @param imageDescription The value for imageDescription
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
  public final Builder imageDescription(String imageDescription) {
      // Null is accepted and clears any earlier value.
      this.imageDescription = imageDescription;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding} attribute.
     * <p><em>If not set, this attributes will have a default value as returned by the initializer of {@link SquareVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding}.</em>
     * @param shouldAddImagePadding The value for shouldAddImagePadding 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldAddImagePadding")
  public final Builder shouldAddImagePadding(boolean shouldAddImagePadding) {
      this.shouldAddImagePadding = shouldAddImagePadding;
      // Marks the value as set explicitly, so the constructor uses it even when it is false, the
      // same as the field's default.
      optBits |= OPT_BIT_SHOULD_ADD_IMAGE_PADDING;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#isDisabled() isDisabled} attribute.
     * <p><em>If not set, this attributes will have a default value as returned by the initializer of {@link SquareVerticalItemElement#isDisabled() isDisabled}.</em>
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
  public final Builder isDisabled(boolean isDisabled) {
      this.isDisabled = isDisabled;
      optBits |= OPT_BIT_IS_DISABLED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
     * <p><em>If not set, this attributes will have a default value as returned by the initializer of {@link SquareVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}.</em>
     * @param shouldBlurBackgroundImage The value for shouldBlurBackgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackgroundImage")
  public final Builder shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      optBits |= OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#label() label} to label.
     * @param label The value for label
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
  public final Builder label(String label) {
      this.label = label;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#secondaryText() secondaryText} to secondaryText.
     * @param secondaryText The value for secondaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
  public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#tertiaryText() tertiaryText} to tertiaryText.
     * @param tertiaryText The value for tertiaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
  public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareVerticalItemElement#topBadges() topBadges} list.
     * @param element A topBadges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTopBadges(BadgeItemElement element) {
      // The list is created on the first add, so adding turns an absent list into a present one.
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      this.topBadges.add(requireNonNull(element, "topBadges element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#topBadges() topBadges} list.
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
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("topBadges")
  public final Builder topBadges(Iterable<? extends BadgeItemElement> elements) {
      // Null sets the list back to null (absent). It does not throw and does not empty the list.
      if (elements == null) {
        this.topBadges = null;
        return (Builder) this;
      }
      this.topBadges = new ArrayList<BadgeItemElement>();
      return addAllTopBadges(elements);
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllTopBadges(Iterable<? extends BadgeItemElement> elements) {
      // Unlike topBadges(Iterable), a null argument is rejected here. Absence can only be set
      // through the replacing setter.
      requireNonNull(elements, "topBadges element");
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.topBadges.add(requireNonNull(element, "topBadges element"));
      }
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param element A bottomBadges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBottomBadges(BadgeItemElement element) {
      if (this.bottomBadges == null) {
        this.bottomBadges = new ArrayList<BadgeItemElement>();
      }
      this.bottomBadges.add(requireNonNull(element, "bottomBadges element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#bottomBadges() bottomBadges} list.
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
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareVerticalItemElement#bottomBadges() bottomBadges} list.
     * @param elements An iterable of bottomBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bottomBadges")
  public final Builder bottomBadges(Iterable<? extends BadgeItemElement> elements) {
      if (elements == null) {
        this.bottomBadges = null;
        return (Builder) this;
      }
      this.bottomBadges = new ArrayList<BadgeItemElement>();
      return addAllBottomBadges(elements);
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#bottomBadges() bottomBadges} list.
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
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#icon() icon} to icon.
     * @param icon The value for icon
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
  public final Builder icon(String icon) {
      this.icon = icon;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
  public final Builder iconResources(ImageResources iconResources) {
      // No null check is made, so null clears the value.
      this.iconResources = iconResources;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#placeholder() placeholder} to placeholder.
     * @param placeholder The value for placeholder
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
  public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareVerticalItemElement#backgroundImage() backgroundImage} to backgroundImage.
     * @param backgroundImage The value for backgroundImage
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
  public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#rating() rating} attribute.
     * @param rating The value for rating (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rating")
  public final Builder rating(Double rating) {
      this.rating = rating;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareVerticalItemElement#reviewCount() reviewCount} attribute.
     * @param reviewCount The value for reviewCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reviewCount")
  public final Builder reviewCount(Integer reviewCount) {
      this.reviewCount = reviewCount;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareVerticalItemElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      if (this.buttons == null) {
        this.buttons = new ArrayList<ButtonElement>();
      }
      this.buttons.add(requireNonNull(element, "buttons element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#buttons() buttons} list.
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
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareVerticalItemElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
  public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      if (elements == null) {
        this.buttons = null;
        return (Builder) this;
      }
      this.buttons = new ArrayList<ButtonElement>();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link SquareVerticalItemElement#buttons() buttons} list.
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
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSquareVerticalItemElement ImmutableSquareVerticalItemElement}.
     * @return An immutable instance of SquareVerticalItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSquareVerticalItemElement build() {
      // Any remaining init bit means primaryText or image was never set. The message lists the
      // missing names, for example "[image]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSquareVerticalItemElement(this);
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
     * Lists the names whose init bits are still set, in declaration order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build SquareVerticalItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Delegate type that Jackson deserializes into before an immutable instance is built from it.
   * Its accessors are not meant to be called.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SquareVerticalItemElement {
    String primaryText;
    String image;
    String imageDescription;
    List<BadgeItemElement> topBadges = null;
    List<BadgeItemElement> bottomBadges = null;
    String icon;
    boolean shouldAddImagePadding;
    /**
     * The IsSet flags record whether the JSON contained the boolean at all. An absent key leaves
     * the attribute unset, so the superclass default applies and false is not forced.
     */
    boolean shouldAddImagePaddingIsSet;
    boolean isDisabled;
    boolean isDisabledIsSet;
    boolean shouldBlurBackgroundImage;
    boolean shouldBlurBackgroundImageIsSet;
    String label;
    String secondaryText;
    String tertiaryText;
    ImageResources iconResources;
    ImageResources placeholder;
    String backgroundImage;
    Double rating;
    Integer reviewCount;
    List<ButtonElement> buttons = null;
    /**
     * These start as empty lists, so a document without these keys yields empty lists. An explicit
     * JSON null gives null, which fromJson skips.
     */
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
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
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }
    @JsonProperty("onItemContextSelected")
    public void setOnItemContextSelected(List<Method> onItemContextSelected) {
      this.onItemContextSelected = onItemContextSelected;
    }
    /**
     * Every accessor throws, because only the fields are read, by fromJson.
     */
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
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
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemContextSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an immutable instance from the values Jackson read into the {@link Json} delegate.
   * @param json The deserialized delegate
   * @return An immutable SquareVerticalItemElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSquareVerticalItemElement fromJson(Json json) {
    // Fields that are absent or null are skipped, so they stay at the builder's defaults. A
    // document without primaryText or image reaches build() with its init bit still set and fails
    // with an IllegalStateException. A null element inside a JSON array throws a
    // NullPointerException from the builder.
    ImmutableSquareVerticalItemElement.Builder builder = ImmutableSquareVerticalItemElement.builder();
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
    // A boolean is forwarded only if its setter ran. This keeps the superclass default for keys
    // that were missing.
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
}
