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

/**
 * Immutable value built only through the Builder, the with* copy methods or fromJson. Every field
 * is non-null once construction finishes, which equals, hashCode and withIsDisabled rely on when
 * they dereference fields without checks.
 */
public final class ImmutableShuffleControlStateElement extends ShuffleControlStateElement {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Exists only while the Builder-based constructor runs, so that attributes with defaults can be
   * computed through the superclass accessors before the final fields are assigned. It is set to
   * null at the end of construction, and the accessors use that null to switch to the plain
   * fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final State state;
  private final Map<State, String> descriptions;
  private final Map<State, String> altTexts;
  private final Boolean isDisabled;
  private final List<Method> onEnabledShuffleControlSelected;
  private final List<Method> onDisabledShuffleControlSelected;

  private ImmutableShuffleControlStateElement(Builder builder) {
    this.state = builder.state;
    this.descriptions = createUnmodifiableEnumMap(false, false, builder.descriptions);
    this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
    // When the builder has no isDisabled, the shim falls back to
    // ShuffleControlStateElement.isDisabled() as the default. A null default fails there with a
    // NullPointerException.
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    // The optBits flag, rather than list emptiness, decides whether the builder's list is used. An
    // explicitly set empty list therefore overrides the superclass default, while an untouched
    // builder list falls back to it.
    if (builder.onEnabledShuffleControlSelectedIsSet()) {
      initShim.onEnabledShuffleControlSelected(createUnmodifiableList(true, builder.onEnabledShuffleControlSelected));
    }
    if (builder.onDisabledShuffleControlSelectedIsSet()) {
      initShim.onDisabledShuffleControlSelected(createUnmodifiableList(true, builder.onDisabledShuffleControlSelected));
    }
    // Reads happen in declaration order after the explicit values are stored. A default
    // initializer that calls another accessor therefore sees either the explicit value or a lazily
    // computed default.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledShuffleControlSelected = initShim.onEnabledShuffleControlSelected();
    this.onDisabledShuffleControlSelected = initShim.onDisabledShuffleControlSelected();
    // From here on the accessors read the final fields, and the shim can be garbage collected.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Callers must pass values that are already null-checked and
   * unmodifiable, because nothing is validated or copied here.
   */
  private ImmutableShuffleControlStateElement(
      State state,
      Map<State, String> descriptions,
      Map<State, String> altTexts,
      Boolean isDisabled,
      List<Method> onEnabledShuffleControlSelected,
      List<Method> onDisabledShuffleControlSelected) {
    this.state = state;
    this.descriptions = descriptions;
    this.altTexts = altTexts;
    this.isDisabled = isDisabled;
    this.onEnabledShuffleControlSelected = onEnabledShuffleControlSelected;
    this.onDisabledShuffleControlSelected = onDisabledShuffleControlSelected;
    this.initShim = null;
  }

  /**
   * Copies an iterable into a fresh mutable ArrayList. With checkNulls a null element throws a
   * NullPointerException. With skipNulls a null element is dropped, and skipNulls wins when both
   * flags are set. An empty Collection returns the shared immutable empty list, so callers must
   * not mutate the result.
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
   * EnumMap(Map) throws IllegalArgumentException when given an empty map that is not itself an
   * EnumMap, because it cannot infer the key type, so an empty input returns the shared empty map.
   */
  private static <K extends Enum<K>, V> Map<K, V> createUnmodifiableEnumMap(
      boolean checkNulls,
      boolean skipNulls,
      Map<K, ? extends V> map) {
    if (map.isEmpty()) return Collections.emptyMap();
    EnumMap<K, V> enumMap = new EnumMap<K, V>(map);
    // The null scan runs over the source map, not the copy. The skipNulls branch removes entries
    // through the source's iterator, so it would mutate the caller's map rather than enumMap.
    // Every call site passes skipNulls as false.
    if (checkNulls || skipNulls) {
      Iterator<? extends V> it = map.values().iterator();
      while (it.hasNext()) {
        V value = it.next();
        if (checkNulls) {
          requireNonNull(value, "value");
        } else if (skipNulls && value == null) {
          it.remove();
        }
      }
    }
    return Collections.unmodifiableMap(enumMap);
  }

  /**
   * Size 0 and size 1 return shared or compact immutable lists. With clone false the caller's list
   * is wrapped directly, so the caller must not keep a reference to it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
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

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty("state")
  @Override
  public State state() {
    return state;
  }

  /**
   * @return The value of the {@code descriptions} attribute
   */
  @JsonProperty("descriptions")
  @Override
  public Map<State, String> descriptions() {
    return descriptions;
  }

  /**
   * @return The value of the {@code altTexts} attribute
   */
  @JsonProperty("altTexts")
  @Override
  public Map<State, String> altTexts() {
    return altTexts;
  }

  /**
   * @return The value of the {@code isDisabled} attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // Reading into a local keeps the null check and the call on the same shim, even if another
    // thread sees the field change to null in between.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.isDisabled()
        : this.isDisabled;
  }

  /**
   * @return The value of the {@code onEnabledShuffleControlSelected} attribute
   */
  @JsonProperty("onEnabledShuffleControlSelected")
  @Override
  public List<Method> onEnabledShuffleControlSelected() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onEnabledShuffleControlSelected()
        : this.onEnabledShuffleControlSelected;
  }

  /**
   * @return The value of the {@code onDisabledShuffleControlSelected} attribute
   */
  @JsonProperty("onDisabledShuffleControlSelected")
  @Override
  public List<Method> onDisabledShuffleControlSelected() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onDisabledShuffleControlSelected()
        : this.onDisabledShuffleControlSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ShuffleControlStateElement#state() state} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableShuffleControlStateElement withState(State value) {
    // Uses a reference check. For an enum State this is the same as value equality. A null value
    // reaches requireNonNull and throws, unless the current state were also null, which the
    // builder prevents.
    if (this.state == value) return this;
    State newValue = requireNonNull(value, "state");
    return new ImmutableShuffleControlStateElement(
        newValue,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledShuffleControlSelected,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link ShuffleControlStateElement#descriptions() descriptions} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the descriptions map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withDescriptions(Map<State, ? extends String> entries) {
    // Returns this only when the exact same map instance is passed back, for example the result of
    // descriptions(). An equal but distinct map is still copied.
    if (this.descriptions == entries) return this;
    // Null values throw here. EnumMap itself rejects null keys when copying.
    Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
    return new ImmutableShuffleControlStateElement(
        this.state,
        newValue,
        this.altTexts,
        this.isDisabled,
        this.onEnabledShuffleControlSelected,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link ShuffleControlStateElement#altTexts() altTexts} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the altTexts map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withAltTexts(Map<State, ? extends String> entries) {
    if (this.altTexts == entries) return this;
    Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        newValue,
        this.isDisabled,
        this.onEnabledShuffleControlSelected,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ShuffleControlStateElement#isDisabled() isDisabled} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableShuffleControlStateElement withIsDisabled(Boolean value) {
    // Uses equals rather than ==, so Boolean.TRUE and a separately boxed true count as the same. A
    // null value makes equals return false and then fails in requireNonNull.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        newValue,
        this.onEnabledShuffleControlSelected,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withOnEnabledShuffleControlSelected(Method... elements) {
    // The varargs list is copied into a fresh list, so later changes to the caller's array do not
    // leak in. A null element throws a NullPointerException. There is no short-circuit for an
    // unchanged value.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        newValue,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledShuffleControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withOnEnabledShuffleControlSelected(Iterable<? extends Method> elements) {
    // The reference check returns this only when the list previously returned by the accessor is
    // passed back.
    if (this.onEnabledShuffleControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        newValue,
        this.onDisabledShuffleControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withOnDisabledShuffleControlSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledShuffleControlSelected,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledShuffleControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableShuffleControlStateElement withOnDisabledShuffleControlSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledShuffleControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableShuffleControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledShuffleControlSelected,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableShuffleControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only ImmutableShuffleControlStateElement instances can be equal. Other implementations of
    // ShuffleControlStateElement with the same values are not equal to this one.
    if (this == another) return true;
    return another instanceof ImmutableShuffleControlStateElement
        && equalTo((ImmutableShuffleControlStateElement) another);
  }

  private boolean equalTo(ImmutableShuffleControlStateElement another) {
    return state.equals(another.state)
        && descriptions.equals(another.descriptions)
        && altTexts.equals(another.altTexts)
        && isDisabled.equals(another.isDisabled)
        && onEnabledShuffleControlSelected.equals(another.onEnabledShuffleControlSelected)
        && onDisabledShuffleControlSelected.equals(another.onDisabledShuffleControlSelected);
  }

  /**
   * Computes a hash code from attributes: {@code state}, {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code onEnabledShuffleControlSelected}, {@code onDisabledShuffleControlSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // djb2-style mixing, where each step is h * 33 + field hash and int overflow wraps silently.
    // For example, a field hash of 0 turns 5381 into 177573 after the first step. The field order
    // must stay in sync with equalTo.
    int h = 5381;
    h += (h << 5) + state.hashCode();
    h += (h << 5) + descriptions.hashCode();
    h += (h << 5) + altTexts.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledShuffleControlSelected.hashCode();
    h += (h << 5) + onDisabledShuffleControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ShuffleControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ShuffleControlStateElement{"
        + "state=" + state
        + ", descriptions=" + descriptions
        + ", altTexts=" + altTexts
        + ", isDisabled=" + isDisabled
        + ", onEnabledShuffleControlSelected=" + onEnabledShuffleControlSelected
        + ", onDisabledShuffleControlSelected=" + onDisabledShuffleControlSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ShuffleControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ShuffleControlStateElement instance
   */
  public static ImmutableShuffleControlStateElement copyOf(ShuffleControlStateElement instance) {
    // Returns an existing immutable instance without copying. Any other implementation goes
    // through from(), so its required state must be non-null and its defaults are read through its
    // accessors.
    if (instance instanceof ImmutableShuffleControlStateElement) {
      return (ImmutableShuffleControlStateElement) instance;
    }
    return ImmutableShuffleControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableShuffleControlStateElement ImmutableShuffleControlStateElement}.
   * <pre>
   * ImmutableShuffleControlStateElement.builder()
   *    .state(MelviVo.v1_0.ShuffleControlStateElement.State) // required {@link ShuffleControlStateElement#state() state}
   *    .putDescriptions|putAllDescriptions(MelviVo.v1_0.ShuffleControlStateElement.State =&gt; String) // {@link ShuffleControlStateElement#descriptions() descriptions} mappings
   *    .putAltTexts|putAllAltTexts(MelviVo.v1_0.ShuffleControlStateElement.State =&gt; String) // {@link ShuffleControlStateElement#altTexts() altTexts} mappings
   *    .isDisabled(Boolean) // {@link ShuffleControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledShuffleControlSelected|addAllOnEnabledShuffleControlSelected(CoreInterface.v1_0.Method) // {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected} elements
   *    .addOnDisabledShuffleControlSelected|addAllOnDisabledShuffleControlSelected(CoreInterface.v1_0.Method) // {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableShuffleControlStateElement builder
   */
  public static ImmutableShuffleControlStateElement.Builder builder() {
    return new ImmutableShuffleControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableShuffleControlStateElement ImmutableShuffleControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has its own bit in initBits, which starts with all required bits
     * set. build() succeeds only once every bit is cleared. State is the only required attribute,
     * so bit 0x1 covers it.
     */
    private static final long INIT_BIT_STATE = 0x1L;
    /**
     * optBits tracks list attributes that were touched, even with zero elements. The constructor
     * uses these bits to choose between the builder's list and the superclass default.
     */
    private static final long OPT_BIT_ON_ENABLED_SHUFFLE_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_SHUFFLE_CONTROL_SELECTED = 0x2L;
    private long initBits = 0x1L;
    private long optBits;

    private State state;
    private EnumMap<State, String> descriptions = new EnumMap<State, String>(State.class);
    private EnumMap<State, String> altTexts = new EnumMap<State, String>(State.class);
    private Boolean isDisabled;
    private List<Method> onEnabledShuffleControlSelected = new ArrayList<Method>();
    private List<Method> onDisabledShuffleControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ShuffleControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ShuffleControlStateElement instance) {
      requireNonNull(instance, "instance");
      state(instance.state());
      putAllDescriptions(instance.descriptions());
      putAllAltTexts(instance.altTexts());
      // Reads the instance's isDisabled, which must be non-null here. If it is null this throws
      // before build().
      isDisabled(instance.isDisabled());
      addAllOnEnabledShuffleControlSelected(instance.onEnabledShuffleControlSelected());
      addAllOnDisabledShuffleControlSelected(instance.onDisabledShuffleControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ShuffleControlStateElement#state() state} attribute.
     * @param state The value for state 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("state")
    public final Builder state(State state) {
      this.state = requireNonNull(state, "state");
      initBits &= ~INIT_BIT_STATE;
      return this;
    }

    /**
     * Put one entry to the {@link ShuffleControlStateElement#descriptions() descriptions} map.
     * @param key The key in the descriptions map
     * @param value The associated value in the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(State key, String value) {
      this.descriptions.put(requireNonNull(key, "descriptions key"), requireNonNull(value, "descriptions value"));
      return this;
    }

    /**
     * Put one entry to the {@link ShuffleControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(Map.Entry<State, ? extends String> entry) {
      State k = entry.getKey();
      String v = entry.getValue();
      this.descriptions.put(requireNonNull(k, "descriptions key"), requireNonNull(v, "descriptions value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ShuffleControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be added to the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("descriptions")
    public final Builder descriptions(Map<State, ? extends String> entries) {
      // Clears the map before adding. If entries contains a null key or value, the map is left
      // partly filled when the exception is thrown.
      this.descriptions.clear();
      return putAllDescriptions(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ShuffleControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be added to the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllDescriptions(Map<State, ? extends String> entries) {
      for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
        State k = e.getKey();
        String v = e.getValue();
        this.descriptions.put(requireNonNull(k, "descriptions key"), requireNonNull(v, "descriptions value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link ShuffleControlStateElement#altTexts() altTexts} map.
     * @param key The key in the altTexts map
     * @param value The associated value in the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(State key, String value) {
      this.altTexts.put(requireNonNull(key, "altTexts key"), requireNonNull(value, "altTexts value"));
      return this;
    }

    /**
     * Put one entry to the {@link ShuffleControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(Map.Entry<State, ? extends String> entry) {
      State k = entry.getKey();
      String v = entry.getValue();
      this.altTexts.put(requireNonNull(k, "altTexts key"), requireNonNull(v, "altTexts value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ShuffleControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be added to the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altTexts")
    public final Builder altTexts(Map<State, ? extends String> entries) {
      this.altTexts.clear();
      return putAllAltTexts(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link ShuffleControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be added to the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllAltTexts(Map<State, ? extends String> entries) {
      for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
        State k = e.getKey();
        String v = e.getValue();
        this.altTexts.put(requireNonNull(k, "altTexts key"), requireNonNull(v, "altTexts value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ShuffleControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected} list.
     * @param element A onEnabledShuffleControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledShuffleControlSelected(Method element) {
      this.onEnabledShuffleControlSelected.add(requireNonNull(element, "onEnabledShuffleControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected} list.
     * @param elements An array of onEnabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledShuffleControlSelected(Method... elements) {
      // Elements before a null are already added when the NullPointerException is thrown, and
      // optBits stays unset in that case.
      for (Method element : elements) {
        this.onEnabledShuffleControlSelected.add(requireNonNull(element, "onEnabledShuffleControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected} list.
     * @param elements An iterable of onEnabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledShuffleControlSelected")
    public final Builder onEnabledShuffleControlSelected(Iterable<? extends Method> elements) {
      // The list is cleared first, so a failing iterable leaves the builder's list partly filled.
      this.onEnabledShuffleControlSelected.clear();
      return addAllOnEnabledShuffleControlSelected(elements);
    }

    /**
     * Adds elements to {@link ShuffleControlStateElement#onEnabledShuffleControlSelected() onEnabledShuffleControlSelected} list.
     * @param elements An iterable of onEnabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledShuffleControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledShuffleControlSelected.add(requireNonNull(element, "onEnabledShuffleControlSelected element"));
      }
      // The flag is set even for an empty iterable. Passing an empty list therefore overrides the
      // superclass default with an empty list.
      optBits |= OPT_BIT_ON_ENABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected} list.
     * @param element A onDisabledShuffleControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledShuffleControlSelected(Method element) {
      this.onDisabledShuffleControlSelected.add(requireNonNull(element, "onDisabledShuffleControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected} list.
     * @param elements An array of onDisabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledShuffleControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledShuffleControlSelected.add(requireNonNull(element, "onDisabledShuffleControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected} list.
     * @param elements An iterable of onDisabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledShuffleControlSelected")
    public final Builder onDisabledShuffleControlSelected(Iterable<? extends Method> elements) {
      this.onDisabledShuffleControlSelected.clear();
      return addAllOnDisabledShuffleControlSelected(elements);
    }

    /**
     * Adds elements to {@link ShuffleControlStateElement#onDisabledShuffleControlSelected() onDisabledShuffleControlSelected} list.
     * @param elements An iterable of onDisabledShuffleControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledShuffleControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledShuffleControlSelected.add(requireNonNull(element, "onDisabledShuffleControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SHUFFLE_CONTROL_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableShuffleControlStateElement ImmutableShuffleControlStateElement}.
     * @return An immutable instance of ShuffleControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableShuffleControlStateElement build() {
      // The only required attribute is state. A missing state raises IllegalStateException here,
      // not a NullPointerException later.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableShuffleControlStateElement(this);
    }

    private boolean onEnabledShuffleControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_SHUFFLE_CONTROL_SELECTED) != 0;
    }

    private boolean onDisabledShuffleControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_SHUFFLE_CONTROL_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
      return "Cannot build ShuffleControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Initialization shim fields holder.
   * Shim implements each delegated attribute accessor, invoking of which either calls
   * intializer or returns lazy computed values. In such case it also replaces itself with
   * value instance, so successive invocations will be performed over value instance.
   * <p>Initialization cycles are detected by updating respective build stage field
   * to a negative value. Builder stage validation needed because instance reference
   * already exist in shim, sometimes before attribute initializer is called.
   */
  private final class InitShim {
    private int isDisabledBuildStage;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Re-entry during computation means the superclass default depends on itself, directly or
      // through another defaulted accessor. This throws instead of recursing without end.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // Calls the superclass default directly, bypassing this class's override, which would
        // route back into the shim.
        this.isDisabled = requireNonNull(ImmutableShuffleControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    /**
     * An explicit value from the builder marks the stage as done, so the superclass default is
     * never consulted.
     */
    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledShuffleControlSelectedBuildStage;
    private List<Method> onEnabledShuffleControlSelected;

    List<Method> onEnabledShuffleControlSelected() {
      if (onEnabledShuffleControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledShuffleControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledShuffleControlSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is copied and null-checked, so a default list that contains null fails
        // construction.
        this.onEnabledShuffleControlSelected = createUnmodifiableList(false, createSafeList(ImmutableShuffleControlStateElement.super.onEnabledShuffleControlSelected(), true, false));
        onEnabledShuffleControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledShuffleControlSelected;
    }

    void onEnabledShuffleControlSelected(List<Method> onEnabledShuffleControlSelected) {
      this.onEnabledShuffleControlSelected = onEnabledShuffleControlSelected;
      onEnabledShuffleControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledShuffleControlSelectedBuildStage;
    private List<Method> onDisabledShuffleControlSelected;

    List<Method> onDisabledShuffleControlSelected() {
      if (onDisabledShuffleControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledShuffleControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledShuffleControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledShuffleControlSelected = createUnmodifiableList(false, createSafeList(ImmutableShuffleControlStateElement.super.onDisabledShuffleControlSelected(), true, false));
        onDisabledShuffleControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledShuffleControlSelected;
    }

    void onDisabledShuffleControlSelected(List<Method> onDisabledShuffleControlSelected) {
      this.onDisabledShuffleControlSelected = onDisabledShuffleControlSelected;
      onDisabledShuffleControlSelectedBuildStage = STAGE_INITIALIZED;
    }
    /**
     * Lists every attribute that is still mid-initialization, which names all members of the cycle
     * when the cycle goes through several attributes.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledShuffleControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledShuffleControlSelected");
      if (onDisabledShuffleControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledShuffleControlSelected");
      return "Cannot build ShuffleControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableShuffleControlStateElement fromJson(Json json) {
    // Absent JSON fields are simply not set, so a missing "state" surfaces as the builder's
    // IllegalStateException. Missing maps stay empty, and a missing isDisabled falls back to the
    // superclass default.
    ImmutableShuffleControlStateElement.Builder builder = ImmutableShuffleControlStateElement.builder();
    if (json.state != null) {
      builder.state(json.state);
    }
    if (json.descriptions != null) {
      builder.putAllDescriptions(json.descriptions);
    }
    if (json.altTexts != null) {
      builder.putAllAltTexts(json.altTexts);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // Uses the IsSet flags so an explicit JSON list, even an empty one, overrides the default,
    // while an absent field or a JSON null keeps the default.
    if (json.onEnabledShuffleControlSelectedIsSet) {
      builder.onEnabledShuffleControlSelected(json.onEnabledShuffleControlSelected);
    }
    if (json.onDisabledShuffleControlSelectedIsSet) {
      builder.onDisabledShuffleControlSelected(json.onDisabledShuffleControlSelected);
    }
    return builder.build();
  }

  /**
   * Lightweight, <em>Jackson</em>-binding only, deserialization-only data structure with some
   * of the attributes are mutable with no-args constructor and setters.
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ShuffleControlStateElement {
    State state;
    Map<State, String> descriptions;
    Map<State, String> altTexts;
    Boolean isDisabled;
    
    boolean onEnabledShuffleControlSelectedIsSet;
    /**
     * Starts as an empty list so the field is non-null even before the setter runs. The IsSet
     * flag, not this value, decides whether it is used.
     */
    List<Method> onEnabledShuffleControlSelected = Collections.emptyList();

    boolean onDisabledShuffleControlSelectedIsSet;
    List<Method> onDisabledShuffleControlSelected = Collections.emptyList();

    @Override
    public State state() { throw new UnsupportedOperationException(); }

    @Override
    public Map<State, String> descriptions() { throw new UnsupportedOperationException(); }

    @Override
    public Map<State, String> altTexts() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onEnabledShuffleControlSelected() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onDisabledShuffleControlSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("state")
    public void setState(State state) {
      this.state = state;
    }

    @JsonProperty("descriptions")
    public void setDescriptions(Map<State, String> descriptions) {
      this.descriptions = descriptions;
    }

    @JsonProperty("altTexts")
    public void setAltTexts(Map<State, String> altTexts) {
      this.altTexts = altTexts;
    }

    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }

    @JsonProperty("onEnabledShuffleControlSelected")
    public void setOnEnabledShuffleControlSelected(List<Method> onEnabledShuffleControlSelected) {
      this.onEnabledShuffleControlSelectedIsSet = onEnabledShuffleControlSelected != null;
      this.onEnabledShuffleControlSelected = onEnabledShuffleControlSelected;
    }

    @JsonProperty("onDisabledShuffleControlSelected")
    public void setOnDisabledShuffleControlSelected(List<Method> onDisabledShuffleControlSelected) {
      this.onDisabledShuffleControlSelectedIsSet = onDisabledShuffleControlSelected != null;
      this.onDisabledShuffleControlSelected = onDisabledShuffleControlSelected;
    }
  }
}
