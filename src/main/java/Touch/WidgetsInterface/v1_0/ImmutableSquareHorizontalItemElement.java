package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.PlayableContent;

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
 * Immutable implementation of {@link SquareHorizontalItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSquareHorizontalItemElement.builder()}.
 */
public final class ImmutableSquareHorizontalItemElement
    extends SquareHorizontalItemElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the builder constructor runs. Accessors for defaulted attributes read
   * through it until it is cleared, so the superclass default methods can call sibling accessors
   * before the final fields are assigned.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String primaryText;
  private final List<Method> onItemSelected;
  private final List<Method> onItemContextSelected;
  private final String image;
  private final String label;
  private final String secondaryText;
  private final String tertiaryText;
  private final List<BadgeItemElement> badges;
  private final String icon;
  private final ButtonElement secondaryButton;
  private final PlayableContent playableContent;
  private final String backgroundImage;
  private final ImageResources iconResources;
  private final ImageResources placeholder;
  private final List<Method> onAddSelected;
  private final boolean isDisabled;
  private final boolean shouldBlurBackgroundImage;
  private final boolean isFeatured;
  private final boolean showNavigationIcon;

  private ImmutableSquareHorizontalItemElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.onItemSelected =
        createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected =
        createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // badges keeps null distinct from empty. A builder that never added badges yields null, not an
    // empty list.
    this.badges = builder.badges == null ? null : createUnmodifiableList(true, builder.badges);
    this.icon = builder.icon;
    this.secondaryButton = builder.secondaryButton;
    this.playableContent = builder.playableContent;
    this.backgroundImage = builder.backgroundImage;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    // Only a flagged attribute overrides the default. An unset one is later computed from the
    // superclass default through the shim.
    if (builder.onAddSelectedIsSet()) {
      initShim.onAddSelected(createUnmodifiableList(true, builder.onAddSelected));
    }
    if (builder.isDisabledIsSet()) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.shouldBlurBackgroundImageIsSet()) {
      initShim.shouldBlurBackgroundImage(builder.shouldBlurBackgroundImage);
    }
    if (builder.isFeaturedIsSet()) {
      initShim.isFeatured(builder.isFeatured);
    }
    if (builder.showNavigationIconIsSet()) {
      initShim.showNavigationIcon(builder.showNavigationIcon);
    }
    // Copying from the shim must come after every explicitly set value has been pushed in. Reading
    // earlier would fall back to the superclass default for an attribute that the builder did set.
    this.onAddSelected = initShim.onAddSelected();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    this.isFeatured = initShim.isFeatured();
    this.showNavigationIcon = initShim.showNavigationIcon();
    // Clearing the shim switches the defaulted accessors over to the final fields. It must be the
    // last step, or an accessor could read a field that has not been assigned yet.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. It takes already validated, already unmodifiable values as
   * they are, with no copying or defaulting.
   */
  private ImmutableSquareHorizontalItemElement(
      String primaryText,
      List<Method> onItemSelected,
      List<Method> onItemContextSelected,
      String image,
      List<Method> onAddSelected,
      boolean isDisabled,
      boolean shouldBlurBackgroundImage,
      String label,
      String secondaryText,
      String tertiaryText,
      List<BadgeItemElement> badges,
      String icon,
      ButtonElement secondaryButton,
      PlayableContent playableContent,
      String backgroundImage,
      ImageResources iconResources,
      ImageResources placeholder,
      boolean isFeatured,
      boolean showNavigationIcon) {
    this.primaryText = primaryText;
    this.onItemSelected = onItemSelected;
    this.onItemContextSelected = onItemContextSelected;
    this.image = image;
    this.onAddSelected = onAddSelected;
    this.isDisabled = isDisabled;
    this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
    this.label = label;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.badges = badges;
    this.icon = icon;
    this.secondaryButton = secondaryButton;
    this.playableContent = playableContent;
    this.backgroundImage = backgroundImage;
    this.iconResources = iconResources;
    this.placeholder = placeholder;
    this.isFeatured = isFeatured;
    this.showNavigationIcon = showNavigationIcon;
    // Values here are final and explicit, so no shim is needed. Null keeps the defaulted accessors
    // reading the fields.
    this.initShim = null;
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
   * @return The value of the {@code onAddSelected} attribute
   */
  @JsonProperty("onAddSelected")
  @Override
  public List<Method> onAddSelected() {
    // The field is read once into a local so a concurrent clear of the volatile shim cannot happen
    // between the null check and the call.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onAddSelected()
        : this.onAddSelected;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public boolean isDisabled() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code shouldBlurBackgroundImage} attribute
   */
  @JsonProperty("shouldBlurBackgroundImage")
  @Override
  public boolean shouldBlurBackgroundImage() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.shouldBlurBackgroundImage()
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
   * @return The value of the {@code badges} attribute
   */
  @JsonProperty("badges")
  @Override
  public List<BadgeItemElement> badges() {
    return badges;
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
   * @return The value of the {@code secondaryButton} attribute
   */
  @JsonProperty("secondaryButton")
  @Override
  public ButtonElement secondaryButton() {
    return secondaryButton;
  }

  /**
   * @return The value of the {@code playableContent} attribute
   */
  @JsonProperty("playableContent")
  @Override
  public PlayableContent playableContent() {
    return playableContent;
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
   * @return The value of the {@code isFeatured} attribute
   */
  @JsonProperty("isFeatured")
  @Override
  public boolean isFeatured() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.isFeatured()
        : this.isFeatured;
  }

  /**
   * @return The value of the {@code showNavigationIcon} attribute
   */
  @JsonProperty("showNavigationIcon")
  @Override
  public boolean showNavigationIcon() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.showNavigationIcon()
        : this.showNavigationIcon;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#primaryText() primaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withPrimaryText(String value) {
    // primaryText is required and never null, so equals is called on the field. A null argument
    // fails the equals check and then throws at requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryText");
    return new ImmutableSquareHorizontalItemElement(
        newValue,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnItemSelected(Method... elements) {
    // The varargs array is copied and null elements throw. The with* list methods never
    // short-circuit on equal content and always return a new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        newValue,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Identity, not content, decides the short-circuit. An equal but distinct list still produces
    // a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        newValue,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        newValue,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        newValue,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withImage(String value) {
    // Same rule as primaryText: image is required, so a null value throws NullPointerException.
    if (this.image.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "image");
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        newValue,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onAddSelected() onAddSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnAddSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        newValue,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SquareHorizontalItemElement#onAddSelected() onAddSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onAddSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withOnAddSelected(Iterable<? extends Method> elements) {
    if (this.onAddSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        newValue,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#isDisabled() isDisabled} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withIsDisabled(boolean value) {
    if (this.isDisabled == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        value,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for shouldBlurBackgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withShouldBlurBackgroundImage(boolean value) {
    if (this.shouldBlurBackgroundImage == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        value,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withLabel(String value) {
    // Optional strings allow null, and Objects.equals treats two nulls as the same value.
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        value,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        value,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#tertiaryText() tertiaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        value,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by replacing the {@link SquareHorizontalItemElement#badges() badges} attribute.
   * A {@code null} array clears the attribute.
   * @param entries The entries to be added to the badges collection
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withBadges(BadgeItemElement... entries) {
    // A null array clears badges to null rather than to an empty list.
    if (entries == null) {
      return new ImmutableSquareHorizontalItemElement(
          this.primaryText,
          this.onItemSelected,
          this.onItemContextSelected,
          this.image,
          this.onAddSelected,
          this.isDisabled,
          this.shouldBlurBackgroundImage,
          this.label,
          this.secondaryText,
          this.tertiaryText,
          null,
          this.icon,
          this.secondaryButton,
          this.playableContent,
          this.backgroundImage,
          this.iconResources,
          this.placeholder,
          this.isFeatured,
          this.showNavigationIcon);
    }
    // entries is known to be non-null here, so the null branch of this expression never applies.
    List<BadgeItemElement> newValue = entries == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(entries), true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by replacing the {@link SquareHorizontalItemElement#badges() badges} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of badges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withBadges(Iterable<? extends BadgeItemElement> elements) {
    if (this.badges == elements) return this;
    // A null iterable clears badges. Otherwise elements are copied and null elements throw.
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withIcon(String value) {
    if (Objects.equals(this.icon, value)) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        value,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#secondaryButton() secondaryButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryButton
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withSecondaryButton(ButtonElement value) {
    // Object attributes short-circuit on reference identity only, unlike the equals check used for
    // strings.
    if (this.secondaryButton == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        value,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#playableContent() playableContent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playableContent
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withPlayableContent(PlayableContent value) {
    if (this.playableContent == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        value,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#backgroundImage() backgroundImage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        value,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withIconResources(ImageResources value) {
    if (this.iconResources == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        value,
        this.placeholder,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#placeholder() placeholder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for placeholder
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withPlaceholder(ImageResources value) {
    if (this.placeholder == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        value,
        this.isFeatured,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#isFeatured() isFeatured} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for isFeatured
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withIsFeatured(boolean value) {
    if (this.isFeatured == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        value,
        this.showNavigationIcon);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SquareHorizontalItemElement#showNavigationIcon() showNavigationIcon} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for showNavigationIcon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSquareHorizontalItemElement withShowNavigationIcon(boolean value) {
    if (this.showNavigationIcon == value) return this;
    return new ImmutableSquareHorizontalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.onAddSelected,
        this.isDisabled,
        this.shouldBlurBackgroundImage,
        this.label,
        this.secondaryText,
        this.tertiaryText,
        this.badges,
        this.icon,
        this.secondaryButton,
        this.playableContent,
        this.backgroundImage,
        this.iconResources,
        this.placeholder,
        this.isFeatured,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSquareHorizontalItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSquareHorizontalItemElement
        && equalTo((ImmutableSquareHorizontalItemElement) another);
  }

  /**
   * Required attributes and the three method lists are never null, so equals is called on them
   * directly. Nullable attributes go through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableSquareHorizontalItemElement another) {
    return primaryText.equals(another.primaryText)
        && onItemSelected.equals(another.onItemSelected)
        && onItemContextSelected.equals(another.onItemContextSelected)
        && image.equals(another.image)
        && onAddSelected.equals(another.onAddSelected)
        && isDisabled == another.isDisabled
        && shouldBlurBackgroundImage == another.shouldBlurBackgroundImage
        && equals(label, another.label)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(badges, another.badges)
        && equals(icon, another.icon)
        && equals(secondaryButton, another.secondaryButton)
        && equals(playableContent, another.playableContent)
        && equals(backgroundImage, another.backgroundImage)
        && equals(iconResources, another.iconResources)
        && equals(placeholder, another.placeholder)
        && isFeatured == another.isFeatured
        && showNavigationIcon == another.showNavigationIcon;
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code onItemSelected}, {@code onItemContextSelected}, {@code image}, {@code onAddSelected}, {@code isDisabled}, {@code shouldBlurBackgroundImage}, {@code label}, {@code secondaryText}, {@code tertiaryText}, {@code badges}, {@code icon}, {@code secondaryButton}, {@code playableContent}, {@code backgroundImage}, {@code iconResources}, {@code placeholder}, {@code isFeatured}, {@code showNavigationIcon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash: each step computes h*33 + fieldHash. The seed is 5381; the first
    // step gives 5381*33 + primaryText.hashCode(). Overflow simply wraps around.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onItemContextSelected.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + onAddSelected.hashCode();
    h += (h << 5) + Boolean.hashCode(isDisabled);
    h += (h << 5) + Boolean.hashCode(shouldBlurBackgroundImage);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(badges);
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + hashCode(secondaryButton);
    h += (h << 5) + hashCode(playableContent);
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + hashCode(iconResources);
    h += (h << 5) + hashCode(placeholder);
    h += (h << 5) + Boolean.hashCode(isFeatured);
    h += (h << 5) + Boolean.hashCode(showNavigationIcon);
    return h;
  }

  /**
   * Prints the immutable value {@code SquareHorizontalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SquareHorizontalItemElement{"
        + "primaryText=" + primaryText
        + ", onItemSelected=" + onItemSelected
        + ", onItemContextSelected=" + onItemContextSelected
        + ", image=" + image
        + ", onAddSelected=" + onAddSelected
        + ", isDisabled=" + isDisabled
        + ", shouldBlurBackgroundImage=" + shouldBlurBackgroundImage
        + ", label=" + label
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", badges=" + badges
        + ", icon=" + icon
        + ", secondaryButton=" + secondaryButton
        + ", playableContent=" + playableContent
        + ", backgroundImage=" + backgroundImage
        + ", iconResources=" + iconResources
        + ", placeholder=" + placeholder
        + ", isFeatured=" + isFeatured
        + ", showNavigationIcon=" + showNavigationIcon
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SquareHorizontalItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SquareHorizontalItemElement instance
   */
  public static ImmutableSquareHorizontalItemElement copyOf(SquareHorizontalItemElement instance) {
    // Already immutable instances are returned unchanged, since copying would only duplicate equal
    // state.
    if (instance instanceof ImmutableSquareHorizontalItemElement) {
      return (ImmutableSquareHorizontalItemElement) instance;
    }
    return ImmutableSquareHorizontalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSquareHorizontalItemElement ImmutableSquareHorizontalItemElement}.
   * <pre>
   * ImmutableSquareHorizontalItemElement.builder()
   *    .primaryText(String) // required {@link SquareHorizontalItemElement#primaryText() primaryText}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link SquareHorizontalItemElement#onItemSelected() onItemSelected} elements
   *    .addOnItemContextSelected|addAllOnItemContextSelected(Method) // {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected} elements
   *    .image(String) // required {@link SquareHorizontalItemElement#image() image}
   *    .addOnAddSelected|addAllOnAddSelected(Method) // {@link SquareHorizontalItemElement#onAddSelected() onAddSelected} elements
   *    .isDisabled(boolean) // optional {@link SquareHorizontalItemElement#isDisabled() isDisabled}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link SquareHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .label(String) // optional {@link SquareHorizontalItemElement#label() label}
   *    .secondaryText(String) // optional {@link SquareHorizontalItemElement#secondaryText() secondaryText}
   *    .tertiaryText(String) // optional {@link SquareHorizontalItemElement#tertiaryText() tertiaryText}
   *    .addBadges|addAllBadges(BadgeItemElement) // optional {@link SquareHorizontalItemElement#badges() badges} elements
   *    .icon(String) // optional {@link SquareHorizontalItemElement#icon() icon}
   *    .secondaryButton(ButtonElement) // optional {@link SquareHorizontalItemElement#secondaryButton() secondaryButton}
   *    .playableContent(DrateNo.v1_0.PlayableContent) // optional {@link SquareHorizontalItemElement#playableContent() playableContent}
   *    .backgroundImage(String) // optional {@link SquareHorizontalItemElement#backgroundImage() backgroundImage}
   *    .iconResources(ImageResources) // optional {@link SquareHorizontalItemElement#iconResources() iconResources}
   *    .placeholder(ImageResources) // optional {@link SquareHorizontalItemElement#placeholder() placeholder}
   *    .isFeatured(boolean) // optional {@link SquareHorizontalItemElement#isFeatured() isFeatured}
   *    .showNavigationIcon(boolean) // optional {@link SquareHorizontalItemElement#showNavigationIcon() showNavigationIcon}
   *    .build();
   * </pre>
   * @return A new ImmutableSquareHorizontalItemElement builder
   */
  public static ImmutableSquareHorizontalItemElement.Builder builder() {
    return new ImmutableSquareHorizontalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSquareHorizontalItemElement ImmutableSquareHorizontalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each INIT bit stays set until its required attribute is given. Starting at 0x3, both
     * primaryText and image are missing, and build throws while any bit remains.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    /**
     * OPT bits live in a separate mask, so their values may overlap with the INIT bits. They
     * record explicit sets of defaulted attributes, including an explicit false.
     */
    private static final long OPT_BIT_ON_ADD_SELECTED = 0x1L;
    private static final long OPT_BIT_IS_DISABLED = 0x2L;
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x4L;
    private static final long OPT_BIT_IS_FEATURED = 0x8L;
    private static final long OPT_BIT_SHOW_NAVIGATION_ICON = 0x10L;
    private long initBits = 0x3L;
    private long optBits;

    private String primaryText;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private List<Method> onItemContextSelected = new ArrayList<Method>();
    private String image;
    private List<Method> onAddSelected = new ArrayList<Method>();
    private boolean isDisabled;
    private boolean shouldBlurBackgroundImage;
    private String label;
    private String secondaryText;
    private String tertiaryText;
    private List<BadgeItemElement> badges = null;
    private String icon;
    private ButtonElement secondaryButton;
    private PlayableContent playableContent;
    private String backgroundImage;
    private ImageResources iconResources;
    private ImageResources placeholder;
    private boolean isFeatured;
    private boolean showNavigationIcon;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SquareHorizontalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SquareHorizontalItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HorizontalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HorizontalItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Collections are appended, not replaced. Nullable attributes are copied only when non-null,
     * so an absent value keeps what the builder already holds. Booleans are always copied, which
     * marks them as set.
     */
    private void from(Object object) {
      if (object instanceof HorizontalItemElement) {
        HorizontalItemElement instance = (HorizontalItemElement) object;
        image(instance.image());
        addAllOnItemContextSelected(instance.onItemContextSelected());
        ButtonElement secondaryButtonValue = instance.secondaryButton();
        if (secondaryButtonValue != null) {
          secondaryButton(secondaryButtonValue);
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
        List<BadgeItemElement> badgesValue = instance.badges();
        if (badgesValue != null) {
          addAllBadges(badgesValue);
        }
        shouldBlurBackgroundImage(instance.shouldBlurBackgroundImage());
        showNavigationIcon(instance.showNavigationIcon());
        isDisabled(instance.isDisabled());
        ImageResources placeholderValue = instance.placeholder();
        if (placeholderValue != null) {
          placeholder(placeholderValue);
        }
        isFeatured(instance.isFeatured());
        PlayableContent playableContentValue = instance.playableContent();
        if (playableContentValue != null) {
          playableContent(playableContentValue);
        }
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
        // The source's onAddSelected always counts as set, even when empty, so its default is not
        // recomputed.
        addAllOnAddSelected(instance.onAddSelected());
      }
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = Objects.requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first is what gives this setter its replace meaning. The addAll variants append.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Adds one element to {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An array of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
    public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemContextSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      }
      return (Builder) this;
    }


    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = Objects.requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param element A onAddSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method element) {
      this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      // The flag is set even when the caller adds nothing through the varargs form with an empty
      // array, so an empty list then overrides the default.
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An array of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method... elements) {
      for (Method element : elements) {
        this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      }
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAddSelected")
    public final Builder onAddSelected(Iterable<? extends Method> elements) {
      // After the clear, an empty iterable still marks onAddSelected as set, which yields an empty
      // list rather than the default.
      this.onAddSelected.clear();
      return addAllOnAddSelected(elements);
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAddSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      }
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return (Builder) this;
    }

    private boolean onAddSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ADD_SELECTED) != 0;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(boolean isDisabled) {
      this.isDisabled = isDisabled;
      optBits |= OPT_BIT_IS_DISABLED;
      return (Builder) this;
    }

    private boolean isDisabledIsSet() {
      return (optBits & OPT_BIT_IS_DISABLED) != 0;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
     * @param shouldBlurBackgroundImage The value for shouldBlurBackgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackgroundImage")
    public final Builder shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      optBits |= OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE;
      return (Builder) this;
    }

    private boolean shouldBlurBackgroundImageIsSet() {
      return (optBits & OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE) != 0;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SquareHorizontalItemElement#badges() badges} list.
     * @param element A badges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBadges(BadgeItemElement element) {
      // The list is created lazily, so a builder that never touches badges produces null badges.
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      this.badges.add(Objects.requireNonNull(element, "badges element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#badges() badges} list.
     * @param elements An array of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBadges(BadgeItemElement... elements) {
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.badges.add(Objects.requireNonNull(element, "badges element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SquareHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("badges")
    public final Builder badges(Iterable<? extends BadgeItemElement> elements) {
      // A null iterable resets badges to absent. Any non-null iterable, even an empty one, yields
      // a present list.
      if (elements == null) {
        this.badges = null;
        return (Builder) this;
      }
      this.badges = new ArrayList<BadgeItemElement>();
      return addAllBadges(elements);
    }

    /**
     * Adds elements to {@link SquareHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllBadges(Iterable<? extends BadgeItemElement> elements) {
      // Unlike badges(Iterable), a null iterable is rejected here.
      Objects.requireNonNull(elements, "badges element");
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.badges.add(Objects.requireNonNull(element, "badges element"));
      }
      return (Builder) this;
    }


    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return (Builder) this;
    }

    /**
     * Initializes the optional value {@link SquareHorizontalItemElement#secondaryButton() secondaryButton} to secondaryButton.
     * @param secondaryButton The value for secondaryButton
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryButton")
    public final Builder secondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#playableContent() playableContent} attribute.
     * @param playableContent The value for playableContent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playableContent")
    public final Builder playableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#isFeatured() isFeatured} attribute.
     * @param isFeatured The value for isFeatured 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFeatured")
    public final Builder isFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      optBits |= OPT_BIT_IS_FEATURED;
      return (Builder) this;
    }

    private boolean isFeaturedIsSet() {
      return (optBits & OPT_BIT_IS_FEATURED) != 0;
    }

    /**
     * Initializes the value for the {@link SquareHorizontalItemElement#showNavigationIcon() showNavigationIcon} attribute.
     * @param showNavigationIcon The value for showNavigationIcon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("showNavigationIcon")
    public final Builder showNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      optBits |= OPT_BIT_SHOW_NAVIGATION_ICON;
      return (Builder) this;
    }

    private boolean showNavigationIconIsSet() {
      return (optBits & OPT_BIT_SHOW_NAVIGATION_ICON) != 0;
    }

    /**
     * Builds a new {@link ImmutableSquareHorizontalItemElement ImmutableSquareHorizontalItemElement}.
     * @return An immutable instance of SquareHorizontalItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSquareHorizontalItemElement build() {
      // Missing required attributes are reported by name, for example "[primaryText, image]" when
      // neither was set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSquareHorizontalItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build SquareHorizontalItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the elements into a new list, skipping or rejecting {@code null} elements as requested.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty Collection returns the shared immutable empty list without allocating anything. A
    // non-Collection iterable cannot be sized in advance.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // The skip check comes before the null check, so when skipNulls is set, nulls are dropped
      // rather than rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps the list as unmodifiable, copying it first when {@code clone} is set.
   * Empty and single-element lists use the compact empty and singleton lists.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Lists of size 0 or 1 become compact immutable lists. Larger ones are copied when clone is
    // set; otherwise the caller's list is trimmed and wrapped, so the caller must not keep or
    // modify it.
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

  /**
   * Lists only the attributes whose defaults are being computed at the moment, i.e. the ones in
   * the cycle. It is only valid while initShim is non-null.
   */
  private String formatInitCycleMessage() {
    List<String> attributes = new ArrayList<String>();
    if (initShim.onAddSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onAddSelected");
    if (initShim.isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
    if (initShim.shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
    if (initShim.isFeaturedBuildStage == STAGE_INITIALIZING) attributes.add("isFeatured");
    if (initShim.showNavigationIconBuildStage == STAGE_INITIALIZING) attributes.add("showNavigationIcon");
    return "Cannot build SquareHorizontalItemElement, attribute initializers form cycle" + attributes;
  }

  /**
   * Per-attribute three-state latch (UNINITIALIZED, INITIALIZING, INITIALIZED) for attributes that
   * have a superclass default. This applies to onAddSelected and the four booleans.
   */
  private final class InitShim {
    private int onAddSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onAddSelected;

    /**
     * Reports an initialization cycle when two superclass defaults call each other. The stage goes
     * to INITIALIZING before the default is called, so reentering the same accessor throws instead
     * of recursing forever.
     */
    List<Method> onAddSelected() {
      if (onAddSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAddSelectedBuildStage == STAGE_UNINITIALIZED) {
        onAddSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied and null elements are rejected, so a superclass default
        // cannot leak a mutable or null-holding list into the instance.
        this.onAddSelected = createUnmodifiableList(false, createSafeList(ImmutableSquareHorizontalItemElement.super.onAddSelected(), true, false));
        onAddSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onAddSelected;
    }

    /**
     * An explicit value from the builder marks the stage INITIALIZED, so the superclass default is
     * never consulted for this attribute.
     */
    void onAddSelected(List<Method> onAddSelected) {
      this.onAddSelected = onAddSelected;
      onAddSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private boolean isDisabled;

    boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        this.isDisabled = ImmutableSquareHorizontalItemElement.super.isDisabled();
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
        this.shouldBlurBackgroundImage = ImmutableSquareHorizontalItemElement.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldBlurBackgroundImage;
    }

    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }

    private int isFeaturedBuildStage = STAGE_UNINITIALIZED;
    private boolean isFeatured;

    boolean isFeatured() {
      if (isFeaturedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFeaturedBuildStage == STAGE_UNINITIALIZED) {
        isFeaturedBuildStage = STAGE_INITIALIZING;
        this.isFeatured = ImmutableSquareHorizontalItemElement.super.isFeatured();
        isFeaturedBuildStage = STAGE_INITIALIZED;
      }
      return this.isFeatured;
    }

    void isFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      isFeaturedBuildStage = STAGE_INITIALIZED;
    }

    private int showNavigationIconBuildStage = STAGE_UNINITIALIZED;
    private boolean showNavigationIcon;

    boolean showNavigationIcon() {
      if (showNavigationIconBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (showNavigationIconBuildStage == STAGE_UNINITIALIZED) {
        showNavigationIconBuildStage = STAGE_INITIALIZING;
        this.showNavigationIcon = ImmutableSquareHorizontalItemElement.super.showNavigationIcon();
        showNavigationIconBuildStage = STAGE_INITIALIZED;
      }
      return this.showNavigationIcon;
    }

    void showNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      showNavigationIconBuildStage = STAGE_INITIALIZED;
    }
  }

  /*
   * -------------------------------------
   *      JSON and Utility Code below
   * -------------------------------------
   */
  
  private static boolean equals(Object a, Object b) {
	// A null-tolerant equality that is true when both values are null.
	return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }
  
  private static <T> T requireNonNull(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends SquareHorizontalItemElement {
    String primaryText;
    /**
     * List fields start empty so that an absent JSON array yields an empty list. An explicit JSON
     * null leaves the field null, and fromJson then skips it.
     */
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    String image;
    List<Method> onAddSelected = Collections.emptyList();
    /**
     * The IsSet flags tell an absent JSON property apart from an explicit false or empty one, so
     * the superclass defaults apply only to absent properties.
     */
    boolean onAddSelectedIsSet;
    boolean isDisabled;
    boolean isDisabledIsSet;
    boolean shouldBlurBackgroundImage;
    boolean shouldBlurBackgroundImageIsSet;
    String label;
    String secondaryText;
    String tertiaryText;
    List<BadgeItemElement> badges = null;
    String icon;
    ButtonElement secondaryButton;
    PlayableContent playableContent;
    String backgroundImage;
    ImageResources iconResources;
    ImageResources placeholder;
    boolean isFeatured;
    boolean isFeaturedIsSet;
    boolean showNavigationIcon;
    boolean showNavigationIconIsSet;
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
    @JsonProperty("onAddSelected")
    public void setOnAddSelected(List<Method> onAddSelected) {
      this.onAddSelected = onAddSelected;
      this.onAddSelectedIsSet = onAddSelected != null;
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
    @JsonProperty("badges")
    public void setBadges(List<BadgeItemElement> badges) {
      this.badges = badges;
    }
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    @JsonProperty("secondaryButton")
    public void setSecondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
    }
    @JsonProperty("playableContent")
    public void setPlayableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("iconResources")
    public void setIconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
    }
    @JsonProperty("placeholder")
    public void setPlaceholder(ImageResources placeholder) {
      this.placeholder = placeholder;
    }
    @JsonProperty("isFeatured")
    public void setIsFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      this.isFeaturedIsSet = true;
    }
    @JsonProperty("showNavigationIcon")
    public void setShowNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      this.showNavigationIconIsSet = true;
    }
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemContextSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onAddSelected() { throw new UnsupportedOperationException(); }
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
    public List<BadgeItemElement> badges() { throw new UnsupportedOperationException(); }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement secondaryButton() { throw new UnsupportedOperationException(); }
    @Override
    public PlayableContent playableContent() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources iconResources() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources placeholder() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isFeatured() { throw new UnsupportedOperationException(); }
    @Override
    public boolean showNavigationIcon() { throw new UnsupportedOperationException(); }
  }
  
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSquareHorizontalItemElement fromJson(Json json) {
    // Properties that are absent or null are simply not set. A missing primaryText or image
    // therefore surfaces as the IllegalStateException from build.
    ImmutableSquareHorizontalItemElement.Builder builder = ImmutableSquareHorizontalItemElement.builder();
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
    if (json.onAddSelectedIsSet) {
      // This uses the replacing setter and depends on the IsSet flag. An explicit empty array
      // overrides the default, while an explicit null array leaves the flag unset.
      builder.onAddSelected(json.onAddSelected);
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
    // Null and absent badges both stay null. A present array, even an empty one, becomes a list.
    if (json.badges != null) {
      builder.addAllBadges(json.badges);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.secondaryButton != null) {
      builder.secondaryButton(json.secondaryButton);
    }
    if (json.playableContent != null) {
      builder.playableContent(json.playableContent);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.iconResources != null) {
      builder.iconResources(json.iconResources);
    }
    if (json.placeholder != null) {
      builder.placeholder(json.placeholder);
    }
    if (json.isFeaturedIsSet) {
      builder.isFeatured(json.isFeatured);
    }
    if (json.showNavigationIconIsSet) {
      builder.showNavigationIcon(json.showNavigationIcon);
    }
    return builder.build();
  }
}
