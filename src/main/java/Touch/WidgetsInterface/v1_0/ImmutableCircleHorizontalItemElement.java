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
 * An immutable implementation of {@link CircleHorizontalItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCircleHorizontalItemElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableCircleHorizontalItemElement extends CircleHorizontalItemElement {
  // The three stages of one defaulted attribute inside the shim: not yet computed, being computed,
  // and holding a value.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // The shim exists only while the builder constructor runs and is set to null when it finishes.
  // While it is non-null, the accessors for defaulted attributes go through it. A superclass
  // default that reads another attribute therefore gets the builder's value or that attribute's
  // own default, not an unassigned field. The field is volatile so the null written at the end is
  // seen by other threads reading the accessors.
  private transient volatile InitShim initShim = new InitShim();

  private final List<BadgeItemElement> badges;
  private final String backgroundImage;
  private final String icon;
  private final ImageResources iconResources;
  private final boolean isDisabled;
  private final boolean isFeatured;
  private final String label;
  private final List<Method> onAddSelected;
  private final List<Method> onItemContextSelected;
  private final List<Method> onItemSelected;
  private final ImageResources placeholder;
  private final PlayableContent playableContent;
  private final String primaryText;
  private final ButtonElement secondaryButton;
  private final String secondaryText;
  private final boolean shouldBlurBackgroundImage;
  private final boolean showNavigationIcon;
  private final String tertiaryText;
  private final String image;

  private ImmutableCircleHorizontalItemElement(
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
    // This constructor receives values that are already normalized, either from an existing
    // instance or from a with-method. No defaults are computed, so the shim is dropped at once.
    this.initShim = null;
  }

  private ImmutableCircleHorizontalItemElement(Builder builder) {
    this.primaryText = builder.primaryText;
    // Builder lists are mutable and stay reachable through the builder, so they are cloned here
    // rather than wrapped.
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected = createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // A null badge list stays null, which keeps "no badges given" distinct from an empty list.
    this.badges = builder.badges == null ? null : createUnmodifiableList(true, builder.badges);
    this.icon = builder.icon;
    this.secondaryButton = builder.secondaryButton;
    this.playableContent = builder.playableContent;
    this.backgroundImage = builder.backgroundImage;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    // Only attributes the builder marked as set are pushed into the shim. Unset ones fall through
    // to the superclass default when read below.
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
    // These reads must come after every explicit value has been pushed into the shim. A default
    // computed here may read another attribute and must see the builder's value for it.
    this.onAddSelected = initShim.onAddSelected();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    this.isFeatured = initShim.isFeatured();
    this.showNavigationIcon = initShim.showNavigationIcon();
    // Clearing the shim switches all accessors to the final fields. It must stay the last step, or
    // an accessor could read a field that is not yet assigned.
    this.initShim = null;
  }

  private final class InitShim {
    private int onAddSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onAddSelected;

    List<Method> onAddSelected() {
      // Reaching this accessor again while its own default is being computed means two or more
      // defaults depend on each other. The cycle is reported instead of recursing until the stack
      // overflows.
      if (onAddSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAddSelectedBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked in progress before the superclass is called, so a re-entrant call
        // from that default is caught by the check above.
        onAddSelectedBuildStage = STAGE_INITIALIZING;
        // The default comes from the superclass method. Nulls in it fail with a
        // NullPointerException. The list is copied into a new ArrayList, then trimmed and wrapped
        // unmodifiable, so later changes to the returned default cannot reach this instance.
        this.onAddSelected = createUnmodifiableList(false, createSafeList(ImmutableCircleHorizontalItemElement.super.onAddSelected(), true, false));
        onAddSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onAddSelected;
    }

    /**
     * An explicit builder value marks the stage initialized. The superclass default is then never
     * consulted for this attribute.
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
        this.isDisabled = ImmutableCircleHorizontalItemElement.super.isDisabled();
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
        this.shouldBlurBackgroundImage = ImmutableCircleHorizontalItemElement.super.shouldBlurBackgroundImage();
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
        this.isFeatured = ImmutableCircleHorizontalItemElement.super.isFeatured();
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
        this.showNavigationIcon = ImmutableCircleHorizontalItemElement.super.showNavigationIcon();
        showNavigationIconBuildStage = STAGE_INITIALIZED;
      }
      return this.showNavigationIcon;
    }

    void showNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      showNavigationIconBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the initializing stage, which names the members of the cycle.
     * Example: if isFeatured's default calls isDisabled and isDisabled's default calls isFeatured,
     * the message ends with [isDisabled, isFeatured].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onAddSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onAddSelected");
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      if (isFeaturedBuildStage == STAGE_INITIALIZING) attributes.add("isFeatured");
      if (showNavigationIconBuildStage == STAGE_INITIALIZING) attributes.add("showNavigationIcon");
      return "Cannot build CircleHorizontalItemElement, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code onAddSelected} attribute
   */
  @JsonProperty("onAddSelected")
  @Override
  public List<Method> onAddSelected() {
    // The shim is read into a local once, so the null test and the call use the same reference
    // even if another thread clears the field in between.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onAddSelected()
        : this.onAddSelected;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public boolean isDisabled() {
    // During construction this returns the builder's value or the superclass default. Afterwards
    // it returns the final field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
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
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isFeatured()
        : this.isFeatured;
  }

  /**
   * @return The value of the {@code showNavigationIcon} attribute
   */
  @JsonProperty("showNavigationIcon")
  @Override
  public boolean showNavigationIcon() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.showNavigationIcon()
        : this.showNavigationIcon;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#primaryText() primaryText} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withPrimaryText(String value) {
    // A null argument fails the equality test and then fails at requireNonNull with a
    // NullPointerException. An equal string returns this instance unchanged.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by replacing the {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} attribute with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withOnItemSelected(Method... elements) {
    // The varargs array is copied, so later writes to the caller's array do not reach the new
    // instance. Null elements throw a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if elements is null or contains nulls
   */
  public final ImmutableCircleHorizontalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the same list object short-circuits. An equal but distinct iterable still produces a
    // new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object with elements that replace the content of {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if elements is null or contains nulls
   */
  public final ImmutableCircleHorizontalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#image() image} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withImage(String value) {
    // Same rule as primaryText: an equal value returns this, and a null value throws a
    // NullPointerException.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by replacing the {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} attribute with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withOnAddSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onAddSelected elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if elements is null or contains nulls
   */
  public final ImmutableCircleHorizontalItemElement withOnAddSelected(Iterable<? extends Method> elements) {
    // The check compares against the final field. It is meaningful because with-methods run only
    // on finished instances, whose shim is already null.
    if (this.onAddSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withIsDisabled(boolean value) {
    // An unchanged boolean returns this instead of allocating a copy.
    if (this.isDisabled == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withShouldBlurBackgroundImage(boolean value) {
    if (this.shouldBlurBackgroundImage == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by replacing the {@link CircleHorizontalItemElement#badges() badges} attribute with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withBadges(BadgeItemElement... elements) {
    // A null array sets badges to absent.
    if (elements == null) {
      return new ImmutableCircleHorizontalItemElement(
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
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link CircleHorizontalItemElement#badges() badges} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of badges elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if elements contains nulls
   */
  public final ImmutableCircleHorizontalItemElement withBadges(Iterable<? extends BadgeItemElement> elements) {
    // A null iterable sets badges to absent. A non-null one is copied, and null elements throw a
    // NullPointerException.
    if (this.badges == elements) return this;
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#backgroundImage() backgroundImage} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withBackgroundImage(String value) {
    // The null-safe comparison lets a null value clear backgroundImage, and setting null twice
    // returns this.
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#isFeatured() isFeatured} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isFeatured
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withIsFeatured(boolean value) {
    if (this.isFeatured == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#label() label} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withLabel(String value) {
    // The null-safe comparison lets null clear the label, and an equal value returns this.
    if (equals(this.label, value)) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#secondaryText() secondaryText} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#tertiaryText() tertiaryText} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#icon() icon} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withIcon(String value) {
    if (equals(this.icon, value)) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#showNavigationIcon() showNavigationIcon} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showNavigationIcon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withShowNavigationIcon(boolean value) {
    if (this.showNavigationIcon == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#secondaryButton() secondaryButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryButton (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withSecondaryButton(ButtonElement value) {
    // Reference identity only. An equal but distinct button still produces a new copy.
    if (this.secondaryButton == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#playableContent() playableContent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playableContent (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withPlayableContent(PlayableContent value) {
    // Reference identity only. An equal but distinct playableContent still produces a new copy.
    if (this.playableContent == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#iconResources() iconResources} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for iconResources (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withIconResources(ImageResources value) {
    // Reference identity only. An equal but distinct iconResources value still produces a new
    // copy.
    if (this.iconResources == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * Copy the current immutable object by setting a value for the {@link CircleHorizontalItemElement#placeholder() placeholder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for placeholder (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleHorizontalItemElement withPlaceholder(ImageResources value) {
    // Reference identity only. An equal but distinct placeholder still produces a new copy.
    if (this.placeholder == value) return this;
    return new ImmutableCircleHorizontalItemElement(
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
   * This instance equals only to the instance with the same values for all attributes.
   * @return {@code true} if {@code this == another}
   */
  @Override
  public boolean equals(Object another) {
    // Equality covers all attributes, including the defaulted ones. It is limited to this
    // implementation class, so another CircleHorizontalItemElement with the same values is not
    // equal.
    if (this == another) return true;
    return another instanceof ImmutableCircleHorizontalItemElement
        && equalTo((ImmutableCircleHorizontalItemElement) another);
  }

  private boolean equalTo(ImmutableCircleHorizontalItemElement another) {
    // primaryText, image and the three Method lists are compared directly because a built instance
    // always holds non-null values for them. The rest use the null-safe helper.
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

  // Null-safe equality: two nulls are equal, and a null never equals a non-null.
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code onItemSelected}, {@code onItemContextSelected}, {@code image}, {@code onAddSelected}, {@code isDisabled}, {@code shouldBlurBackgroundImage}, {@code label}, {@code secondaryText}, {@code tertiaryText}, {@code badges}, {@code icon}, {@code secondaryButton}, {@code playableContent}, {@code backgroundImage}, {@code iconResources}, {@code placeholder}, {@code isFeatured}, {@code showNavigationIcon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value, because h + (h << 5) equals 33h, and int overflow
    // simply wraps. Example: the first step turns 5381 into 177573 plus the hash of primaryText.
    // The order of the steps matters, so reordering them changes every hash. Booleans contribute
    // 1231 or 1237, the same values as Boolean.hashCode.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + onItemContextSelected.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + onAddSelected.hashCode();
    h += (h << 5) + (isDisabled ? 1231 : 1237);
    h += (h << 5) + (shouldBlurBackgroundImage ? 1231 : 1237);
    // Nullable attributes go through Objects.hashCode, which gives 0 for null. The required
    // attributes above are never null in a built instance.
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(secondaryText);
    h += (h << 5) + Objects.hashCode(tertiaryText);
    h += (h << 5) + Objects.hashCode(badges);
    h += (h << 5) + Objects.hashCode(icon);
    h += (h << 5) + Objects.hashCode(secondaryButton);
    h += (h << 5) + Objects.hashCode(playableContent);
    h += (h << 5) + Objects.hashCode(backgroundImage);
    h += (h << 5) + Objects.hashCode(iconResources);
    h += (h << 5) + Objects.hashCode(placeholder);
    h += (h << 5) + (isFeatured ? 1231 : 1237);
    h += (h << 5) + (showNavigationIcon ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code CircleHorizontalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints fields directly, so a null optional attribute appears as "null".
    return "CircleHorizontalItemElement{primaryText=" + primaryText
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
   * Creates an immutable copy of a {@link CircleHorizontalItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CircleHorizontalItemElement instance
   */
  public static ImmutableCircleHorizontalItemElement copyOf(CircleHorizontalItemElement instance) {
    // An instance of this class is returned unchanged. Anything else is copied through the
    // builder, so it must supply non-null primaryText and image.
    if (instance instanceof ImmutableCircleHorizontalItemElement) {
      return (ImmutableCircleHorizontalItemElement) instance;
    }
    return ImmutableCircleHorizontalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates an immutable instance from the values collected by the JSON deserialization helper.
   * @param json The deserialized values
   * @return An immutable CircleHorizontalItemElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCircleHorizontalItemElement fromJson(Json json) {
    // Each value is passed on only if JSON supplied it. Absent references are null. Absent
    // defaulted attributes have their IsSet flag false and fall back to the superclass defaults.
    ImmutableCircleHorizontalItemElement.Builder builder = ImmutableCircleHorizontalItemElement.builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    // A JSON null for this list reaches the helper as null and is skipped here, leaving the
    // builder's empty list.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    if (json.onItemContextSelected != null) {
      builder.addAllOnItemContextSelected(json.onItemContextSelected);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    // The flag is used instead of a null check. That way an explicit false, or an explicit empty
    // onAddSelected list, still overrides the default.
    if (json.onAddSelectedIsSet) {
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
    // Badges are passed on only when present, so an absent badges key builds an instance with null
    // badges.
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

  /**
   * Creates a builder for {@link ImmutableCircleHorizontalItemElement ImmutableCircleHorizontalItemElement}.
   * The {@code primaryText} and {@code image} attributes are required.
   * @return A new ImmutableCircleHorizontalItemElement builder
   */
  public static ImmutableCircleHorizontalItemElement.Builder builder() {
    // Each call returns a fresh builder with primaryText and image still required.
    return new ImmutableCircleHorizontalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCircleHorizontalItemElement ImmutableCircleHorizontalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    /**
     * These bits live in optBits, separate from initBits, so they reuse the same numeric values. A
     * set bit means the value was given explicitly and the superclass default must not be used.
     */
    private static final long OPT_BIT_ON_ADD_SELECTED = 0x1L;
    private static final long OPT_BIT_IS_DISABLED = 0x2L;
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x4L;
    private static final long OPT_BIT_IS_FEATURED = 0x8L;
    private static final long OPT_BIT_SHOW_NAVIGATION_ICON = 0x10L;
    /**
     * Each required attribute starts with its bit set, and the bit is cleared when its setter
     * runs. Example: if only primaryText was set, initBits is 0x2 and build reports [image].
     */
    private long initBits = (INIT_BIT_PRIMARY_TEXT | INIT_BIT_IMAGE);
    /**
     * Zero means no defaulted attribute has been set explicitly.
     */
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

    /**
     * Instances are obtained only through builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CircleHorizontalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(CircleHorizontalItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HorizontalItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(HorizontalItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both public overloads funnel here. Required attributes and booleans are always overwritten.
     * A null optional value leaves what the builder already holds. Lists are appended, so calling
     * from twice duplicates list elements.
     */
    private void from(Object object) {
      if (object instanceof HorizontalItemElement) {
        HorizontalItemElement instance = (HorizontalItemElement) object;
        // image and primaryText are required, so a null from the source instance fails here with a
        // NullPointerException.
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
        // The booleans are copied explicitly, which marks them set. The copy then keeps the
        // source's values rather than recomputing defaults.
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
        // Adding the source list marks onAddSelected as set, even when that list is empty.
        addAllOnAddSelected(instance.onAddSelected());
      }
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // Null is rejected before the required bit is cleared, so a failed call leaves the attribute
      // still missing.
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      // Null elements are rejected one at a time, and elements already added stay in the list.
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // The list is cleared before adding. A null element in the new iterable leaves it holding
      // only the elements copied before that point.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onItemSelected() onItemSelected} list.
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
     * Adds one element to {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(requireNonNull(element, "onItemContextSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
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
     * Sets or replaces all elements for {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
    public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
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
     * Initializes the value for the {@link CircleHorizontalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      // As with primaryText, the bit is cleared only after the null check passes.
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Adds one element to {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param element A onAddSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method element) {
      this.onAddSelected.add(requireNonNull(element, "onAddSelected element"));
      // The bit is set even when nothing is added. A call with an empty array therefore still
      // yields an empty list instead of the default.
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} list.
     *
     *
     * @param elements An array of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method... elements) {
      for (Method element : elements) {
        this.onAddSelected.add(requireNonNull(element, "onAddSelected element"));
      }
      // Set after the loop. If an element is null the exception leaves the bit unchanged, although
      // earlier elements have already been added.
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAddSelected")
    public final Builder onAddSelected(Iterable<? extends Method> elements) {
      this.onAddSelected.clear();
      return addAllOnAddSelected(elements);
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAddSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAddSelected.add(requireNonNull(element, "onAddSelected element"));
      }
      // The bit is also set through onAddSelected(Iterable), so replacing the list with an empty
      // one overrides the default.
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#isDisabled() isDisabled} attribute.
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
     * Initializes the value for the {@link CircleHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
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
     * Initializes the value for the {@link CircleHorizontalItemElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Adds one element to {@link CircleHorizontalItemElement#badges() badges} list.
     * @param element A badges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBadges(BadgeItemElement element) {
      // The badge list is created on first use, so a builder that never receives badges produces
      // null rather than an empty list.
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      this.badges.add(requireNonNull(element, "badges element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#badges() badges} list.
     *
     *
     * @param elements An array of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBadges(BadgeItemElement... elements) {
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.badges.add(requireNonNull(element, "badges element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CircleHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("badges")
    public final Builder badges(Iterable<? extends BadgeItemElement> elements) {
      // Passing null resets badges to absent. This differs from addAllBadges, which rejects a null
      // iterable.
      if (elements == null) {
        this.badges = null;
        return this;
      }
      this.badges = new ArrayList<BadgeItemElement>();
      return addAllBadges(elements);
    }

    /**
     * Adds elements to {@link CircleHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllBadges(Iterable<? extends BadgeItemElement> elements) {
      // A null iterable fails here with a NullPointerException before any list is created.
      requireNonNull(elements, "badges element");
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.badges.add(requireNonNull(element, "badges element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#secondaryButton() secondaryButton} attribute.
     * @param secondaryButton The value for secondaryButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryButton")
    public final Builder secondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#playableContent() playableContent} attribute.
     * @param playableContent The value for playableContent (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playableContent")
    public final Builder playableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#isFeatured() isFeatured} attribute.
     * @param isFeatured The value for isFeatured 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFeatured")
    public final Builder isFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      optBits |= OPT_BIT_IS_FEATURED;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleHorizontalItemElement#showNavigationIcon() showNavigationIcon} attribute.
     * @param showNavigationIcon The value for showNavigationIcon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("showNavigationIcon")
    public final Builder showNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      optBits |= OPT_BIT_SHOW_NAVIGATION_ICON;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCircleHorizontalItemElement ImmutableCircleHorizontalItemElement}.
     * @return An immutable instance of CircleHorizontalItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCircleHorizontalItemElement build() {
      // Fails when any required bit is still set. Defaulted attributes are not checked, because
      // their defaults come from the superclass.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCircleHorizontalItemElement(this);
    }

    private boolean onAddSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ADD_SELECTED) != 0;
    }

    private boolean isDisabledIsSet() {
      return (optBits & OPT_BIT_IS_DISABLED) != 0;
    }

    private boolean shouldBlurBackgroundImageIsSet() {
      return (optBits & OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE) != 0;
    }

    private boolean isFeaturedIsSet() {
      return (optBits & OPT_BIT_IS_FEATURED) != 0;
    }

    private boolean showNavigationIconIsSet() {
      return (optBits & OPT_BIT_SHOW_NAVIGATION_ICON) != 0;
    }

    /**
     * Lists the required attributes whose bits are still set, in declaration order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build CircleHorizontalItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON deserialization helper type; collects the values that {@link #fromJson(Json)} passes to a builder.
   * Its accessors are not supported.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends CircleHorizontalItemElement {
    String primaryText;
    /**
     * Starts as an empty list, so a missing key adds nothing. Only a JSON null makes it null.
     */
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    String image;
    List<Method> onAddSelected = Collections.emptyList();
    /**
     * Each IsSet flag records that the matching setter ran. That is how fromJson tells a JSON
     * false apart from an absent key.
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
      // A JSON null leaves the flag unset, so fromJson keeps the default.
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
    /**
     * The helper only collects values. Its accessors throw UnsupportedOperationException, so it
     * must never be used as a real element.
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

  // Copies any iterable into a fresh ArrayList. An empty Collection returns the shared empty list
  // without iterating. With checkNulls, the first null element fails with a NullPointerException
  // carrying the message "element". With skipNulls, nulls are dropped instead; that check runs
  // first, so skipping wins when both flags are true.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // With clone true the list is copied first, so the caller may keep mutating its own list. With
  // clone false the given list is wrapped in place, so the caller must not keep or change it
  // afterwards. Example: a list of 3 with clone false is trimmed and wrapped without a copy. Sizes
  // 0 and 1 never share the caller's list, because they become an empty or singleton list.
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

  // Kept local so the exception message names the attribute that was null.
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}
