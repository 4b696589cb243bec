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

/**
 * Immutable value whose isDisabled is required non-null and whose two Method lists are never null
 * and hold no null elements. Attributes not set on the builder fall back to the defaults supplied
 * by the superclass accessors.
 */
@SuppressWarnings({"all"})
public final class ImmutableScrubControlStateElement extends ScrubControlStateElement {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Holds per-attribute initialization state only while the builder constructor runs; it is set to
  // null once all fields are assigned, after which accessors read the final fields directly.
  private transient volatile InitShim initShim = new InitShim();

  // Tracks each attribute through uninitialized, initializing and initialized so that a superclass
  // default which reads another attribute gets that attribute's resolved value, and a default that
  // loops back to itself is detected.
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Re-entering while this attribute is still being computed means the defaults depend on each
      // other in a cycle, which is reported instead of recursing without end.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The superclass default is used when the builder gave no value, and it must not be null.
        this.isDisabled = requireNonNull(ImmutableScrubControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledScrubControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledScrubControlSelected;

    List<Method> onEnabledScrubControlSelected() {
      if (onEnabledScrubControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledScrubControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledScrubControlSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied, rejecting null elements, and wrapped unmodifiable so later
        // changes to the source list cannot leak in.
        this.onEnabledScrubControlSelected = createUnmodifiableList(false, createSafeList(ImmutableScrubControlStateElement.super.onEnabledScrubControlSelected(), true, false));
        onEnabledScrubControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledScrubControlSelected;
    }

    void onEnabledScrubControlSelected(List<Method> onEnabledScrubControlSelected) {
      this.onEnabledScrubControlSelected = onEnabledScrubControlSelected;
      onEnabledScrubControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledScrubControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledScrubControlSelected;

    List<Method> onDisabledScrubControlSelected() {
      if (onDisabledScrubControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledScrubControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledScrubControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledScrubControlSelected = createUnmodifiableList(false, createSafeList(ImmutableScrubControlStateElement.super.onDisabledScrubControlSelected(), true, false));
        onDisabledScrubControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledScrubControlSelected;
    }

    void onDisabledScrubControlSelected(List<Method> onDisabledScrubControlSelected) {
      this.onDisabledScrubControlSelected = onDisabledScrubControlSelected;
      onDisabledScrubControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently mid-initialization, so the message names all members of the
     * cycle.
     */
    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledScrubControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledScrubControlSelected");
      if (onDisabledScrubControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledScrubControlSelected");
      return "Cannot build ScrubControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  private final Boolean isDisabled;
  private final List<Method> onEnabledScrubControlSelected;
  private final List<Method> onDisabledScrubControlSelected;

  private ImmutableScrubControlStateElement(
      Boolean isDisabled,
      List<Method> onEnabledScrubControlSelected,
      List<Method> onDisabledScrubControlSelected) {
    this.isDisabled = isDisabled;
    this.onEnabledScrubControlSelected = onEnabledScrubControlSelected;
    this.onDisabledScrubControlSelected = onDisabledScrubControlSelected;
    // Copies made by the with-methods already hold final values, so no shim is needed and
    // accessors read the fields.
    this.initShim = null;
  }

  // Explicit builder values are handed to the shim first, so reading any attribute below,
  // including through a default that depends on it, sees them in preference to a default.
  private ImmutableScrubControlStateElement(ImmutableScrubControlStateElement.Builder builder) {
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledScrubControlSelectedIsSet()) {
      // Cloned here because the builder keeps its own mutable list, which could be changed after
      // build.
      initShim.onEnabledScrubControlSelected(createUnmodifiableList(true, builder.onEnabledScrubControlSelected));
    }
    if (builder.onDisabledScrubControlSelectedIsSet()) {
      initShim.onDisabledScrubControlSelected(createUnmodifiableList(true, builder.onDisabledScrubControlSelected));
    }
    this.isDisabled = initShim.isDisabled();
    this.onEnabledScrubControlSelected = initShim.onEnabledScrubControlSelected();
    this.onDisabledScrubControlSelected = initShim.onDisabledScrubControlSelected();
    this.initShim = null;
  }

  /**
   * field indicating whether the scrub control state has been disabled
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // Reads the shim into a local once so the check and the call use the same reference even
    // though the field is volatile and nulled at the end of construction.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * Unmodifiable list of methods to invoke when scrub controls are enabled for a media session.
   * @return The value of the {@code onEnabledScrubControlSelected} attribute
   */
  @JsonProperty("onEnabledScrubControlSelected")
  @Override
  public List<Method> onEnabledScrubControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledScrubControlSelected()
        : this.onEnabledScrubControlSelected;
  }

  /**
   * Unmodifiable list of methods to invoke when scrub controls are disabled for a media session.
   * @return The value of the {@code onDisabledScrubControlSelected} attribute
   */
  @JsonProperty("onDisabledScrubControlSelected")
  @Override
  public List<Method> onDisabledScrubControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledScrubControlSelected()
        : this.onDisabledScrubControlSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrubControlStateElement#isDisabled() isDisabled} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrubControlStateElement withIsDisabled(Boolean value) {
    // A null argument compares unequal, so it reaches requireNonNull and is rejected with an
    // exception naming isDisabled.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableScrubControlStateElement(
        newValue,
        this.onEnabledScrubControlSelected,
        this.onDisabledScrubControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrubControlStateElement withOnEnabledScrubControlSelected(Method... elements) {
    // The varargs variant always builds a new instance, even when the elements match the current
    // list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableScrubControlStateElement(
        this.isDisabled,
        newValue,
        this.onDisabledScrubControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected}.
   * A shallow reference equality check is used on unboxed value of the list to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledScrubControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrubControlStateElement withOnEnabledScrubControlSelected(Iterable<? extends Method> elements) {
    // Only the identical list instance short-circuits; an equal but distinct iterable still
    // produces a copy.
    if (this.onEnabledScrubControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableScrubControlStateElement(
        this.isDisabled,
        newValue,
        this.onDisabledScrubControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrubControlStateElement withOnDisabledScrubControlSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableScrubControlStateElement(
        this.isDisabled,
        this.onEnabledScrubControlSelected,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected}.
   * A shallow reference equality check is used on unboxed value of the list to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledScrubControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrubControlStateElement withOnDisabledScrubControlSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledScrubControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableScrubControlStateElement(
        this.isDisabled,
        this.onEnabledScrubControlSelected,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableScrubControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableScrubControlStateElement
        && equalTo((ImmutableScrubControlStateElement) another);
  }

  private boolean equalTo(ImmutableScrubControlStateElement another) {
    // Fields are compared directly, which relies on construction having guaranteed all three are
    // non-null.
    return isDisabled.equals(another.isDisabled)
        && onEnabledScrubControlSelected.equals(another.onEnabledScrubControlSelected)
        && onDisabledScrubControlSelected.equals(another.onDisabledScrubControlSelected);
  }

  /**
   * Computes a hash code from the attribute values.
   * @return hashCode value of the instance.
   */
  @Override
  public int hashCode() {
    // Same scheme as elsewhere: start at 5381 and for each attribute multiply by 33 and add its
    // hash, so attribute order affects the result.
    int h = 5381;
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledScrubControlSelected.hashCode();
    h += (h << 5) + onDisabledScrubControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ScrubControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ScrubControlStateElement{"
        + "isDisabled=" + isDisabled
        + ", onEnabledScrubControlSelected=" + onEnabledScrubControlSelected
        + ", onDisabledScrubControlSelected=" + onDisabledScrubControlSelected
        + "}";
  }

  /**
   * Creates a builder for {@code ScrubControlStateElement} instances.
   * @return A new builder
   */
  public static ImmutableScrubControlStateElement.Builder builder() {
    return new ImmutableScrubControlStateElement.Builder();
  }

  /**
   * Creates an immutable copy of a {@link ScrubControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScrubControlStateElement instance
   */
  public static ImmutableScrubControlStateElement copyOf(ScrubControlStateElement instance) {
    // Only the concrete immutable type is reused as is; other implementations are read through
    // their accessors, which takes their lists as builder additions.
    if (instance instanceof ImmutableScrubControlStateElement) {
      return (ImmutableScrubControlStateElement) instance;
    }
    return ImmutableScrubControlStateElement.builder()
        .from(instance)
        .build();
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
    @JsonDeserialize
  static final class Json extends ScrubControlStateElement {
    Boolean isDisabled;
    /**
     * Defaults to an empty list, and the IsSet flag records whether the property was present at
     * all, so an absent property lets the superclass default apply while an explicit empty array
     * sets an empty list.
     */
    List<Method> onEnabledScrubControlSelected = Collections.emptyList();
    boolean onEnabledScrubControlSelectedIsSet;
    List<Method> onDisabledScrubControlSelected = Collections.emptyList();
    boolean onDisabledScrubControlSelectedIsSet;
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledScrubControlSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledScrubControlSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledScrubControlSelected")
    public void setOnEnabledScrubControlSelected(List<Method> onEnabledScrubControlSelected) {
      this.onEnabledScrubControlSelected = onEnabledScrubControlSelected;
      this.onEnabledScrubControlSelectedIsSet = onEnabledScrubControlSelected != null;
    }
    @JsonProperty("onDisabledScrubControlSelected")
    public void setOnDisabledScrubControlSelected(List<Method> onDisabledScrubControlSelected) {
      this.onDisabledScrubControlSelected = onDisabledScrubControlSelected;
      this.onDisabledScrubControlSelectedIsSet = onDisabledScrubControlSelected != null;
    }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableScrubControlStateElement fromJson(Json json) {
    ImmutableScrubControlStateElement.Builder builder = ImmutableScrubControlStateElement.builder();
    // A JSON null isDisabled is left unset, so the superclass default is then required to supply a
    // non-null value.
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onEnabledScrubControlSelectedIsSet) {
      builder.onEnabledScrubControlSelected(json.onEnabledScrubControlSelected);
    }
    if (json.onDisabledScrubControlSelectedIsSet) {
      builder.onDisabledScrubControlSelected(json.onDisabledScrubControlSelected);
    }
    return builder.build();
  }

  // Copies any iterable into a new list; an empty collection returns the shared empty list without
  // iterating. With checkNulls a null element throws, with skipNulls it is dropped, and skipNulls
  // is tested first.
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

  // Sizes 0 and 1 get compact immutable lists. For larger lists, clone copies first so the
  // caller's list stays separate; without clone the given list is wrapped directly, so callers
  // pass only lists they own.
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

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Builds instances of type {@link ImmutableScrubControlStateElement ImmutableScrubControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   *
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits record whether each list was touched, so an explicitly set empty list can be told apart
     * from one never set, which instead takes the superclass default.
     */
    private static final long OPT_BIT_ON_ENABLED_SCRUB_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_SCRUB_CONTROL_SELECTED = 0x2L;
    private long optBits;

    private Boolean isDisabled;
    private List<Method> onEnabledScrubControlSelected = new ArrayList<Method>();
    private List<Method> onDisabledScrubControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScrubControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ScrubControlStateElement instance) {
      requireNonNull(instance, "instance");
      // Unlike the lists, isDisabled replaces any earlier value and rejects null from the source.
      isDisabled(instance.isDisabled());
      addAllOnEnabledScrubControlSelected(instance.onEnabledScrubControlSelected());
      addAllOnDisabledScrubControlSelected(instance.onDisabledScrubControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ScrubControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected} list.
     * @param element A onEnabledScrubControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledScrubControlSelected(Method element) {
      this.onEnabledScrubControlSelected.add(requireNonNull(element, "onEnabledScrubControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected} list.
     * @param elements An array of onEnabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledScrubControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledScrubControlSelected.add(requireNonNull(element, "onEnabledScrubControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected} list.
     * @param elements An iterable of onEnabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledScrubControlSelected")
    public final Builder onEnabledScrubControlSelected(Iterable<? extends Method> elements) {
      // Clears first and then adds, so the list is marked as set even when elements is empty,
      // which yields an explicit empty list.
      this.onEnabledScrubControlSelected.clear();
      return addAllOnEnabledScrubControlSelected(elements);
    }

    /**
     * Adds elements to {@link ScrubControlStateElement#onEnabledScrubControlSelected() onEnabledScrubControlSelected} list.
     * @param elements An iterable of onEnabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledScrubControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledScrubControlSelected.add(requireNonNull(element, "onEnabledScrubControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected} list.
     * @param element A onDisabledScrubControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledScrubControlSelected(Method element) {
      this.onDisabledScrubControlSelected.add(requireNonNull(element, "onDisabledScrubControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected} list.
     * @param elements An array of onDisabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledScrubControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledScrubControlSelected.add(requireNonNull(element, "onDisabledScrubControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected} list.
     * @param elements An iterable of onDisabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledScrubControlSelected")
    public final Builder onDisabledScrubControlSelected(Iterable<? extends Method> elements) {
      // Clears first and then adds, so the list is marked as set even when elements is empty,
      // which yields an explicit empty list.
      this.onDisabledScrubControlSelected.clear();
      return addAllOnDisabledScrubControlSelected(elements);
    }

    /**
     * Adds elements to {@link ScrubControlStateElement#onDisabledScrubControlSelected() onDisabledScrubControlSelected} list.
     * @param elements An iterable of onDisabledScrubControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledScrubControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledScrubControlSelected.add(requireNonNull(element, "onDisabledScrubControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SCRUB_CONTROL_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableScrubControlStateElement ImmutableScrubControlStateElement}.
     * @return An immutable instance of ScrubControlStateElement
     */
    public ImmutableScrubControlStateElement build() {
      return new ImmutableScrubControlStateElement(this);
    }

    private boolean onEnabledScrubControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_SCRUB_CONTROL_SELECTED) != 0;
    }

    private boolean onDisabledScrubControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_SCRUB_CONTROL_SELECTED) != 0;
    }
  }
}
