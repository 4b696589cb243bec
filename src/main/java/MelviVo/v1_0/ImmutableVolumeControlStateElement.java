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
 * Immutable implementation of {@link VolumeControlStateElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVolumeControlStateElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableVolumeControlStateElement
    extends VolumeControlStateElement {
  private final Boolean isDisabled;
  private final List<Method> onEnabledVolumeControlSelected;
  private final List<Method> onDisabledVolumeControlSelected;

  private ImmutableVolumeControlStateElement(
      Boolean isDisabled,
      List<Method> onEnabledVolumeControlSelected,
      List<Method> onDisabledVolumeControlSelected) {
    this.isDisabled = isDisabled;
    this.onEnabledVolumeControlSelected = onEnabledVolumeControlSelected;
    this.onDisabledVolumeControlSelected = onDisabledVolumeControlSelected;
    // Field copies come from an already-initialized instance, so no shim is needed and accessors
    // read the fields directly.
    this.initShim = null;
  }

  /**
   * Builds an instance from the builder's values; unset attributes are resolved through the init shim.
   */
  private ImmutableVolumeControlStateElement(Builder builder) {
    // The shim is live only during this constructor so accessor calls made from superclass default
    // methods resolve through it instead of reading unassigned final fields.
    this.initShim = new InitShim();
    // Attributes the builder did not set fall back to the superclass default accessor, computed
    // lazily by the shim.
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledVolumeControlSelectedIsSet()) {
      // Builder lists are copied (listCopy true) because the builder stays mutable and may be
      // reused after build().
      initShim.onEnabledVolumeControlSelected(createUnmodifiableList(true, builder.onEnabledVolumeControlSelected));
    }
    if (builder.onDisabledVolumeControlSelectedIsSet()) {
      initShim.onDisabledVolumeControlSelected(createUnmodifiableList(true, builder.onDisabledVolumeControlSelected));
    }
    this.isDisabled = initShim.isDisabled();
    this.onEnabledVolumeControlSelected = initShim.onEnabledVolumeControlSelected();
    this.onDisabledVolumeControlSelected = initShim.onDisabledVolumeControlSelected();
    // Cleared last so accessors switch to the final fields once they are all assigned; the field
    // is volatile so other threads see the null.
    this.initShim = null;
  }

  // Per-attribute stages guard against a default accessor that, directly or indirectly, asks for
  // itself: re-entry while INITIALIZING throws instead of recursing forever.
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim;

  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // A default isDisabled() returning null is rejected here, so isDisabled is never null on a
        // built instance.
        this.isDisabled = requireNonNull(ImmutableVolumeControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledVolumeControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledVolumeControlSelected;

    List<Method> onEnabledVolumeControlSelected() {
      if (onEnabledVolumeControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledVolumeControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledVolumeControlSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied with null elements rejected, then wrapped; a null element
        // throws NullPointerException with message "element".
        this.onEnabledVolumeControlSelected = createUnmodifiableList(false, createSafeList(ImmutableVolumeControlStateElement.super.onEnabledVolumeControlSelected(), true, false));
        onEnabledVolumeControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledVolumeControlSelected;
    }

    void onEnabledVolumeControlSelected(List<Method> onEnabledVolumeControlSelected) {
      this.onEnabledVolumeControlSelected = onEnabledVolumeControlSelected;
      onEnabledVolumeControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledVolumeControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledVolumeControlSelected;

    List<Method> onDisabledVolumeControlSelected() {
      if (onDisabledVolumeControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledVolumeControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledVolumeControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledVolumeControlSelected = createUnmodifiableList(false, createSafeList(ImmutableVolumeControlStateElement.super.onDisabledVolumeControlSelected(), true, false));
        onDisabledVolumeControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledVolumeControlSelected;
    }

    void onDisabledVolumeControlSelected(List<Method> onDisabledVolumeControlSelected) {
      this.onDisabledVolumeControlSelected = onDisabledVolumeControlSelected;
      onDisabledVolumeControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledVolumeControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledVolumeControlSelected");
      if (onDisabledVolumeControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledVolumeControlSelected");
      // Names every attribute still INITIALIZING, i.e. all members of the detected cycle.
      return "Cannot build VolumeControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // Read once into a local so the null check and the call use the same reference while
    // construction may clear the field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The list of {@code Method} objects to execute when clicking on the volume control on the UI when it is
   * enabled.
   */
  @JsonProperty("onEnabledVolumeControlSelected")
  @Override
  public List<Method> onEnabledVolumeControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledVolumeControlSelected()
        : this.onEnabledVolumeControlSelected;
  }

  /**
   * @return The list of {@code Method} objects to execute when clicking on the volume control on the UI when it is
   * disabled.
   */
  @JsonProperty("onDisabledVolumeControlSelected")
  @Override
  public List<Method> onDisabledVolumeControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledVolumeControlSelected()
        : this.onDisabledVolumeControlSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VolumeControlStateElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableVolumeControlStateElement withIsDisabled(Boolean value) {
    // Unboxed equals against a null argument is false, so null reaches requireNonNull and throws.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableVolumeControlStateElement(
        newValue,
        this.onEnabledVolumeControlSelected,
        this.onDisabledVolumeControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The non-null elements for onEnabledVolumeControlSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVolumeControlStateElement withOnEnabledVolumeControlSelected(Iterable<? extends Method> elements) {
    // Only the same list reference short-circuits; an equal but distinct list still produces a new
    // copy.
    if (this.onEnabledVolumeControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVolumeControlStateElement(this.isDisabled, newValue, this.onDisabledVolumeControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected}.
   * @param elements The non-null elements for onEnabledVolumeControlSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVolumeControlStateElement withOnEnabledVolumeControlSelected(Method... elements) {
    // No identity check for varargs, since a fresh array is never the stored list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVolumeControlStateElement(this.isDisabled, newValue, this.onDisabledVolumeControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The non-null elements for onDisabledVolumeControlSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVolumeControlStateElement withOnDisabledVolumeControlSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledVolumeControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVolumeControlStateElement(this.isDisabled, this.onEnabledVolumeControlSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected}.
   * @param elements The non-null elements for onDisabledVolumeControlSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVolumeControlStateElement withOnDisabledVolumeControlSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVolumeControlStateElement(this.isDisabled, this.onEnabledVolumeControlSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVolumeControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVolumeControlStateElement
        && equalTo((ImmutableVolumeControlStateElement) another);
  }

  private boolean equalTo(ImmutableVolumeControlStateElement another) {
    // All three fields are non-null on a built instance, so calls here cannot throw
    // NullPointerException.
    return isDisabled.equals(another.isDisabled)
        && onEnabledVolumeControlSelected.equals(another.onEnabledVolumeControlSelected)
        && onDisabledVolumeControlSelected.equals(another.onDisabledVolumeControlSelected);
  }

  /**
   * Computes a hash code from attributes: {@code isDisabled}, {@code onEnabledVolumeControlSelected}, {@code onDisabledVolumeControlSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Same 33-multiplier chaining as a single-attribute hash, applied in declaration order, so
    // reordering these lines changes hash values.
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledVolumeControlSelected.hashCode();
    h += (h << 5) + onDisabledVolumeControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VolumeControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VolumeControlStateElement{"
        + "isDisabled=" + isDisabled
        + ", onEnabledVolumeControlSelected=" + onEnabledVolumeControlSelected
        + ", onDisabledVolumeControlSelected=" + onDisabledVolumeControlSelected
        + "}";
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVolumeControlStateElement fromJson(Json json) {
    Builder builder = builder();
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // The IsSet flags distinguish an absent list from one given explicitly; absent lists fall back
    // to the superclass default, present ones replace it even when empty.
    if (json.onEnabledVolumeControlSelectedIsSet) {
      builder.onEnabledVolumeControlSelected(json.onEnabledVolumeControlSelected);
    }
    if (json.onDisabledVolumeControlSelectedIsSet) {
      builder.onDisabledVolumeControlSelected(json.onDisabledVolumeControlSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VolumeControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VolumeControlStateElement instance
   */
  public static ImmutableVolumeControlStateElement copyOf(VolumeControlStateElement instance) {
    if (instance instanceof ImmutableVolumeControlStateElement) {
      return (ImmutableVolumeControlStateElement) instance;
    }
    return ImmutableVolumeControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVolumeControlStateElement ImmutableVolumeControlStateElement}.
   * <pre>
   * ImmutableVolumeControlStateElement.builder()
   *    .isDisabled(Boolean) // required {@link VolumeControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledVolumeControlSelected|addAllOnEnabledVolumeControlSelected(CoreInterface.v1_0.Method) // {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected} elements
   *    .addOnDisabledVolumeControlSelected|addAllOnDisabledVolumeControlSelected(CoreInterface.v1_0.Method) // {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableVolumeControlStateElement builder
   */
  public static ImmutableVolumeControlStateElement.Builder builder() {
    return new ImmutableVolumeControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVolumeControlStateElement ImmutableVolumeControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Optional bits only record that a list was touched; there are no required bits, so isDisabled
     * missing is resolved by the default accessor rather than failing in build().
     */
    private static final long OPT_BIT_ON_ENABLED_VOLUME_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_VOLUME_CONTROL_SELECTED = 0x2L;
    private long optBits;

    private Boolean isDisabled;
    private List<Method> onEnabledVolumeControlSelected = new ArrayList<>();
    private List<Method> onDisabledVolumeControlSelected = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@link VolumeControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VolumeControlStateElement instance) {
      requireNonNull(instance, "instance");
      isDisabled(instance.isDisabled());
      // Lists are appended to existing builder contents, not replaced, so calling from() twice
      // duplicates elements.
      addAllOnEnabledVolumeControlSelected(instance.onEnabledVolumeControlSelected());
      addAllOnDisabledVolumeControlSelected(instance.onDisabledVolumeControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link VolumeControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected} list.
     * @param element A onEnabledVolumeControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledVolumeControlSelected(Method element) {
      this.onEnabledVolumeControlSelected.add(requireNonNull(element, "onEnabledVolumeControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected} list.
     * @param elements An array of onEnabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledVolumeControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledVolumeControlSelected.add(requireNonNull(element, "onEnabledVolumeControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected} list.
     * @param elements An iterable of onEnabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledVolumeControlSelected")
    public final Builder onEnabledVolumeControlSelected(Iterable<? extends Method> elements) {
      // Clears first, so a null iterable still empties the list before the loop throws
      // NullPointerException.
      this.onEnabledVolumeControlSelected.clear();
      return addAllOnEnabledVolumeControlSelected(elements);
    }

    /**
     * Adds elements to {@link VolumeControlStateElement#onEnabledVolumeControlSelected() onEnabledVolumeControlSelected} list.
     * @param elements An iterable of onEnabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledVolumeControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledVolumeControlSelected.add(requireNonNull(element, "onEnabledVolumeControlSelected element"));
      }
      // Set even for an empty iterable, so an explicitly empty list overrides the default.
      optBits |= OPT_BIT_ON_ENABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }

    private boolean onEnabledVolumeControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_VOLUME_CONTROL_SELECTED) != 0;
    }

    /**
     * Adds one element to {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected} list.
     * @param element A onDisabledVolumeControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledVolumeControlSelected(Method element) {
      this.onDisabledVolumeControlSelected.add(requireNonNull(element, "onDisabledVolumeControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected} list.
     * @param elements An array of onDisabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledVolumeControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledVolumeControlSelected.add(requireNonNull(element, "onDisabledVolumeControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected} list.
     * @param elements An iterable of onDisabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledVolumeControlSelected")
    public final Builder onDisabledVolumeControlSelected(Iterable<? extends Method> elements) {
      this.onDisabledVolumeControlSelected.clear();
      return addAllOnDisabledVolumeControlSelected(elements);
    }

    /**
     * Adds elements to {@link VolumeControlStateElement#onDisabledVolumeControlSelected() onDisabledVolumeControlSelected} list.
     * @param elements An iterable of onDisabledVolumeControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledVolumeControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledVolumeControlSelected.add(requireNonNull(element, "onDisabledVolumeControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_VOLUME_CONTROL_SELECTED;
      return this;
    }

    private boolean onDisabledVolumeControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_VOLUME_CONTROL_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutableVolumeControlStateElement ImmutableVolumeControlStateElement}.
     * @return An immutable instance of VolumeControlStateElement
     */
    public ImmutableVolumeControlStateElement build() {
      return new ImmutableVolumeControlStateElement(this);
    }
  }

  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  @SuppressWarnings("ModifiableFields")
  static final class Json extends VolumeControlStateElement {
    Boolean isDisabled;
    /**
     * Empty defaults keep the field non-null when the property is absent; the IsSet flag, not the
     * value, decides whether it is used.
     */
    List<Method> onEnabledVolumeControlSelected = Collections.emptyList();
    boolean onEnabledVolumeControlSelectedIsSet;
    List<Method> onDisabledVolumeControlSelected = Collections.emptyList();
    boolean onDisabledVolumeControlSelectedIsSet;
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledVolumeControlSelected")
    public void setOnEnabledVolumeControlSelected(List<Method> onEnabledVolumeControlSelected) {
      this.onEnabledVolumeControlSelected = onEnabledVolumeControlSelected;
      this.onEnabledVolumeControlSelectedIsSet = onEnabledVolumeControlSelected != null;
    }
    @JsonProperty("onDisabledVolumeControlSelected")
    public void setOnDisabledVolumeControlSelected(List<Method> onDisabledVolumeControlSelected) {
      this.onDisabledVolumeControlSelected = onDisabledVolumeControlSelected;
      this.onDisabledVolumeControlSelectedIsSet = onDisabledVolumeControlSelected != null;
    }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledVolumeControlSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledVolumeControlSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param iterable The elements to copy
   * @param checkNulls true to reject null elements
   * @param skipNulls true to leave null elements out
   * @return A modifiable copy of the elements, or an empty list for an empty collection
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // Empty collections return the shared immutable empty list; callers must not add to that
      // result.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // With skipNulls false and checkNulls true, as in every call here, any null element throws.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * @param listCopy true to copy the list before wrapping it
   * @param list The list to wrap
   * @return An unmodifiable list instance that is safe to keep as a field
   */
  private static <T> List<T> createUnmodifiableList(boolean listCopy, List<T> list) {
    // Sizes 0 and 1 use the compact Collections forms, so no backing ArrayList is retained.
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (listCopy) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // Without a copy the given list is wrapped directly; callers pass only lists they created
      // and no longer touch, trimmed to release spare capacity.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<T>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
