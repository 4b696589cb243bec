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

public final class ImmutableGenericHeaderElement
extends GenericHeaderElement {
  /**
   * Non-null only while the constructor runs; nulled at the end so accessors then read the final
   * fields. Volatile so other threads see the null and never touch the shim.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final ButtonElement callToActionButton;
  private final List<ButtonElement> buttons;
  private final String widgetId;
  private final List<Method> onViewed;

  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;

  /**
   * Resolves the three attributes that may fall back to the supertype's accessor when the builder
   * left them unset. Each has a three-stage flag so that a supertype default which reads another
   * defaulted attribute either sees a finished value or fails fast instead of recursing forever.
   */
  private final class InitShim {
    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<ButtonElement> buttons;

    List<ButtonElement> buttons() {
      // Re-entering while this attribute is still being computed means the supertype default
      // depends on itself, directly or through another attribute.
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        // The supertype value is copied and null-checked, so a default list holding a null fails
        // here rather than later.
        this.buttons = createUnmodifiableList(false, createSafeList(ImmutableGenericHeaderElement.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    /**
     * Called by the constructor when the builder supplied the value; marking it initialized stops
     * the supertype default from ever being consulted.
     */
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
        // The supertype default must not be null; a null throws NullPointerException naming
        // widgetId.
        this.widgetId = requireNonNull(ImmutableGenericHeaderElement.super.widgetId(), "widgetId");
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableGenericHeaderElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      // Lists every attribute caught mid-initialization, for example "[buttons, onViewed]" when
      // those two defaults read each other.
      return "Cannot build GenericHeaderElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Order matters: all builder-supplied values go into the shim before any getter is resolved, so
   * a supertype default reading another attribute sees the builder's value. Only then are the
   * final fields filled and the shim dropped.
   */
  @SuppressWarnings("ConstantConditions")
  private ImmutableGenericHeaderElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.label = builder.label;
    this.image = builder.image;
    this.callToActionButton = builder.callToActionButton;
    // An empty but explicitly set list still counts as set and overrides the supertype default,
    // because the flag comes from optBits, not from the list size.
    if (builder.buttonsIsSet()) {
      // The builder's list stays mutable and reusable, so it is cloned here whenever it has two or
      // more elements.
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }
    // widgetId has no init bit; a builder without it falls back to the supertype default, which
    // must then be non-null.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.buttons = initShim.buttons();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods; callers must pass values that are already validated and
   * unmodifiable, since nothing is checked or copied here.
   */
  private ImmutableGenericHeaderElement(
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      ButtonElement callToActionButton,
      List<ButtonElement> buttons,
      String widgetId,
      List<Method> onViewed) {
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
   * Returns the value of the {@code primaryText} attribute.
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * Returns the value of the {@code secondaryText} attribute.
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * Returns the value of the {@code tertiaryText} attribute.
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
  }

  /**
   * Returns the value of the {@code label} attribute.
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * Returns the value of the {@code image} attribute.
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * Returns the value of the {@code callToActionButton} attribute.
   * @return The value of the {@code callToActionButton} attribute
   */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  /**
   * Returns the value of the {@code buttons} attribute.
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons() {
    // The shim is read once into a local so a concurrent null assignment cannot slip in between
    // the check and the use.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.buttons()
        : this.buttons;
  }

  /**
   * Returns the value of the {@code widgetId} attribute.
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
   * Returns the value of the {@code onViewed} attribute.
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
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#primaryText() primaryText} attribute.
   * A value equal to the current one will return the this object.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withPrimaryText(String value) {
    // primaryText is never null after construction, so equals is called on it directly; a null
    // argument is not equal and then fails in requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withSecondaryText(String value) {
    String newValue = value;
    // Null-tolerant comparison: passing null when the value is already null returns this.
    if (equals(this.secondaryText, newValue)) return this;
    return new ImmutableGenericHeaderElement(
        this.primaryText,
        newValue,
        this.tertiaryText,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#tertiaryText() tertiaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withTertiaryText(String value) {
    String newValue = value;
    if (equals(this.tertiaryText, newValue)) return this;
    return new ImmutableGenericHeaderElement(
        this.primaryText,
        this.secondaryText,
        newValue,
        this.label,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withLabel(String value) {
    String newValue = value;
    if (equals(this.label, newValue)) return this;
    return new ImmutableGenericHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.image,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withImage(String value) {
    String newValue = value;
    if (equals(this.image, newValue)) return this;
    return new ImmutableGenericHeaderElement(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        newValue,
        this.callToActionButton,
        this.buttons,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withCallToActionButton(ButtonElement value) {
    // Identity only, so an equal but distinct button still produces a new copy.
    if (this.callToActionButton == value) return this;
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object with elements that replace the content of {@link GenericHeaderElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableGenericHeaderElement withButtons(Iterable<? extends ButtonElement> elements) {
    // Returns this only when the very same list instance is passed back, as with
    // withButtons(x.buttons()); an equal but different list is still copied.
    if (this.buttons == elements) return this;
    // The incoming iterable is copied into a fresh list and null-checked, so later changes by the
    // caller do not leak in; a null element throws NullPointerException.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object with elements that replace the content of {@link GenericHeaderElement#buttons() buttons}.
   * @param elements An array of buttons elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableGenericHeaderElement withButtons(ButtonElement... elements) {
    // The varargs form has no short-circuit and always builds a new instance. A null array fails
    // in Arrays.asList.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object by setting a value for the {@link GenericHeaderElement#widgetId() widgetId} attribute.
   * A value equal to the current one will return the this object.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericHeaderElement withWidgetId(String value) {
    // widgetId is non-null once built, so a direct equals is safe here; a null argument then fails
    // in requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object with elements that replace the content of {@link GenericHeaderElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableGenericHeaderElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGenericHeaderElement(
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
   * Copy the current immutable object with elements that replace the content of {@link GenericHeaderElement#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableGenericHeaderElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGenericHeaderElement(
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
   * This instance is equal to all instances of {@code ImmutableGenericHeaderElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGenericHeaderElement
        && equalTo((ImmutableGenericHeaderElement) another);
  }

  /**
   * primaryText, buttons, widgetId and onViewed are never null after construction, so they are
   * compared directly; the nullable attributes go through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableGenericHeaderElement another) {
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(label, another.label)
        && equals(image, another.image)
        && equals(callToActionButton, another.callToActionButton)
        && buttons.equals(another.buttons)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code callToActionButton}, {@code buttons}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // DJB-style hash: each step computes h*33 plus the attribute hash, starting from 5381.
    // Overflow wraps silently, which is fine for hashing. Null attributes contribute 0.
    int h = 5381;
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

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code GenericHeaderElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GenericHeaderElement{"
        + "primaryText=" + primaryText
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
   * Creates an immutable copy of a {@link GenericHeaderElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GenericHeaderElement instance
   */
  @SuppressWarnings("unused")
  public static ImmutableGenericHeaderElement copyOf(GenericHeaderElement instance) {
    // An existing immutable instance is shared rather than copied, since it cannot change.
    if (instance instanceof ImmutableGenericHeaderElement) {
      return (ImmutableGenericHeaderElement) instance;
    }
    return ImmutableGenericHeaderElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGenericHeaderElement ImmutableGenericHeaderElement}.
   * <pre>
   * ImmutableGenericHeaderElement.builder()
   *    .primaryText(String) // required {@link GenericHeaderElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link GenericHeaderElement#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link GenericHeaderElement#tertiaryText() tertiaryText}
   *    .label(String | null) // nullable {@link GenericHeaderElement#label() label}
   *    .image(String | null) // nullable {@link GenericHeaderElement#image() image}
   *    .callToActionButton(ButtonElement | null) // nullable {@link GenericHeaderElement#callToActionButton() callToActionButton}
   *    .addButtons|addAllButtons(ButtonElement) // {@link GenericHeaderElement#buttons() buttons} elements
   *    .widgetId(String) // required {@link GenericHeaderElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(Method) // {@link GenericHeaderElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableGenericHeaderElement builder
   */
  public static ImmutableGenericHeaderElement.Builder builder() {
    return new ImmutableGenericHeaderElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGenericHeaderElement ImmutableGenericHeaderElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT_BIT_PRIMARY_TEXT and OPT_BIT_BUTTONS share the value 1 but live in separate words,
     * initBits and optBits, so they do not clash.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the primaryText bit raised; build() fails until primaryText(...) clears it.
     */
    private long initBits = 0x1L;
    /**
     * Records whether each list was touched at all, so an explicitly empty list can be told apart
     * from one never set.
     */
    private long optBits;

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
     * Fill a builder with attribute values from the provided {@code GenericHeaderElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GenericHeaderElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * An object implementing both interfaces fills the fields of each block. Nullable attributes
     * are copied only when non-null, so they never erase a value already in the builder. Lists are
     * appended, not replaced.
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
        addAllButtons(instance.buttons());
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
        // Throws NullPointerException if the source returns a null widgetId.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clears the required bit; calling this again keeps the bit cleared and just replaces the
      // value.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Adds one element to {@link GenericHeaderElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link GenericHeaderElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addButtons(ButtonElement... elements) {
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      // The flag is raised even for an empty array, which marks the list as explicitly set.
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link GenericHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends ButtonElement> elements) {
      // Clearing first gives replace semantics; this is the setter Jackson binds for "buttons".
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link GenericHeaderElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllButtons(Iterable<? extends ButtonElement> elements) {
      // A null element throws partway through, leaving any earlier elements already added.
      for (ButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericHeaderElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link GenericHeaderElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link GenericHeaderElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link GenericHeaderElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link GenericHeaderElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableGenericHeaderElement ImmutableGenericHeaderElement}.
     * @return An immutable instance of GenericHeaderElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGenericHeaderElement build() {
      // Only primaryText is enforced here; a missing widgetId is left to the supertype default
      // during construction.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGenericHeaderElement(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build GenericHeaderElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson first binds input into this mutable holder, which fromJson then turns into an
   * immutable value. Its accessors throw because it is never meant to be used as a real element.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends GenericHeaderElement {
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    ButtonElement callToActionButton;
    List<ButtonElement> buttons = Collections.emptyList();
    /**
     * Tracks whether "buttons" appeared in the input, so an absent key leaves the supertype
     * default in play while an explicit [] overrides it.
     */
    boolean buttonsIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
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
  static ImmutableGenericHeaderElement fromJson(Json json) {
    ImmutableGenericHeaderElement.Builder builder = ImmutableGenericHeaderElement.builder();
    // Only non-null fields are forwarded. A JSON without primaryText makes build() throw
    // IllegalStateException, and a missing widgetId falls back to the supertype default.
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
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Copies into a new list. With checkNulls, a null element throws NullPointerException; with
   * skipNulls, nulls are dropped. An empty collection returns the shared empty list without
   * iterating.
   */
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

  /**
   * Sizes 0 and 1 get compact immutable lists. With clone false, the caller must hand over a list
   * it no longer holds, because it is wrapped, not copied. For example, a fresh ArrayList of three
   * is trimmed and wrapped in place.
   */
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

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }
}
