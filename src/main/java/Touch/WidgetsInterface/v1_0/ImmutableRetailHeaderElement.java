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

public final class ImmutableRetailHeaderElement extends RetailHeaderElement {
  /**
   * Holds lazily computed defaults for buttons, widgetId and onViewed only while the constructor
   * runs; it is set to null at the end so later accessor calls read the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  private final List<String> carouselImages;
  private final ImageResources placeholder;
  private final String primaryBadge;
  private final String primaryBadgeDescription;
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableRetailHeaderElement(ImmutableRetailHeaderElement.Builder builder) {
    this.carouselImages = createUnmodifiableList(true, builder.carouselImages);
    this.placeholder = builder.placeholder;
    this.primaryBadge = builder.primaryBadge;
    this.primaryBadgeDescription = builder.primaryBadgeDescription;
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // Only a buttons list the builder explicitly touched overrides the inherited default. Adding
    // an empty iterable still counts as set and yields an empty list, not the default.
    if (builder.buttonsIsSet()) {
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // A builder widgetId is never null once assigned, so null here means it was never set and the
    // inherited default applies.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These three reads must come after the builder values are pushed into the shim. Each one
    // either returns the pushed value or computes the default, and the defaults may call the
    // public accessors, which still route through the shim at this point.
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From here on the public accessors return the final fields. The volatile write also publishes
    // the fields to other threads that see the shim as null.
    this.initShim = null;
  }

  /**
   * Takes already-normalized values as they are. Callers must pass unmodifiable lists and a
   * non-null primaryText and widgetId, because equals and hashCode dereference those without
   * checks.
   */
  private ImmutableRetailHeaderElement(
      List<String> carouselImages,
      ImageResources placeholder,
      String primaryBadge,
      String primaryBadgeDescription,
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
    this.carouselImages = carouselImages;
    this.placeholder = placeholder;
    this.primaryBadge = primaryBadge;
    this.primaryBadgeDescription = primaryBadgeDescription;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.label = label;
    this.image = image;
    this.callToActionButton = callToActionButton;
    this.buttons = buttons;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Resolves each defaulted attribute at most once during construction, using the value from the
   * builder when one was set and otherwise the inherited RetailHeaderElement default. A default
   * that reads another defaulted attribute is served from here instead of a half-built field.
   */
  private final class InitShim {
    private byte buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<ButtonElement> buttons;

    List<ButtonElement> buttons() {
      // Reaching this while the stage is STAGE_INITIALIZING means the inherited buttons() default
      // has, directly or through other defaults, asked for buttons again. The loop is reported
      // instead of recursing until the stack overflows.
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the inherited default is called so that a re-entrant call is
        // detected by the check above.
        buttonsBuildStage = STAGE_INITIALIZING;
        // The inherited list is copied with nulls rejected, so a null element in the default
        // throws NullPointerException during construction.
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableRetailHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    /**
     * Stores a value from the builder and marks it initialized, so the inherited default is never
     * called for this attribute.
     */
    void buttons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }
    private byte widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The inherited widgetId default must not be null; a null default fails construction with
        // NullPointerException naming "widgetId".
        this.widgetId = requireNonNull(ImmutableRetailHeaderElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    private byte onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableRetailHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in STAGE_INITIALIZING, so the message names all members of the
     * loop, for example "[buttons, onViewed]" when each default reads the other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build RetailHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code carouselImages} attribute
   */
  @JsonProperty("carouselImages")
  @Override
  public List<String> carouselImages() {
    return carouselImages;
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
   * @return The value of the {@code primaryBadge} attribute
   */
  @JsonProperty("primaryBadge")
  @Override
  public String primaryBadge() {
    return primaryBadge;
  }

  /**
   * @return The value of the {@code primaryBadgeDescription} attribute
   */
  @JsonProperty("primaryBadgeDescription")
  @Override
  public String primaryBadgeDescription() {
    return primaryBadgeDescription;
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
    // The shim is non-null only while the constructor is still running, for example when an
    // inherited default calls this accessor. Reading it once into a local keeps the null check and
    // the call on the same reference.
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
   * This instance is equal to all instances of {@code ImmutableRetailHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRetailHeaderElement
        && equalTo((ImmutableRetailHeaderElement) another);
  }

  /**
   * carouselImages, primaryText, buttons, widgetId and onViewed are compared with a direct equals
   * call because construction guarantees they are non-null. The other attributes may be null and
   * use the null-tolerant helper.
   */
  private boolean equalTo(ImmutableRetailHeaderElement another) {
    return carouselImages.equals(another.carouselImages)
        && equals(placeholder, another.placeholder)
        && equals(primaryBadge, another.primaryBadge)
        && equals(primaryBadgeDescription, another.primaryBadgeDescription)
        && primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(label, another.label)
        && equals(image, another.image)
        && equals(callToActionButton, another.callToActionButton)
        && buttons.equals(another.buttons)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Treats two nulls as equal and a null as unequal to any non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code carouselImages}, {@code placeholder}, {@code primaryBadge}, {@code primaryBadgeDescription}, {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code callToActionButton}, {@code buttons}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2 style mix where each step is h = h * 33 + fieldHash. Starting from 5381 with a
    // single field hash of 0, the first step gives 5381 * 33 = 177573. Integer overflow wraps
    // silently and is harmless here.
    int h = 5381;
    h += (h << 5) + carouselImages.hashCode();
    // Null-tolerant attributes hash through the helper, which maps null to 0.
    h += (h << 5) + hashCode(placeholder);
    h += (h << 5) + hashCode(primaryBadge);
    h += (h << 5) + hashCode(primaryBadgeDescription);
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(callToActionButton);
    h += (h << 5) + buttons.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Maps null to 0 so that optional attributes can take part in hashCode.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * Prints the immutable value {@code RetailHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Lists every attribute, including nulls, in declaration order.
    return "RetailHeaderElement{"
        + "carouselImages=" + carouselImages
        + ", placeholder=" + placeholder
        + ", primaryBadge=" + primaryBadge
        + ", primaryBadgeDescription=" + primaryBadgeDescription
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
   * Construct a new immutable {@code RetailHeaderElement} instance from a JSON-binding DTO.
   * @param json A JSON-bindable DTO
   * @return An immutable instance of RetailHeaderElement
   * @deprecated Only meant for JSON deserialization.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableRetailHeaderElement fromJson(Json json) {
    // Only non-null JSON values reach the builder. An explicit JSON null for an optional attribute
    // therefore leaves it unset and null, and a missing primaryText makes build() throw
    // IllegalStateException.
    ImmutableRetailHeaderElement.Builder builder = ImmutableRetailHeaderElement.builder();
    if (json.carouselImages != null) {
      builder.addAllCarouselImages(json.carouselImages);
    }
    if (json.placeholder != null) {
      builder.placeholder(json.placeholder);
    }
    if (json.primaryBadge != null) {
      builder.primaryBadge(json.primaryBadge);
    }
    if (json.primaryBadgeDescription != null) {
      builder.primaryBadgeDescription(json.primaryBadgeDescription);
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
    // The list attributes are driven by the set flag rather than a null check. A JSON array, even
    // an empty one, replaces the inherited default, while an absent property keeps that default.
    // An explicit JSON null leaves the flag unset and keeps the default too.
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    // A missing or null widgetId falls back to the inherited default during construction.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RetailHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RetailHeaderElement instance
   */
  public static ImmutableRetailHeaderElement copyOf(RetailHeaderElement instance) {
    // Returns an existing immutable instance unchanged, so no copy is made and reference identity
    // is kept.
    if (instance instanceof ImmutableRetailHeaderElement) {
      return (ImmutableRetailHeaderElement) instance;
    }
    return ImmutableRetailHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRetailHeaderElement ImmutableRetailHeaderElement}.
   * @return A new ImmutableRetailHeaderElement builder
   */
  public static ImmutableRetailHeaderElement.Builder builder() {
    return new ImmutableRetailHeaderElement.Builder();
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #carouselImages() carouselImages} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetailHeaderElement withCarouselImages(String... elements) {
    // Arrays.asList gives a view over the caller's array. The copy made by createSafeList detaches
    // the result from later array writes, and nulls are rejected.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRetailHeaderElement(newValue, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #carouselImages() carouselImages} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements An iterable of carouselImages elements to set
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withCarouselImages(Iterable<String> elements) {
    // A reference check only: an equal but distinct list is still copied into a new instance.
    if (this.carouselImages == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRetailHeaderElement(newValue, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #placeholder() placeholder} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param value A new value for placeholder (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withPlaceholder(ImageResources value) {
    // Reference comparison only, so an equal but distinct placeholder still produces a new
    // instance.
    if (this.placeholder == value) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, value, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #primaryBadge() primaryBadge} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for primaryBadge (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withPrimaryBadge(String value) {
    // Uses equals rather than reference comparison, so passing an equal string returns this same
    // instance.
    if (equals(this.primaryBadge, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, value, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #primaryBadgeDescription() primaryBadgeDescription} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for primaryBadgeDescription (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withPrimaryBadgeDescription(String value) {
    if (equals(this.primaryBadgeDescription, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, value, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #primaryText() primaryText} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for primaryText (not null)
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withPrimaryText(String value) {
    // Compares before the null check. A null argument is never equal to the stored non-null value,
    // so it goes on to fail in requireNonNull with NullPointerException naming "primaryText".
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, newValue, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #secondaryText() secondaryText} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, value, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #tertiaryText() tertiaryText} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for tertiaryText (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, value, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #label() label} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for label (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withLabel(String value) {
    if (equals(this.label, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, value, this.image, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #image() image} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for image (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withImage(String value) {
    if (equals(this.image, value)) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, value, this.callToActionButton, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param value A new value for callToActionButton (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withCallToActionButton(ButtonElement value) {
    // Reference comparison only, so an equal but distinct button still produces a new instance.
    if (this.callToActionButton == value) return this;
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, value, this.buttons, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #buttons() buttons} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetailHeaderElement withButtons(ButtonElement... elements) {
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #buttons() buttons} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    // Returns this only when the exact stored list instance is passed back in, such as the result
    // of buttons().
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with a value for the {@link #widgetId() widgetId} attribute.
   * An equals check is used to prevent copying if the value is the same.
   * @param value A new value for widgetId (not null)
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withWidgetId(String value) {
    // Same order as withPrimaryText: a null argument fails the comparison and is then rejected
    // with NullPointerException naming "widgetId".
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, newValue, this.onViewed);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #onViewed() onViewed} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetailHeaderElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, newValue);
  }

  /**
   * Returns a copy of this {@code RetailHeaderElement} with the specified value for the {@link #onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRetailHeaderElement withOnViewed(Iterable<? extends Method> elements) {
    // Returns this only when the exact stored list instance is passed back in, such as the result
    // of onViewed().
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRetailHeaderElement(this.carouselImages, this.placeholder, this.primaryBadge, this.primaryBadgeDescription, this.primaryText, this.secondaryText, this.tertiaryText, this.label, this.image, this.callToActionButton, this.buttons, this.widgetId, newValue);
  }

  /**
   * Builds {@link ImmutableRetailHeaderElement ImmutableRetailHeaderElement} instances.
   * {@code primaryText} is required; {@code widgetId}, {@code buttons} and {@code onViewed}
   * fall back to the values of {@link RetailHeaderElement} when not set.
   */
  public static final class Builder {
    /**
     * Bit flags for attributes that must be set before build. primaryText is the only required
     * one.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    /**
     * These optional bits record that a list was touched through any add or replace method. That
     * is what separates "set to empty" from "never set, use the default".
     */
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the primaryText bit set. primaryText() clears it, and build() refuses to run
     * while any required bit remains set.
     */
    private long initBits = 0x1L;
    private long optBits;

    /**
     * Builder lists are mutable and accumulate across calls. The constructor copies them, so the
     * builder can keep being changed after build() without affecting built instances.
     */
    private List<String> carouselImages = new ArrayList<String>();
    private ImageResources placeholder;
    private String primaryBadge;
    private String primaryBadgeDescription;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String label;
    private String image;
    private ButtonElement callToActionButton;
    private List<ButtonElement> buttons = new ArrayList<ButtonElement>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HeaderElement} instance.
     * Null values of optional attributes do not replace present values.
     * Elements of list attributes are added.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RetailHeaderElement} instance.
     * Null values of optional attributes do not replace present values.
     * Elements of list attributes are added.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RetailHeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Elements of list attributes are added.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The interface checks are independent ifs, not else-ifs, so an object implementing several of
     * them gets the attributes of each copied. Scalar values that are null do not overwrite values
     * already in the builder, but list elements are always appended.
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
        // Appending marks buttons as set even when the source list is empty, so the result has
        // that empty list instead of the inherited default.
        addAllButtons(instance.buttons());
        // primaryText is required and is copied unconditionally, so a source with a null
        // primaryText throws NullPointerException here.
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
      if (object instanceof RetailHeaderElement) {
        RetailHeaderElement instance = (RetailHeaderElement) object;
        String primaryBadgeDescriptionValue = instance.primaryBadgeDescription();
        if (primaryBadgeDescriptionValue != null) {
          primaryBadgeDescription(primaryBadgeDescriptionValue);
        }
        ImageResources placeholderValue = instance.placeholder();
        if (placeholderValue != null) {
          placeholder(placeholderValue);
        }
        String primaryBadgeValue = instance.primaryBadge();
        if (primaryBadgeValue != null) {
          primaryBadge(primaryBadgeValue);
        }
        addAllCarouselImages(instance.carouselImages());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // The source widgetId is copied unconditionally, so a null value throws
        // NullPointerException.
        widgetId(instance.widgetId());
        // Appending marks onViewed as set even when the source list is empty.
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#placeholder() placeholder} attribute.
     * @param placeholder The value for placeholder (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("placeholder")
    public final Builder placeholder(ImageResources placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#primaryBadge() primaryBadge} attribute.
     * @param primaryBadge The value for primaryBadge (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryBadge")
    public final Builder primaryBadge(String primaryBadge) {
      this.primaryBadge = primaryBadge;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#primaryBadgeDescription() primaryBadgeDescription} attribute.
     * @param primaryBadgeDescription The value for primaryBadgeDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryBadgeDescription")
    public final Builder primaryBadgeDescription(String primaryBadgeDescription) {
      this.primaryBadgeDescription = primaryBadgeDescription;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      // Null is rejected here, and only then is the required bit cleared, so a failed call leaves
      // the builder still missing primaryText.
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Adds one element to {@link RetailHeaderElement#carouselImages() carouselImages} list.
     * @param element A carouselImages element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addCarouselImages(String element) {
      // Each element is checked before it is added, so a null element throws NullPointerException
      // and leaves the earlier elements in place.
      this.carouselImages.add(requireNonNull(element, "carouselImages element"));
      return this;
    }

    /**
     * Adds elements to {@link RetailHeaderElement#carouselImages() carouselImages} list.
     * @param elements An array of carouselImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addCarouselImages(String... elements) {
      // Elements are checked one by one, so a null part-way through keeps the elements added
      // before it in the list.
      for (String element : elements) {
        this.carouselImages.add(requireNonNull(element, "carouselImages element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RetailHeaderElement#carouselImages() carouselImages} list.
     * @param elements An iterable of carouselImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("carouselImages")
    public final Builder carouselImages(Iterable<String> elements) {
      // Clears first, so a null element part-way through leaves the list holding only the elements
      // added before it.
      this.carouselImages.clear();
      return addAllCarouselImages(elements);
    }

    /**
     * Adds elements to {@link RetailHeaderElement#carouselImages() carouselImages} list.
     * @param elements An iterable of carouselImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllCarouselImages(Iterable<String> elements) {
      for (String element : elements) {
        this.carouselImages.add(requireNonNull(element, "carouselImages element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link RetailHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      // Marks buttons as explicitly set so the inherited default is bypassed.
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link RetailHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      // The flag is set even for an empty array, meaning "explicitly empty".
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RetailHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      // Clearing leaves the flag untouched, and addAllButtons then sets it, so replacing with an
      // empty iterable still counts as set.
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link RetailHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Initializes the value for the {@link RetailHeaderElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Unlike the other optional strings, widgetId rejects null. Leaving it unset is the way to
      // get the inherited default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link RetailHeaderElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      // Marks onViewed as explicitly set so the inherited default is bypassed.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link RetailHeaderElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link RetailHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Replacing with an empty iterable still sets the flag, so the result is empty rather than
      // the inherited default.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link RetailHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRetailHeaderElement ImmutableRetailHeaderElement}.
     * @return An immutable instance of RetailHeaderElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRetailHeaderElement build() {
      // Any remaining init bit means a required attribute is missing. Building then fails with
      // IllegalStateException before the constructor runs, so no inherited default is evaluated.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRetailHeaderElement(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Names each required attribute still unset, for example "[primaryText]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build RetailHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON-binding DTO for an {@link ImmutableRetailHeaderElement}, consumed by the delegating JSON creator.
   * @deprecated Only meant for JSON deserialization.
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json extends RetailHeaderElement {
    /**
     * The list defaults are empty lists, but fromJson uses the IsSet flags rather than these
     * defaults to decide whether a list was supplied.
     */
    List<String> carouselImages = Collections.emptyList();
    ImageResources placeholder;
    String primaryBadge;
    String primaryBadgeDescription;
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    List<ButtonElement> buttons = Collections.emptyList();
    /**
     * Set only by the JSON setter, so it tells an absent property apart from one that was present.
     */
    boolean buttonsIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    /**
     * This DTO extends RetailHeaderElement only to satisfy the type. Its accessors are never meant
     * to be read and throw if called, because fromJson reads the fields directly.
     */
    @Override
    public List<String> carouselImages() { throw new UnsupportedOperationException(); }
    @Override public ImageResources placeholder() { throw new UnsupportedOperationException(); }
    @Override public String primaryBadge() { throw new UnsupportedOperationException(); }
    @Override public String primaryBadgeDescription() { throw new UnsupportedOperationException(); }
    @Override public String primaryText() { throw new UnsupportedOperationException(); }
    @Override public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override public String label() { throw new UnsupportedOperationException(); }
    @Override public String image() { throw new UnsupportedOperationException(); }
    @Override public ButtonElement callToActionButton() { throw new UnsupportedOperationException(); }
    @Override public List<ButtonElement> buttons() { throw new UnsupportedOperationException(); }
    @Override public String widgetId() { throw new UnsupportedOperationException(); }
    @Override public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("carouselImages")
    public void setCarouselImages(List<String> carouselImages) {
      this.carouselImages = carouselImages;
    }
    @JsonProperty("placeholder")
    public void setPlaceholder(ImageResources placeholder) {
      this.placeholder = placeholder;
    }
    @JsonProperty("primaryBadge")
    public void setPrimaryBadge(String primaryBadge) {
      this.primaryBadge = primaryBadge;
    }
    @JsonProperty("primaryBadgeDescription")
    public void setPrimaryBadgeDescription(String primaryBadgeDescription) {
      this.primaryBadgeDescription = primaryBadgeDescription;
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
  }

  /**
   * checkNulls makes a null element throw NullPointerException, and skipNulls drops nulls instead.
   * skipNulls is tested first, so with both true nulls are silently skipped. An empty collection
   * returns the shared immutable empty list without iterating.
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
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With clone false the given list is wrapped, not copied, so callers must pass a list nothing
   * else holds. With clone true, a builder list is copied so later builder changes are not
   * visible. Sizes 0 and 1 always get fresh immutable lists, so the clone flag only matters for
   * two or more elements.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: {
      return Collections.singletonList(list.get(0));
    }
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      else {
        // Trimming drops the spare capacity of a list that is now owned by the instance and never
        // grows again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
