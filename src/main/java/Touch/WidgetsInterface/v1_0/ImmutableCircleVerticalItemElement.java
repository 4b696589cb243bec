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
public final class ImmutableCircleVerticalItemElement extends CircleVerticalItemElement {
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

  private ImmutableCircleVerticalItemElement(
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
    // Instances built through this constructor get all three flags as arguments, so no lazy
    // defaults are needed and the accessors read the final fields directly.
    this.initShim = null;
  }

  private ImmutableCircleVerticalItemElement(ImmutableCircleVerticalItemElement.Builder builder) {
    this.primaryText = builder.primaryText;
    // The builder's list is copied, or replaced by an empty or singleton list, so the instance
    // never shares the builder's mutable storage.
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected = createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.imageDescription = builder.imageDescription;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // A null builder list stays null, which keeps "never set" distinct from "set to empty".
    this.topBadges = builder.topBadges == null ? null : createUnmodifiableList(true, builder.topBadges);
    this.bottomBadges = builder.bottomBadges == null ? null : createUnmodifiableList(true, builder.bottomBadges);
    this.icon = builder.icon;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    this.backgroundImage = builder.backgroundImage;
    this.rating = builder.rating;
    this.reviewCount = builder.reviewCount;
    this.buttons = builder.buttons == null ? null : createUnmodifiableList(true, builder.buttons);
    // Only flags the builder explicitly set are pushed into the shim. Unset flags fall through to
    // the superclass default when the shim getter is first called.
    if (builder.shouldAddImagePaddingIsSet()) {
      initShim.shouldAddImagePadding(builder.shouldAddImagePadding);
    }
    if (builder.isDisabledIsSet()) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.shouldBlurBackgroundImageIsSet()) {
      initShim.shouldBlurBackgroundImage(builder.shouldBlurBackgroundImage);
    }
    // These reads either return a value pushed in above or compute the superclass default once. If
    // that default calls another flag accessor, the call goes through the shim while it is still
    // live.
    this.shouldAddImagePadding = initShim.shouldAddImagePadding();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    // Clearing the shim switches the three flag accessors from the shim to the final fields; it
    // must stay the last step, after those fields are assigned.
    this.initShim = null;
  }

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // The shim exists only while the builder constructor runs. It is volatile so a reader sees
  // either the live shim or null, and transient so it is never serialized.
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  // Tracks each defaulted flag as uninitialized (0), initializing (-1) or initialized (1). A
  // superclass default that reads another flag is resolved on demand. A default that loops back to
  // itself is reported as a cycle instead of recursing forever.
  private final class InitShim {
    private int shouldAddImagePaddingBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldAddImagePadding;

    boolean shouldAddImagePadding() {
      // Re-entering while this flag is still being computed means its default depends on itself,
      // directly or through another flag.
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldAddImagePaddingBuildStage == STAGE_UNINITIALIZED) {
        // Marked initializing before the superclass call, so a recursive read during that call is
        // caught by the check above.
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZING;
        // Calls the superclass default, not this class's accessor, which would route straight back
        // into the shim.
        this.shouldAddImagePadding = ImmutableCircleVerticalItemElement.super.shouldAddImagePadding();
        shouldAddImagePaddingBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldAddImagePadding;
    }

    /**
     * An explicit value wins. Marking the flag initialized means its superclass default is never
     * evaluated.
     */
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
        this.isDisabled = ImmutableCircleVerticalItemElement.super.isDisabled();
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
        this.shouldBlurBackgroundImage = ImmutableCircleVerticalItemElement.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldBlurBackgroundImage;
    }

    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every flag still mid-computation, that is, every flag taking part in the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldAddImagePaddingBuildStage == STAGE_INITIALIZING) attributes.add("shouldAddImagePadding");
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      return "Cannot build CircleVerticalItemElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Primary text representing the item's title.
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * onItemSelected represents a list of methods to be executed when an item is selected.
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * onItemContextSelected represents a list of methods to be executed when the item's context menu is selected.
   * @return The value of the {@code onItemContextSelected} attribute
   */
  @JsonProperty("onItemContextSelected")
  @Override
  public List<Method> onItemContextSelected() {
    return onItemContextSelected;
  }

  /**
   * Source image to render for the item.
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * Description of what the image represents.
   * @return The value of the {@code imageDescription} attribute
   */
  @JsonProperty("imageDescription")
  @Override
  public String imageDescription() {
    return imageDescription;
  }

  /**
   * Whether image padding should be applied when rendering the image.
   * @return The value of the {@code shouldAddImagePadding} attribute
   */
  @JsonProperty("shouldAddImagePadding")
  @Override
  public boolean shouldAddImagePadding() {
    // The shim is read once into a local, so the null check and the call use the same reference
    // even if the field is cleared in between.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldAddImagePadding()
        : this.shouldAddImagePadding;
  }

  /**
   * Whether the item should be disabled.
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
   * Whether the backgroundImage should be blurred.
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
   * Label of the item.
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * Secondary text of the item.
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * Tertiary text of the item.
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
  }

  /**
   * Badges to be added to the item's image, top aligned.
   * @return The value of the {@code topBadges} attribute
   */
  @JsonProperty("topBadges")
  @Override
  public List<BadgeItemElement> topBadges() {
    return topBadges;
  }

  /**
   * Badges to be added to the item's image, bottom aligned.
   * @return The value of the {@code bottomBadges} attribute
   */
  @JsonProperty("bottomBadges")
  @Override
  public List<BadgeItemElement> bottomBadges() {
    return bottomBadges;
  }

  /**
   * Icon to be displayed for the item.
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * Icon resources to be displayed for the item.
   * @return The value of the {@code iconResources} attribute
   */
  @JsonProperty("iconResources")
  @Override
  public ImageResources iconResources() {
    return iconResources;
  }

  /**
   * Image to be displayed while loading the main image.
   * @return The value of the {@code placeholder} attribute
   */
  @JsonProperty("placeholder")
  @Override
  public ImageResources placeholder() {
    return placeholder;
  }

  /**
   * Background image to use behind other visual elements.
   * @return The value of the {@code backgroundImage} attribute
   */
  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * The item's rating.
   * @return The value of the {@code rating} attribute
   */
  @JsonProperty("rating")
  @Override
  public Double rating() {
    return rating;
  }

  /**
   * The number of reviews of the item.
   * @return The value of the {@code reviewCount} attribute
   */
  @JsonProperty("reviewCount")
  @Override
  public Integer reviewCount() {
    return reviewCount;
  }

  /**
   * The list of buttons of the item.
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons() {
    return buttons;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#primaryText() primaryText} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withPrimaryText(String value) {
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withOnItemSelected(Method... elements) {
    // Null elements make this throw NullPointerException. An empty array yields an empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // This is a reference check only. A different iterable with equal contents still produces a
    // new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#image() image} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withImage(String value) {
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#imageDescription() imageDescription} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageDescription
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withImageDescription(String value) {
    // Objects.equals allows null on both sides, so this attribute can be set to or from null.
    if (Objects.equals(this.imageDescription, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldAddImagePadding
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withShouldAddImagePadding(boolean value) {
    // The comparison uses the stored field, so an unchanged flag returns this instance.
    if (this.shouldAddImagePadding == value) return this;
    return new ImmutableCircleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        value,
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withIsDisabled(boolean value) {
    if (this.isDisabled == value) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withShouldBlurBackgroundImage(boolean value) {
    if (this.shouldBlurBackgroundImage == value) return this;
    return new ImmutableCircleVerticalItemElement(
        this.primaryText,
        this.onItemSelected,
        this.onItemContextSelected,
        this.image,
        this.imageDescription,
        this.shouldAddImagePadding,
        this.isDisabled,
        value,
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#label() label} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#secondaryText() secondaryText} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#tertiaryText() tertiaryText} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#topBadges() topBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withTopBadges(BadgeItemElement... elements) {
    // A null array clears topBadges to absent (null), not to an empty list.
    if (elements == null) {
      return new ImmutableCircleVerticalItemElement(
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
    List<BadgeItemElement> newValue = (List<BadgeItemElement>) Arrays.asList(elements) == null
        ? null
        : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#topBadges() topBadges}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of topBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withTopBadges(Iterable<? extends BadgeItemElement> elements) {
    // A null iterable clears the list to absent. Otherwise the elements are copied and
    // null-checked.
    if (this.topBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#bottomBadges() bottomBadges}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withBottomBadges(BadgeItemElement... elements) {
    // A null array clears bottomBadges to absent (null).
    if (elements == null) {
      return new ImmutableCircleVerticalItemElement(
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
    List<BadgeItemElement> newValue = (List<BadgeItemElement>) Arrays.asList(elements) == null
        ? null
        : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#bottomBadges() bottomBadges}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of bottomBadges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withBottomBadges(Iterable<? extends BadgeItemElement> elements) {
    if (this.bottomBadges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#icon() icon} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withIcon(String value) {
    if (Objects.equals(this.icon, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withIconResources(ImageResources value) {
    // The check compares references. An equal but distinct ImageResources still produces a new
    // instance.
    if (this.iconResources == value) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#placeholder() placeholder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for placeholder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withPlaceholder(ImageResources value) {
    // The check compares references, as for iconResources.
    if (this.placeholder == value) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#backgroundImage() backgroundImage} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#rating() rating} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rating
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withRating(Double value) {
    if (Objects.equals(this.rating, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleVerticalItemElement#reviewCount() reviewCount} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   *
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reviewCount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withReviewCount(Integer value) {
    if (Objects.equals(this.reviewCount, value)) return this;
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withButtons(ButtonElement... elements) {
    // A null array clears buttons to absent (null).
    if (elements == null) {
      return new ImmutableCircleVerticalItemElement(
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
    List<ButtonElement> newValue = (List<ButtonElement>) Arrays.asList(elements) == null
        ? null
        : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleVerticalItemElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleVerticalItemElement withButtons(Iterable<? extends ButtonElement> elements) {
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleVerticalItemElement(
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
   * This instance is equal to all instances of {@code ImmutableCircleVerticalItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only this concrete class can compare equal. Another CircleVerticalItemElement with identical
    // values is not equal.
    if (this == another) return true;
    return another instanceof ImmutableCircleVerticalItemElement
        && equalTo((ImmutableCircleVerticalItemElement) another);
  }

  // primaryText, image and the two method lists are compared without null guards. Every
  // constructor path gives them a value, because the builder requires the two strings and starts
  // both lists non-null.
  private boolean equalTo(ImmutableCircleVerticalItemElement another) {
    return primaryText.equals(another.primaryText)
        && onItemSelected.equals(another.onItemSelected)
        && onItemContextSelected.equals(another.onItemContextSelected)
        && image.equals(another.image)
        && Objects.equals(imageDescription, another.imageDescription)
        && shouldAddImagePadding == another.shouldAddImagePadding
        && isDisabled == another.isDisabled
        && shouldBlurBackgroundImage == another.shouldBlurBackgroundImage
        && Objects.equals(label, another.label)
        && Objects.equals(secondaryText, another.secondaryText)
        && Objects.equals(tertiaryText, another.tertiaryText)
        && Objects.equals(topBadges, another.topBadges)
        && Objects.equals(bottomBadges, another.bottomBadges)
        && Objects.equals(icon, another.icon)
        && Objects.equals(iconResources, another.iconResources)
        && Objects.equals(placeholder, another.placeholder)
        && Objects.equals(backgroundImage, another.backgroundImage)
        && Objects.equals(rating, another.rating)
        && Objects.equals(reviewCount, another.reviewCount)
        && Objects.equals(buttons, another.buttons);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code onItemSelected}, {@code onItemContextSelected}, {@code image}, {@code imageDescription}, {@code shouldAddImagePadding}, {@code isDisabled}, {@code shouldBlurBackgroundImage}, {@code label}, {@code secondaryText}, {@code tertiaryText}, {@code topBadges}, {@code bottomBadges}, {@code icon}, {@code iconResources}, {@code placeholder}, {@code backgroundImage}, {@code rating}, {@code reviewCount}, {@code buttons}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381, and each step computes h = h * 33 + value, since h += (h << 5) adds 32h to
    // h. After the first step h is 5381 * 33 + primaryText.hashCode(), which is 177573 plus that
    // hash. Overflow wraps silently, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onItemContextSelected.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + Objects.hashCode(imageDescription);
    // Booleans hash to 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
    h += (h << 5) + (shouldAddImagePadding ? 1231 : 1237);
    h += (h << 5) + (isDisabled ? 1231 : 1237);
    h += (h << 5) + (shouldBlurBackgroundImage ? 1231 : 1237);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(secondaryText);
    h += (h << 5) + Objects.hashCode(tertiaryText);
    h += (h << 5) + Objects.hashCode(topBadges);
    h += (h << 5) + Objects.hashCode(bottomBadges);
    h += (h << 5) + Objects.hashCode(icon);
    h += (h << 5) + Objects.hashCode(iconResources);
    h += (h << 5) + Objects.hashCode(placeholder);
    h += (h << 5) + Objects.hashCode(backgroundImage);
    h += (h << 5) + Objects.hashCode(rating);
    h += (h << 5) + Objects.hashCode(reviewCount);
    h += (h << 5) + Objects.hashCode(buttons);
    return h;
  }

  /**
   * Prints the immutable value {@code CircleVerticalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CircleVerticalItemElement{"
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

  // A mutable holder that Jackson fills through the setters below. fromJson then turns it into an
  // immutable instance. Its accessors throw because the holder is only read through its fields.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CircleVerticalItemElement {
    String primaryText;
    /**
     * Defaults to empty, so a JSON document without this key still yields a non-null list.
     */
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    String image;
    String imageDescription;
    boolean shouldAddImagePadding;
    /**
     * Tracks whether the key was present at all. A missing key leaves the superclass default in
     * effect, while an explicit false overrides it.
     */
    boolean shouldAddImagePaddingIsSet;
    boolean isDisabled;
    boolean isDisabledIsSet;
    boolean shouldBlurBackgroundImage;
    boolean shouldBlurBackgroundImageIsSet;
    String label;
    String secondaryText;
    String tertiaryText;
    /**
     * Null means the key was absent. That is passed through as null rather than as an empty list.
     */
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

  // Copies only non-null fields and only flags that were present, so defaults in the builder and
  // superclass still apply. A document without primaryText or image makes build throw
  // IllegalStateException.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCircleVerticalItemElement fromJson(Json json) {
    ImmutableCircleVerticalItemElement.Builder builder = ImmutableCircleVerticalItemElement.builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    // A null here can only come from an explicit JSON null, since the field starts as an empty
    // list.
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

  /**
   * Creates an immutable copy of a {@link CircleVerticalItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CircleVerticalItemElement instance
   */
  public static ImmutableCircleVerticalItemElement copyOf(CircleVerticalItemElement instance) {
    // An existing instance is returned as is, with no copy, which works because it is already
    // immutable.
    if (instance instanceof ImmutableCircleVerticalItemElement) {
      return (ImmutableCircleVerticalItemElement) instance;
    }
    return ImmutableCircleVerticalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCircleVerticalItemElement ImmutableCircleVerticalItemElement}.
   * <pre>
   * ImmutableCircleVerticalItemElement.builder()
   *    .primaryText(String) // required {@link CircleVerticalItemElement#primaryText() primaryText}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link CircleVerticalItemElement#onItemSelected() onItemSelected} elements
   *    .addOnItemContextSelected|addAllOnItemContextSelected(CoreInterface.v1_0.Method) // {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected} elements
   *    .image(String) // required {@link CircleVerticalItemElement#image() image}
   *    .imageDescription(String | null) // nullable {@link CircleVerticalItemElement#imageDescription() imageDescription}
   *    .shouldAddImagePadding(boolean) // optional {@link CircleVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding}
   *    .isDisabled(boolean) // optional {@link CircleVerticalItemElement#isDisabled() isDisabled}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link CircleVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .label(String | null) // nullable {@link CircleVerticalItemElement#label() label}
   *    .secondaryText(String | null) // nullable {@link CircleVerticalItemElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link CircleVerticalItemElement#tertiaryText() tertiaryText}
   *    .addAllTopBadges(List&lt;Touch.WidgetsInterface.v1_0.BadgeItemElement&gt; | null) // nullable {@link CircleVerticalItemElement#topBadges() topBadges} elements
   *    .addAllBottomBadges(List&lt;Touch.WidgetsInterface.v1_0.BadgeItemElement&gt; | null) // nullable {@link CircleVerticalItemElement#bottomBadges() bottomBadges} elements
   *    .icon(String | null) // nullable {@link CircleVerticalItemElement#icon() icon}
   *    .iconResources(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link CircleVerticalItemElement#iconResources() iconResources}
   *    .placeholder(Touch.WidgetsInterface.v1_0.ImageResources | null) // nullable {@link CircleVerticalItemElement#placeholder() placeholder}
   *    .backgroundImage(String | null) // nullable {@link CircleVerticalItemElement#backgroundImage() backgroundImage}
   *    .rating(Double | null) // nullable {@link CircleVerticalItemElement#rating() rating}
   *    .reviewCount(Integer | null) // nullable {@link CircleVerticalItemElement#reviewCount() reviewCount}
   *    .addAllButtons(List&lt;Touch.WidgetsInterface.v1_0.ButtonElement&gt; | null) // nullable {@link CircleVerticalItemElement#buttons() buttons} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCircleVerticalItemElement builder
   */
  public static ImmutableCircleVerticalItemElement.Builder builder() {
    return new ImmutableCircleVerticalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCircleVerticalItemElement ImmutableCircleVerticalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or
   * collection, but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    /**
     * These bits live in optBits, a separate field from initBits, so their numeric overlap with
     * the INIT_BIT constants does not matter. A set bit means the caller chose the value
     * explicitly, including false.
     */
    private static final long OPT_BIT_SHOULD_ADD_IMAGE_PADDING = 0x1L;
    private static final long OPT_BIT_IS_DISABLED = 0x2L;
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x4L;
    /**
     * Starts with both required bits set (0x1 | 0x2 = 0x3). Each required setter clears its bit,
     * and build refuses to run while any bit remains.
     */
    private long initBits = 0x3L;
    /**
     * Zero at start: no optional flag counts as set until its setter runs.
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
     * Fill a builder with attribute values from the provided {@code CircleVerticalItemElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CircleVerticalItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Scalars present on the source overwrite the builder's values. Null optional values leave
     * existing builder values untouched. Lists are appended to, not replaced, so calling from
     * twice duplicates elements.
     */
    private void from(Object object) {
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
        // Reading the flags through the source's accessors marks all three as explicitly set. The
        // built instance therefore never recomputes their defaults.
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
     * Initializes the value for the {@link CircleVerticalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // Required and non-null. Setting it clears its bit in initBits.
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link CircleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CircleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends. If an element is null, the list is left partly filled,
      // because clearing happens before the checks.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // Throws NullPointerException on the first null element. Elements added before it stay in
      // the list.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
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
     * Sets or replaces all elements for {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
    public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#onItemContextSelected() onItemContextSelected} list.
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
     * Initializes the value for the {@link CircleVerticalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      // Required and non-null. Setting it clears its bit in initBits.
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#imageDescription() imageDescription} attribute.
     * @param imageDescription The value for imageDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
    public final Builder imageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#shouldAddImagePadding() shouldAddImagePadding} attribute.
     * @param shouldAddImagePadding The value for shouldAddImagePadding 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldAddImagePadding")
    public final Builder shouldAddImagePadding(boolean shouldAddImagePadding) {
      // Records the value together with the fact that it was set explicitly, so a false here
      // overrides any superclass default.
      this.shouldAddImagePadding = shouldAddImagePadding;
      optBits |= OPT_BIT_SHOULD_ADD_IMAGE_PADDING;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#isDisabled() isDisabled} attribute.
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
     * Initializes the value for the {@link CircleVerticalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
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
     * Initializes the value for the {@link CircleVerticalItemElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Adds one element to {@link CircleVerticalItemElement#topBadges() topBadges} list.
     * @param element A topBadges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addTopBadges(BadgeItemElement element) {
      // Created lazily so that a builder where nothing was added keeps null, meaning the list is
      // absent.
      if (this.topBadges == null) {
        this.topBadges = new ArrayList<BadgeItemElement>();
      }
      this.topBadges.add(requireNonNull(element, "topBadges element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#topBadges() topBadges} list.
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
     * Sets or replaces all elements for {@link CircleVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("topBadges")
    public final Builder topBadges(Iterable<? extends BadgeItemElement> elements) {
      // Passing null resets the list to absent. That differs from passing an empty iterable, which
      // yields an empty list.
      if (elements == null) {
        this.topBadges = null;
        return this;
      }
      this.topBadges = new ArrayList<BadgeItemElement>();
      return addAllTopBadges(elements);
    }

    /**
     * Adds elements to {@link CircleVerticalItemElement#topBadges() topBadges} list.
     * @param elements An iterable of topBadges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllTopBadges(Iterable<? extends BadgeItemElement> elements) {
      // Unlike the replacing setter, a null iterable here throws NullPointerException rather than
      // clearing the list.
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
     * Adds one element to {@link CircleVerticalItemElement#bottomBadges() bottomBadges} list.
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
     * Adds elements to {@link CircleVerticalItemElement#bottomBadges() bottomBadges} list.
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
     * Sets or replaces all elements for {@link CircleVerticalItemElement#bottomBadges() bottomBadges} list.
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
     * Adds elements to {@link CircleVerticalItemElement#bottomBadges() bottomBadges} list.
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
     * Initializes the value for the {@link CircleVerticalItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#rating() rating} attribute.
     * @param rating The value for rating (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rating")
    public final Builder rating(Double rating) {
      this.rating = rating;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleVerticalItemElement#reviewCount() reviewCount} attribute.
     * @param reviewCount The value for reviewCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reviewCount")
    public final Builder reviewCount(Integer reviewCount) {
      this.reviewCount = reviewCount;
      return this;
    }

    /**
     * Adds one element to {@link CircleVerticalItemElement#buttons() buttons} list.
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
     * Adds elements to {@link CircleVerticalItemElement#buttons() buttons} list.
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
     * Sets or replaces all elements for {@link CircleVerticalItemElement#buttons() buttons} list.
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
     * Adds elements to {@link CircleVerticalItemElement#buttons() buttons} list.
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
     * Builds a new {@link ImmutableCircleVerticalItemElement ImmutableCircleVerticalItemElement}.
     * @return An immutable instance of CircleVerticalItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCircleVerticalItemElement build() {
      // A non-zero value means primaryText, image or both were never set. The message names the
      // missing ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The constructor copies the builder's lists, so changing the builder after build does not
      // affect the returned instance.
      return new ImmutableCircleVerticalItemElement(this);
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

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Each bit still set in initBits names a required attribute that was never supplied.
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build CircleVerticalItemElement, some of required attributes are not set " + attributes;
    }
  }

  // Returns its argument, so a check and an assignment fit in one expression.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  // An empty Collection returns the shared immutable empty list without iterating. Any other
  // iterable is copied element by element. With checkNulls, a null element throws
  // NullPointerException. With skipNulls, it is dropped first.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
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

  // Sizes 0 and 1 are replaced by compact immutable lists. For larger lists, clone=true wraps a
  // private copy. With clone=false the given list is trimmed and wrapped directly, so the caller
  // must hand over a list that nothing else still modifies.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
