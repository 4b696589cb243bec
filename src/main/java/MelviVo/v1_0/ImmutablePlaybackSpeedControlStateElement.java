package MelviVo.v1_0;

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
 * Immutable value for PlaybackSpeedControlStateElement. After construction, the strings,
 * isDisabled and all lists are non-null, and the lists are unmodifiable. Instances come from the
 * builder, the with methods, copyOf or JSON binding.
 */
@SuppressWarnings({"all"})
public
final class ImmutablePlaybackSpeedControlStateElement extends PlaybackSpeedControlStateElement {
  private final String altText;
  private final String description;
  private final String dismissText;
  private final Boolean isDisabled;
  private final List<Method> onDisabledPlaybackSpeedControlElementSelected;
  private final List<Method> onEnabledPlaybackSpeedControlElementSelected;
  private final List<PlaybackSpeedControlOptionElement> options;

  private ImmutablePlaybackSpeedControlStateElement(
      String description,
      String altText,
      List<PlaybackSpeedControlOptionElement> options,
      String dismissText,
      Boolean isDisabled,
      List<Method> onEnabledPlaybackSpeedControlElementSelected,
      List<Method> onDisabledPlaybackSpeedControlElementSelected) {
    this.description = description;
    this.altText = altText;
    this.options = options;
    this.dismissText = dismissText;
    this.isDisabled = isDisabled;
    this.onEnabledPlaybackSpeedControlElementSelected = onEnabledPlaybackSpeedControlElementSelected;
    this.onDisabledPlaybackSpeedControlElementSelected = onDisabledPlaybackSpeedControlElementSelected;
    // Values here come from an existing instance and are already resolved, so no default is
    // computed.
    this.initShim = null;
  }

  // Runs only after build() has confirmed the three required strings. isDisabled and the Method
  // lists may still be unset and are resolved through initShim.
  private ImmutablePlaybackSpeedControlStateElement(ImmutablePlaybackSpeedControlStateElement.Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    // The builder keeps its list and may be modified or built again, so the list is copied rather
    // than wrapped. Options has no default and is always taken from the builder.
    this.options = createUnmodifiableList(true, builder.options);
    this.dismissText = builder.dismissText;
    // A null isDisabled in the builder means unset, and the shim then falls back to the supertype
    // default.
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    // The opt bit decides here, not the list's size. A list that was explicitly set or added to,
    // even with nothing, replaces the default. An untouched list leaves the supertype default in
    // force.
    if (builder.onEnabledPlaybackSpeedControlElementSelectedIsSet()) {
      initShim.onEnabledPlaybackSpeedControlElementSelected(createUnmodifiableList(true, builder.onEnabledPlaybackSpeedControlElementSelected));
    }
    if (builder.onDisabledPlaybackSpeedControlElementSelectedIsSet()) {
      initShim.onDisabledPlaybackSpeedControlElementSelected(createUnmodifiableList(true, builder.onDisabledPlaybackSpeedControlElementSelected));
    }
    // Reading back through the shim computes any defaults still outstanding. Every field is
    // therefore final and non-null before initShim is cleared.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledPlaybackSpeedControlElementSelected = initShim.onEnabledPlaybackSpeedControlElementSelected();
    this.onDisabledPlaybackSpeedControlElementSelected = initShim.onDisabledPlaybackSpeedControlElementSelected();
    this.initShim = null;
  }

  private static final int STAGE_UNINITIALIZED = 0;
  // Negative so it is distinct from both the unset and the done stages. It marks an attribute
  // whose default is being computed.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // Created by the field initializer before either constructor body runs, so the builder
  // constructor can resolve defaults through it. Both constructors set it to null at the end,
  // which switches the accessors over to the final fields.
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  // Resolves isDisabled and the two Method lists while an instance is being built from a builder.
  // Each attribute moves from UNINITIALIZED to INITIALIZING to INITIALIZED. A supertype default
  // that reads another attribute gets that value computed on demand through these getters.
  // Re-entering an attribute that is still INITIALIZING means two defaults depend on each other,
  // and that throws IllegalStateException naming every attribute in progress.
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Reached only when this attribute's default reads this attribute again, directly or through
      // another default.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // No value came from the builder, so the supertype default applies. A null default fails
        // here with NullPointerException.
        this.isDisabled = requireNonNull(ImmutablePlaybackSpeedControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * Setting a value marks the stage INITIALIZED, so the supertype default is never consulted for
     * this attribute.
     */
    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }
    private int onEnabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledPlaybackSpeedControlElementSelected;

    List<Method> onEnabledPlaybackSpeedControlElementSelected() {
      if (onEnabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied with nulls rejected. It is then wrapped unmodifiable without
        // a second copy, because the copy is already owned here.
        this.onEnabledPlaybackSpeedControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutablePlaybackSpeedControlStateElement.super.onEnabledPlaybackSpeedControlElementSelected(), true, false));
        onEnabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledPlaybackSpeedControlElementSelected;
    }

    void onEnabledPlaybackSpeedControlElementSelected(List<Method> onEnabledPlaybackSpeedControlElementSelected) {
      this.onEnabledPlaybackSpeedControlElementSelected = onEnabledPlaybackSpeedControlElementSelected;
      onEnabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }
    private int onDisabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledPlaybackSpeedControlElementSelected;

    List<Method> onDisabledPlaybackSpeedControlElementSelected() {
      if (onDisabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledPlaybackSpeedControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutablePlaybackSpeedControlStateElement.super.onDisabledPlaybackSpeedControlElementSelected(), true, false));
        onDisabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledPlaybackSpeedControlElementSelected;
    }

    void onDisabledPlaybackSpeedControlElementSelected(List<Method> onDisabledPlaybackSpeedControlElementSelected) {
      this.onDisabledPlaybackSpeedControlElementSelected = onDisabledPlaybackSpeedControlElementSelected;
      onDisabledPlaybackSpeedControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledPlaybackSpeedControlElementSelected");
      if (onDisabledPlaybackSpeedControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledPlaybackSpeedControlElementSelected");
      // Names every attribute currently mid-initialization, in declaration order.
      return "Cannot build PlaybackSpeedControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")

  @Override
  public String description() {
    return description;
  }

  /**
   * @return The value of the {@code altText} attribute
   */
  @JsonProperty("altText")

  @Override
  public String altText() {
    return altText;
  }

  /**
   * @return The value of the {@code options} attribute
   */
  @JsonProperty("options")

  @Override
  public List<PlaybackSpeedControlOptionElement> options() {
    return options;
  }

  /**
   * @return The value of the {@code dismissText} attribute
   */
  @JsonProperty("dismissText")

  @Override
  public String dismissText() {
    return dismissText;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")

  @Override
  public Boolean isDisabled() {
    // The volatile field is read once so that the null check and the call see the same shim.
    // During construction, supertype defaults that call this accessor are routed through the shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onEnabledPlaybackSpeedControlElementSelected} attribute
   */
  @JsonProperty("onEnabledPlaybackSpeedControlElementSelected")

  @Override
  public List<Method> onEnabledPlaybackSpeedControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledPlaybackSpeedControlElementSelected()
        : this.onEnabledPlaybackSpeedControlElementSelected;
  }

  /**
   * @return The value of the {@code onDisabledPlaybackSpeedControlElementSelected} attribute
   */
  @JsonProperty("onDisabledPlaybackSpeedControlElementSelected")

  @Override
  public List<Method> onDisabledPlaybackSpeedControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledPlaybackSpeedControlElementSelected()
        : this.onDisabledPlaybackSpeedControlElementSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlStateElement#description() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for {@code description}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withDescription(String value) {
    // A null value makes equals false and then fails in requireNonNull, so null is rejected even
    // though the check comes first.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutablePlaybackSpeedControlStateElement(
        newValue,
        this.altText,
        this.options,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlStateElement#altText() altText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for {@code altText}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        newValue,
        this.options,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#options() options}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOptions(PlaybackSpeedControlOptionElement... elements) {
    // The varargs form has no identity check and always returns a new instance. A null element
    // throws NullPointerException.
    List<PlaybackSpeedControlOptionElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        newValue,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#options() options}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of options elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOptions(Iterable<? extends PlaybackSpeedControlOptionElement> elements) {
    // Only the same reference returns this. An equal but distinct iterable still produces a new
    // copy.
    if (this.options == elements) return this;
    List<PlaybackSpeedControlOptionElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        newValue,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlStateElement#dismissText() dismissText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for {@code dismissText}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withDismissText(String value) {
    if (this.dismissText.equals(value)) return this;
    String newValue = requireNonNull(value, "dismissText");
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        newValue,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackSpeedControlStateElement#isDisabled() isDisabled} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for {@code isDisabled}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withIsDisabled(Boolean value) {
    // Null is rejected before the comparison. An equal value returns this without copying.
    Boolean newValue = requireNonNull(value, "isDisabled");
    if (this.isDisabled.equals(newValue)) return this;
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        this.dismissText,
        newValue,
        this.onEnabledPlaybackSpeedControlElementSelected,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOnEnabledPlaybackSpeedControlElementSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        this.dismissText,
        this.isDisabled,
        newValue,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledPlaybackSpeedControlElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOnEnabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
    // Same reference check as for options. Any other iterable is copied with nulls rejected.
    if (this.onEnabledPlaybackSpeedControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        this.dismissText,
        this.isDisabled,
        newValue,
        this.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOnDisabledPlaybackSpeedControlElementSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledPlaybackSpeedControlElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackSpeedControlStateElement withOnDisabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
    // Same reference check as for options. Any other iterable is copied with nulls rejected.
    if (this.onDisabledPlaybackSpeedControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackSpeedControlStateElement(
        this.description,
        this.altText,
        this.options,
        this.dismissText,
        this.isDisabled,
        this.onEnabledPlaybackSpeedControlElementSelected,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlaybackSpeedControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlaybackSpeedControlStateElement
        && equalTo((ImmutablePlaybackSpeedControlStateElement) another);
  }

  private boolean equalTo(ImmutablePlaybackSpeedControlStateElement another) {
    // Fields are compared directly with no null guards. Every constructor path leaves them
    // non-null.
    return description.equals(another.description)
        && altText.equals(another.altText)
        && options.equals(another.options)
        && dismissText.equals(another.dismissText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledPlaybackSpeedControlElementSelected.equals(another.onEnabledPlaybackSpeedControlElementSelected)
        && onDisabledPlaybackSpeedControlElementSelected.equals(another.onDisabledPlaybackSpeedControlElementSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code options}, {@code dismissText}, {@code isDisabled}, {@code onEnabledPlaybackSpeedControlElementSelected}, {@code onDisabledPlaybackSpeedControlElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + the attribute's hash, with int overflow wrapping. After the
    // first attribute, h is 5381 * 33 = 177573 plus the hash of description.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + options.hashCode();
    h += (h << 5) + dismissText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledPlaybackSpeedControlElementSelected.hashCode();
    h += (h << 5) + onDisabledPlaybackSpeedControlElementSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlaybackSpeedControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlaybackSpeedControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", options=" + options
        + ", dismissText=" + dismissText
        + ", isDisabled=" + isDisabled
        + ", onEnabledPlaybackSpeedControlElementSelected=" + onEnabledPlaybackSpeedControlElementSelected
        + ", onDisabledPlaybackSpeedControlElementSelected=" + onDisabledPlaybackSpeedControlElementSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PlaybackSpeedControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlaybackSpeedControlStateElement instance
   */
  public static ImmutablePlaybackSpeedControlStateElement copyOf(PlaybackSpeedControlStateElement instance) {
    // An immutable instance is returned as is, without copying. A null instance reaches from() and
    // throws NullPointerException there.
    if (instance instanceof ImmutablePlaybackSpeedControlStateElement) {
      return (ImmutablePlaybackSpeedControlStateElement) instance;
    }
    return ImmutablePlaybackSpeedControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlaybackSpeedControlStateElement ImmutablePlaybackSpeedControlStateElement}.
   * <pre>
   * ImmutablePlaybackSpeedControlStateElement.builder()
   *    .description(String) // required {@link PlaybackSpeedControlStateElement#description() description}
   *    .altText(String) // required {@link PlaybackSpeedControlStateElement#altText() altText}
   *    .addOptions|addAllOptions(PlaybackSpeedControlOptionElement) // {@link PlaybackSpeedControlStateElement#options() options} elements
   *    .dismissText(String) // required {@link PlaybackSpeedControlStateElement#dismissText() dismissText}
   *    .isDisabled(Boolean) // optional {@link PlaybackSpeedControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledPlaybackSpeedControlElementSelected|addAllOnEnabledPlaybackSpeedControlElementSelected(Method) // {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected} elements
   *    .addOnDisabledPlaybackSpeedControlElementSelected|addAllOnDisabledPlaybackSpeedControlElementSelected(Method) // {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePlaybackSpeedControlStateElement builder
   */
  public static ImmutablePlaybackSpeedControlStateElement.Builder builder() {
    return new ImmutablePlaybackSpeedControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlaybackSpeedControlStateElement ImmutablePlaybackSpeedControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private static final long INIT_BIT_DISMISS_TEXT = 0x4L;
    private static final long OPT_BIT_ON_ENABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED = 0x2L;
    /**
     * One bit per required attribute: 0x7 covers description, altText and dismissText. Each setter
     * clears its bit, and build() succeeds only at zero. With only description and dismissText
     * set, 0x2 remains and the message names altText.
     */
    private long initBits = 0x7L;
    /**
     * Records whether each Method list was touched at all, so an explicitly empty list can be told
     * apart from one never set.
     */
    private long optBits;

    private String description;
    private String altText;
    private final List<PlaybackSpeedControlOptionElement> options = new ArrayList<PlaybackSpeedControlOptionElement>();
    private String dismissText;
    private Boolean isDisabled;
    private final List<Method> onEnabledPlaybackSpeedControlElementSelected = new ArrayList<Method>();
    private final List<Method> onDisabledPlaybackSpeedControlElementSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlaybackSpeedControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlaybackSpeedControlStateElement instance) {
      // Regular attributes are overwritten, but list elements are appended. Calling from twice, or
      // after add calls, therefore duplicates list entries. The addAll calls set the opt bits even
      // for empty lists, so a copied empty list stays empty instead of reverting to the default.
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      addAllOptions(instance.options());
      dismissText(instance.dismissText());
      // The source must report a non-null isDisabled, or this throws NullPointerException.
      isDisabled(instance.isDisabled());
      addAllOnEnabledPlaybackSpeedControlElementSelected(instance.onEnabledPlaybackSpeedControlElementSelected());
      addAllOnDisabledPlaybackSpeedControlElementSelected(instance.onDisabledPlaybackSpeedControlElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackSpeedControlStateElement#description() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackSpeedControlStateElement#altText() altText} attribute.
     * @param altText The value for altText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final Builder altText(String altText) {
      this.altText = requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackSpeedControlStateElement#options() options} list.
     * @param element A options element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOptions(PlaybackSpeedControlOptionElement element) {
      // Options carries no opt bit, because it has no default to override.
      this.options.add(requireNonNull(element, "options element"));
      return this;
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#options() options} list.
     * @param elements An array of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOptions(PlaybackSpeedControlOptionElement... elements) {
      for (PlaybackSpeedControlOptionElement element : elements) {
        this.options.add(requireNonNull(element, "options element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackSpeedControlStateElement#options() options} list.
     * @param elements An iterable of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("options")
    public final Builder options(Iterable<? extends PlaybackSpeedControlOptionElement> elements) {
      // Clearing happens before adding, so a null element part way through leaves the list holding
      // only the elements before it.
      this.options.clear();
      return addAllOptions(elements);
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#options() options} list.
     * @param elements An iterable of options elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOptions(Iterable<? extends PlaybackSpeedControlOptionElement> elements) {
      for (PlaybackSpeedControlOptionElement element : elements) {
        this.options.add(requireNonNull(element, "options element"));
      }
      return this;
    }
    /**
     * Initializes the value for the {@link PlaybackSpeedControlStateElement#dismissText() dismissText} attribute.
     * @param dismissText The value for dismissText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dismissText")
    public final Builder dismissText(String dismissText) {
      this.dismissText = requireNonNull(dismissText, "dismissText");
      initBits &= ~INIT_BIT_DISMISS_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackSpeedControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Optional, but null is still rejected. Leaving it unset is how the default is chosen.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected} list.
     * @param element A onEnabledPlaybackSpeedControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledPlaybackSpeedControlElementSelected(Method element) {
      this.onEnabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onEnabledPlaybackSpeedControlElementSelected element"));
      // Marks the list as explicitly set, so the supertype default is no longer used for it.
      optBits |= OPT_BIT_ON_ENABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected} list.
     * @param elements An array of onEnabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledPlaybackSpeedControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onEnabledPlaybackSpeedControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected} list.
     * @param elements An iterable of onEnabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledPlaybackSpeedControlElementSelected")
    public final Builder onEnabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
      // Replaces the list and sets the opt bit through addAll, even when elements is empty.
      this.onEnabledPlaybackSpeedControlElementSelected.clear();
      return addAllOnEnabledPlaybackSpeedControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#onEnabledPlaybackSpeedControlElementSelected() onEnabledPlaybackSpeedControlElementSelected} list.
     * @param elements An iterable of onEnabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onEnabledPlaybackSpeedControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }
    /**
     * Adds one element to {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected} list.
     * @param element A onDisabledPlaybackSpeedControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledPlaybackSpeedControlElementSelected(Method element) {
      this.onDisabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onDisabledPlaybackSpeedControlElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected} list.
     * @param elements An array of onDisabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledPlaybackSpeedControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onDisabledPlaybackSpeedControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected} list.
     * @param elements An iterable of onDisabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledPlaybackSpeedControlElementSelected")
    public final Builder onDisabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
      // Replaces the list and sets the opt bit through addAll, even when elements is empty.
      this.onDisabledPlaybackSpeedControlElementSelected.clear();
      return addAllOnDisabledPlaybackSpeedControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link PlaybackSpeedControlStateElement#onDisabledPlaybackSpeedControlElementSelected() onDisabledPlaybackSpeedControlElementSelected} list.
     * @param elements An iterable of onDisabledPlaybackSpeedControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledPlaybackSpeedControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledPlaybackSpeedControlElementSelected.add(requireNonNull(element, "onDisabledPlaybackSpeedControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlaybackSpeedControlStateElement ImmutablePlaybackSpeedControlStateElement}.
     * @return An immutable instance of PlaybackSpeedControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlaybackSpeedControlStateElement build() {
      // Only required attributes are checked here. Optional ones fall back to defaults in the
      // constructor.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlaybackSpeedControlStateElement(this);
    }

    /**
     * True once any add, addAll or replace call touched the list, including with no elements.
     */
    private boolean onEnabledPlaybackSpeedControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED) != 0;
    }

    private boolean onDisabledPlaybackSpeedControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_PLAYBACK_SPEED_CONTROL_ELEMENT_SELECTED) != 0;
    }

    /**
     * Names each required attribute whose bit is still set, in declaration order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      if ((initBits & INIT_BIT_DISMISS_TEXT) != 0) attributes.add("dismissText");
      return "Cannot build PlaybackSpeedControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the passed iterable into a list, optionally rejecting or skipping {@code null} elements.
   * An empty collection yields the shared empty list.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list without iterating. Other
      // iterables are walked once.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // skipNulls is tested first, so when both flags are set, nulls are dropped instead of
      // rejected. With checkNulls alone, the first null throws NullPointerException with message
      // "element".
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Creates an unmodifiable list from the passed list, copying it first when {@code clone} is set.
   * Empty and single element lists get compact forms to reduce footprint.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    // Sizes 0 and 1 always return compact immutable forms, whatever clone says. The single element
    // reference is reused.
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // A copy is needed when the caller keeps the source list, as the builder does. Otherwise the
      // list is trimmed and wrapped in place, and the caller must not modify it afterwards.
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

  // Returns the argument so the check can be used inline. The message carries the attribute name
  // into the NullPointerException.
  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * JSON representation as {@link PlaybackSpeedControlStateElement}.
   * @see ImmutablePlaybackSpeedControlStateElement
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings({"unused"})
  static final class Json extends PlaybackSpeedControlStateElement {
    // Only collects parsed values for fromJson. Its accessors throw UnsupportedOperationException,
    // so it cannot stand in for a built instance.
    String description;
    String altText;
    // Starts empty, so a missing options key yields an empty list.
    List<PlaybackSpeedControlOptionElement> options = Collections.emptyList();
    String dismissText;
    Boolean isDisabled;
    // Tracks whether the key appeared in the JSON at all. A missing key keeps the supertype
    // default, while a present one replaces it, even with an empty array.
    boolean onEnabledPlaybackSpeedControlElementSelectedIsSet;
    List<Method> onEnabledPlaybackSpeedControlElementSelected = Collections.emptyList();
    boolean onDisabledPlaybackSpeedControlElementSelectedIsSet;
    List<Method> onDisabledPlaybackSpeedControlElementSelected = Collections.emptyList();
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }
    @Override
    public List<PlaybackSpeedControlOptionElement> options() { throw new UnsupportedOperationException(); }
    @JsonProperty("options")
    public void setOptions(List<PlaybackSpeedControlOptionElement> options) {
      this.options = options;
    }
    @Override
    public String dismissText() { throw new UnsupportedOperationException(); }
    @JsonProperty("dismissText")
    public void setDismissText(String dismissText) {
      this.dismissText = dismissText;
    }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @Override
    public List<Method> onEnabledPlaybackSpeedControlElementSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("onEnabledPlaybackSpeedControlElementSelected")
    public void setOnEnabledPlaybackSpeedControlElementSelected(List<Method> onEnabledPlaybackSpeedControlElementSelected) {
      this.onEnabledPlaybackSpeedControlElementSelected = onEnabledPlaybackSpeedControlElementSelected;
      this.onEnabledPlaybackSpeedControlElementSelectedIsSet = onEnabledPlaybackSpeedControlElementSelected != null;
    }
    @Override
    public List<Method> onDisabledPlaybackSpeedControlElementSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("onDisabledPlaybackSpeedControlElementSelected")
    public void setOnDisabledPlaybackSpeedControlElementSelected(List<Method> onDisabledPlaybackSpeedControlElementSelected) {
      this.onDisabledPlaybackSpeedControlElementSelected = onDisabledPlaybackSpeedControlElementSelected;
      this.onDisabledPlaybackSpeedControlElementSelectedIsSet = onDisabledPlaybackSpeedControlElementSelected != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlaybackSpeedControlStateElement fromJson(Json json) {
    ImmutablePlaybackSpeedControlStateElement.Builder builder = ImmutablePlaybackSpeedControlStateElement.builder();
    // Absent scalars are not passed on. A missing required key therefore surfaces from build() as
    // IllegalStateException naming it, and a missing isDisabled takes the default.
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.options != null) {
      builder.addAllOptions(json.options);
    }
    if (json.dismissText != null) {
      builder.dismissText(json.dismissText);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // Passing the list only when the key was present keeps the builder's opt bit clear otherwise,
    // so the default still applies.
    if (json.onEnabledPlaybackSpeedControlElementSelectedIsSet) {
      builder.onEnabledPlaybackSpeedControlElementSelected(json.onEnabledPlaybackSpeedControlElementSelected);
    }
    if (json.onDisabledPlaybackSpeedControlElementSelectedIsSet) {
      builder.onDisabledPlaybackSpeedControlElementSelected(json.onDisabledPlaybackSpeedControlElementSelected);
    }
    return builder.build();
  }
}
