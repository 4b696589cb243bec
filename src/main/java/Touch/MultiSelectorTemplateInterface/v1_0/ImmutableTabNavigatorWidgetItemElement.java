package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.WidgetElement;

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
 * Immutable implementation of {@link TabNavigatorWidgetItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTabNavigatorWidgetItemElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableTabNavigatorWidgetItemElement
    extends TabNavigatorWidgetItemElement {
  // Build stages for each defaulted attribute: 0 means the default has not been computed, -1 means
  // it is being computed now, and 1 means a value is fixed. A read that finds -1 is a re-entrant
  // read, so it reports a cycle instead of recursing.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  // Lives only while the constructor runs and is nulled at its end. Accessors read it first, so a
  // superclass default that calls widgetId() or onViewed() during construction goes through the
  // shim rather than reading an unassigned field.
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  private final String label;
  private final SelectableTextButtonListingElement items;
  private final String widgetId;
  private final List<Method> onViewed;

  // Explicit builder values are pushed into the shim before either default is read. That way a
  // default initializer that reads the other attribute sees the explicit value, not a second
  // computed default.
  private ImmutableTabNavigatorWidgetItemElement(Builder builder) {
    this.label = builder.label;
    this.items = builder.items;
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      // The builder's list is cloned here because the builder stays mutable and may be reused
      // after build().
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // After this point the accessors return the final fields, so the shim must be set only after
    // both fields are assigned.
    this.initShim = null;
  }

  // Copy constructor for the with* methods. Its arguments are taken as already validated and
  // wrapped, so no shim is needed.
  private ImmutableTabNavigatorWidgetItemElement(
      String label,
      SelectableTextButtonListingElement items,
      String widgetId,
      List<Method> onViewed) {
    this.label = label;
    this.items = items;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      // Re-entry while this default is being computed means the initializers depend on each other
      // in a loop.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null, because equals, hashCode and withWidgetId
        // dereference widgetId without a null check.
        this.widgetId = Objects.requireNonNull(ImmutableTabNavigatorWidgetItemElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The default list is copied with null checks and wrapped without a second clone, since
        // the copy is already private to this instance.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableTabNavigatorWidgetItemElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build TabNavigatorWidgetItemElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public SelectableTextButtonListingElement items() {
    return items;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TabNavigatorWidgetItemElement#label() label} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabNavigatorWidgetItemElement withLabel(String value) {
    // The equality test runs before the null check, so a null value fails here or at
    // requireNonNull. A value equal to the current one returns this without allocating.
    if (this.label.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "label");
    return new ImmutableTabNavigatorWidgetItemElement(newValue, this.items, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TabNavigatorWidgetItemElement#items() items} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabNavigatorWidgetItemElement withItems(SelectableTextButtonListingElement value) {
    // items is nullable, so only reference identity is compared and null is accepted.
    if (this.items == value) return this;
    return new ImmutableTabNavigatorWidgetItemElement(this.label, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TabNavigatorWidgetItemElement#widgetId() widgetId} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabNavigatorWidgetItemElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableTabNavigatorWidgetItemElement(this.label, this.items, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TabNavigatorWidgetItemElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetItemElement withOnViewed(Method... elements) {
    // The array form never short-circuits to this, and a null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTabNavigatorWidgetItemElement(this.label, this.items, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TabNavigatorWidgetItemElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetItemElement withOnViewed(Iterable<? extends Method> elements) {
    // Returns this only when the same list object is passed back, for example the result of
    // onViewed(). An equal but distinct list still produces a copy.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTabNavigatorWidgetItemElement(this.label, this.items, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTabNavigatorWidgetItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTabNavigatorWidgetItemElement
        && equalTo((ImmutableTabNavigatorWidgetItemElement) another);
  }

  private boolean equalTo(ImmutableTabNavigatorWidgetItemElement another) {
    // items may be null, so it uses the null-tolerant helper. The other three attributes are
    // non-null by construction.
    return label.equals(another.label)
        && equals(items, another.items)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code items}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash: each step computes h*33 plus the attribute hash, for example
    // 5381*33 + label.hashCode() for the first step. Overflow wraps silently, as int arithmetic
    // allows. Keep this order of attributes in step with equalTo.
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + hashCode(items);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code TabNavigatorWidgetItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TabNavigatorWidgetItemElement{"
        + "label=" + label
        + ", items=" + items
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TabNavigatorWidgetItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TabNavigatorWidgetItemElement instance
   */
  public static ImmutableTabNavigatorWidgetItemElement copyOf(TabNavigatorWidgetItemElement instance) {
    // Instances are immutable, so returning the same object is equivalent to copying it.
    if (instance instanceof ImmutableTabNavigatorWidgetItemElement) {
      return (ImmutableTabNavigatorWidgetItemElement) instance;
    }
    return ImmutableTabNavigatorWidgetItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTabNavigatorWidgetItemElement ImmutableTabNavigatorWidgetItemElement}.
   * <pre>
   * ImmutableTabNavigatorWidgetItemElement.builder()
   *    .label(String) // required {@link TabNavigatorWidgetItemElement#label() label}
   *    .items(Touch.MultiSelectorTemplateInterface.v1_0.SelectableTextButtonListingElement) // optional {@link TabNavigatorWidgetItemElement#items() items}
   *    .widgetId(String) // optional {@link TabNavigatorWidgetItemElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link TabNavigatorWidgetItemElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableTabNavigatorWidgetItemElement builder
   */
  public static ImmutableTabNavigatorWidgetItemElement.Builder builder() {
    return new ImmutableTabNavigatorWidgetItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTabNavigatorWidgetItemElement ImmutableTabNavigatorWidgetItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has one bit in initBits; label is the only required one. The OPT
     * bits live in a separate word, so a shared value of 0x1 does not collide.
     */
    private static final long INIT_BIT_LABEL = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    /**
     * Starts with every required bit set. Each setter clears its bit, and build() requires the
     * word to be zero.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String label;
    private SelectableTextButtonListingElement items;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TabNavigatorWidgetItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TabNavigatorWidgetItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both branches can apply to one object: a TabNavigatorWidgetItemElement is also a
     * WidgetElement. Because onViewed is added with addAllOnViewed, calling from twice appends the
     * list twice.
     */
    private void from(Object object) {
      if (object instanceof TabNavigatorWidgetItemElement) {
        TabNavigatorWidgetItemElement instance = (TabNavigatorWidgetItemElement) object;
        SelectableTextButtonListingElement itemsValue = instance.items();
        // A null items in the source leaves any value already in the builder unchanged.
        if (itemsValue != null) {
          items(itemsValue);
        }
        label(instance.label());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link TabNavigatorWidgetItemElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link TabNavigatorWidgetItemElement#items() items} attribute.
     * @param items The value for items (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(SelectableTextButtonListingElement items) {
      this.items = items;
      return this;
    }

    /**
     * Initializes the value for the {@link TabNavigatorWidgetItemElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link TabNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      // This bit records that onViewed was set, even to an empty list. Without it, build() falls
      // back to the superclass default instead of using the explicit empty list.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TabNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // The Jackson setter clears and then appends, giving replace semantics. The add* methods
      // accumulate instead.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutableTabNavigatorWidgetItemElement ImmutableTabNavigatorWidgetItemElement}.
     * @return An immutable instance of TabNavigatorWidgetItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTabNavigatorWidgetItemElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTabNavigatorWidgetItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      return "Cannot build TabNavigatorWidgetItemElement, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
      extends TabNavigatorWidgetItemElement {
    SelectableTextButtonListingElement items;
    String label;
    String widgetId;
    /**
     * Absent JSON keys stay null or empty here and are skipped in fromJson. A missing label
     * therefore surfaces as the builder's IllegalStateException rather than a
     * NullPointerException.
     */
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    @JsonProperty("items")
    public void setItems(SelectableTextButtonListingElement items) {
      this.items = items;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      // This flag separates an explicit empty JSON array, which overrides the default, from an
      // absent key, which keeps the default.
      this.onViewedIsSet = onViewed != null;
    }

    /**
     * This Json type is only a binding target for fromJson, so its accessors are never meant to be
     * called.
     */
    @Override
    public SelectableTextButtonListingElement items() { throw new UnsupportedOperationException(); }

    @Override
    public String label() { throw new UnsupportedOperationException(); }

    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTabNavigatorWidgetItemElement fromJson(Json json) {
    ImmutableTabNavigatorWidgetItemElement.Builder builder = ImmutableTabNavigatorWidgetItemElement.builder();
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.items != null) {
      builder.items(json.items);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    // A JSON null for onViewed leaves the flag unset, so the default is kept.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  // Copies any Iterable into a new list. An empty Collection returns the shared empty list. With
  // checkNulls set, a null element throws; with skipNulls set, null elements are dropped.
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Sizes 0 and 1 use compact immutable lists. The clone flag is needed when the caller may still
  // hold and mutate the input list.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // An unshared ArrayList is trimmed so the wrapped list keeps no spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
