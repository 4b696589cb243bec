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
 * Immutable implementation of {@link IdentityHeaderElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIdentityHeaderElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableIdentityHeaderElement
    extends IdentityHeaderElement {
  // The three build stages let each defaulted attribute be computed once. They also let the code
  // detect an initializer that reads itself back, directly or through other attributes.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Non-null only while the builder constructor is running. Accessors consult it during that
  // window so that superclass default methods see builder values or computed defaults, not unset
  // final fields.
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  // Holds the values of attributes that have superclass defaults: onItemSelected, buttons,
  // widgetId and onViewed. Each is either injected from the builder or computed on first read from
  // the superclass method.
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      // Re-entering while this attribute is being computed means its default depends on itself
      // through a chain of accessors. Failing here stops unbounded recursion.
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling the superclass so that a re-entrant read hits the
        // cycle check above.
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The default list from the superclass is copied with nulls rejected and then wrapped
        // unmodifiable. Later changes to the returned source list cannot leak in.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableIdentityHeaderElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    /**
     * An explicitly set value wins; marking it initialized means the superclass default is never
     * consulted.
     */
    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<ButtonElement> buttons;

    List<ButtonElement> buttons() {
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableIdentityHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    void buttons(List<ButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // A default widgetId must be non-null; a null default fails construction with a
        // NullPointerException naming widgetId.
        this.widgetId = requireNonNull(ImmutableIdentityHeaderElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableIdentityHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-computation, so the message shows the members of the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build IdentityHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  private final String identityId;
  private final List<Method> onItemSelected;
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  // Used by the with* copy methods. All values are already final and normalized, so no shim is
  // needed and it is cleared at once.
  private ImmutableIdentityHeaderElement(
      String identityId,
      List<Method> onItemSelected,
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
    this.identityId = identityId;
    this.onItemSelected = onItemSelected;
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

  // The order matters. Builder-set values are injected into the shim first. Only then are the shim
  // accessors read, because a computed default may call other accessors that must already see the
  // builder values.
  private ImmutableIdentityHeaderElement(ImmutableIdentityHeaderElement.Builder builder) {
    this.identityId = builder.identityId;
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // The "is set" bits mean that an explicitly emptied list still overrides the superclass
    // default. The list is cloned because the builder keeps its own list and may be reused.
    if (builder.onItemSelectedIsSet()) {
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.buttonsIsSet()) {
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // A null widgetId on the builder means "not set", so the superclass default is used instead.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.onItemSelected = initShim.onItemSelected();
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches every accessor to the final fields for the rest of the object's
    // life.
    this.initShim = null;
  }

  /**
   * @return The value of the {@code identityId} attribute
   */
  @JsonProperty("identityId")
  @Override
  public String identityId() {
    return identityId;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // The field is read once into a local so that the null test and the use see the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#identityId() identityId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identityId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withIdentityId(String value) {
    // Null-tolerant comparison, because identityId is optional.
    if (equals(this.identityId, value)) return this;
    return new ImmutableIdentityHeaderElement(
        value,
        this.onItemSelected,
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
   * Copy the current immutable object with the given elements as the {@link IdentityHeaderElement#onItemSelected() onItemSelected} list.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withOnItemSelected(Method... elements) {
    // The varargs array is copied, so later writes to the caller's array do not change this
    // instance. Null elements throw a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#onItemSelected() onItemSelected} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the same reference short-circuits. An equal but distinct list still produces a new
    // instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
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
   * Copy the current immutable object with a value for {@link IdentityHeaderElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withPrimaryText(String value) {
    // primaryText is required, so null is rejected before the comparison. this.primaryText is
    // never null because the builder requires it.
    String newValue = requireNonNull(value, "primaryText");
    if (this.primaryText.equals(newValue)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#secondaryText() secondaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#tertiaryText() tertiaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#label() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withLabel(String value) {
    if (equals(this.label, value)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withImage(String value) {
    if (equals(this.image, value)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withCallToActionButton(ButtonElement value) {
    // Reference comparison only. An equal but distinct button still produces a copy.
    if (this.callToActionButton == value) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object with the given elements as the {@link IdentityHeaderElement#buttons() buttons} list.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withButtons(ButtonElement... elements) {
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link IdentityHeaderElement#buttons() buttons} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object with a value for {@link IdentityHeaderElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIdentityHeaderElement withWidgetId(String value) {
    // widgetId is never null on a built instance, so calling equals on the field is fine once the
    // argument has been checked.
    String newValue = requireNonNull(value, "widgetId");
    if (this.widgetId.equals(newValue)) return this;
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object with the given elements as the {@link WidgetElement#onViewed() onViewed} list.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * Copy the current immutable object by setting a value for the {@link WidgetElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIdentityHeaderElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIdentityHeaderElement(
        this.identityId,
        this.onItemSelected,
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
   * This instance is equal to all instances of {@code ImmutableIdentityHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIdentityHeaderElement
        && equalTo((ImmutableIdentityHeaderElement) another);
  }

  // The list fields, primaryText and widgetId are compared directly because construction
  // guarantees they are non-null. The optional fields go through the null-tolerant helper.
  private boolean equalTo(ImmutableIdentityHeaderElement another) {
    return equals(identityId, another.identityId)
        && onItemSelected.equals(another.onItemSelected)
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

  // Treats two nulls as equal, and null versus non-null as unequal.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code identityId}, {@code onItemSelected}, {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code callToActionButton}, {@code buttons}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + attributeHash, with int overflow wrapping. For example,
    // starting from 5381 with an identityId hash of 0 gives 177573.
    int h = 5381;
    h += (h << 5) + hashCode(identityId);
    h += (h << 5) + onItemSelected.hashCode();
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

  // A null optional attribute contributes 0 to the hash.
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code IdentityHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IdentityHeaderElement"
        + "{identityId=" + identityId
        + ", onItemSelected=" + onItemSelected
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
   * Creates an immutable copy of a {@link IdentityHeaderElement} value.
   * An instance that is already immutable is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IdentityHeaderElement instance
   */
  public static ImmutableIdentityHeaderElement copyOf(IdentityHeaderElement instance) {
    // No copy is made for an existing immutable instance, because it cannot change.
    if (instance instanceof ImmutableIdentityHeaderElement) {
      return (ImmutableIdentityHeaderElement) instance;
    }
    // Any other implementation goes through the builder. Missing required values, or null list
    // elements from the source, fail exactly as in manual building.
    return ImmutableIdentityHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIdentityHeaderElement ImmutableIdentityHeaderElement}.
   * <pre>
   * ImmutableIdentityHeaderElement.builder()
   *    .identityId(String) // optional {@link IdentityHeaderElement#identityId() identityId}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link IdentityHeaderElement#onItemSelected() onItemSelected} elements
   *    .primaryText(String) // required {@link IdentityHeaderElement#primaryText() primaryText}
   *    .secondaryText(String) // optional {@link IdentityHeaderElement#secondaryText() secondaryText}
   *    .tertiaryText(String) // optional {@link IdentityHeaderElement#tertiaryText() tertiaryText}
   *    .label(String) // optional {@link IdentityHeaderElement#label() label}
   *    .image(String) // optional {@link IdentityHeaderElement#image() image}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement) // optional {@link IdentityHeaderElement#callToActionButton() callToActionButton}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link IdentityHeaderElement#buttons() buttons} elements
   *    .widgetId(String) // {@link IdentityHeaderElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link IdentityHeaderElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableIdentityHeaderElement builder
   */
  public static ImmutableIdentityHeaderElement.Builder builder() {
    return new ImmutableIdentityHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIdentityHeaderElement ImmutableIdentityHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A set bit in initBits marks a required attribute not yet given. build() fails while any bit
     * remains set.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    /**
     * The OPT bits live in a separate word from the INIT bits, so reusing the value 0x1 does not
     * clash.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_BUTTONS = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x4L;
    private long initBits = 0x1L;
    /**
     * These bits record which lists were touched, even with zero elements. An explicitly empty
     * list then replaces the superclass default.
     */
    private long optBits;

    private String identityId;
    private List<Method> onItemSelected = new ArrayList<Method>();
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
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HeaderElement instance) {
      requireNonNull(instance, "instance");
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code IdentityHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IdentityHeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * One instance may implement several of the interfaces, so each branch is checked
     * independently rather than as an else-chain. Null optional values are skipped, so they do not
     * overwrite values already in the builder.
     */
    @SuppressWarnings("unchecked")
    private void from(Object object) {
      if (object instanceof IdentityHeaderElement) {
        IdentityHeaderElement instance = (IdentityHeaderElement) object;
        // Lists from the source are appended to any elements already present, not substituted.
        addAllOnItemSelected(instance.onItemSelected());
        String identityIdValue = instance.identityId();
        if (identityIdValue != null) {
          identityId(identityIdValue);
        }
      }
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
        addAllButtons(instance.buttons());
        // The required primaryText is copied unconditionally. A null value here throws a
        // NullPointerException.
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
        // widgetId is copied unconditionally, so a null widgetId on the source throws a
        // NullPointerException.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#identityId() identityId} attribute.
     * @param identityId The value for identityId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identityId")
    public final Builder identityId(String identityId) {
      this.identityId = identityId;
      return this;
    }

    /**
     * Adds one element to {@link IdentityHeaderElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      // Null elements are rejected at insertion, so the built list never contains null.
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link IdentityHeaderElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing and then appending makes this a replacement. The set bit is still raised when the
      // iterable is empty.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clears the required bit, so build() no longer reports primaryText as missing.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#label() label} attribute.
     * @param label The value for label
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#image() image} attribute.
     * @param image The value for image
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link IdentityHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Adds one element to {@link IdentityHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link IdentityHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#buttons() buttons} list.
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
     * Initializes the value for the {@link IdentityHeaderElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Unlike other optional strings, widgetId rejects null at set time. To fall back to the
      // default, leave it unset.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link IdentityHeaderElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link IdentityHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link IdentityHeaderElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableIdentityHeaderElement ImmutableIdentityHeaderElement}.
     * @return An immutable instance of IdentityHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableIdentityHeaderElement build() {
      // Fails with every missing required attribute named, rather than building an object with a
      // null primaryText.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableIdentityHeaderElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Only primaryText is required, so it is the only name that can appear.
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build IdentityHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A Jackson deserialization override for {@link ImmutableIdentityHeaderElement ImmutableIdentityHeaderElement}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @SuppressWarnings("all")
  @Deprecated
  static final class Json
      extends IdentityHeaderElement {
    /**
     * Mutable holder that Jackson fills through the setters. The boolean flags tell "absent from
     * JSON" apart from "present but empty" for the lists.
     */
    String identityId;
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    boolean buttonsIsSet;
    List<ButtonElement> buttons = Collections.emptyList();
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @JsonProperty("identityId")
    public void setIdentityId(String identityId) {
      this.identityId = identityId;
    }
    /**
     * Marks the list as present, so fromJson replaces the builder's list even when the JSON array
     * is empty.
     */
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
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
     * The accessors throw because this type only carries parsed fields. Values are read from the
     * fields in fromJson.
     */
    @Override
    public String identityId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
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
  static ImmutableIdentityHeaderElement fromJson(Json json) {
    // Only values present in the JSON are forwarded. Absent ones fall back to builder defaults or
    // superclass defaults. An absent primaryText makes build() throw an IllegalStateException.
    ImmutableIdentityHeaderElement.Builder builder = ImmutableIdentityHeaderElement.builder();
    if (json.identityId != null) {
      builder.identityId(json.identityId);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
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
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    // A missing widgetId is left unset here, so the superclass default applies during
    // construction.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  // Returns its argument so that a check and an assignment fit in one expression.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // A Collection reports its size up front. An empty one returns the shared immutable empty list
    // without iterating.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // When both flags are set, skipping takes priority, so nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      // With checkNulls set, the first null element aborts with a NullPointerException whose
      // message is "element".
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Zero and one element map to compact immutable lists. Larger lists are either defensively
  // copied (clone, used for builder-owned lists) or wrapped in place when the caller owns a fresh
  // list.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Cloning is required when the source list stays reachable and mutable elsewhere, such as in
      // a reused builder.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // The list is wrapped without copying, so its spare capacity is released first. This is
        // only valid because no one else holds the list.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
