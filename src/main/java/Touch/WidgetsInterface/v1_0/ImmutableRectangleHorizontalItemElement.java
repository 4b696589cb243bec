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

public final class ImmutableRectangleHorizontalItemElement extends RectangleHorizontalItemElement {
  private final String primaryText;
  private final List<Method> onItemSelected;
  private final List<Method> onItemContextSelected;
  private final String image;
  private final boolean isDisabled;
  private final boolean shouldBlurBackgroundImage;
  private final String label;
  private final String secondaryText;
  private final String tertiaryText;
  private final List<BadgeItemElement> badges;
  private final PlayableContent playableContent;
  private final List<Method> onAddSelected;
  private final String icon;
  private final String backgroundImage;
  private final ButtonElement secondaryButton;
  private final ImageResources iconResources;
  private final ImageResources placeholder;
  private final boolean showNavigationIcon;
  private final boolean isFeatured;
  /**
   * Non-null only while the builder constructor runs. Accessors check it so that a base-class
   * default calling another accessor during construction gets the resolved or computed value
   * instead of an unset final field.
   */
  private transient volatile InitShim initShim = new InitShim();
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private ImmutableRectangleHorizontalItemElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.onItemSelected = createUnmodifiableList(true, builder.onItemSelected);
    this.onItemContextSelected = createUnmodifiableList(true, builder.onItemContextSelected);
    this.image = builder.image;
    this.label = builder.label;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    // Badges keep the difference between absent and empty: null stays null, while an empty list
    // becomes the shared empty list.
    this.badges = builder.badges == null ? null : createUnmodifiableList(true, builder.badges);
    this.icon = builder.icon;
    this.secondaryButton = builder.secondaryButton;
    this.playableContent = builder.playableContent;
    this.backgroundImage = builder.backgroundImage;
    this.iconResources = builder.iconResources;
    this.placeholder = builder.placeholder;
    // Defaulted attributes go through the shim in a fixed order: builder values are stored first,
    // then lines 76 to 80 pull each value, computing the base-class default only for attributes
    // the builder left unset.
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
    this.onAddSelected = initShim.onAddSelected();
    this.isDisabled = initShim.isDisabled();
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    this.isFeatured = initShim.isFeatured();
    this.showNavigationIcon = initShim.showNavigationIcon();
    // The shim is dropped only after every defaulted field is copied out; from here on the
    // accessors read the final fields and the base-class defaults are never consulted again.
    this.initShim = null;
  }

  /**
   * Used by the with-methods, which pass already checked and unmodifiable values, so nothing is
   * copied or validated here and no defaults are computed.
   */
  private ImmutableRectangleHorizontalItemElement(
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
      boolean showNavigationIcon,
      boolean isFeatured) {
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
    this.showNavigationIcon = showNavigationIcon;
    this.isFeatured = isFeatured;
    this.initShim = null;
  }

  // Resolves defaulted attributes during construction and detects initializer cycles.
  private final class InitShim {
    private int onAddSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onAddSelected;

    List<Method> onAddSelected() {
      // Reached when the default for onAddSelected, directly or through other defaults, asks for
      // onAddSelected again.
      if (onAddSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAddSelectedBuildStage == STAGE_UNINITIALIZED) {
        onAddSelectedBuildStage = STAGE_INITIALIZING;
        // The base-class default is copied and null-checked, so a default list with a null element
        // fails here with NullPointerException, and an empty default becomes the shared empty
        // list.
        this.onAddSelected = createUnmodifiableList(false, createSafeList(ImmutableRectangleHorizontalItemElement.super.onAddSelected(), true, false));
        onAddSelectedBuildStage = STAGE_INITIALIZED;
      }
      return onAddSelected;
    }

    /**
     * A value set on the builder wins: marking the stage resolved means the base-class default is
     * never called for this attribute.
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
        this.isDisabled = ImmutableRectangleHorizontalItemElement.super.isDisabled();
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return isDisabled;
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
        this.shouldBlurBackgroundImage = ImmutableRectangleHorizontalItemElement.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return shouldBlurBackgroundImage;
    }

    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }

    private int showNavigationIconBuildStage = STAGE_UNINITIALIZED;
    private boolean showNavigationIcon;

    boolean showNavigationIcon() {
      if (showNavigationIconBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (showNavigationIconBuildStage == STAGE_UNINITIALIZED) {
        showNavigationIconBuildStage = STAGE_INITIALIZING;
        this.showNavigationIcon = ImmutableRectangleHorizontalItemElement.super.showNavigationIcon();
        showNavigationIconBuildStage = STAGE_INITIALIZED;
      }
      return showNavigationIcon;
    }

    void showNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      showNavigationIconBuildStage = STAGE_INITIALIZED;
    }

    private int isFeaturedBuildStage = STAGE_UNINITIALIZED;
    private boolean isFeatured;

    boolean isFeatured() {
      if (isFeaturedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFeaturedBuildStage == STAGE_UNINITIALIZED) {
        isFeaturedBuildStage = STAGE_INITIALIZING;
        this.isFeatured = ImmutableRectangleHorizontalItemElement.super.isFeatured();
        isFeaturedBuildStage = STAGE_INITIALIZED;
      }
      return isFeatured;
    }

    void isFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      isFeaturedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still mid-computation, so the message names all members of the cycle,
     * not only the one that detected it.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onAddSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onAddSelected");
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      if (isFeaturedBuildStage == STAGE_INITIALIZING) attributes.add("isFeatured");
      if (showNavigationIconBuildStage == STAGE_INITIALIZING) attributes.add("showNavigationIcon");
      return "Cannot build RectangleHorizontalItemElement, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public boolean isDisabled() {
    // While the shim exists the field is not yet assigned, so the shim supplies the value; after
    // construction the field is read directly.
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
   * @return The value of the {@code onAddSelected} attribute
   */
  @JsonProperty("onAddSelected")
  @Override
  public List<Method> onAddSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onAddSelected()
        : this.onAddSelected;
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
   * This instance is equal to all instances of {@code ImmutableRectangleHorizontalItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRectangleHorizontalItemElement
        && equalTo((ImmutableRectangleHorizontalItemElement) another);
  }

  private boolean equalTo(ImmutableRectangleHorizontalItemElement another) {
    // primaryText, image and the three Method lists are compared with a direct equals call because
    // the builder path never leaves them null; the other reference attributes may be null and use
    // the null-tolerant helper.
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
   * True when both are null or the same reference, false when only the first is null, otherwise
   * defers to first.equals(second).
   */
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code onItemSelected}, {@code onItemContextSelected}, {@code image}, {@code onAddSelected}, {@code isDisabled}, {@code shouldBlurBackgroundImage}, {@code label}, {@code secondaryText}, {@code tertiaryText}, {@code badges}, {@code icon}, {@code secondaryButton}, {@code playableContent}, {@code backgroundImage}, {@code iconResources}, {@code placeholder}, {@code isFeatured}, {@code showNavigationIcon}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + field hash, since h + (h << 5) equals 33h. Starting from
    // 5381, one field with hash 1 gives 5381 * 33 + 1 = 177574. Overflow simply wraps, which is
    // fine for a hash.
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
   * Null contributes 0, so a missing optional attribute still changes h through the multiply step.
   */
  private static int hashCode(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code RectangleHorizontalItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RectangleHorizontalItemElement{"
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
   * Jackson binds incoming JSON onto this mutable holder through its setters, then fromJson turns
   * it into the immutable value. Field auto-detection is off so only the annotated setters are
   * used.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends RectangleHorizontalItemElement {
    String primaryText;
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onItemContextSelected = Collections.emptyList();
    String image;
    /**
     * The IsSet flags record whether the key was present at all, because a boolean false from JSON
     * cannot be told apart from an absent key otherwise; an absent key must leave the base-class
     * default in force.
     */
    boolean isDisabledIsSet;
    boolean shouldBlurBackgroundImageIsSet;
    String label;
    String secondaryText;
    String tertiaryText;
    List<BadgeItemElement> badges = null;
    String icon;
    ButtonElement secondaryButton;
    PlayableContent playableContent;
    List<Method> onAddSelected = Collections.emptyList();
    boolean onAddSelectedIsSet;
    String backgroundImage;
    ImageResources iconResources;
    ImageResources placeholder;
    boolean showNavigationIconIsSet;
    boolean isFeaturedIsSet;
    boolean isDisabled;
    boolean shouldBlurBackgroundImage;
    boolean showNavigationIcon;
    boolean isFeatured;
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
    @JsonProperty("onAddSelected")
    public void setOnAddSelected(List<Method> onAddSelected) {
      this.onAddSelected = onAddSelected;
      this.onAddSelectedIsSet = onAddSelected != null;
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
    @JsonProperty("showNavigationIcon")
    public void setShowNavigationIcon(boolean showNavigationIcon) {
      this.showNavigationIcon = showNavigationIcon;
      this.showNavigationIconIsSet = true;
    }
    @JsonProperty("isFeatured")
    public void setIsFeatured(boolean isFeatured) {
      this.isFeatured = isFeatured;
      this.isFeaturedIsSet = true;
    }
    /**
     * The holder exists only to receive setter calls; reading attributes from it is not supported.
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
    public List<Method> onAddSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources iconResources() { throw new UnsupportedOperationException(); }
    @Override
    public ImageResources placeholder() { throw new UnsupportedOperationException(); }
    @Override
    public boolean showNavigationIcon() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isFeatured() { throw new UnsupportedOperationException(); }
  }

  /**
   * Creates an instance from the JSON binding object.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRectangleHorizontalItemElement fromJson(Json json) {
    // Only attributes present in the JSON are passed on, so absent keys get the builder defaults,
    // and missing primaryText or image makes build() throw IllegalStateException.
    Builder builder = ImmutableRectangleHorizontalItemElement.builder();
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
    // Presence rather than null decides here, so an explicit JSON list for onAddSelected replaces
    // the default even when it is empty.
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
   * @param value A new value for {@code primaryText}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withPrimaryText(String value) {
    // A null argument throws NullPointerException from this.primaryText.equals only if the stored
    // value differs; requireNonNull then rejects null with the attribute name as the message.
    if (this.primaryText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryText");
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} attribute.
   * A copy of the provided elements is made and used for initialization.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnItemSelected(Method... elements) {
    // The varargs array is copied, so later changes to the caller's array do not reach the new
    // value; a null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only a reference check: an equal but distinct list still produces a new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} attribute.
   * A copy of the provided elements is made and used for initialization.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnItemContextSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemContextSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnItemContextSelected(Iterable<? extends Method> elements) {
    if (this.onItemContextSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code image}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withImage(String value) {
    if (this.image.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "image");
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} attribute.
   * A copy of the provided elements is made and used for initialization.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnAddSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onAddSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withOnAddSelected(Iterable<? extends Method> elements) {
    if (this.onAddSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code isDisabled}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withIsDisabled(boolean value) {
    if (this.isDisabled == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code shouldBlurBackgroundImage}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withShouldBlurBackgroundImage(boolean value) {
    if (this.shouldBlurBackgroundImage == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code label}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withLabel(String value) {
    if (equals(this.label, value)) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code secondaryText}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code tertiaryText}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleHorizontalItemElement#badges() badges}.
   * A copy of the provided elements is made and used for initialization.
   * If an element is a null, {@code NullPointerException} will be thrown.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withBadges(BadgeItemElement... elements) {
    // A null array clears badges to null instead of throwing, keeping absent distinct from empty.
    if (elements == null) return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
    // elements is never null here because of the early return above.
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link RectangleHorizontalItemElement#badges() badges}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * If an element is a null, {@code NullPointerException} will be thrown.
   * @param elements An iterable of badges elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withBadges(Iterable<? extends BadgeItemElement> elements) {
    if (this.badges == elements) return this;
    // A null iterable sets badges to null; an empty one gives the shared empty list.
    List<BadgeItemElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code icon}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withIcon(String value) {
    if (equals(this.icon, value)) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code secondaryButton}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withSecondaryButton(ButtonElement value) {
    // Identity only, so an equal but distinct button still creates a new instance.
    if (this.secondaryButton == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code playableContent}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withPlayableContent(PlayableContent value) {
    if (this.playableContent == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code backgroundImage}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withBackgroundImage(String value) {
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code iconResources}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withIconResources(ImageResources value) {
    if (this.iconResources == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code placeholder}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withPlaceholder(ImageResources value) {
    if (this.placeholder == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code showNavigationIcon}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withShowNavigationIcon(boolean value) {
    if (this.showNavigationIcon == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.isFeatured);
  }

  /**
   * @param value A new value for {@code isFeatured}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRectangleHorizontalItemElement withIsFeatured(boolean value) {
    if (this.isFeatured == value) return this;
    return new ImmutableRectangleHorizontalItemElement(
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
        this.showNavigationIcon,
        value);
  }

  /**
   * Creates an immutable copy of a {@link RectangleHorizontalItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RectangleHorizontalItemElement instance
   */
  public static ImmutableRectangleHorizontalItemElement copyOf(RectangleHorizontalItemElement instance) {
    // An instance of this class is returned as is; any other implementation is copied through its
    // accessors.
    if (instance instanceof ImmutableRectangleHorizontalItemElement) {
      return (ImmutableRectangleHorizontalItemElement) instance;
    }
    return ImmutableRectangleHorizontalItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRectangleHorizontalItemElement ImmutableRectangleHorizontalItemElement}.
   * <pre>
   * ImmutableRectangleHorizontalItemElement.builder()
   *    .primaryText(String) // required {@link RectangleHorizontalItemElement#primaryText() primaryText}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} elements
   *    .addOnItemContextSelected|addAllOnItemContextSelected(CoreInterface.v1_0.Method) // {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} elements
   *    .image(String) // required {@link RectangleHorizontalItemElement#image() image}
   *    .addOnAddSelected|addAllOnAddSelected(CoreInterface.v1_0.Method) // {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} elements
   *    .isDisabled(boolean) // optional {@link RectangleHorizontalItemElement#isDisabled() isDisabled}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link RectangleHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .label(String) // optional {@link RectangleHorizontalItemElement#label() label}
   *    .secondaryText(String) // optional {@link RectangleHorizontalItemElement#secondaryText() secondaryText}
   *    .tertiaryText(String) // optional {@link RectangleHorizontalItemElement#tertiaryText() tertiaryText}
   *    .addBadges|addAllBadges(Touch.WidgetsInterface.v1_0.BadgeItemElement) // {@link RectangleHorizontalItemElement#badges() badges} elements
   *    .icon(String) // optional {@link RectangleHorizontalItemElement#icon() icon}
   *    .secondaryButton(Touch.WidgetsInterface.v1_0.ButtonElement) // optional {@link RectangleHorizontalItemElement#secondaryButton() secondaryButton}
   *    .playableContent(DrateNo.v1_0.PlayableContent) // optional {@link RectangleHorizontalItemElement#playableContent() playableContent}
   *    .backgroundImage(String) // optional {@link RectangleHorizontalItemElement#backgroundImage() backgroundImage}
   *    .iconResources(Touch.WidgetsInterface.v1_0.ImageResources) // optional {@link RectangleHorizontalItemElement#iconResources() iconResources}
   *    .placeholder(Touch.WidgetsInterface.v1_0.ImageResources) // optional {@link RectangleHorizontalItemElement#placeholder() placeholder}
   *    .showNavigationIcon(boolean) // optional {@link RectangleHorizontalItemElement#showNavigationIcon() showNavigationIcon}
   *    .isFeatured(boolean) // optional {@link RectangleHorizontalItemElement#isFeatured() isFeatured}
   *    .build();
   * </pre>
   * @return A new ImmutableRectangleHorizontalItemElement builder
   */
  public static ImmutableRectangleHorizontalItemElement.Builder builder() {
    return new ImmutableRectangleHorizontalItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRectangleHorizontalItemElement ImmutableRectangleHorizontalItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  public static final class Builder {
    /**
     * initBits starts at 0x3 with one bit per required attribute; each required setter clears its
     * bit, so build() succeeds only at 0. Setting primaryText alone leaves 0x2, and the error
     * names image.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    /**
     * optBits records which defaulted attributes were set explicitly, so the constructor can tell
     * an explicit false or empty list from one never set.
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
    private boolean isDisabled;
    private boolean shouldBlurBackgroundImage;
    private String label;
    private String secondaryText;
    private String tertiaryText;
    private List<BadgeItemElement> badges = null;
    private String icon;
    private ButtonElement secondaryButton;
    private PlayableContent playableContent;
    private List<Method> onAddSelected = new ArrayList<Method>();
    private String backgroundImage;
    private ImageResources iconResources;
    private ImageResources placeholder;
    private boolean showNavigationIcon;
    private boolean isFeatured;

    private Builder() {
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

    private boolean showNavigationIconIsSet() {
      return (optBits & OPT_BIT_SHOW_NAVIGATION_ICON) != 0;
    }

    private boolean isFeaturedIsSet() {
      return (optBits & OPT_BIT_IS_FEATURED) != 0;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HorizontalItemElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HorizontalItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RectangleHorizontalItemElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RectangleHorizontalItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two public overloads funnel here so the copy runs once even when the instance is of both
     * types. Optional values are copied only when non-null, and lists are appended, not replaced.
     */
    private void from(Object object) {
      if (object instanceof HorizontalItemElement) {
        HorizontalItemElement theHorizontalItemElementobjectaction = (HorizontalItemElement) object;
        image(theHorizontalItemElementobjectaction.image());
        addAllOnItemContextSelected(theHorizontalItemElementobjectaction.onItemContextSelected());
        {
          ButtonElement secondaryButton = theHorizontalItemElementobjectaction.secondaryButton();
          if (secondaryButton != null) {
            secondaryButton(secondaryButton);
          }
        }
        primaryText(theHorizontalItemElementobjectaction.primaryText());
        {
          String backgroundImage = theHorizontalItemElementobjectaction.backgroundImage();
          if (backgroundImage != null) {
            backgroundImage(backgroundImage);
          }
        }
        {
          String icon = theHorizontalItemElementobjectaction.icon();
          if (icon != null) {
            icon(icon);
          }
        }
        {
          String label = theHorizontalItemElementobjectaction.label();
          if (label != null) {
            label(label);
          }
        }
        {
          ImageResources iconResources = theHorizontalItemElementobjectaction.iconResources();
          if (iconResources != null) {
            iconResources(iconResources);
          }
        }
        {
          String secondaryText = theHorizontalItemElementobjectaction.secondaryText();
          if (secondaryText != null) {
            secondaryText(secondaryText);
          }
        }
        addAllOnItemSelected(theHorizontalItemElementobjectaction.onItemSelected());
        {
          List<BadgeItemElement> badges = theHorizontalItemElementobjectaction.badges();
          if (badges != null) {
            addAllBadges(badges);
          }
        }
        // Booleans are always copied and mark their attribute as set, so the copy keeps the
        // source's values instead of recomputing base-class defaults.
        shouldBlurBackgroundImage(theHorizontalItemElementobjectaction.shouldBlurBackgroundImage());
        showNavigationIcon(theHorizontalItemElementobjectaction.showNavigationIcon());
        isDisabled(theHorizontalItemElementobjectaction.isDisabled());
        {
          ImageResources placeholder = theHorizontalItemElementobjectaction.placeholder();
          if (placeholder != null) {
            placeholder(placeholder);
          }
        }
        isFeatured(theHorizontalItemElementobjectaction.isFeatured());
        {
          PlayableContent playableContent = theHorizontalItemElementobjectaction.playableContent();
          if (playableContent != null) {
            playableContent(playableContent);
          }
        }
        {
          String tertiaryText = theHorizontalItemElementobjectaction.tertiaryText();
          if (tertiaryText != null) {
            tertiaryText(tertiaryText);
          }
        }
        // Marks onAddSelected as set even when the source list is empty.
        addAllOnAddSelected(theHorizontalItemElementobjectaction.onAddSelected());
      }
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = Objects.requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics; a null iterable throws NullPointerException in the
      // loop after the list has already been cleared.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param element A onItemContextSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method element) {
      this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An array of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemContextSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemContextSelected")
    public final Builder onItemContextSelected(Iterable<? extends Method> elements) {
      this.onItemContextSelected.clear();
      return addAllOnItemContextSelected(elements);
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onItemContextSelected() onItemContextSelected} list.
     * @param elements An iterable of onItemContextSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemContextSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemContextSelected.add(Objects.requireNonNull(element, "onItemContextSelected element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = Objects.requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Adds one element to {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param element A onAddSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method element) {
      this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An array of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAddSelected(Method... elements) {
      for (Method element : elements) {
        this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      }
      // The flag is set even for an empty array, so an explicit empty list overrides the default.
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAddSelected")
    public final Builder onAddSelected(Iterable<? extends Method> elements) {
      this.onAddSelected.clear();
      return addAllOnAddSelected(elements);
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#onAddSelected() onAddSelected} list.
     * @param elements An iterable of onAddSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAddSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAddSelected.add(Objects.requireNonNull(element, "onAddSelected element"));
      }
      optBits |= OPT_BIT_ON_ADD_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#isDisabled() isDisabled} attribute.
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
     * Initializes the value for the {@link RectangleHorizontalItemElement#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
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
     * Initializes the value for the {@link RectangleHorizontalItemElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Adds one element to {@link RectangleHorizontalItemElement#badges() badges} list.
     * @param element A badges element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addBadges(BadgeItemElement element) {
      // badges starts as null to mean absent; the first added element turns it into a list.
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      this.badges.add(Objects.requireNonNull(element, "badges element"));
      return this;
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#badges() badges} list.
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
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RectangleHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("badges")
    public final Builder badges(Iterable<? extends BadgeItemElement> elements) {
      // Passing null resets badges to absent, unlike the other list setters, which reject null.
      if (elements == null) {
        this.badges = null;
        return this;
      }
      this.badges = new ArrayList<BadgeItemElement>();
      return addAllBadges(elements);
    }

    /**
     * Adds elements to {@link RectangleHorizontalItemElement#badges() badges} list.
     * @param elements An iterable of badges elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllBadges(Iterable<? extends BadgeItemElement> elements) {
      Objects.requireNonNull(elements, "badges element");
      if (this.badges == null) {
        this.badges = new ArrayList<BadgeItemElement>();
      }
      for (BadgeItemElement element : elements) {
        this.badges.add(Objects.requireNonNull(element, "badges element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#secondaryButton() secondaryButton} attribute.
     * @param secondaryButton The value for secondaryButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryButton")
    public final Builder secondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#playableContent() playableContent} attribute.
     * @param playableContent The value for playableContent (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playableContent")
    public final Builder playableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#iconResources() iconResources} attribute.
     * @param iconResources The value for iconResources (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("iconResources")
    public final Builder iconResources(ImageResources iconResources) {
      this.iconResources = iconResources;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    /**
     * Initializes the value for the {@link RectangleHorizontalItemElement#showNavigationIcon() showNavigationIcon} attribute.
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
     * Initializes the value for the {@link RectangleHorizontalItemElement#isFeatured() isFeatured} attribute.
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
     * Builds a new {@link ImmutableRectangleHorizontalItemElement ImmutableRectangleHorizontalItemElement}.
     * @return An immutable instance of RectangleHorizontalItemElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRectangleHorizontalItemElement build() {
      // Fails before construction so no partially initialized instance can appear.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRectangleHorizontalItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build RectangleHorizontalItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls a null element throws NullPointerException; with skipNulls it is dropped
   * first. An empty collection returns the shared empty list without iterating.
   */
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Empty and single-element lists use compact immutable forms. With clone false the caller's list
   * is wrapped, not copied, so it must not be changed afterwards; every caller here passes a
   * freshly built list.
   */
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
