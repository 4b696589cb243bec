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
 * Immutable implementation of {@link FastForwardControlStateElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFastForwardControlStateElement.builder()}.
 */
public final class ImmutableFastForwardControlStateElement extends FastForwardControlStateElement {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Present only while the builder constructor runs; it is set to null at the end, so the
   * accessors below read the final fields from then on and only consult the shim during
   * construction.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String description;
  private final String altText;
  private final Boolean isDisabled;
  private final List<Method> onEnabledFastForwardControlElementSelected;
  private final List<Method> onDisabledFastForwardControlElementSelected;

  /**
   * Values the builder set are pushed into the shim first, and only then are the final fields read
   * back from it. Any attribute left unset is computed on demand from the superclass default, and
   * that default may itself call other accessors of this half-built instance.
   */
  private ImmutableFastForwardControlStateElement(ImmutableFastForwardControlStateElement.Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledFastForwardControlElementSelectedIsSet()) {
      initShim.onEnabledFastForwardControlElementSelected(createUnmodifiableList(true, builder.onEnabledFastForwardControlElementSelected));
    }
    if (builder.onDisabledFastForwardControlElementSelectedIsSet()) {
      initShim.onDisabledFastForwardControlElementSelected(createUnmodifiableList(true, builder.onDisabledFastForwardControlElementSelected));
    }
    this.isDisabled = initShim.isDisabled();
    this.onEnabledFastForwardControlElementSelected = initShim.onEnabledFastForwardControlElementSelected();
    this.onDisabledFastForwardControlElementSelected = initShim.onDisabledFastForwardControlElementSelected();
    // Dropping the shim switches every accessor to the plain final fields. It must stay the last
    // step, or a default computed later would run against a finished object.
    this.initShim = null;
  }

  /**
   * Used by the with-methods, which already hold checked, unmodifiable values. No shim is needed
   * here because every attribute is supplied.
   */
  private ImmutableFastForwardControlStateElement(
      String description,
      String altText,
      Boolean isDisabled,
      List<Method> onEnabledFastForwardControlElementSelected,
      List<Method> onDisabledFastForwardControlElementSelected) {
    this.description = description;
    this.altText = altText;
    this.isDisabled = isDisabled;
    this.onEnabledFastForwardControlElementSelected = onEnabledFastForwardControlElementSelected;
    this.onDisabledFastForwardControlElementSelected = onDisabledFastForwardControlElementSelected;
    this.initShim = null;
  }

  /**
   * Tracks each defaulted attribute as uninitialized, initializing or initialized. A default that
   * reaches back to an attribute still marked initializing is a cycle and fails with
   * IllegalStateException rather than recursing forever.
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Reaching here while the stage is still initializing means this attribute's default,
      // directly or through another default, asked for itself.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling the superclass, so a re-entrant call sees the
        // initializing stage and reports the cycle.
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The superclass default must not return null; a null fails here with a message naming
        // isDisabled.
        this.isDisabled = requireNonNull(ImmutableFastForwardControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * A value supplied by the builder is final at once and skips the default entirely.
     */
    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledFastForwardControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledFastForwardControlElementSelected;

    List<Method> onEnabledFastForwardControlElementSelected() {
      if (onEnabledFastForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledFastForwardControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied without nulls: a null element throws, and the result is
        // unmodifiable. Passing false for clone is fine because the safe list is already a fresh
        // copy.
        this.onEnabledFastForwardControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableFastForwardControlStateElement.super.onEnabledFastForwardControlElementSelected(), true, false));
        onEnabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledFastForwardControlElementSelected;
    }

    void onEnabledFastForwardControlElementSelected(List<Method> onEnabledFastForwardControlElementSelected) {
      this.onEnabledFastForwardControlElementSelected = onEnabledFastForwardControlElementSelected;
      onEnabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledFastForwardControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledFastForwardControlElementSelected;

    List<Method> onDisabledFastForwardControlElementSelected() {
      if (onDisabledFastForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledFastForwardControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledFastForwardControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableFastForwardControlStateElement.super.onDisabledFastForwardControlElementSelected(), true, false));
        onDisabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledFastForwardControlElementSelected;
    }

    void onDisabledFastForwardControlElementSelected(List<Method> onDisabledFastForwardControlElementSelected) {
      this.onDisabledFastForwardControlElementSelected = onDisabledFastForwardControlElementSelected;
      onDisabledFastForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, for example "[isDisabled]" when the
     * isDisabled default calls itself through another accessor.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledFastForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledFastForwardControlElementSelected");
      if (onDisabledFastForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledFastForwardControlElementSelected");
      return "Cannot build FastForwardControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Override
  @JsonProperty("description")
  public String description() {
    return description;
  }

  /**
   * @return The value of the {@code altText} attribute
   */
  @Override
  @JsonProperty("altText")
  public String altText() {
    return altText;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @Override
  @JsonProperty("isDisabled")
  public Boolean isDisabled() {
    // The field is read once into a local, so the null check and the call use the same reference
    // even if construction clears the field in between.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onEnabledFastForwardControlElementSelected} attribute
   */
  @Override
  @JsonProperty("onEnabledFastForwardControlElementSelected")
  public List<Method> onEnabledFastForwardControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledFastForwardControlElementSelected()
        : this.onEnabledFastForwardControlElementSelected;
  }

  /**
   * @return The value of the {@code onDisabledFastForwardControlElementSelected} attribute
   */
  @Override
  @JsonProperty("onDisabledFastForwardControlElementSelected")
  public List<Method> onDisabledFastForwardControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledFastForwardControlElementSelected()
        : this.onDisabledFastForwardControlElementSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFastForwardControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFastForwardControlStateElement
        && equalTo((ImmutableFastForwardControlStateElement) another);
  }

  /**
   * Plain equals is called on every field with no null handling. This relies on the rule that
   * every construction path stores non-null values.
   */
  private boolean equalTo(ImmutableFastForwardControlStateElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledFastForwardControlElementSelected.equals(another.onEnabledFastForwardControlElementSelected)
        && onDisabledFastForwardControlElementSelected.equals(another.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code isDisabled}, {@code onEnabledFastForwardControlElementSelected}, {@code onDisabledFastForwardControlElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and sets h = h * 33 + fieldHash for each field, since h + (h << 5) equals h *
    // 33. For example, a first field hash of 1 gives 5381 * 33 + 1 = 177574. Overflow simply
    // wraps, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledFastForwardControlElementSelected.hashCode();
    h += (h << 5) + onDisabledFastForwardControlElementSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FastForwardControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FastForwardControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledFastForwardControlElementSelected=" + onEnabledFastForwardControlElementSelected
        + ", onDisabledFastForwardControlElementSelected=" + onDisabledFastForwardControlElementSelected
        + "}";
  }

  /**
   * Construct a modified copy of the {@code FastForwardControlStateElement} object
   * @param value A value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withAltText(String value) {
    // When the value is unchanged, the same instance comes back with no allocation. A null value
    // fails this equals, reaches requireNonNull, and throws there.
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableFastForwardControlStateElement(this.description, newValue, this.isDisabled, this.onEnabledFastForwardControlElementSelected, this.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Construct a modified copy of the {@code FastForwardControlStateElement} object
   * @param value A value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableFastForwardControlStateElement(newValue, this.altText, this.isDisabled, this.onEnabledFastForwardControlElementSelected, this.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Construct a modified copy of the {@code FastForwardControlStateElement} object
   * @param value A value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withIsDisabled(Boolean value) {
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableFastForwardControlStateElement(this.description, this.altText, newValue, this.onEnabledFastForwardControlElementSelected, this.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@code onEnabledFastForwardControlElementSelected} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withOnEnabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
    // Only reference identity short-circuits here. An equal but distinct list still produces a new
    // instance holding a fresh, null-checked copy.
    if (this.onEnabledFastForwardControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFastForwardControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code onEnabledFastForwardControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withOnEnabledFastForwardControlElementSelected(Method... elements) {
    // The varargs array is copied, so later changes to the caller's array do not reach the new
    // instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFastForwardControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledFastForwardControlElementSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@code onDisabledFastForwardControlElementSelected} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withOnDisabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledFastForwardControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFastForwardControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledFastForwardControlElementSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code onDisabledFastForwardControlElementSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFastForwardControlStateElement withOnDisabledFastForwardControlElementSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFastForwardControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledFastForwardControlElementSelected, newValue);
  }

  /**
   * Creates an immutable copy of a {@link FastForwardControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FastForwardControlStateElement instance
   */
  public static ImmutableFastForwardControlStateElement copyOf(FastForwardControlStateElement instance) {
    // Any value that is already immutable is returned as is, with no copy made.
    if (instance instanceof ImmutableFastForwardControlStateElement) {
      return (ImmutableFastForwardControlStateElement) instance;
    }
    return ImmutableFastForwardControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFastForwardControlStateElement ImmutableFastForwardControlStateElement}.
   * <pre>
   * ImmutableFastForwardControlStateElement.builder()
   *    .description(String) // required {@link FastForwardControlStateElement#description() description}
   *    .altText(String) // required {@link FastForwardControlStateElement#altText() altText}
   *    .isDisabled(Boolean) // optional {@link FastForwardControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledFastForwardControlElementSelected|addAllOnEnabledFastForwardControlElementSelected(Method) // {@link FastForwardControlStateElement#onEnabledFastForwardControlElementSelected() onEnabledFastForwardControlElementSelected} elements
   *    .addOnDisabledFastForwardControlElementSelected|addAllOnDisabledFastForwardControlElementSelected(Method) // {@link FastForwardControlStateElement#onDisabledFastForwardControlElementSelected() onDisabledFastForwardControlElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFastForwardControlStateElement builder
   */
  public static ImmutableFastForwardControlStateElement.Builder builder() {
    return new ImmutableFastForwardControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFastForwardControlStateElement ImmutableFastForwardControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts with both required bits set, 0x3. Each required setter clears its bit, and
     * build refuses to run until the value reaches 0.
     */
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    /**
     * The optBits flags share bit values with the init bits but live in a separate word. They
     * record whether a list was touched at all, so an untouched list can fall back to the
     * superclass default and is not forced to be empty.
     */
    private static final long OPT_BIT_ON_ENABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED = 0x2L;
    private long initBits = 0x3L;
    private long optBits;

    private String description;
    private String altText;
    private Boolean isDisabled;
    private List<Method> onEnabledFastForwardControlElementSelected = new ArrayList<Method>();
    private List<Method> onDisabledFastForwardControlElementSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FastForwardControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FastForwardControlStateElement instance) {
      // from overwrites the scalar attributes but appends to both lists. Calling it twice doubles
      // the list contents.
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      isDisabled(instance.isDisabled());
      addAllOnEnabledFastForwardControlElementSelected(instance.onEnabledFastForwardControlElementSelected());
      addAllOnDisabledFastForwardControlElementSelected(instance.onDisabledFastForwardControlElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link FastForwardControlStateElement#description() description} attribute.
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
     * Initializes the value for the {@link FastForwardControlStateElement#altText() altText} attribute.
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
     * Initializes the value for the {@link FastForwardControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // isDisabled has no init bit. Leaving it unset lets the constructor take the superclass
      // default, while passing null throws here.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link FastForwardControlStateElement#onEnabledFastForwardControlElementSelected() onEnabledFastForwardControlElementSelected} list.
     * @param element A onEnabledFastForwardControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledFastForwardControlElementSelected(Method element) {
      this.onEnabledFastForwardControlElementSelected.add(requireNonNull(element, "onEnabledFastForwardControlElementSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link FastForwardControlStateElement#onEnabledFastForwardControlElementSelected() onEnabledFastForwardControlElementSelected} list.
     * @param elements An array of onEnabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledFastForwardControlElementSelected(Method... elements) {
      // Elements are null-checked one at a time. A null midway throws after the earlier elements
      // have already been added to the builder.
      for (Method element : elements) {
        this.onEnabledFastForwardControlElementSelected.add(requireNonNull(element, "onEnabledFastForwardControlElementSelected element"));
      }
      // The list counts as set even when the array is empty, so an explicit empty list overrides
      // the superclass default.
      optBits |= OPT_BIT_ON_ENABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link FastForwardControlStateElement#onEnabledFastForwardControlElementSelected() onEnabledFastForwardControlElementSelected} list.
     * @param elements An iterable of onEnabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledFastForwardControlElementSelected")
    public final Builder onEnabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
      // The list is cleared before the add, which gives replace semantics. If a later element is
      // null, the builder keeps only the elements added before it.
      this.onEnabledFastForwardControlElementSelected.clear();
      return addAllOnEnabledFastForwardControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link FastForwardControlStateElement#onEnabledFastForwardControlElementSelected() onEnabledFastForwardControlElementSelected} list.
     * @param elements An iterable of onEnabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledFastForwardControlElementSelected.add(requireNonNull(element, "onEnabledFastForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link FastForwardControlStateElement#onDisabledFastForwardControlElementSelected() onDisabledFastForwardControlElementSelected} list.
     * @param element A onDisabledFastForwardControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledFastForwardControlElementSelected(Method element) {
      this.onDisabledFastForwardControlElementSelected.add(requireNonNull(element, "onDisabledFastForwardControlElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link FastForwardControlStateElement#onDisabledFastForwardControlElementSelected() onDisabledFastForwardControlElementSelected} list.
     * @param elements An array of onDisabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledFastForwardControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledFastForwardControlElementSelected.add(requireNonNull(element, "onDisabledFastForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link FastForwardControlStateElement#onDisabledFastForwardControlElementSelected() onDisabledFastForwardControlElementSelected} list.
     * @param elements An iterable of onDisabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledFastForwardControlElementSelected")
    public final Builder onDisabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
      this.onDisabledFastForwardControlElementSelected.clear();
      return addAllOnDisabledFastForwardControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link FastForwardControlStateElement#onDisabledFastForwardControlElementSelected() onDisabledFastForwardControlElementSelected} list.
     * @param elements An iterable of onDisabledFastForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledFastForwardControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledFastForwardControlElementSelected.add(requireNonNull(element, "onDisabledFastForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFastForwardControlStateElement ImmutableFastForwardControlStateElement}.
     * @return An immutable instance of FastForwardControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFastForwardControlStateElement build() {
      // A missing description or altText throws here, naming the missing attributes, and no
      // instance is created.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFastForwardControlStateElement(this);
    }

    private boolean onEnabledFastForwardControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED) != 0;
    }

    private boolean onDisabledFastForwardControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_FAST_FORWARD_CONTROL_ELEMENT_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build FastForwardControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Builds a fresh mutable copy of the iterable. With checkNulls set, a null element throws, while
   * skipNulls drops nulls instead. An empty collection returns the shared immutable empty list
   * without iterating.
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
   * Sizes 0 and 1 map to the compact JDK immutable lists. For larger lists, clone=true copies
   * first because the caller still holds the source, as the builder does. With clone=false the
   * list is wrapped as is, which is only valid when it is a private fresh list.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // The backing array is trimmed so the wrapped list keeps no spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * JSON Binding creator in case if no delegate constructors present.
   * @return a new immutable instance
   * @deprecated jackson creator, use {@code ImmutableFastForwardControlStateElement.builder()} to create immutable instances
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableFastForwardControlStateElement fromJson(Json json) {
    // Missing JSON fields are simply not passed on. A missing description or altText then fails in
    // build with IllegalStateException, while a missing isDisabled takes the superclass default.
    ImmutableFastForwardControlStateElement.Builder builder = ImmutableFastForwardControlStateElement.builder();
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // The IsSet flags separate an absent list property from an explicit empty one. Only a property
    // that was present overrides the default, and then with replace semantics.
    if (json.onEnabledFastForwardControlElementSelectedIsSet) {
      builder.onEnabledFastForwardControlElementSelected(json.onEnabledFastForwardControlElementSelected);
    }
    if (json.onDisabledFastForwardControlElementSelectedIsSet) {
      builder.onDisabledFastForwardControlElementSelected(json.onDisabledFastForwardControlElementSelected);
    }
    return builder.build();
  }

  /**
   * Field auto-detection is off, so Jackson fills this holder only through the annotated setters.
   * Those setters also record which list properties appeared in the input.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends FastForwardControlStateElement {
    String description;
    String altText;
    Boolean isDisabled;
    boolean onEnabledFastForwardControlElementSelectedIsSet;
    List<Method> onEnabledFastForwardControlElementSelected = Collections.emptyList();
    boolean onDisabledFastForwardControlElementSelectedIsSet;
    List<Method> onDisabledFastForwardControlElementSelected = Collections.emptyList();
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

    @JsonProperty("onEnabledFastForwardControlElementSelected")
    public void setOnEnabledFastForwardControlElementSelected(List<Method> onEnabledFastForwardControlElementSelected) {
      this.onEnabledFastForwardControlElementSelectedIsSet = onEnabledFastForwardControlElementSelected != null;
      this.onEnabledFastForwardControlElementSelected = onEnabledFastForwardControlElementSelected;
    }

    @JsonProperty("onDisabledFastForwardControlElementSelected")
    public void setOnDisabledFastForwardControlElementSelected(List<Method> onDisabledFastForwardControlElementSelected) {
      this.onDisabledFastForwardControlElementSelectedIsSet = onDisabledFastForwardControlElementSelected != null;
      this.onDisabledFastForwardControlElementSelected = onDisabledFastForwardControlElementSelected;
    }

    /**
     * This holder only collects input for the builder. Its accessors are never meant to be read,
     * so each one throws.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }

    @Override
    public String altText() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onEnabledFastForwardControlElementSelected() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onDisabledFastForwardControlElementSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * Wraps the check so a value can be validated and assigned in a single expression. A null throws
   * NullPointerException carrying the attribute name as its message.
   */
  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }
}
