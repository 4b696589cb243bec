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

public final class ImmutableSleepTimerControlStateElement
    extends SleepTimerControlStateElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds lazily computed defaults only while the builder constructor runs; it is set to null at
   * the end of every constructor, so accessors called after construction read the final fields
   * directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  private ImmutableSleepTimerControlStateElement(Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledSleepTimerControlElementSelectedIsSet()) {
      // Builder lists are cloned because the builder keeps its own mutable list and may go on
      // adding to it after build().
      initShim.onEnabledSleepTimerControlElementSelected(createUnmodifiableList(true, builder.onEnabledSleepTimerControlElementSelected));
    }
    if (builder.onDisabledSleepTimerControlElementSelectedIsSet()) {
      initShim.onDisabledSleepTimerControlElementSelected(createUnmodifiableList(true, builder.onDisabledSleepTimerControlElementSelected));
    }
    // Reading through the shim here forces each default to be computed exactly once, in this
    // order, and caches values that were set explicitly.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledSleepTimerControlElementSelected = initShim.onEnabledSleepTimerControlElementSelected();
    this.onDisabledSleepTimerControlElementSelected = initShim.onDisabledSleepTimerControlElementSelected();
    // Clearing the shim switches every accessor over to the final fields; defaults computed above
    // may have called accessors while the shim was still present.
    this.initShim = null;
  }

  /**
   * Used by the with-methods, which pass in values that are already checked and unmodifiable, so
   * no shim work is needed.
   */
  private ImmutableSleepTimerControlStateElement(
      String description,
      String altText,
      Boolean isDisabled,
      List<Method> onEnabledSleepTimerControlElementSelected,
      List<Method> onDisabledSleepTimerControlElementSelected) {
    this.description = description;
    this.altText = altText;
    this.isDisabled = isDisabled;
    this.onEnabledSleepTimerControlElementSelected = onEnabledSleepTimerControlElementSelected;
    this.onDisabledSleepTimerControlElementSelected = onDisabledSleepTimerControlElementSelected;
    this.initShim = null;
  }

  private final class InitShim {
    private Boolean isDisabled;
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    Boolean isDisabled() {
      // Re-entering while this attribute is still being computed means a superclass default calls
      // back into an accessor that depends on it, so the cycle is reported instead of recursing
      // without end.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // Falls back to the superclass default when the builder left isDisabled unset; a null
        // default fails here with a NullPointerException naming "isDisabled".
        this.isDisabled = requireNonNull(ImmutableSleepTimerControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onEnabledSleepTimerControlElementSelected;
    private int onEnabledSleepTimerControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onEnabledSleepTimerControlElementSelected() {
      if (onEnabledSleepTimerControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledSleepTimerControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZING;
        // Superclass default lists are copied element by element and any null element fails; an
        // empty default becomes Collections.emptyList().
        this.onEnabledSleepTimerControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSleepTimerControlStateElement.super.onEnabledSleepTimerControlElementSelected(), true, false));
        onEnabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledSleepTimerControlElementSelected;
    }

    void onEnabledSleepTimerControlElementSelected(List<Method> onEnabledSleepTimerControlElementSelected) {
      this.onEnabledSleepTimerControlElementSelected = onEnabledSleepTimerControlElementSelected;
      onEnabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onDisabledSleepTimerControlElementSelected;
    private int onDisabledSleepTimerControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onDisabledSleepTimerControlElementSelected() {
      if (onDisabledSleepTimerControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledSleepTimerControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledSleepTimerControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSleepTimerControlStateElement.super.onDisabledSleepTimerControlElementSelected(), true, false));
        onDisabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledSleepTimerControlElementSelected;
    }

    void onDisabledSleepTimerControlElementSelected(List<Method> onDisabledSleepTimerControlElementSelected) {
      this.onDisabledSleepTimerControlElementSelected = onDisabledSleepTimerControlElementSelected;
      onDisabledSleepTimerControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledSleepTimerControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledSleepTimerControlElementSelected");
      if (onDisabledSleepTimerControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledSleepTimerControlElementSelected");
      return "Cannot build SleepTimerControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  private final String description;

  private final String altText;

  private final Boolean isDisabled;

  private final List<Method> onEnabledSleepTimerControlElementSelected;

  private final List<Method> onDisabledSleepTimerControlElementSelected;

  /**
   * Description of the control.
   */
  @Override
  @JsonProperty("description")

  public String description() {
    return description;
  }

  /**
   * Alternative text of the control.
   */
  @Override
  @JsonProperty("altText")

  public String altText() {
    return altText;
  }

  /**
   * If {@code true}, the control is disabled.
   */
  @Override
  @JsonProperty("isDisabled")

  public Boolean isDisabled() {
    // The shim is read into a local once so a concurrent null assignment cannot make the check and
    // the call disagree.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * List of Methods called when the control is enabled.
   */
  @Override
  @JsonProperty("onEnabledSleepTimerControlElementSelected")

  public List<Method> onEnabledSleepTimerControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledSleepTimerControlElementSelected()
        : this.onEnabledSleepTimerControlElementSelected;
  }

  /**
   * List of Methods called when the control is disabled.
   */
  @Override
  @JsonProperty("onDisabledSleepTimerControlElementSelected")

  public List<Method> onDisabledSleepTimerControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledSleepTimerControlElementSelected()
        : this.onDisabledSleepTimerControlElementSelected;
  }

  /**
   * Copy the current immutable object by replacing the {@link SleepTimerControlStateElement#altText() altText} attribute with a specified value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withAltText(String value) {
    // The equality check comes before the null check, so passing null reaches requireNonNull and
    // throws rather than returning this.
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableSleepTimerControlStateElement(this.description, newValue, this.isDisabled, this.onEnabledSleepTimerControlElementSelected, this.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link SleepTimerControlStateElement#description() description} attribute with a specified value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableSleepTimerControlStateElement(newValue, this.altText, this.isDisabled, this.onEnabledSleepTimerControlElementSelected, this.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link SleepTimerControlStateElement#isDisabled() isDisabled} attribute with a specified value.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withIsDisabled(Boolean value) {
    // An equal value returns this instead of allocating a copy; a null value falls through to the
    // null check and throws.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableSleepTimerControlStateElement(this.description, this.altText, newValue, this.onEnabledSleepTimerControlElementSelected, this.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withOnEnabledSleepTimerControlElementSelected(Method... elements) {
    // The varargs form has no identity shortcut and always builds a new instance; null elements
    // throw a NullPointerException naming "element".
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSleepTimerControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected}.
   * A defensive copy of {@code elements} is used; elements cannot be {@code null}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledSleepTimerControlElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withOnEnabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
    // Only the very same list object counts as unchanged; an equal but distinct iterable still
    // produces a copy.
    if (this.onEnabledSleepTimerControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSleepTimerControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withOnDisabledSleepTimerControlElementSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSleepTimerControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledSleepTimerControlElementSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected}.
   * A defensive copy of {@code elements} is used; elements cannot be {@code null}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledSleepTimerControlElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSleepTimerControlStateElement withOnDisabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledSleepTimerControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSleepTimerControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledSleepTimerControlElementSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSleepTimerControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSleepTimerControlStateElement
        && equalTo((ImmutableSleepTimerControlStateElement) another);
  }

  private boolean equalTo(ImmutableSleepTimerControlStateElement another) {
    // Every field is compared with equals, which relies on no field being null after construction.
    return description.equals(another.description)
        && altText.equals(another.altText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledSleepTimerControlElementSelected.equals(another.onEnabledSleepTimerControlElementSelected)
        && onDisabledSleepTimerControlElementSelected.equals(another.onDisabledSleepTimerControlElementSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code isDisabled}, {@code onEnabledSleepTimerControlElementSelected}, {@code onDisabledSleepTimerControlElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + field hash, starting from 5381; for instance, h becomes 5381 *
    // 33 + description.hashCode() after the first field. Overflow wraps silently, which is
    // acceptable for a hash.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledSleepTimerControlElementSelected.hashCode();
    h += (h << 5) + onDisabledSleepTimerControlElementSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SleepTimerControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SleepTimerControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledSleepTimerControlElementSelected=" + onEnabledSleepTimerControlElementSelected
        + ", onDisabledSleepTimerControlElementSelected=" + onDisabledSleepTimerControlElementSelected
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json
      extends SleepTimerControlStateElement {
    /**
     * Jackson fills these fields through the setters below; fields left absent from the JSON stay
     * null or keep their empty defaults.
     */
    String description;
    String altText;
    Boolean isDisabled;
    List<Method> onEnabledSleepTimerControlElementSelected = Collections.emptyList();
    /**
     * These flags tell an absent list apart from an explicit empty one, so only lists that were
     * actually present override the superclass defaults.
     */
    boolean onEnabledSleepTimerControlElementSelectedIsSet;
    List<Method> onDisabledSleepTimerControlElementSelected = Collections.emptyList();
    boolean onDisabledSleepTimerControlElementSelectedIsSet;
    /**
     * The accessors below are never used for reading; this type only carries setter values into
     * fromJson.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledSleepTimerControlElementSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledSleepTimerControlElementSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledSleepTimerControlElementSelected")
    public void setOnEnabledSleepTimerControlElementSelected(List<Method> onEnabledSleepTimerControlElementSelected) {
      this.onEnabledSleepTimerControlElementSelected = onEnabledSleepTimerControlElementSelected;
      this.onEnabledSleepTimerControlElementSelectedIsSet = onEnabledSleepTimerControlElementSelected != null;
    }
    @JsonProperty("onDisabledSleepTimerControlElementSelected")
    public void setOnDisabledSleepTimerControlElementSelected(List<Method> onDisabledSleepTimerControlElementSelected) {
      this.onDisabledSleepTimerControlElementSelected = onDisabledSleepTimerControlElementSelected;
      this.onDisabledSleepTimerControlElementSelectedIsSet = onDisabledSleepTimerControlElementSelected != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSleepTimerControlStateElement fromJson(Json json) {
    ImmutableSleepTimerControlStateElement.Builder builder = ImmutableSleepTimerControlStateElement.builder();
    // Null scalars are skipped so that a missing description or altText reaches build() and is
    // reported as a missing required attribute.
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onEnabledSleepTimerControlElementSelectedIsSet) {
      builder.onEnabledSleepTimerControlElementSelected(json.onEnabledSleepTimerControlElementSelected);
    }
    if (json.onDisabledSleepTimerControlElementSelectedIsSet) {
      builder.onDisabledSleepTimerControlElementSelected(json.onDisabledSleepTimerControlElementSelected);
    }
    return builder.build();
  }

  /**
   * Construct a copy of a SleepTimerControl Element object.
   * If it is already a {@code ImmutableSleepTimerControlStateElement} instance, the same instance is returned.
   * @param instance The instance to copy
   * @return A copied SleepTimerControl Element instance
   */
  public static ImmutableSleepTimerControlStateElement copyOf(SleepTimerControlStateElement instance) {
    // Instances of this class are returned as they are, without copying, because they cannot be
    // changed.
    if (instance instanceof ImmutableSleepTimerControlStateElement) {
      return (ImmutableSleepTimerControlStateElement) instance;
    }
    return ImmutableSleepTimerControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@code ImmutableSleepTimerControlStateElement}.
   * <pre>
   * ImmutableSleepTimerControlStateElement.builder()
   *    .description(String) // required {@link SleepTimerControlStateElement#description() description}
   *    .altText(String) // required {@link SleepTimerControlStateElement#altText() altText}
   *    .isDisabled(Boolean) // optional {@link SleepTimerControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledSleepTimerControlElementSelected|addAllOnEnabledSleepTimerControlElementSelected(CoreInterface.v1_0.Method) // {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected} elements
   *    .addOnDisabledSleepTimerControlElementSelected|addAllOnDisabledSleepTimerControlElementSelected(CoreInterface.v1_0.Method) // {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSleepTimerControlStateElement builder
   */
  public static ImmutableSleepTimerControlStateElement.Builder builder() {
    return new ImmutableSleepTimerControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSleepTimerControlStateElement ImmutableSleepTimerControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits; setting the attribute clears its bit, and
     * build() requires all bits to be clear.
     */
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    /**
     * These bits record that a list was touched, even by adding nothing, so that an explicitly set
     * empty list takes the place of the superclass default.
     */
    private static final long OPT_BIT_ON_ENABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED = 0x2L;
    private long optBits;

    /**
     * This starts as 0x3, the two required bits description (0x1) and altText (0x2) both still
     * unset.
     */
    private long initBits = 0x3L;

    private String description;
    private String altText;
    private Boolean isDisabled;
    private List<Method> onEnabledSleepTimerControlElementSelected = new ArrayList<Method>();
    private List<Method> onDisabledSleepTimerControlElementSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SleepTimerControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SleepTimerControlStateElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      isDisabled(instance.isDisabled());
      // Lists are appended to, not replaced, so calling from() on a builder that already holds
      // elements merges the two lists.
      addAllOnEnabledSleepTimerControlElementSelected(instance.onEnabledSleepTimerControlElementSelected());
      addAllOnDisabledSleepTimerControlElementSelected(instance.onDisabledSleepTimerControlElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link SleepTimerControlStateElement#description() description} attribute.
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
     * Initializes the value for the {@link SleepTimerControlStateElement#altText() altText} attribute.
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
     * Initializes the value for the {@link SleepTimerControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // isDisabled has no init bit; leaving it unset makes the constructor use the superclass
      // default.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected} list.
     * @param element A onEnabledSleepTimerControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledSleepTimerControlElementSelected(Method element) {
      this.onEnabledSleepTimerControlElementSelected.add(requireNonNull(element, "onEnabledSleepTimerControlElementSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected} list.
     * @param elements An array of onEnabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledSleepTimerControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledSleepTimerControlElementSelected.add(requireNonNull(element, "onEnabledSleepTimerControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected} list.
     * @param elements An iterable of onEnabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledSleepTimerControlElementSelected")
    public final Builder onEnabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
      // Clearing first makes this method replace the list, whereas the addAll variant appends to
      // it.
      this.onEnabledSleepTimerControlElementSelected.clear();
      return addAllOnEnabledSleepTimerControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link SleepTimerControlStateElement#onEnabledSleepTimerControlElementSelected() onEnabledSleepTimerControlElementSelected} list.
     * @param elements An iterable of onEnabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through the loop, which leaves the elements added before it
      // in the builder.
      for (Method element : elements) {
        this.onEnabledSleepTimerControlElementSelected.add(requireNonNull(element, "onEnabledSleepTimerControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    private boolean onEnabledSleepTimerControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED) != 0;
    }


    /**
     * Adds one element to {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected} list.
     * @param element A onDisabledSleepTimerControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledSleepTimerControlElementSelected(Method element) {
      this.onDisabledSleepTimerControlElementSelected.add(requireNonNull(element, "onDisabledSleepTimerControlElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected} list.
     * @param elements An array of onDisabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledSleepTimerControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledSleepTimerControlElementSelected.add(requireNonNull(element, "onDisabledSleepTimerControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected} list.
     * @param elements An iterable of onDisabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledSleepTimerControlElementSelected")
    public final Builder onDisabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
      this.onDisabledSleepTimerControlElementSelected.clear();
      return addAllOnDisabledSleepTimerControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link SleepTimerControlStateElement#onDisabledSleepTimerControlElementSelected() onDisabledSleepTimerControlElementSelected} list.
     * @param elements An iterable of onDisabledSleepTimerControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledSleepTimerControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledSleepTimerControlElementSelected.add(requireNonNull(element, "onDisabledSleepTimerControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    private boolean onDisabledSleepTimerControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_SLEEP_TIMER_CONTROL_ELEMENT_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutableSleepTimerControlStateElement ImmutableSleepTimerControlStateElement}.
     * @return An immutable instance of SleepTimerControlStateElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSleepTimerControlStateElement build() {
      // Any remaining set bit names a required attribute that was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSleepTimerControlStateElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // For example, with initBits equal to 0x2 the message lists only altText.
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build SleepTimerControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list at once, without iterating.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // When skipNulls is set, null elements are dropped before the null check can reject them.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // A list with zero or one element becomes a compact immutable list, whatever the clone flag
    // says.
    case 1: return Collections.singletonList(list.get(0));
    default:
      // When clone is true the caller still holds the source list, so it is copied before being
      // wrapped.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // When clone is false the list is owned here and is wrapped without copying; trimming it
        // first releases the unused capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * This throws NullPointerException carrying the attribute name as its message, and it returns
   * the argument so that calls can be chained.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
