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

@SuppressWarnings({"all"})
public final class ImmutableRewindControlStateElement extends RewindControlStateElement {
  // The stage values are stored in byte fields. INITIALIZING is negative only to set it apart from
  // the other two values.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();
  private final String description;
  private final String altText;
  private final Boolean isDisabled;
  private final List<Method> onEnabledRewindControlStateElementSelected;
  private final List<Method> onDisabledRewindControlStateElementSelected;

  private ImmutableRewindControlStateElement(
      String description,
      String altText,
      Boolean isDisabled,
      List<Method> onEnabledRewindControlStateElementSelected,
      List<Method> onDisabledRewindControlStateElementSelected) {
    this.description = description;
    this.altText = altText;
    this.isDisabled = isDisabled;
    this.onEnabledRewindControlStateElementSelected = onEnabledRewindControlStateElementSelected;
    this.onDisabledRewindControlStateElementSelected = onDisabledRewindControlStateElementSelected;
    // Every argument here was already checked or copied by the caller, so no defaults are computed
    // and the shim is dropped at once.
    this.initShim = null;
  }

  // Values set on the builder go into the shim first, and each final field is read back through
  // the shim. Unset attributes therefore resolve to superclass defaults, and those defaults may
  // depend on attributes that were set.
  private ImmutableRewindControlStateElement(Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledRewindControlStateElementSelectedIsSet()) {
      // The list is cloned because the builder keeps its own mutable list and may be reused after
      // build().
      initShim.onEnabledRewindControlStateElementSelected(createUnmodifiableList(true, builder.onEnabledRewindControlStateElementSelected));
    }
    if (builder.onDisabledRewindControlStateElementSelectedIsSet()) {
      initShim.onDisabledRewindControlStateElementSelected(createUnmodifiableList(true, builder.onDisabledRewindControlStateElementSelected));
    }
    // These reads must follow all shim setters, so that any default computed here sees every value
    // taken from the builder.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledRewindControlStateElementSelected = initShim.onEnabledRewindControlStateElementSelected();
    this.onDisabledRewindControlStateElementSelected = initShim.onDisabledRewindControlStateElementSelected();
    // From here on the accessors return the fields and never consult the shim again.
    this.initShim = null;
  }

  // Copies any iterable into a new mutable list. Every caller passes checkNulls true, so a null
  // element throws NullPointerException. An empty Collection returns the shared empty list without
  // copying anything.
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

  // With clone false the given list is wrapped directly, so callers must pass a list that nothing
  // else holds. Size 0 maps to the shared empty list and size 1 to a singleton list; neither keeps
  // a reference to the argument.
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

  private static <T> T requireNonNull(T o, String s) {
    Objects.requireNonNull(o, s);
    return o;
  }

  // Every field is non-null once construction completes, so equals is called on each field without
  // null checks.
  private boolean equalTo(ImmutableRewindControlStateElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledRewindControlStateElementSelected.equals(another.onEnabledRewindControlStateElementSelected)
        && onDisabledRewindControlStateElementSelected.equals(another.onDisabledRewindControlStateElementSelected);
  }

  /**
   * Creates a builder for {@link ImmutableRewindControlStateElement ImmutableRewindControlStateElement}.
   * <pre>
   * ImmutableRewindControlStateElement.builder()
   *    .description(String) // required {@link RewindControlStateElement#description() description}
   *    .altText(String) // required {@link RewindControlStateElement#altText() altText}
   *    .isDisabled(Boolean) // optional {@link RewindControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledRewindControlStateElementSelected|addAllOnEnabledRewindControlStateElementSelected(CoreInterface.v1_0.Method) // {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected} elements
   *    .addOnDisabledRewindControlStateElementSelected|addAllOnDisabledRewindControlStateElementSelected(CoreInterface.v1_0.Method) // {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableRewindControlStateElement builder
   */
  public static ImmutableRewindControlStateElement.Builder builder() {
    return new ImmutableRewindControlStateElement.Builder();
  }

  /**
   * Creates an immutable copy of a {@link RewindControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RewindControlStateElement instance
   */
  public static ImmutableRewindControlStateElement copyOf(RewindControlStateElement instance) {
    // An instance that is already immutable is returned as is, with no copy.
    if (instance instanceof ImmutableRewindControlStateElement) {
      return (ImmutableRewindControlStateElement) instance;
    }
    return ImmutableRewindControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @JsonProperty("altText")
  public String altText() {
    return altText;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @JsonProperty("description")
  public String description() {
    return description;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRewindControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRewindControlStateElement
        && equalTo((ImmutableRewindControlStateElement) another);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code isDisabled}, {@code onEnabledRewindControlStateElementSelected}, {@code onDisabledRewindControlStateElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the djb2 pattern, h = h * 33 + x per attribute, starting from 5381. After the first
    // step h = 5381 * 33 + description.hashCode() = 177573 + description.hashCode(). Overflow
    // wraps silently, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledRewindControlStateElementSelected.hashCode();
    h += (h << 5) + onDisabledRewindControlStateElementSelected.hashCode();
    return h;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @JsonProperty("isDisabled")
  public Boolean isDisabled() {
    // The shim is non-null only during construction, for example when a superclass default reads
    // this attribute. Afterwards the final field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  @Override
  @JsonProperty("onDisabledRewindControlStateElementSelected")
  public List<Method> onDisabledRewindControlStateElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledRewindControlStateElementSelected()
        : this.onDisabledRewindControlStateElementSelected;
  }

  @Override
  @JsonProperty("onEnabledRewindControlStateElementSelected")
  public List<Method> onEnabledRewindControlStateElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledRewindControlStateElementSelected()
        : this.onEnabledRewindControlStateElementSelected;
  }

  /**
   * Prints the immutable value {@code RewindControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RewindControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledRewindControlStateElementSelected=" + onEnabledRewindControlStateElementSelected
        + ", onDisabledRewindControlStateElementSelected=" + onDisabledRewindControlStateElementSelected
        + "}";
  }

  // The Json holder collects raw properties. Null or absent fields are not forwarded, so a missing
  // description or altText fails in build() with IllegalStateException, and a missing isDisabled
  // takes the superclass default.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableRewindControlStateElement fromJson(Json json) {
    ImmutableRewindControlStateElement.Builder builder = ImmutableRewindControlStateElement.builder();
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // Forward the list only when the property appeared in the input. An absent property keeps the
    // superclass default, while an explicit empty array replaces it.
    if (json.onEnabledRewindControlStateElementSelectedIsSet) {
      builder.onEnabledRewindControlStateElementSelected(json.onEnabledRewindControlStateElementSelected);
    }
    if (json.onDisabledRewindControlStateElementSelectedIsSet) {
      builder.onDisabledRewindControlStateElementSelected(json.onDisabledRewindControlStateElementSelected);
    }
    return builder.build();
  }

  /**
   * Copy current immutable object by setting a value for the {@link RewindControlStateElement#altText() altText} attribute.
   * A value equality check is used to prevent copying if the value is not changing.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRewindControlStateElement withAltText(String value) {
    // A null value never equals the current non-null altText, so it falls through to
    // requireNonNull and throws NullPointerException.
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableRewindControlStateElement(this.description, newValue, this.isDisabled, this.onEnabledRewindControlStateElementSelected, this.onDisabledRewindControlStateElementSelected);
  }

  /**
   * Copy current immutable object by setting a value for the {@link RewindControlStateElement#description() description} attribute.
   * A value equality check is used to prevent copying if the value is not changing.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRewindControlStateElement withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableRewindControlStateElement(newValue, this.altText, this.isDisabled, this.onEnabledRewindControlStateElementSelected, this.onDisabledRewindControlStateElementSelected);
  }

  /**
   * Copy current immutable object by setting a value for the {@link RewindControlStateElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying if the value is not changing.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRewindControlStateElement withIsDisabled(Boolean value) {
    // A null value never equals the current non-null isDisabled, so it falls through to
    // requireNonNull and throws NullPointerException.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableRewindControlStateElement(this.description, this.altText, newValue, this.onEnabledRewindControlStateElementSelected, this.onDisabledRewindControlStateElementSelected);
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected}.
   * @param entries The entries to be added to the onDisabledRewindControlStateElementSelected list
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRewindControlStateElement withOnDisabledRewindControlStateElementSelected(Method... entries) {
    // createSafeList returns a fresh list owned only by this call, so wrapping it without cloning
    // is enough. A null element in entries throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(entries), true, false));
    return new ImmutableRewindControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledRewindControlStateElementSelected, newValue);
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledRewindControlStateElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRewindControlStateElement withOnDisabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
    // Only the identical list instance short-circuits. An equal list with a different identity
    // still produces a new instance.
    if (this.onDisabledRewindControlStateElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRewindControlStateElement(this.description, this.altText, this.isDisabled, this.onEnabledRewindControlStateElementSelected, newValue);
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected}.
   * @param entries The entries to be added to the onEnabledRewindControlStateElementSelected list
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRewindControlStateElement withOnEnabledRewindControlStateElementSelected(Method... entries) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(entries), true, false));
    return new ImmutableRewindControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledRewindControlStateElementSelected);
  }

  /**
   * Copy current immutable object with elements that replace the content of {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledRewindControlStateElementSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableRewindControlStateElement withOnEnabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
    // Only the identical list instance short-circuits. An equal list with a different identity
    // still produces a new instance.
    if (this.onEnabledRewindControlStateElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRewindControlStateElement(this.description, this.altText, this.isDisabled, newValue, this.onDisabledRewindControlStateElementSelected);
  }

  private final class InitShim {
    private byte isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Reaching this while INITIALIZING means computing the default for isDisabled called back
      // into isDisabled, directly or through another attribute. Without this check the cycle would
      // recurse until the stack overflowed; instead it fails with a message naming the attributes
      // involved.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        // Mark the attribute as in progress before calling the superclass default, so that a
        // re-entrant call is caught by the check above.
        isDisabledBuildStage = STAGE_INITIALIZING;
        // Runs only when the builder gave no isDisabled, so the superclass default applies; a null
        // default is rejected here.
        this.isDisabled = requireNonNull(ImmutableRewindControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private byte onEnabledRewindControlStateElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledRewindControlStateElementSelected;

    List<Method> onEnabledRewindControlStateElementSelected() {
      if (onEnabledRewindControlStateElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledRewindControlStateElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default list is copied into a new list that rejects null elements, so
        // later changes to the default's source cannot reach this instance.
        this.onEnabledRewindControlStateElementSelected = createUnmodifiableList(false, createSafeList(ImmutableRewindControlStateElement.super.onEnabledRewindControlStateElementSelected(), true, false));
        onEnabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledRewindControlStateElementSelected;
    }

    void onEnabledRewindControlStateElementSelected(List<Method> onEnabledRewindControlStateElementSelected) {
      this.onEnabledRewindControlStateElementSelected = onEnabledRewindControlStateElementSelected;
      onEnabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private byte onDisabledRewindControlStateElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledRewindControlStateElementSelected;

    List<Method> onDisabledRewindControlStateElementSelected() {
      if (onDisabledRewindControlStateElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledRewindControlStateElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZING;
        // Same rule as the enabled list: copy the default, reject null elements, and wrap it
        // unmodifiable.
        this.onDisabledRewindControlStateElementSelected = createUnmodifiableList(false, createSafeList(ImmutableRewindControlStateElement.super.onDisabledRewindControlStateElementSelected(), true, false));
        onDisabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledRewindControlStateElementSelected;
    }

    void onDisabledRewindControlStateElementSelected(List<Method> onDisabledRewindControlStateElementSelected) {
      this.onDisabledRewindControlStateElementSelected = onDisabledRewindControlStateElementSelected;
      onDisabledRewindControlStateElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently INITIALIZING, meaning every member of the cycle on the
     * current call path.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledRewindControlStateElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledRewindControlStateElementSelected");
      if (onDisabledRewindControlStateElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledRewindControlStateElementSelected");
      return "Cannot build RewindControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Builds instances of type {@link ImmutableRewindControlStateElement ImmutableRewindControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    /**
     * These bits live in optBits, separate from initBits, so reusing the values 0x1 and 0x2 does
     * not clash. They record whether a list was touched at all, so an untouched list falls back to
     * the superclass default.
     */
    private static final long OPT_BIT_ON_ENABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED = 0x2L;
    /**
     * Starts with both required bits set (0x1 description | 0x2 altText). Each required setter
     * clears its bit, and build() requires the value to be 0. For example, after description(...)
     * alone, initBits is 0x2 and build() reports [altText].
     */
    private long initBits = 0x3L;
    private long optBits;

    private String description;
    private String altText;
    private Boolean isDisabled;
    private List<Method> onEnabledRewindControlStateElementSelected = new ArrayList<Method>();
    private List<Method> onDisabledRewindControlStateElementSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RewindControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RewindControlStateElement instance) {
      // Scalar attributes are overwritten, but list elements are appended to whatever the builder
      // already holds.
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      // Calls the instance's isDisabled(), so a null result throws NullPointerException here
      // rather than in build().
      isDisabled(instance.isDisabled());
      addAllOnEnabledRewindControlStateElementSelected(instance.onEnabledRewindControlStateElementSelected());
      addAllOnDisabledRewindControlStateElementSelected(instance.onDisabledRewindControlStateElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link RewindControlStateElement#description() description} attribute.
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
     * Initializes the value for the {@link RewindControlStateElement#altText() altText} attribute.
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
     * Initializes the value for the {@link RewindControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Storing a non-null value also makes the builder constructor use it instead of the
      // superclass default.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected} list.
     * @param element A onEnabledRewindControlStateElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledRewindControlStateElementSelected(Method element) {
      this.onEnabledRewindControlStateElementSelected.add(requireNonNull(element, "onEnabledRewindControlStateElementSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected} list.
     * @param elements An array of onEnabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledRewindControlStateElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledRewindControlStateElementSelected.add(requireNonNull(element, "onEnabledRewindControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected} list.
     * @param elements An iterable of onEnabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledRewindControlStateElementSelected")
    public final Builder onEnabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The add call then sets the opt bit, so even an
      // empty iterable counts as set and overrides the default.
      this.onEnabledRewindControlStateElementSelected.clear();
      return addAllOnEnabledRewindControlStateElementSelected(elements);
    }

    /**
     * Adds elements to {@link RewindControlStateElement#onEnabledRewindControlStateElementSelected() onEnabledRewindControlStateElementSelected} list.
     * @param elements An iterable of onEnabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
      // A null element throws NullPointerException after earlier elements were already added,
      // which leaves the builder partly filled.
      for (Method element : elements) {
        this.onEnabledRewindControlStateElementSelected.add(requireNonNull(element, "onEnabledRewindControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected} list.
     * @param element A onDisabledRewindControlStateElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledRewindControlStateElementSelected(Method element) {
      this.onDisabledRewindControlStateElementSelected.add(requireNonNull(element, "onDisabledRewindControlStateElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected} list.
     * @param elements An array of onDisabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledRewindControlStateElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledRewindControlStateElementSelected.add(requireNonNull(element, "onDisabledRewindControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected} list.
     * @param elements An iterable of onDisabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledRewindControlStateElementSelected")
    public final Builder onDisabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The add call then sets the opt bit, so even an
      // empty iterable counts as set and overrides the default.
      this.onDisabledRewindControlStateElementSelected.clear();
      return addAllOnDisabledRewindControlStateElementSelected(elements);
    }

    /**
     * Adds elements to {@link RewindControlStateElement#onDisabledRewindControlStateElementSelected() onDisabledRewindControlStateElementSelected} list.
     * @param elements An iterable of onDisabledRewindControlStateElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledRewindControlStateElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledRewindControlStateElementSelected.add(requireNonNull(element, "onDisabledRewindControlStateElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRewindControlStateElement ImmutableRewindControlStateElement}.
     * @return An immutable instance of RewindControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRewindControlStateElement build() {
      // Missing required attributes are reported together in one message, not one at a time.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRewindControlStateElement(this);
    }

    private boolean onEnabledRewindControlStateElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED) != 0;
    }

    private boolean onDisabledRewindControlStateElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_REWIND_CONTROL_STATE_ELEMENT_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build RewindControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends RewindControlStateElement {
    String description;
    String altText;
    Boolean isDisabled;
    /**
     * The IsSet flag separates a list that was absent from one that was given, because the list
     * field alone starts as the empty list either way.
     */
    boolean onEnabledRewindControlStateElementSelectedIsSet;
    List<Method> onEnabledRewindControlStateElementSelected = Collections.emptyList();
    boolean onDisabledRewindControlStateElementSelectedIsSet;
    List<Method> onDisabledRewindControlStateElementSelected = Collections.emptyList();
    /**
     * Json only carries parsed values to fromJson. Its accessors are never meant to be called and
     * throw UnsupportedOperationException.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledRewindControlStateElementSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledRewindControlStateElementSelected() { throw new UnsupportedOperationException(); }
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
    @JsonProperty("onEnabledRewindControlStateElementSelected")
    public void setOnEnabledRewindControlStateElementSelected(List<Method> onEnabledRewindControlStateElementSelected) {
      this.onEnabledRewindControlStateElementSelectedIsSet = onEnabledRewindControlStateElementSelected != null;
      this.onEnabledRewindControlStateElementSelected = onEnabledRewindControlStateElementSelected;
    }
    @JsonProperty("onDisabledRewindControlStateElementSelected")
    public void setOnDisabledRewindControlStateElementSelected(List<Method> onDisabledRewindControlStateElementSelected) {
      this.onDisabledRewindControlStateElementSelectedIsSet = onDisabledRewindControlStateElementSelected != null;
      this.onDisabledRewindControlStateElementSelected = onDisabledRewindControlStateElementSelected;
    }
  }
}
