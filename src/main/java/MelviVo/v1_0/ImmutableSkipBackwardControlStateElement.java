package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableSkipBackwardControlStateElement extends MelviVo.v1_0.SkipBackwardControlStateElement {
  private final String description;
  private final String altText;
  private final int duration;
  private final java.lang.Boolean isDisabled;
  private final java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected;
  private final java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected;

  /**
   * Used by the with-methods, whose arguments are already checked and normalized. The shim is
   * cleared straight away because every value is supplied, so no default is computed.
   */
  private ImmutableSkipBackwardControlStateElement(
      String description,
      String altText,
      int duration,
      java.lang.Boolean isDisabled,
      java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected,
      java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected) {
    this.description = description;
    this.altText = altText;
    this.duration = duration;
    this.isDisabled = isDisabled;
    this.onEnabledSkipBackwardControlStateElementSelected = onEnabledSkipBackwardControlStateElementSelected;
    this.onDisabledSkipBackwardControlStateElementSelected = onDisabledSkipBackwardControlStateElementSelected;
    this.initShim = null;
  }

  private ImmutableSkipBackwardControlStateElement(Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    this.duration = builder.duration;
    // A null isDisabled means the builder never received one, so the supertype default is used
    // instead. The builder setter rejects null, which makes null a reliable "not set" marker here.
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    // An empty list only replaces the default when one of the add or set methods was called, as
    // recorded in optBits. An explicitly set empty list therefore overrides a non-empty default.
    if (builder.onEnabledSkipBackwardControlStateElementSelectedIsSet()) {
      // The builder keeps its own mutable list, so it is cloned here and later builder changes
      // cannot reach the built instance.
      initShim.onEnabledSkipBackwardControlStateElementSelected(createUnmodifiableList(true, builder.onEnabledSkipBackwardControlStateElementSelected));
    }
    if (builder.onDisabledSkipBackwardControlStateElementSelectedIsSet()) {
      initShim.onDisabledSkipBackwardControlStateElementSelected(createUnmodifiableList(true, builder.onDisabledSkipBackwardControlStateElementSelected));
    }
    // These reads must come after the builder values are pushed into the shim. Any attribute the
    // builder left unset is then computed here from the supertype default, which may itself call
    // other accessors through the shim.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledSkipBackwardControlStateElementSelected = initShim.onEnabledSkipBackwardControlStateElementSelected();
    this.onDisabledSkipBackwardControlStateElementSelected = initShim.onDisabledSkipBackwardControlStateElementSelected();
    this.initShim = null;
  }

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds the lazily computed values of isDisabled and both list attributes while the instance is
   * under construction. The field initializer runs before either constructor body, so the builder
   * constructor can already use the shim. Both constructors set it to null at the end, and from
   * then on the accessors read the final fields. It is volatile so that another thread seeing null
   * also sees the fields written before it.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Tracks each defaulted attribute through three stages so that a default computed by the
   * supertype can read other attributes during construction. When a value is requested while its
   * own stage is still initializing, two defaults depend on each other, and the request fails
   * instead of recursing forever.
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private java.lang.Boolean isDisabled;

    java.lang.Boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked as initializing before the default is called. A default that reads
        // this same attribute again then hits the check above.
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The supertype default must not be null. A null default fails here with the attribute
        // name as the message.
        this.isDisabled = requireNonNull(ImmutableSkipBackwardControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * Pushing a value in marks the attribute as initialized, so its supertype default is never
     * called.
     */
    void isDisabled(java.lang.Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }
    private int onEnabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected;

    java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected() {
      if (onEnabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZING;
        // The supertype default is copied and null elements are rejected. The list is not cloned a
        // second time because createSafeList already returned a fresh list.
        this.onEnabledSkipBackwardControlStateElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSkipBackwardControlStateElement.super.onEnabledSkipBackwardControlStateElementSelected(), true, false));
        onEnabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledSkipBackwardControlStateElementSelected;
    }

    void onEnabledSkipBackwardControlStateElementSelected(java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected) {
      this.onEnabledSkipBackwardControlStateElementSelected = onEnabledSkipBackwardControlStateElementSelected;
      onEnabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
    }
    private int onDisabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected;

    java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected() {
      if (onDisabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZING;
        // The same rule applies as for the enabled list: the default is copied, nulls are
        // rejected, and the result is wrapped as unmodifiable.
        this.onDisabledSkipBackwardControlStateElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSkipBackwardControlStateElement.super.onDisabledSkipBackwardControlStateElementSelected(), true, false));
        onDisabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledSkipBackwardControlStateElementSelected;
    }

    void onDisabledSkipBackwardControlStateElementSelected(java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected) {
      this.onDisabledSkipBackwardControlStateElementSelected = onDisabledSkipBackwardControlStateElementSelected;
      onDisabledSkipBackwardControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute whose default is still being computed when a cycle is detected. For
     * example, a result of "[isDisabled, onEnabledSkipBackwardControlStateElementSelected]" means
     * those two defaults read each other.
     */
    private String formatInitCycleMessage() {
      java.util.List<String> attributes = new java.util.ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledSkipBackwardControlStateElementSelected");
      if (onDisabledSkipBackwardControlStateElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledSkipBackwardControlStateElementSelected");
      return "Cannot build SkipBackwardControlStateElement, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code duration} attribute
   */
  @JsonProperty("duration")
  @Override
  public int duration() {
    return duration;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public java.lang.Boolean isDisabled() {
    // The shim is read into a local once. Another thread may clear the field between the null
    // check and the call.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onEnabledSkipBackwardControlStateElementSelected} attribute
   */
  @JsonProperty("onEnabledSkipBackwardControlStateElementSelected")
  @Override
  public java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledSkipBackwardControlStateElementSelected()
        : this.onEnabledSkipBackwardControlStateElementSelected;
  }

  /**
   * @return The value of the {@code onDisabledSkipBackwardControlStateElementSelected} attribute
   */
  @JsonProperty("onDisabledSkipBackwardControlStateElementSelected")
  @Override
  public java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledSkipBackwardControlStateElementSelected()
        : this.onDisabledSkipBackwardControlStateElementSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#description() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withDescription(String value) {
    // If the value is equal, this instance is returned and no copy is made. The null check comes
    // after the comparison, but a null value still ends in NullPointerException because it never
    // equals the stored non-null description.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableSkipBackwardControlStateElement(
        newValue,
        this.altText,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipBackwardControlStateElementSelected,
        this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#altText() altText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableSkipBackwardControlStateElement(
        this.description,
        newValue,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipBackwardControlStateElementSelected,
        this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#duration() duration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withDuration(int value) {
    if (this.duration == value) return this;
    return new ImmutableSkipBackwardControlStateElement(
        this.description,
        this.altText,
        value,
        this.isDisabled,
        this.onEnabledSkipBackwardControlStateElementSelected,
        this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#isDisabled() isDisabled} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withIsDisabled(java.lang.Boolean value) {
    // If the value is equal, this instance is returned. A null value is not equal to the stored
    // flag, so it falls through to the null check below.
    if (this.isDisabled.equals(value)) return this;
    java.lang.Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableSkipBackwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        newValue,
        this.onEnabledSkipBackwardControlStateElementSelected,
        this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list with the specified elements.
   * Nulls are not permitted as elements
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withOnEnabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
    // Only the same list reference short-circuits. A different list with equal contents still
    // produces a new instance.
    if (this.onEnabledSkipBackwardControlStateElementSelected == elements) return this;
    // The incoming iterable is copied with null elements rejected, then wrapped. Later changes to
    // the caller's collection do not affect the copy.
    java.util.List<CoreInterface.v1_0.Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSkipBackwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        newValue,
        this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list.
   * Nulls are not permitted as elements
   * @param elements The elements to set and replace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withOnEnabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method... elements) {
    // The varargs form has no identity check, so it always returns a new instance, even when the
    // contents are unchanged.
    java.util.List<CoreInterface.v1_0.Method> newValue = createUnmodifiableList(false, createSafeList(java.util.Arrays.asList(elements), true, false));
    return new ImmutableSkipBackwardControlStateElement(this.description, this.altText, this.duration, this.isDisabled, newValue, this.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list with the specified elements.
   * Nulls are not permitted as elements
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withOnDisabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
    if (this.onDisabledSkipBackwardControlStateElementSelected == elements) return this;
    java.util.List<CoreInterface.v1_0.Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSkipBackwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipBackwardControlStateElementSelected,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list.
   * Nulls are not permitted as elements
   * @param elements The elements to set and replace
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipBackwardControlStateElement withOnDisabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method... elements) {
    java.util.List<CoreInterface.v1_0.Method> newValue = createUnmodifiableList(false, createSafeList(java.util.Arrays.asList(elements), true, false));
    return new ImmutableSkipBackwardControlStateElement(this.description, this.altText, this.duration, this.isDisabled, this.onEnabledSkipBackwardControlStateElementSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSkipBackwardControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSkipBackwardControlStateElement
        && equalTo((ImmutableSkipBackwardControlStateElement) another);
  }

  /**
   * All attributes take part in the comparison. The list comparison goes by element order, so the
   * same methods in a different order make the instances unequal.
   */
  private boolean equalTo(ImmutableSkipBackwardControlStateElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && duration == another.duration
        && isDisabled.equals(another.isDisabled)
        && onEnabledSkipBackwardControlStateElementSelected.equals(another.onEnabledSkipBackwardControlStateElementSelected)
        && onDisabledSkipBackwardControlStateElementSelected.equals(another.onDisabledSkipBackwardControlStateElementSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code duration}, {@code isDisabled}, {@code onEnabledSkipBackwardControlStateElementSelected}, {@code onDisabledSkipBackwardControlStateElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses a djb2-style hash starting at 5381. Each step computes h = h*33 + field, because h +=
    // (h << 5) adds 32h to h. For example, the first step gives 5381*33 + description.hashCode().
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    // The int duration is mixed in directly, as its own hash.
    h += (h << 5) + duration;
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledSkipBackwardControlStateElementSelected.hashCode();
    h += (h << 5) + onDisabledSkipBackwardControlStateElementSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SkipBackwardControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SkipBackwardControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", duration=" + duration
        + ", isDisabled=" + isDisabled
        + ", onEnabledSkipBackwardControlStateElementSelected=" + onEnabledSkipBackwardControlStateElementSelected
        + ", onDisabledSkipBackwardControlStateElementSelected=" + onDisabledSkipBackwardControlStateElementSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MelviVo.v1_0.SkipBackwardControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SkipBackwardControlStateElement instance
   */
  public static ImmutableSkipBackwardControlStateElement copyOf(MelviVo.v1_0.SkipBackwardControlStateElement instance) {
    // An instance that is already immutable is returned unchanged, with no copy made.
    if (instance instanceof ImmutableSkipBackwardControlStateElement) {
      return (ImmutableSkipBackwardControlStateElement) instance;
    }
    return ImmutableSkipBackwardControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSkipBackwardControlStateElement ImmutableSkipBackwardControlStateElement}.
   * <pre>
   * ImmutableSkipBackwardControlStateElement.builder()
   *    .description(String) // required {@link MelviVo.v1_0.SkipBackwardControlStateElement#description() description}
   *    .altText(String) // required {@link MelviVo.v1_0.SkipBackwardControlStateElement#altText() altText}
   *    .duration(int) // required {@link MelviVo.v1_0.SkipBackwardControlStateElement#duration() duration}
   *    .isDisabled(Boolean) // optional {@link MelviVo.v1_0.SkipBackwardControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledSkipBackwardControlStateElementSelected|addAllOnEnabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method) // {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} elements
   *    .addOnDisabledSkipBackwardControlStateElementSelected|addAllOnDisabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method) // {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSkipBackwardControlStateElement builder
   */
  public static ImmutableSkipBackwardControlStateElement.Builder builder() {
    return new ImmutableSkipBackwardControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSkipBackwardControlStateElement ImmutableSkipBackwardControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7, with all three bits set, and
     * each setter clears its own bit. build() succeeds only when the value reaches 0.
     */
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private static final long INIT_BIT_DURATION = 0x4L;
    /**
     * These bits record whether a list was touched at all. They reuse the values 0x1 and 0x2 but
     * live in a separate field, so they do not clash with the init bits.
     */
    private static final long OPT_BIT_ON_ENABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED = 0x2L;
    private long initBits = 0x7L;
    private long optBits;

    private String description;
    private String altText;
    private int duration;
    private java.lang.Boolean isDisabled;
    private java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected = new java.util.ArrayList<CoreInterface.v1_0.Method>();
    private java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected = new java.util.ArrayList<CoreInterface.v1_0.Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MelviVo.v1_0.SkipBackwardControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MelviVo.v1_0.SkipBackwardControlStateElement instance) {
      // Scalar attributes are overwritten, but list elements are appended to whatever the builder
      // already holds. Calling from twice therefore duplicates list entries.
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      duration(instance.duration());
      // An isDisabled of null from the source instance makes the builder setter throw.
      isDisabled(instance.isDisabled());
      addAllOnEnabledSkipBackwardControlStateElementSelected(instance.onEnabledSkipBackwardControlStateElementSelected());
      addAllOnDisabledSkipBackwardControlStateElementSelected(instance.onDisabledSkipBackwardControlStateElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#description() description} attribute.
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
     * Initializes the value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#altText() altText} attribute.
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
     * Initializes the value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#duration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final Builder duration(int duration) {
      // No range check is made. Any int, including zero or a negative number, is accepted.
      this.duration = duration;
      initBits &= ~INIT_BIT_DURATION;
      return this;
    }

    /**
     * Initializes the value for the {@link MelviVo.v1_0.SkipBackwardControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(java.lang.Boolean isDisabled) {
      // isDisabled does not clear any init bit because it is optional. When it is left unset, the
      // supertype default is used at build time.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list.
     * @param element A onEnabledSkipBackwardControlStateElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method element) {
      // A null element is rejected before the optBit is set. A failed add leaves the "set" flag
      // unchanged.
      this.onEnabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onEnabledSkipBackwardControlStateElementSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list.
     * @param elements An array of onEnabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method... elements) {
      // If a null element appears partway through, the elements before it are already added when
      // the exception is thrown.
      for (CoreInterface.v1_0.Method element : elements) {
        this.onEnabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onEnabledSkipBackwardControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list.
     * @param elements An iterable of onEnabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledSkipBackwardControlStateElementSelected")
    public final Builder onEnabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
      // The list is cleared and then filled, which makes this a replace. Jackson uses it for the
      // list property.
      this.onEnabledSkipBackwardControlStateElementSelected.clear();
      return addAllOnEnabledSkipBackwardControlStateElementSelected(elements);
    }

    /**
     * Adds elements to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onEnabledSkipBackwardControlStateElementSelected() onEnabledSkipBackwardControlStateElementSelected} list.
     * @param elements An iterable of onEnabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
      // The optBit is set even when the iterable is empty. An empty iterable still overrides the
      // supertype default.
      for (CoreInterface.v1_0.Method element : elements) {
        this.onEnabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onEnabledSkipBackwardControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list.
     * @param element A onDisabledSkipBackwardControlStateElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method element) {
      this.onDisabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onDisabledSkipBackwardControlStateElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list.
     * @param elements An array of onDisabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledSkipBackwardControlStateElementSelected(CoreInterface.v1_0.Method... elements) {
      for (CoreInterface.v1_0.Method element : elements) {
        this.onDisabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onDisabledSkipBackwardControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list.
     * @param elements An iterable of onDisabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledSkipBackwardControlStateElementSelected")
    public final Builder onDisabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
      this.onDisabledSkipBackwardControlStateElementSelected.clear();
      return addAllOnDisabledSkipBackwardControlStateElementSelected(elements);
    }

    /**
     * Adds elements to {@link MelviVo.v1_0.SkipBackwardControlStateElement#onDisabledSkipBackwardControlStateElementSelected() onDisabledSkipBackwardControlStateElementSelected} list.
     * @param elements An iterable of onDisabledSkipBackwardControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledSkipBackwardControlStateElementSelected(Iterable<? extends CoreInterface.v1_0.Method> elements) {
      for (CoreInterface.v1_0.Method element : elements) {
        this.onDisabledSkipBackwardControlStateElementSelected.add(requireNonNull(element, "onDisabledSkipBackwardControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSkipBackwardControlStateElement ImmutableSkipBackwardControlStateElement}.
     * @return An immutable instance of SkipBackwardControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSkipBackwardControlStateElement build() {
      // If any required attribute is missing, the build fails and names every missing one, for
      // example "[altText, duration]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSkipBackwardControlStateElement(this);
    }

    private boolean onEnabledSkipBackwardControlStateElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED) != 0;
    }

    private boolean onDisabledSkipBackwardControlStateElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_SKIP_BACKWARD_CONTROL_STATE_ELEMENT_SELECTED) != 0;
    }

    /**
     * Lists the missing attributes in the fixed order description, altText, duration.
     */
    private String formatRequiredAttributesMessage() {
      java.util.List<String> attributes = new java.util.ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      if ((initBits & INIT_BIT_DURATION) != 0) attributes.add("duration");
      return "Cannot build SkipBackwardControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Value type transfer representation of {@link MelviVo.v1_0.SkipBackwardControlStateElement SkipBackwardControlStateElement}.
   * @see #fromJson
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends MelviVo.v1_0.SkipBackwardControlStateElement {
    /**
     * These are plain mutable fields filled by Jackson, which are then passed through the builder
     * so that all of its checks apply.
     */
    String description;
    String altText;
    int duration;
    /**
     * duration is a primitive, so 0 cannot signal absence. This flag tells fromJson whether the
     * property was present in the input.
     */
    boolean durationIsSet;
    java.lang.Boolean isDisabled;
    /**
     * The list defaults to empty, and the IsSet flag separates "absent" from "explicitly empty".
     */
    java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected = Collections.emptyList();
    boolean onEnabledSkipBackwardControlStateElementSelectedIsSet;
    java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected = Collections.emptyList();
    boolean onDisabledSkipBackwardControlStateElementSelectedIsSet;
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }
    @JsonProperty("duration")
    public void setDuration(int duration) {
      this.duration = duration;
      this.durationIsSet = true;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(java.lang.Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledSkipBackwardControlStateElementSelected")
    public void setOnEnabledSkipBackwardControlStateElementSelected(java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected) {
      this.onEnabledSkipBackwardControlStateElementSelected = onEnabledSkipBackwardControlStateElementSelected;
      this.onEnabledSkipBackwardControlStateElementSelectedIsSet = onEnabledSkipBackwardControlStateElementSelected != null;
    }
    @JsonProperty("onDisabledSkipBackwardControlStateElementSelected")
    public void setOnDisabledSkipBackwardControlStateElementSelected(java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected) {
      this.onDisabledSkipBackwardControlStateElementSelected = onDisabledSkipBackwardControlStateElementSelected;
      this.onDisabledSkipBackwardControlStateElementSelectedIsSet = onDisabledSkipBackwardControlStateElementSelected != null;
    }
    /**
     * The accessors throw because this type exists only to carry parsed values into fromJson. It
     * is never used as a real value.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public int duration() { throw new UnsupportedOperationException(); }
    @Override
    public java.lang.Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<CoreInterface.v1_0.Method> onEnabledSkipBackwardControlStateElementSelected() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<CoreInterface.v1_0.Method> onDisabledSkipBackwardControlStateElementSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * Construct a new immutable {@code SkipBackwardControlStateElement} instance.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSkipBackwardControlStateElement fromJson(Json json) {
    ImmutableSkipBackwardControlStateElement.Builder builder = ImmutableSkipBackwardControlStateElement.builder();
    // Absent or null JSON properties are skipped. If a required one is missing, build() fails with
    // the list of missing names.
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    // duration is applied only when it appeared in the JSON, so a missing duration fails the build
    // instead of becoming 0.
    if (json.durationIsSet) {
      builder.duration(json.duration);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // A JSON list that is present replaces the builder list. A null JSON list keeps the default.
    if (json.onEnabledSkipBackwardControlStateElementSelectedIsSet) {
      builder.onEnabledSkipBackwardControlStateElementSelected(json.onEnabledSkipBackwardControlStateElementSelected);
    }
    if (json.onDisabledSkipBackwardControlStateElementSelectedIsSet) {
      builder.onDisabledSkipBackwardControlStateElementSelected(json.onDisabledSkipBackwardControlStateElementSelected);
    }
    return builder.build();
  }

  /**
   * Copies any iterable into a new list, either rejecting or skipping nulls according to the
   * flags. An empty collection returns the shared immutable empty list without iterating.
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
      // Skipping is checked before rejecting, so when both flags are true, nulls are dropped
      // rather than failing.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Lists of size 0 and 1 get compact immutable forms. Larger lists are copied only when clone is
   * true. Otherwise the given list is trimmed and wrapped, so the caller must not keep or modify
   * it afterwards.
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

  /**
   * Wraps Objects.requireNonNull so that the checked value can be returned inline in assignments.
   */
  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }
}
