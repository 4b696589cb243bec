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
 * Immutable implementation of {@link PreviousControlStateElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePreviousControlStateElement.builder()}.
 */
public final class ImmutablePreviousControlStateElement
    extends PreviousControlStateElement {
  private final String description;
  private final String altText;
  private final Boolean isDisabled;
  private final List<Method> onEnabledPreviousControlSelected;
  private final List<Method> onDisabledPreviousControlSelected;

  /**
   * While non-null, accessors route through this shim so defaults from the superclass can be
   * computed on first read during construction; it is nulled at the end of every constructor,
   * after which the accessors read the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  private ImmutablePreviousControlStateElement(Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledPreviousControlSelectedIsSet()) {
      // The builder keeps its own mutable list and can be reused, so the list is cloned here to
      // keep later builder changes out of this instance.
      initShim.onEnabledPreviousControlSelected(createUnmodifiableList(true, builder.onEnabledPreviousControlSelected));
    }
    if (builder.onDisabledPreviousControlSelectedIsSet()) {
      initShim.onDisabledPreviousControlSelected(createUnmodifiableList(true, builder.onDisabledPreviousControlSelected));
    }
    // These reads must come after the builder values are pushed into the shim: a set value is
    // returned as is, while an unset one triggers the superclass default exactly once.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledPreviousControlSelected = initShim.onEnabledPreviousControlSelected();
    this.onDisabledPreviousControlSelected = initShim.onDisabledPreviousControlSelected();
    // Clearing the shim switches every accessor to the plain fields; any code that runs before
    // this point sees shim-computed values instead.
    this.initShim = null;
  }

  /**
   * Used by the with-methods; the arguments are already final values, so no shim or default lookup
   * is needed.
   */
  private ImmutablePreviousControlStateElement(
      String description,
      String altText,
      Boolean isDisabled,
      List<Method> onEnabledPreviousControlSelected,
      List<Method> onDisabledPreviousControlSelected) {
    this.description = description;
    this.altText = altText;
    this.isDisabled = isDisabled;
    this.onEnabledPreviousControlSelected = onEnabledPreviousControlSelected;
    this.onDisabledPreviousControlSelected = onDisabledPreviousControlSelected;
    this.initShim = null;
  }

  /**
   * Per-attribute state inside the shim: 0 means not yet read, -1 means the default is being
   * computed, and 1 means the value is fixed.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  private final class InitShim {
    private int isDisabledBuildStage;
    private Boolean isDisabled;

    Boolean isDisabled() {
      int stage = isDisabledBuildStage;
      // A read that arrives while this attribute's default is still being computed means the
      // superclass default depends on itself, directly or through another attribute, so the build
      // fails instead of recursing forever.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        this.isDisabled = ImmutablePreviousControlStateElement.super.isDisabled();
        // The superclass default may not be null; a null default fails here with a
        // NullPointerException naming isDisabled.
        this.isDisabled = requireNonNull(this.isDisabled, "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledPreviousControlSelectedBuildStage;
    private List<Method> onEnabledPreviousControlSelected;

    List<Method> onEnabledPreviousControlSelected() {
      int stage = onEnabledPreviousControlSelectedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onEnabledPreviousControlSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, null elements are rejected, and the copy is wrapped
        // without cloning again, because the copy is not shared with anyone.
        this.onEnabledPreviousControlSelected = createUnmodifiableList(false, createSafeList(ImmutablePreviousControlStateElement.super.onEnabledPreviousControlSelected(), true, false));
        onEnabledPreviousControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledPreviousControlSelected;
    }

    void onEnabledPreviousControlSelected(List<Method> onEnabledPreviousControlSelected) {
      this.onEnabledPreviousControlSelected = onEnabledPreviousControlSelected;
      onEnabledPreviousControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledPreviousControlSelectedBuildStage;
    private List<Method> onDisabledPreviousControlSelected;

    List<Method> onDisabledPreviousControlSelected() {
      int stage = onDisabledPreviousControlSelectedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onDisabledPreviousControlSelectedBuildStage = STAGE_INITIALIZING;
        // Same derivation as the enabled list: copy, reject nulls, then wrap without a second
        // clone.
        this.onDisabledPreviousControlSelected = createUnmodifiableList(false, createSafeList(ImmutablePreviousControlStateElement.super.onDisabledPreviousControlSelected(), true, false));
        onDisabledPreviousControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledPreviousControlSelected;
    }

    void onDisabledPreviousControlSelected(List<Method> onDisabledPreviousControlSelected) {
      this.onDisabledPreviousControlSelected = onDisabledPreviousControlSelected;
      onDisabledPreviousControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledPreviousControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledPreviousControlSelected");
      if (onDisabledPreviousControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledPreviousControlSelected");
      // The bracketed names list every attribute caught mid-initialization, for example
      // "[isDisabled, onEnabledPreviousControlSelected]" when two defaults read each other.
      return "Cannot build PreviousControlStateElement, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onEnabledPreviousControlSelected} attribute
   */
  @JsonProperty("onEnabledPreviousControlSelected")
  @Override
  public List<Method> onEnabledPreviousControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledPreviousControlSelected()
        : this.onEnabledPreviousControlSelected;
  }

  /**
   * @return The value of the {@code onDisabledPreviousControlSelected} attribute
   */
  @JsonProperty("onDisabledPreviousControlSelected")
  @Override
  public List<Method> onDisabledPreviousControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledPreviousControlSelected()
        : this.onDisabledPreviousControlSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviousControlStateElement#description() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviousControlStateElement withDescription(String value) {
    // The equals check runs before the null check, so passing null to this method reaches
    // requireNonNull and throws rather than returning this.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutablePreviousControlStateElement(
        newValue,
        this.altText,
        this.isDisabled,
        this.onEnabledPreviousControlSelected,
        this.onDisabledPreviousControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviousControlStateElement#altText() altText} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviousControlStateElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutablePreviousControlStateElement(
        this.description,
        newValue,
        this.isDisabled,
        this.onEnabledPreviousControlSelected,
        this.onDisabledPreviousControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviousControlStateElement#isDisabled() isDisabled} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviousControlStateElement withIsDisabled(Boolean value) {
    // Passing an equal Boolean returns this same instance, not a copy.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutablePreviousControlStateElement(
        this.description,
        this.altText,
        newValue,
        this.onEnabledPreviousControlSelected,
        this.onDisabledPreviousControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected}.
   * A reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviousControlStateElement withOnEnabledPreviousControlSelected(Iterable<? extends Method> elements) {
    // Only the identical list object short-circuits; a different list with equal contents still
    // produces a new instance.
    if (this.onEnabledPreviousControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePreviousControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledPreviousControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected}.
   * Elements array is copied over; null elements are rejected.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviousControlStateElement withOnEnabledPreviousControlSelected(Method... elements) {
    // The array form has no identity shortcut and always builds a new instance; a null element
    // throws.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePreviousControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledPreviousControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected}.
   * A reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviousControlStateElement withOnDisabledPreviousControlSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledPreviousControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePreviousControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledPreviousControlSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected}.
   * Elements array is copied over; null elements are rejected.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePreviousControlStateElement withOnDisabledPreviousControlSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePreviousControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledPreviousControlSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePreviousControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePreviousControlStateElement
        && equalTo((ImmutablePreviousControlStateElement) another);
  }

  /**
   * No null checks here, because every instance reachable through a constructor has non-null
   * attributes.
   */
  private boolean equalTo(ImmutablePreviousControlStateElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledPreviousControlSelected.equals(another.onEnabledPreviousControlSelected)
        && onDisabledPreviousControlSelected.equals(another.onDisabledPreviousControlSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code isDisabled}, {@code onEnabledPreviousControlSelected}, {@code onDisabledPreviousControlSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and folds each attribute in with h = h * 33 + attrHash, written as h += (h <<
    // 5) + attrHash. Overflow wraps silently, and attribute order changes the result.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledPreviousControlSelected.hashCode();
    h += (h << 5) + onDisabledPreviousControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PreviousControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PreviousControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledPreviousControlSelected=" + onEnabledPreviousControlSelected
        + ", onDisabledPreviousControlSelected=" + onDisabledPreviousControlSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PreviousControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PreviousControlStateElement instance
   */
  public static ImmutablePreviousControlStateElement copyOf(PreviousControlStateElement instance) {
    // An instance that is already immutable is returned without a copy, so copyOf(x) == x for such
    // values.
    if (instance instanceof ImmutablePreviousControlStateElement) {
      return (ImmutablePreviousControlStateElement) instance;
    }
    return ImmutablePreviousControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePreviousControlStateElement ImmutablePreviousControlStateElement}.
   * <pre>
   * ImmutablePreviousControlStateElement.builder()
   *    .description(String) // required {@link PreviousControlStateElement#description() description}
   *    .altText(String) // required {@link PreviousControlStateElement#altText() altText}
   *    .isDisabled(Boolean) // optional {@link PreviousControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledPreviousControlSelected|addAllOnEnabledPreviousControlSelected(Method | Iterable) // {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected} elements
   *    .addOnDisabledPreviousControlSelected|addAllOnDisabledPreviousControlSelected(Method | Iterable) // {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePreviousControlStateElement builder
   */
  public static ImmutablePreviousControlStateElement.Builder builder() {
    return new ImmutablePreviousControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePreviousControlStateElement ImmutablePreviousControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    /**
     * These bits share values with the init bits but live in a separate word. They record that a
     * list was touched, even with no elements, so an explicitly empty list overrides the
     * superclass default.
     */
    private static final long OPT_BIT_ON_ENABLED_PREVIOUS_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_PREVIOUS_CONTROL_SELECTED = 0x2L;
    /**
     * Each required attribute has one bit, and 0x3 marks description and altText as unset. Each
     * setter clears its bit, and build() accepts only 0.
     */
    private long initBits = 0x3L;
    private long optBits;

    private String description;
    private String altText;
    private Boolean isDisabled;
    private List<Method> onEnabledPreviousControlSelected = new ArrayList<Method>();
    private List<Method> onDisabledPreviousControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PreviousControlStateElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PreviousControlStateElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      // isDisabled() on the source must be non-null or this throws.
      isDisabled(instance.isDisabled());
      addAllOnEnabledPreviousControlSelected(instance.onEnabledPreviousControlSelected());
      addAllOnDisabledPreviousControlSelected(instance.onDisabledPreviousControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link PreviousControlStateElement#description() description} attribute.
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
     * Initializes the value for the {@link PreviousControlStateElement#altText() altText} attribute.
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
     * Initializes the value for the {@link PreviousControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // isDisabled is optional, so it has no init bit; when it is left null, the constructor falls
      // back to the superclass default.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected} list.
     * @param element A onEnabledPreviousControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledPreviousControlSelected(Method element) {
      this.onEnabledPreviousControlSelected.add(requireNonNull(element, "onEnabledPreviousControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected} list.
     * @param elements An array of onEnabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledPreviousControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledPreviousControlSelected.add(requireNonNull(element, "onEnabledPreviousControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected} list.
     * @param elements An iterable of onEnabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledPreviousControlSelected")
    public final Builder onEnabledPreviousControlSelected(Iterable<? extends Method> elements) {
      // Clearing first makes this a replace rather than an append, which matches how JSON binding
      // sets the whole list.
      this.onEnabledPreviousControlSelected.clear();
      return addAllOnEnabledPreviousControlSelected(elements);
    }

    /**
     * Adds elements to {@link PreviousControlStateElement#onEnabledPreviousControlSelected() onEnabledPreviousControlSelected} list.
     * @param elements An iterable of onEnabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledPreviousControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledPreviousControlSelected.add(requireNonNull(element, "onEnabledPreviousControlSelected element"));
      }
      // The bit is set even when the iterable is empty, so an explicit empty list suppresses the
      // default.
      optBits |= OPT_BIT_ON_ENABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }

    /**
     * @return value of {@code onEnabledPreviousControlSelected} has been set.
     */
    private boolean onEnabledPreviousControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_PREVIOUS_CONTROL_SELECTED) != 0;
    }

    /**
     * Adds one element to {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected} list.
     * @param element A onDisabledPreviousControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledPreviousControlSelected(Method element) {
      this.onDisabledPreviousControlSelected.add(requireNonNull(element, "onDisabledPreviousControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected} list.
     * @param elements An array of onDisabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledPreviousControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledPreviousControlSelected.add(requireNonNull(element, "onDisabledPreviousControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected} list.
     * @param elements An iterable of onDisabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledPreviousControlSelected")
    public final Builder onDisabledPreviousControlSelected(Iterable<? extends Method> elements) {
      this.onDisabledPreviousControlSelected.clear();
      return addAllOnDisabledPreviousControlSelected(elements);
    }

    /**
     * Adds elements to {@link PreviousControlStateElement#onDisabledPreviousControlSelected() onDisabledPreviousControlSelected} list.
     * @param elements An iterable of onDisabledPreviousControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledPreviousControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledPreviousControlSelected.add(requireNonNull(element, "onDisabledPreviousControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_PREVIOUS_CONTROL_SELECTED;
      return this;
    }

    /**
     * @return value of {@code onDisabledPreviousControlSelected} has been set.
     */
    private boolean onDisabledPreviousControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_PREVIOUS_CONTROL_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutablePreviousControlStateElement ImmutablePreviousControlStateElement}.
     * @return An immutable instance of PreviousControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePreviousControlStateElement build() {
      // Any bit still set names a missing required attribute, and the message lists which ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePreviousControlStateElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build PreviousControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates an unmodifiable view of {@code list}. If {@code list} is empty an immutable
   * empty list is returned; a single element is wrapped in a singleton list.
   * When {@code clone} is set, larger lists are copied first.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // An empty list becomes the shared empty list and a single element becomes a singleton list,
    // so small results never keep the source list.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // With clone false, the caller's list is wrapped directly. Callers pass false only for lists
      // that they freshly created and no longer share.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // The source list is trimmed before wrapping to drop spare capacity, since the list never
        // grows again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates a defensive copy of {@code iterable}, optionally rejecting or skipping null elements.
   * Returns an immutable empty list for an empty collection.
   * @return defensive copy of the list with iteration order retained
   */
  private static <T> List<T> createSafeList(
      Iterable<? extends T> iterable,
      boolean checkNulls,
      boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the immutable empty list, which createUnmodifiableList later
      // maps to the same value.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // When both flags are set, nulls are skipped rather than rejected, because the skip check
      // runs first.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * JSON property binding, used only for deserialization support.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends PreviousControlStateElement {
    String description;
    String altText;
    Boolean isDisabled;
    /**
     * These default to empty, and the companion IsSet flags tell an absent JSON property apart
     * from one given as an empty array.
     */
    List<Method> onEnabledPreviousControlSelected = Collections.emptyList();
    boolean onEnabledPreviousControlSelectedIsSet;
    List<Method> onDisabledPreviousControlSelected = Collections.emptyList();
    boolean onDisabledPreviousControlSelectedIsSet;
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
    @JsonProperty("onEnabledPreviousControlSelected")
    public void setOnEnabledPreviousControlSelected(List<Method> onEnabledPreviousControlSelected) {
      this.onEnabledPreviousControlSelected = onEnabledPreviousControlSelected;
      this.onEnabledPreviousControlSelectedIsSet = onEnabledPreviousControlSelected != null;
    }
    @JsonProperty("onDisabledPreviousControlSelected")
    public void setOnDisabledPreviousControlSelected(List<Method> onDisabledPreviousControlSelected) {
      this.onDisabledPreviousControlSelected = onDisabledPreviousControlSelected;
      this.onDisabledPreviousControlSelectedIsSet = onDisabledPreviousControlSelected != null;
    }
    /**
     * This holder exists only to receive JSON values, and fromJson reads its fields directly, so
     * its accessors always throw.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledPreviousControlSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledPreviousControlSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePreviousControlStateElement fromJson(Json json) {
    ImmutablePreviousControlStateElement.Builder builder = ImmutablePreviousControlStateElement.builder();
    // Absent JSON properties are simply not passed to the builder, so a missing description or
    // altText surfaces as the build() IllegalStateException rather than a NullPointerException.
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    // A null or missing isDisabled leaves the builder value null, so the superclass default
    // applies.
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onEnabledPreviousControlSelectedIsSet) {
      // The list is passed only when the property appeared in the JSON; a null element inside it
      // throws a NullPointerException from the builder.
      builder.onEnabledPreviousControlSelected(json.onEnabledPreviousControlSelected);
    }
    if (json.onDisabledPreviousControlSelectedIsSet) {
      builder.onDisabledPreviousControlSelected(json.onDisabledPreviousControlSelected);
    }
    return builder.build();
  }
}
