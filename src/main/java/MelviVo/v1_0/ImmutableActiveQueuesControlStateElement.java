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
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ImmutableActiveQueuesControlStateElement
    extends ActiveQueuesControlStateElement {

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds lazily computed defaults only while the constructor runs. Each attribute the builder
   * left unset is taken from the superclass accessor, and the shim tracks progress so that a
   * default which reads another unset attribute is caught as a cycle. Nulled at the end of
   * construction, after which accessors read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Maps are always copied into fresh EnumMaps. Lists are only taken from the builder when one of
   * their add methods or setters was called; otherwise the superclass default applies, even if
   * that default is non-empty.
   */
  private ImmutableActiveQueuesControlStateElement(Builder builder) {
    this.descriptions = createUnmodifiableEnumMap(false, false, builder.descriptions);
    this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onOpenSelectedIsSet()) {
      // The clone is needed because the builder keeps its own list and may be reused after
      // build(). Wrapping it directly would let later builder calls show through this instance.
      initShim.onOpenSelected(createUnmodifiableList(true, builder.onOpenSelected));
    }
    if (builder.onCloseSelectedIsSet()) {
      initShim.onCloseSelected(createUnmodifiableList(true, builder.onCloseSelected));
    }
    // These reads must come after the builder values are pushed into the shim. A value that was
    // set is returned as is; an unset one triggers the superclass default now, while the shim is
    // still live. This lets a default see other attributes through the public accessors.
    this.isDisabled = initShim.isDisabled();
    this.onOpenSelected = initShim.onOpenSelected();
    this.onCloseSelected = initShim.onCloseSelected();
    // From here on the accessors read only the final fields. A null shim is the signal that
    // construction is complete.
    this.initShim = null;
  }

  /**
   * Takes already-prepared values as they are, with no copying or null checks. Only the
   * with-methods call it, and they pass either this instance's own fields or a freshly built
   * collection.
   */
  private ImmutableActiveQueuesControlStateElement(
      Map<ActiveQueuesControlStateElement.State, String> descriptions,
      Map<ActiveQueuesControlStateElement.State, String> altTexts,
      Boolean isDisabled,
      List<Method> onOpenSelected,
      List<Method> onCloseSelected) {
    this.descriptions = descriptions;
    this.altTexts = altTexts;
    this.isDisabled = isDisabled;
    this.onOpenSelected = onOpenSelected;
    this.onCloseSelected = onCloseSelected;
    this.initShim = null;
  }

  /**
   * Each attribute moves through UNINITIALIZED, then INITIALIZING, then INITIALIZED. Seeing
   * INITIALIZING again means a default computation re-entered itself through another accessor.
   * That is reported as an IllegalStateException rather than recursing forever.
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null. A null from it fails construction with a
        // NullPointerException naming the attribute.
        this.isDisabled = requireNonNull(ImmutableActiveQueuesControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * An explicit value marks the attribute INITIALIZED at once, so the superclass default is
     * never consulted for it.
     */
    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onOpenSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onOpenSelected;

    List<Method> onOpenSelected() {
      if (onOpenSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onOpenSelectedBuildStage == STAGE_UNINITIALIZED) {
        onOpenSelectedBuildStage = STAGE_INITIALIZING;
        // No clone is needed because createSafeList already returned a fresh list, or the shared
        // empty list. A null element in the default list is rejected.
        this.onOpenSelected = createUnmodifiableList(false, createSafeList(ImmutableActiveQueuesControlStateElement.super.onOpenSelected(), true, false));
        onOpenSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onOpenSelected;
    }

    void onOpenSelected(List<Method> onOpenSelected) {
      this.onOpenSelected = onOpenSelected;
      onOpenSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onCloseSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCloseSelected;

    List<Method> onCloseSelected() {
      if (onCloseSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCloseSelectedBuildStage == STAGE_UNINITIALIZED) {
        onCloseSelectedBuildStage = STAGE_INITIALIZING;
        this.onCloseSelected = createUnmodifiableList(false, createSafeList(ImmutableActiveQueuesControlStateElement.super.onCloseSelected(), true, false));
        onCloseSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCloseSelected;
    }

    void onCloseSelected(List<Method> onCloseSelected) {
      this.onCloseSelected = onCloseSelected;
      onCloseSelectedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-computation. For example, if isDisabled's default reads
     * onOpenSelected, which in turn reads isDisabled, both names appear in the message.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onOpenSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onOpenSelected");
      if (onCloseSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onCloseSelected");
      return "Cannot build ActiveQueuesControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  private final Map<ActiveQueuesControlStateElement.State, String> descriptions;
  private final Map<ActiveQueuesControlStateElement.State, String> altTexts;
  private final Boolean isDisabled;
  private final List<Method> onOpenSelected;
  private final List<Method> onCloseSelected;

  /**
   * @return The value of the {@code descriptions} attribute
   */
  @JsonProperty("descriptions")
  @Override
  public Map<ActiveQueuesControlStateElement.State, String> descriptions() {
    return descriptions;
  }

  /**
   * @return The value of the {@code altTexts} attribute
   */
  @JsonProperty("altTexts")
  @Override
  public Map<ActiveQueuesControlStateElement.State, String> altTexts() {
    return altTexts;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // The field is read into a local so the check and the use see the same reference. During
    // construction this delegates to the shim; afterwards it returns the final field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onOpenSelected} attribute
   */
  @JsonProperty("onOpenSelected")
  @Override
  public List<Method> onOpenSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onOpenSelected()
        : this.onOpenSelected;
  }

  /**
   * @return The value of the {@code onCloseSelected} attribute
   */
  @JsonProperty("onCloseSelected")
  @Override
  public List<Method> onCloseSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCloseSelected()
        : this.onCloseSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActiveQueuesControlStateElement#descriptions() descriptions} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for descriptions
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withDescriptions(Map<ActiveQueuesControlStateElement.State, ? extends String> value) {
    // This is a reference check only. An equal but distinct map is still copied into a new
    // instance.
    if (this.descriptions == value) return this;
    Map<ActiveQueuesControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, value);
    return new ImmutableActiveQueuesControlStateElement(newValue, this.altTexts, this.isDisabled, this.onOpenSelected, this.onCloseSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActiveQueuesControlStateElement#altTexts() altTexts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altTexts
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withAltTexts(Map<ActiveQueuesControlStateElement.State, ? extends String> value) {
    if (this.altTexts == value) return this;
    Map<ActiveQueuesControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, value);
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, newValue, this.isDisabled, this.onOpenSelected, this.onCloseSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActiveQueuesControlStateElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withIsDisabled(Boolean value) {
    // This is a value check, so passing an equal Boolean returns this instance unchanged. The null
    // check on the new value comes only after the comparison.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, this.altTexts, newValue, this.onOpenSelected, this.onCloseSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withOnOpenSelected(Method... elements) {
    // There is no identity shortcut here, because a varargs call hands over a new array each time.
    // Null elements are rejected, and an empty array gives the shared empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, this.altTexts, this.isDisabled, newValue, this.onCloseSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onOpenSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withOnOpenSelected(Iterable<? extends Method> elements) {
    // This shortcut only fires when the argument is this instance's own list, for example one
    // obtained from onOpenSelected().
    if (this.onOpenSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, this.altTexts, this.isDisabled, newValue, this.onCloseSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withOnCloseSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, this.altTexts, this.isDisabled, this.onOpenSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCloseSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesControlStateElement withOnCloseSelected(Iterable<? extends Method> elements) {
    if (this.onCloseSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableActiveQueuesControlStateElement(this.descriptions, this.altTexts, this.isDisabled, this.onOpenSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableActiveQueuesControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is logically equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableActiveQueuesControlStateElement
        && equalTo((ImmutableActiveQueuesControlStateElement) another);
  }

  private boolean equalTo(ImmutableActiveQueuesControlStateElement another) {
    // Fields are compared directly because every instance that can be reached from outside has
    // finished construction and all its fields are non-null.
    return descriptions.equals(another.descriptions)
        && altTexts.equals(another.altTexts)
        && isDisabled.equals(another.isDisabled)
        && onOpenSelected.equals(another.onOpenSelected)
        && onCloseSelected.equals(another.onCloseSelected);
  }

  /**
   * Computes a hash code from attributes: {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code onOpenSelected}, {@code onCloseSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + x, starting from 5381. The first step gives 5381 * 33 +
    // descriptions.hashCode(), which is 177573 plus that hash. Overflow simply wraps, which is
    // harmless for a hash.
    int h = 5381;
    h += (h << 5) + descriptions.hashCode();
    h += (h << 5) + altTexts.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onOpenSelected.hashCode();
    h += (h << 5) + onCloseSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ActiveQueuesControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ActiveQueuesControlStateElement{"
        + "descriptions=" + descriptions
        + ", altTexts=" + altTexts
        + ", isDisabled=" + isDisabled
        + ", onOpenSelected=" + onOpenSelected
        + ", onCloseSelected=" + onCloseSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ActiveQueuesControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ActiveQueuesControlStateElement instance
   */
  public static ImmutableActiveQueuesControlStateElement copyOf(ActiveQueuesControlStateElement instance) {
    // An existing immutable instance is returned as the same object rather than copied.
    if (instance instanceof ImmutableActiveQueuesControlStateElement) {
      return (ImmutableActiveQueuesControlStateElement) instance;
    }
    return ImmutableActiveQueuesControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableActiveQueuesControlStateElement ImmutableActiveQueuesControlStateElement}.
   * <pre>
   * ImmutableActiveQueuesControlStateElement.builder()
   *    .putAllDescriptions(Map&lt;State, String&gt; descriptions) // {@link ActiveQueuesControlStateElement#descriptions() descriptions} mappings
   *    .putAllAltTexts(Map&lt;State, String&gt; altTexts) // {@link ActiveQueuesControlStateElement#altTexts() altTexts} mappings
   *    .isDisabled(Boolean) // {@link ActiveQueuesControlStateElement#isDisabled() isDisabled}
   *    .addOnOpenSelected|addAllOnOpenSelected(CoreInterface.v1_0.Method) // {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected} elements
   *    .addOnCloseSelected|addAllOnCloseSelected(CoreInterface.v1_0.Method) // {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableActiveQueuesControlStateElement builder
   */
  public static ImmutableActiveQueuesControlStateElement.Builder builder() {
    return new ImmutableActiveQueuesControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableActiveQueuesControlStateElement ImmutableActiveQueuesControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * These bits record whether a list attribute was touched at all. Without them, an empty list
     * set on purpose could not be told apart from one never set, and the superclass default would
     * wrongly replace an explicit empty list.
     */
    private static final long OPT_BIT_ON_OPEN_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_CLOSE_SELECTED = 0x2L;
    private long optBits;

    private EnumMap<ActiveQueuesControlStateElement.State, String> descriptions =
        new EnumMap<ActiveQueuesControlStateElement.State, String>(ActiveQueuesControlStateElement.State.class);
    private EnumMap<ActiveQueuesControlStateElement.State, String> altTexts =
        new EnumMap<ActiveQueuesControlStateElement.State, String>(ActiveQueuesControlStateElement.State.class);
    private Boolean isDisabled;
    private List<Method> onOpenSelected = new ArrayList<Method>();
    private List<Method> onCloseSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ActiveQueuesControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ActiveQueuesControlStateElement instance) {
      // Map entries and list elements from the instance are added to whatever the builder already
      // holds. Only isDisabled is replaced. A null isDisabled from the instance fails here.
      requireNonNull(instance, "instance");
      putAllDescriptions(instance.descriptions());
      putAllAltTexts(instance.altTexts());
      isDisabled(instance.isDisabled());
      addAllOnOpenSelected(instance.onOpenSelected());
      addAllOnCloseSelected(instance.onCloseSelected());
      return this;
    }

    /**
     * Put one entry to the {@link ActiveQueuesControlStateElement#descriptions() descriptions} map.
     * @param key The key in the descriptions map
     * @param value The associated value in the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(ActiveQueuesControlStateElement.State key, String value) {
      this.descriptions.put(
          requireNonNull(key, "descriptions key"),
          requireNonNull(value, "descriptions value"));
      return this;
    }

    /**
     * Put one entry to the {@link ActiveQueuesControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(Map.Entry<ActiveQueuesControlStateElement.State, ? extends String> entry) {
      ActiveQueuesControlStateElement.State k = entry.getKey();
      String v = entry.getValue();
      this.descriptions.put(
          requireNonNull(k, "descriptions key"),
          requireNonNull(v, "descriptions value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ActiveQueuesControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("descriptions")
    public final Builder descriptions(Map<ActiveQueuesControlStateElement.State, ? extends String> entries) {
      // The map is cleared first, so the given entries replace earlier ones. If a null key or
      // value is found partway through, the map is left partly filled and the call throws.
      this.descriptions.clear();
      return putAllDescriptions(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ActiveQueuesControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be added to the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllDescriptions(Map<ActiveQueuesControlStateElement.State, ? extends String> entries) {
      // Later puts overwrite earlier ones for the same State key. Any null key or value throws a
      // NullPointerException whose message names the map.
      for (Map.Entry<ActiveQueuesControlStateElement.State, ? extends String> e : entries.entrySet()) {
        ActiveQueuesControlStateElement.State k = e.getKey();
        String v = e.getValue();
        this.descriptions.put(
            requireNonNull(k, "descriptions key"),
            requireNonNull(v, "descriptions value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link ActiveQueuesControlStateElement#altTexts() altTexts} map.
     * @param key The key in the altTexts map
     * @param value The associated value in the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(ActiveQueuesControlStateElement.State key, String value) {
      this.altTexts.put(
          requireNonNull(key, "altTexts key"),
          requireNonNull(value, "altTexts value"));
      return this;
    }

    /**
     * Put one entry to the {@link ActiveQueuesControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(Map.Entry<ActiveQueuesControlStateElement.State, ? extends String> entry) {
      ActiveQueuesControlStateElement.State k = entry.getKey();
      String v = entry.getValue();
      this.altTexts.put(
          requireNonNull(k, "altTexts key"),
          requireNonNull(v, "altTexts value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ActiveQueuesControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altTexts")
    public final Builder altTexts(Map<ActiveQueuesControlStateElement.State, ? extends String> entries) {
      this.altTexts.clear();
      return putAllAltTexts(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ActiveQueuesControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be added to the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllAltTexts(Map<ActiveQueuesControlStateElement.State, ? extends String> entries) {
      for (Map.Entry<ActiveQueuesControlStateElement.State, ? extends String> e : entries.entrySet()) {
        ActiveQueuesControlStateElement.State k = e.getKey();
        String v = e.getValue();
        this.altTexts.put(
            requireNonNull(k, "altTexts key"),
            requireNonNull(v, "altTexts value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ActiveQueuesControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Null is rejected here, so build() can only fall back to the superclass default when this
      // method was never called.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected} list.
     * @param element A onOpenSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnOpenSelected(Method element) {
      this.onOpenSelected.add(requireNonNull(element, "onOpenSelected element"));
      // The bit is set even when the list ends up empty, so an explicit empty list still counts as
      // set.
      optBits |= OPT_BIT_ON_OPEN_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected} list.
     * @param elements An array of onOpenSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnOpenSelected(Method... elements) {
      for (Method element : elements) {
        this.onOpenSelected.add(requireNonNull(element, "onOpenSelected element"));
      }
      // The bit is set even for a zero-length array, which counts as an explicit empty list.
      optBits |= OPT_BIT_ON_OPEN_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected} list.
     * @param elements An iterable of onOpenSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onOpenSelected")
    public final Builder onOpenSelected(Iterable<? extends Method> elements) {
      // Clearing the list and then adding leaves the set bit on, so an empty iterable yields an
      // explicit empty list rather than the default.
      this.onOpenSelected.clear();
      return addAllOnOpenSelected(elements);
    }

    /**
     * Adds elements to {@link ActiveQueuesControlStateElement#onOpenSelected() onOpenSelected} list.
     * @param elements An iterable of onOpenSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnOpenSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onOpenSelected.add(requireNonNull(element, "onOpenSelected element"));
      }
      optBits |= OPT_BIT_ON_OPEN_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected} list.
     * @param element A onCloseSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCloseSelected(Method element) {
      this.onCloseSelected.add(requireNonNull(element, "onCloseSelected element"));
      optBits |= OPT_BIT_ON_CLOSE_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected} list.
     * @param elements An array of onCloseSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCloseSelected(Method... elements) {
      for (Method element : elements) {
        this.onCloseSelected.add(requireNonNull(element, "onCloseSelected element"));
      }
      optBits |= OPT_BIT_ON_CLOSE_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected} list.
     * @param elements An iterable of onCloseSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCloseSelected")
    public final Builder onCloseSelected(Iterable<? extends Method> elements) {
      this.onCloseSelected.clear();
      return addAllOnCloseSelected(elements);
    }

    /**
     * Adds elements to {@link ActiveQueuesControlStateElement#onCloseSelected() onCloseSelected} list.
     * @param elements An iterable of onCloseSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCloseSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCloseSelected.add(requireNonNull(element, "onCloseSelected element"));
      }
      optBits |= OPT_BIT_ON_CLOSE_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableActiveQueuesControlStateElement ImmutableActiveQueuesControlStateElement}.
     * @return An immutable instance of ActiveQueuesControlStateElement
     * @throws IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableActiveQueuesControlStateElement build() {
      // The build can throw an IllegalStateException if the superclass defaults form a cycle, or a
      // NullPointerException if a default is null.
      return new ImmutableActiveQueuesControlStateElement(this);
    }

    private boolean onOpenSelectedIsSet() {
      return (optBits & OPT_BIT_ON_OPEN_SELECTED) != 0;
    }

    private boolean onCloseSelectedIsSet() {
      return (optBits & OPT_BIT_ON_CLOSE_SELECTED) != 0;
    }
  }

  /**
   * This is a mutable target for Jackson. The delegating creator below turns it into an immutable
   * value, so JSON input goes through the same builder checks. Its accessors throw because only
   * the fields are meant to be read.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ActiveQueuesControlStateElement {
    Map<ActiveQueuesControlStateElement.State, String> descriptions;
    Map<ActiveQueuesControlStateElement.State, String> altTexts;
    Boolean isDisabled;
    List<Method> onOpenSelected = Collections.emptyList();
    /**
     * Records whether the JSON contained the key. An absent key leaves the superclass default in
     * effect, while a present empty array sets an explicit empty list.
     */
    boolean onOpenSelectedIsSet;
    List<Method> onCloseSelected = Collections.emptyList();
    boolean onCloseSelectedIsSet;
    @JsonProperty("descriptions")
    public void setDescriptions(Map<ActiveQueuesControlStateElement.State, String> descriptions) {
      this.descriptions = descriptions;
    }
    @JsonProperty("altTexts")
    public void setAltTexts(Map<ActiveQueuesControlStateElement.State, String> altTexts) {
      this.altTexts = altTexts;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onOpenSelected")
    public void setOnOpenSelected(List<Method> onOpenSelected) {
      this.onOpenSelected = onOpenSelected;
      this.onOpenSelectedIsSet = onOpenSelected != null;
    }
    @JsonProperty("onCloseSelected")
    public void setOnCloseSelected(List<Method> onCloseSelected) {
      this.onCloseSelected = onCloseSelected;
      this.onCloseSelectedIsSet = onCloseSelected != null;
    }
    @Override
    public Map<ActiveQueuesControlStateElement.State, String> descriptions() { throw new UnsupportedOperationException(); }
    @Override
    public Map<ActiveQueuesControlStateElement.State, String> altTexts() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onOpenSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCloseSelected() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableActiveQueuesControlStateElement fromJson(Json json) {
    ImmutableActiveQueuesControlStateElement.Builder builder = ImmutableActiveQueuesControlStateElement.builder();
    // A missing or null map in the JSON simply adds nothing. Null values inside a map still fail
    // in putAll.
    if (json.descriptions != null) {
      builder.putAllDescriptions(json.descriptions);
    }
    if (json.altTexts != null) {
      builder.putAllAltTexts(json.altTexts);
    }
    // A missing or null isDisabled falls back to the superclass default during build().
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onOpenSelectedIsSet) {
      // An explicit JSON null leaves the flag unset, so the default is kept.
      builder.onOpenSelected(json.onOpenSelected);
    }
    if (json.onCloseSelectedIsSet) {
      builder.onCloseSelected(json.onCloseSelected);
    }
    return builder.build();
  }

  /**
   * Sizes 0 and 1 map to shared or singleton JDK lists. Larger lists are either copied when clone
   * is true, or trimmed and wrapped in place. Passing clone false is only correct when the caller
   * owns the list and drops its reference.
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
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * An empty Collection short-circuits to the shared empty list. With checkNulls set, the first
   * null element throws a NullPointerException. Any other Iterable is walked once.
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
   * The copy into a new EnumMap is what detaches the result from the caller's map. Later changes
   * to the argument never reach the instance.
   */
  private static <K extends Enum<K>, V> Map<K, V> createUnmodifiableEnumMap(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> map) {
    if (map.isEmpty()) return Collections.emptyMap();
    EnumMap<K, V> enumMap = new EnumMap<K, V>(map);
    if (checkNulls || skipNulls) {
      for (Iterator<? extends V> it = map.values().iterator(); it.hasNext();) {
        V v = it.next();
        if (checkNulls) {
          requireNonNull(v, "value");
        } else if (skipNulls && v == null) {
          it.remove();
        }
      }
    }
    return Collections.unmodifiableMap(enumMap);
  }
}
