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
 * Immutable implementation of {@link StaticCarouselHeaderElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableStaticCarouselHeaderElement.builder()}.
 */
public final class ImmutableStaticCarouselHeaderElement
    extends StaticCarouselHeaderElement {
  private final List<String> images;
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableStaticCarouselHeaderElement(
      List<String> images,
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
    // The shim must exist before any field is assigned. This constructor is used by the with* copy
    // methods, which already pass finished values, so it only needs the shim so that accessor
    // calls during construction still behave.
    this.initShim = new InitShim();
    this.images = images;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.label = label;
    this.image = image;
    this.callToActionButton = callToActionButton;
    this.buttons = buttons;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    // Dropping the shim switches the accessors to the final fields. After this point the lazy
    // defaults are never consulted again.
    this.initShim = null;
  }

  /**
   * Values from the builder win. Any of buttons, widgetId and onViewed that the builder left
   * untouched is taken from the superclass default through the shim.
   */
  private ImmutableStaticCarouselHeaderElement(Builder builder) {
    this.initShim = new InitShim();
    // Null stays null, so "no images" is kept apart from an empty list. The builder list is cloned
    // so later builder changes cannot reach this instance.
    this.images = builder.images == null ? null : createUnmodifiableList(true, builder.images);
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // The flag, not the list contents, decides. An explicit empty list from the builder replaces
    // the default with an empty list.
    if (builder.buttonsIsSet()) {
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // widgetId has no set-flag. A null builder value is what selects the superclass default.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads run after all explicit values are placed in the shim, so a default that refers
    // to a sibling sees the sibling's final value.
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  /**
   * Stages of each lazily computed attribute: INITIALIZING marks a default initializer that is
   * still running, so re-entering it is reported as a cycle instead of recursing forever.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while a constructor runs. Accessors route through it then, so a superclass
   * default that reads another attribute gets that attribute's computed or builder value. Once the
   * constructor clears it, accessors read the final fields directly.
   */
  private transient volatile InitShim initShim;

  /**
   * Holds the attributes that fall back to a superclass default: buttons, widgetId and onViewed.
   * Each is either set explicitly from the builder or computed once from super on first request.
   */
  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      // Reached when computing this default needs, directly or through another default, the value
      // being computed.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // When the builder gave no widgetId, the superclass default must return non-null, or
        // construction fails with a NullPointerException naming widgetId.
        this.widgetId = Objects.requireNonNull(ImmutableStaticCarouselHeaderElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<ButtonElement> buttons;

    List<ButtonElement> buttons() {
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied into a fresh list and rejected if any element is null.
        // The caller never holds that copy, so it is wrapped without cloning.
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableStaticCarouselHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    void buttons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // Same treatment as buttons: the default is copied, checked for null elements, then made
        // unmodifiable.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableStaticCarouselHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute whose initializer is running at the moment of the cycle, to show which
     * defaults depend on each other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build StaticCarouselHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code images} attribute
   */
  @JsonProperty("images")
  @Override
  public List<String> images() {
    return images;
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
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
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
   * @return The value of the {@code callToActionButton} attribute
   */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  /**
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons() {
    // A local copy of the volatile field is taken so that the null check and the call use the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.buttons()
        : this.buttons;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#images() images} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for images (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withImages(Iterable<String> value) {
    // Only reference identity short-circuits. An equal but distinct iterable still yields a new
    // copy.
    if (this.images == value) return this;
    // The elements are copied, so later changes to the caller's iterable do not show through. A
    // null element throws a NullPointerException.
    List<String> newValue = value == null ? null : createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableStaticCarouselHeaderElement(
        newValue,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StaticCarouselHeaderElement#images() images}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withImages(String... elements) {
    if (elements == null) {
      return new ImmutableStaticCarouselHeaderElement(
          (List<String>) null,
          this.primaryText,
          this.secondaryText,
          this.tertiaryText,
          this.label,
          this.image,
          this.callToActionButton,
          this.buttons,
          this.widgetId,
          this.onViewed);
    }

    // Reached only for a non-null array. The array's elements are copied, not kept.
    List<String> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));

    return new ImmutableStaticCarouselHeaderElement(
        newValue,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#primaryText() primaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withPrimaryText(String value) {
    // primaryText is never null in a built instance, so it is safe to call equals on it. A null
    // argument then reaches the requireNonNull check below and throws.
    if (this.primaryText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryText");
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        newValue,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        value,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#tertiaryText() tertiaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        value,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        value,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withImage(String value) {
    if (Objects.equals(this.image, value)) return this;
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        value,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withCallToActionButton(ButtonElement value) {
    if (this.callToActionButton == value) return this;
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        value,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StaticCarouselHeaderElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    // Identity check only. Passing this instance's own buttons list returns this unchanged.
    if (this.buttons == elements) return this;
    // The copy is rejected if any element is null. An empty iterable gives the shared empty list.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StaticCarouselHeaderElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withButtons(ButtonElement... elements) {
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StaticCarouselHeaderElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withWidgetId(String value) {
    // widgetId is non-null after construction. A null argument is rejected just below.
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        newValue,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StaticCarouselHeaderElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withOnViewed(Iterable<? extends Method> elements) {
    // As with buttons, only the identical list returns this.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StaticCarouselHeaderElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStaticCarouselHeaderElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableStaticCarouselHeaderElement(
        this.images,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStaticCarouselHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStaticCarouselHeaderElement
        && equalTo((ImmutableStaticCarouselHeaderElement) another);
  }

  /**
   * images and the optional strings and button may be null, so they are compared null-safely.
   * primaryText, buttons, widgetId and onViewed are non-null after construction and are compared
   * directly.
   */
  private boolean equalTo(ImmutableStaticCarouselHeaderElement another) {
    return Objects.equals(images, another.images)
        && primaryText.equals(another.primaryText)
        && Objects.equals(secondaryText, another.secondaryText)
        && Objects.equals(tertiaryText, another.tertiaryText)
        && Objects.equals(label, another.label)
        && Objects.equals(image, another.image)
        && Objects.equals(callToActionButton, another.callToActionButton)
        && buttons.equals(another.buttons)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code images}, {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code callToActionButton}, {@code buttons}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value, written as h += (h << 5) + value. Starting from 5381,
    // the first step gives 5381 * 33 + hash(images) = 177573 + hash(images). Overflow simply
    // wraps, which is acceptable for a hash.
    int h = 5381;
    h += (h << 5) + Objects.hashCode(images);
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + Objects.hashCode(secondaryText);
    h += (h << 5) + Objects.hashCode(tertiaryText);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(image);
    h += (h << 5) + Objects.hashCode(callToActionButton);
    h += (h << 5) + buttons.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code StaticCarouselHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StaticCarouselHeaderElement{"
        + "images=" + images
        + ", primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", label=" + label
        + ", image=" + image
        + ", callToActionButton=" + callToActionButton
        + ", buttons=" + buttons
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link StaticCarouselHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StaticCarouselHeaderElement instance
   */
  public static ImmutableStaticCarouselHeaderElement copyOf(StaticCarouselHeaderElement instance) {
    // An instance of this class is already unmodifiable, so it is returned without copying.
    if (instance instanceof ImmutableStaticCarouselHeaderElement) {
      return (ImmutableStaticCarouselHeaderElement) instance;
    }
    // Any other implementation is read through its accessors, so its defaults and any nulls pass
    // through the builder's checks.
    return ImmutableStaticCarouselHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStaticCarouselHeaderElement ImmutableStaticCarouselHeaderElement}.
   * <pre>
   * ImmutableStaticCarouselHeaderElement.builder()
   *    .images(Iterable&amp;lt;String&amp;gt; | null) // nullable {@link StaticCarouselHeaderElement#images() images}
   *    .addImages|addAllImages(String) // {@link StaticCarouselHeaderElement#images() images} elements
   *    .primaryText(String) // required {@link StaticCarouselHeaderElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link StaticCarouselHeaderElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link StaticCarouselHeaderElement#tertiaryText() tertiaryText}
   *    .label(String | null) // nullable {@link StaticCarouselHeaderElement#label() label}
   *    .image(String | null) // nullable {@link StaticCarouselHeaderElement#image() image}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement | null) // nullable {@link StaticCarouselHeaderElement#callToActionButton() callToActionButton}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link StaticCarouselHeaderElement#buttons() buttons} elements
   *    .widgetId(String) // {@link StaticCarouselHeaderElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link StaticCarouselHeaderElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableStaticCarouselHeaderElement builder
   */
  public static ImmutableStaticCarouselHeaderElement.Builder builder() {
    return new ImmutableStaticCarouselHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStaticCarouselHeaderElement ImmutableStaticCarouselHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute, cleared once it is set. build() fails while any bit remains.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    /**
     * Set-flags for list attributes that have a superclass default. INIT and OPT bits live in
     * separate words, so the equal values do not clash.
     */
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the primaryText bit set, meaning primaryText is still missing.
     */
    private long initBits = 0x1L;
    private long optBits;

    /**
     * Null by default, unlike the other lists, so that an unset images builds as null rather than
     * as an empty list.
     */
    private List<String> images = null;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String label;
    private String image;
    private ButtonElement callToActionButton;
    /**
     * The buttons and onViewed lists start empty. Whether they were ever touched is tracked in
     * optBits, not by their contents.
     */
    private List<ButtonElement> buttons = new ArrayList<ButtonElement>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StaticCarouselHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(StaticCarouselHeaderElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HeaderElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Checks each supertype in turn, so one instance that implements several fills all of their
     * attributes. Lists are appended to what the builder already holds. Optional values that are
     * null leave existing builder values in place.
     */
    private void from(Object object) {
      if (object instanceof HeaderElement) {
        HeaderElement instance = (HeaderElement) object;
        String imageValue = instance.image();
        if (imageValue != null) {
          image(imageValue);
        }
        ButtonElement callToActionButtonValue = instance.callToActionButton();
        if (callToActionButtonValue != null) {
          callToActionButton(callToActionButtonValue);
        }
        // This sets the buttons flag even when the source list is empty. The copy therefore keeps
        // that empty list instead of the default.
        addAllButtons(instance.buttons());
        // primaryText is required, so a null from the source throws here.
        primaryText(instance.primaryText());
        String labelValue = instance.label();
        if (labelValue != null) {
          label(labelValue);
        }
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // A null widgetId from the source throws a NullPointerException here.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof StaticCarouselHeaderElement) {
        StaticCarouselHeaderElement instance = (StaticCarouselHeaderElement) object;
        List<String> imagesValue = instance.images();
        // A null images on the source leaves the builder's images as they were, including null.
        if (imagesValue != null) {
          addAllImages(imagesValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#images() images} attribute.
     * @param images The elements for images (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("images")
    public final Builder images(Iterable<String> images) {
      // Null resets images to the unset state.
      if (images == null) {
        this.images = null;
        return this;
      }
      // Replaces any earlier elements rather than appending to them.
      this.images = new ArrayList<String>();
      return addAllImages(images);
    }

    /**
     * Adds one element to {@link StaticCarouselHeaderElement#images() images} list.
     * @param element A images element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addImages(String element) {
      // Adding to an unset images starts a new list, so after any add the attribute is no longer
      // null.
      if (this.images == null) {
        this.images = new ArrayList<String>();
      }
      this.images.add(requireNonNull(element, "images element"));
      return this;
    }

    /**
     * Adds elements to {@link StaticCarouselHeaderElement#images() images} list.
     * @param elements An array of images elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addImages(String... elements) {
      if (this.images == null) {
        this.images = new ArrayList<String>();
      }
      for (String element : elements) {
        this.images.add(requireNonNull(element, "images element"));
      }
      return this;
    }


    /**
     * Adds elements to {@link StaticCarouselHeaderElement#images() images} list.
     * @param elements An iterable of images elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllImages(Iterable<String> elements) {
      // Passing null throws. Use images(null) to clear images instead.
      requireNonNull(elements, "images element");
      if (this.images == null) {
        this.images = new ArrayList<String>();
      }
      for (String element : elements) {
        this.images.add(requireNonNull(element, "images element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clears the missing flag for primaryText. Setting it again just replaces the value.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#buttons() buttons} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link StaticCarouselHeaderElement#buttons() buttons}.</em>
     * @param buttons The elements for buttons
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> buttons) {
      // Replaces the current elements and marks buttons as explicitly set, even for an empty
      // iterable.
      this.buttons.clear();
      return addAllButtons(buttons);
    }

    /**
     * Adds one element to {@link StaticCarouselHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      // Marks buttons as explicitly set, so the superclass default is not used.
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link StaticCarouselHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      // The flag is set even for an empty array.
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }


    /**
     * Adds elements to {@link StaticCarouselHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      // A null iterable throws a NullPointerException from the loop. A null element throws one
      // naming buttons element, and elements added before it stay in the list.
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected here. Leaving widgetId unset is the only way to get the superclass
      // default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Initializes the value for the {@link StaticCarouselHeaderElement#onViewed() onViewed} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link StaticCarouselHeaderElement#onViewed() onViewed}.</em>
     * @param onViewed The elements for onViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> onViewed) {
      // Replaces the current elements and marks onViewed as explicitly set.
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link StaticCarouselHeaderElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link StaticCarouselHeaderElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Adds elements to {@link StaticCarouselHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      // A null element throws partway through, and elements added before it stay in the list.
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableStaticCarouselHeaderElement ImmutableStaticCarouselHeaderElement}.
     * @return An immutable instance of StaticCarouselHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableStaticCarouselHeaderElement build() {
      // Only primaryText is required. Every other attribute is optional or has a default.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStaticCarouselHeaderElement(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build StaticCarouselHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /** @deprecated Use builder instead */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends StaticCarouselHeaderElement {
    /**
     * A mutable holder filled by Jackson and then converted through the builder.
     */
    List<String> images = null;
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    /**
     * The set-flags record whether the JSON contained the key at all, so a missing key uses the
     * superclass default and an explicit empty array does not.
     */
    List<ButtonElement> buttons = Collections.emptyList();
    boolean buttonsIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    @JsonProperty("images")
    public void setImages(List<String> images) {
      this.images = images;
    }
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
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("callToActionButton")
    public void setCallToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
    }
    @JsonProperty("buttons")
    public void setButtons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      this.buttonsIsSet = buttons != null;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    /**
     * The holder is never used as a value. Its accessors throw so that nothing reads it as one.
     */
    @Override
    public List<String> images() { throw new UnsupportedOperationException(); }
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement callToActionButton() { throw new UnsupportedOperationException(); }
    @Override
    public List<ButtonElement> buttons() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStaticCarouselHeaderElement fromJson(Json json) {
    // Fields that are null in the JSON are skipped, so optional attributes stay null. A missing
    // primaryText makes build() throw IllegalStateException.
    ImmutableStaticCarouselHeaderElement.Builder builder = ImmutableStaticCarouselHeaderElement.builder();
    if (json.images != null) {
      builder.addAllImages(json.images);
    }
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.callToActionButton != null) {
      builder.callToActionButton(json.callToActionButton);
    }
    // A JSON null for buttons leaves the flag unset, so the default is kept.
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    // A missing or null widgetId falls back to the superclass default.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Always returns a new list the caller owns, except for an empty collection, which yields the
   * shared immutable empty list. With checkNulls, a null element throws a NullPointerException.
   * With skipNulls, a null element is dropped before that check.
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
   * Zero and one elements map to compact immutable lists. With clone false the given list is
   * wrapped as is, so the caller must own it and never change it again. With clone true a copy is
   * wrapped, which suits lists the builder may keep changing.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming drops the spare capacity of a list that is kept for the life of the instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Throws a NullPointerException carrying the attribute name, so the message says which input was
   * null.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
