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
 * Immutable implementation of {@link TabNavigatorWidgetElement}.
 */
@SuppressWarnings({"all"})
public final class ImmutableTabNavigatorWidgetElement extends TabNavigatorWidgetElement {
  // These are the per-attribute states in InitShim. The value -1 marks an attribute whose
  // initializer is currently running, which is how recursion between initializers is detected.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // Non-null only while the builder constructor runs. Accessors called during that window, for
  // example from a superclass default method, read through the shim. Afterwards they read the
  // final fields.
  private transient volatile InitShim initShim;
  private final List<TabNavigatorWidgetItemElement> items;
  private final Integer selectedItem;
  private final String widgetId;
  private final List<Method> onViewed;

  // Builder values take priority. Any attribute left unset falls back to the superclass accessor
  // through the shim. selectedItem and widgetId must then be non-null there, or construction
  // fails.
  private ImmutableTabNavigatorWidgetElement(Builder builder) {
    this.initShim = new InitShim();
    // Always cloned, because the builder's list stays mutable and may be reused after build().
    this.items = createUnmodifiableList(true, builder.items);
    if (builder.selectedItem != null) {
      initShim.selectedItem(builder.selectedItem);
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // Only an explicit add or set marks onViewed. Without one, the superclass default is used even
    // if the builder list is empty.
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.selectedItem = initShim.selectedItem();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches accessors to the final fields. It also lets the shim be garbage
    // collected.
    this.initShim = null;
  }

  // Used by the with* methods. The arguments must already be validated and unmodifiable, because
  // nothing is copied or checked here.
  private ImmutableTabNavigatorWidgetElement(
      List<TabNavigatorWidgetItemElement> items,
      Integer selectedItem,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.selectedItem = selectedItem;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<TabNavigatorWidgetItemElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code selectedItem} attribute
   */
  @JsonProperty("selectedItem")
  @Override
  public Integer selectedItem() {
    // The volatile field is read into a local once, so the null check and the use see the same
    // shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.selectedItem()
        : this.selectedItem;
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
   * Copy the current immutable object with elements that replace the content of {@link TabNavigatorWidgetElement#items() items}.
   * If an identical collection is passed as a parameter, the update is prevented.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withItems(Iterable<? extends TabNavigatorWidgetItemElement> elements) {
    // This is a reference check. An equal but different iterable still produces a new instance.
    if (this.items == elements) return this;
    // The list is freshly built, so it is wrapped without a second copy. Null elements throw
    // NullPointerException.
    List<TabNavigatorWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTabNavigatorWidgetElement(newValue, this.selectedItem, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link TabNavigatorWidgetElement#items() items} list with the specified list elements.
   * Elements are considered in the specified order and may contain duplicate values.
   * @param elements The elements to set for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withItems(TabNavigatorWidgetItemElement... elements) {
    List<TabNavigatorWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTabNavigatorWidgetElement(newValue, this.selectedItem, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>not-null</i> value for the {@link TabNavigatorWidgetElement#selectedItem() selectedItem} attribute.
   * An equality check is used on inserted value to prevent copying of similar value.
   * @param value A new value for selectedItem
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withSelectedItem(Integer value) {
    // The equality is tested before the null check. A null argument compares false and then throws
    // from requireNonNull.
    if (this.selectedItem.equals(value)) return this;
    Integer newValue = requireNonNull(value, "selectedItem");
    return new ImmutableTabNavigatorWidgetElement(this.items, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>not-null</i> value for the {@link TabNavigatorWidgetElement#widgetId() widgetId} attribute.
   * An equality check is used on inserted value to prevent copying of similar value.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableTabNavigatorWidgetElement(this.items, this.selectedItem, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TabNavigatorWidgetElement#onViewed() onViewed}.
   * If an identical collection is passed as a parameter, the update is prevented.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTabNavigatorWidgetElement(this.items, this.selectedItem, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TabNavigatorWidgetElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTabNavigatorWidgetElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTabNavigatorWidgetElement(this.items, this.selectedItem, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTabNavigatorWidgetElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTabNavigatorWidgetElement
        && equalTo((ImmutableTabNavigatorWidgetElement) another);
  }

  private boolean equalTo(ImmutableTabNavigatorWidgetElement another) {
    // All four fields are non-null on every construction path, so equals is called on them
    // directly.
    return items.equals(another.items)
        && selectedItem.equals(another.selectedItem)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code selectedItem}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Accumulates as h = h + (h << 5) + fieldHash, in effect h*33 + fieldHash per attribute,
    // starting from 5381 and wrapping on int overflow.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + selectedItem.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TabNavigatorWidgetElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TabNavigatorWidgetElement{"
        + "items=" + items
        + ", selectedItem=" + selectedItem
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TabNavigatorWidgetElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TabNavigatorWidgetElement instance
   */
  public static ImmutableTabNavigatorWidgetElement copyOf(TabNavigatorWidgetElement instance) {
    if (instance instanceof ImmutableTabNavigatorWidgetElement) {
      return (ImmutableTabNavigatorWidgetElement) instance;
    }
    return ImmutableTabNavigatorWidgetElement.builder()
        .from(instance)
        .build();
  }

  // Returns a shared empty list for an empty Collection. Otherwise it returns a new mutable
  // ArrayList that the caller owns. The capacity is not presized; the size is read only to take
  // the empty shortcut.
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
      // When checkNulls is set, a null element throws NullPointerException with the message
      // "element".
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // When clone is false, the caller hands over ownership of the list. It is trimmed and wrapped in
  // place, so it must not be modified afterwards.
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

  private static <T> T requireNonNull(T obj, String key) {
    Objects.requireNonNull(obj, key);
    return obj;
  }

  /**
   * Creates a builder for {@link ImmutableTabNavigatorWidgetElement ImmutableTabNavigatorWidgetElement}.
   * @return A new ImmutableTabNavigatorWidgetElement builder
   */
  public static ImmutableTabNavigatorWidgetElement.Builder builder() {
    return new ImmutableTabNavigatorWidgetElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTabNavigatorWidgetElement ImmutableTabNavigatorWidgetElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Records whether onViewed was explicitly supplied. An empty list and an unset list must be
     * told apart so the superclass default can apply when it is unset.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long optBits;

    private List<TabNavigatorWidgetItemElement> items = new ArrayList<TabNavigatorWidgetItemElement>();
    private Integer selectedItem;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      // The call is routed through a single Object overload so that an instance implementing both
      // types is handled once per attribute group.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TabNavigatorWidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TabNavigatorWidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof TabNavigatorWidgetElement) {
        TabNavigatorWidgetElement instance = (TabNavigatorWidgetElement) object;
        // Items and onViewed are appended to any existing entries, while selectedItem and widgetId
        // are overwritten. A null selectedItem or widgetId in the source throws.
        addAllItems(instance.items());
        selectedItem(instance.selectedItem());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Adds one element to {@link TabNavigatorWidgetElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(TabNavigatorWidgetItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(TabNavigatorWidgetItemElement... elements) {
      for (TabNavigatorWidgetItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TabNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends TabNavigatorWidgetItemElement> elements) {
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends TabNavigatorWidgetItemElement> elements) {
      for (TabNavigatorWidgetItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TabNavigatorWidgetElement#selectedItem() selectedItem} attribute.
     * @param selectedItem The value for selectedItem
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("selectedItem")
    public final Builder selectedItem(Integer selectedItem) {
      this.selectedItem = requireNonNull(selectedItem, "selectedItem");
      return this;
    }

    /**
     * Initializes the value for the {@link TabNavigatorWidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link TabNavigatorWidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      // The bit is set even when the array is empty. Passing nothing still counts as an explicit,
      // empty onViewed.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TabNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // The clear-then-add sequence also sets the flag, so an empty iterable explicitly overrides
      // the default with an empty list.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link TabNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTabNavigatorWidgetElement ImmutableTabNavigatorWidgetElement}.
     * @return An immutable instance of TabNavigatorWidgetElement
     */
    public ImmutableTabNavigatorWidgetElement build() {
      return new ImmutableTabNavigatorWidgetElement(this);
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }

  /**
   * Simple JSON representation for the value type, used for delegating deserialization.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends TabNavigatorWidgetElement {
    /**
     * The empty defaults mean that missing "items" or "onViewed" properties never leave these
     * fields null. An explicit JSON null, however, does set them to null.
     */
    List<TabNavigatorWidgetItemElement> items = Collections.emptyList();
    Integer selectedItem;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    @JsonProperty("items")
    public void setItems(List<TabNavigatorWidgetItemElement> items) {
      this.items = items;
    }

    @JsonProperty("selectedItem")
    public void setSelectedItem(Integer selectedItem) {
      this.selectedItem = selectedItem;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      // This flag lets fromJson tell an absent property apart from a present one. An explicit
      // empty array still overrides the superclass default.
      this.onViewedIsSet = onViewed != null;
    }

    @Override
    public List<TabNavigatorWidgetItemElement> items() { throw new UnsupportedOperationException(); } // Should not be called on Json
    @Override
    public Integer selectedItem() { throw new UnsupportedOperationException(); } // Should not be called on Json
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); } // Should not be called on Json
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); } // Should not be called on Json
  }

  /**
   * Creates an immutable instance from the deserialized {@link Json} value.
   * @param json A JSON-bind instance
   * @return An immutable TabNavigatorWidgetElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableTabNavigatorWidgetElement fromJson(Json json) {
    ImmutableTabNavigatorWidgetElement.Builder builder = ImmutableTabNavigatorWidgetElement.builder();
    // An explicit JSON null for items results in an empty list. A missing selectedItem or widgetId
    // falls back to the superclass accessor at construction.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.selectedItem != null) {
      builder.selectedItem(json.selectedItem);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  private final class InitShim {
    private int selectedItemBuildStage;
    private Integer selectedItem;

    Integer selectedItem() {
      // Re-entering while the attribute is initializing means an initializer depends on itself.
      // The exception lists every attribute currently in progress.
      if (selectedItemBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (selectedItemBuildStage == STAGE_UNINITIALIZED) {
        selectedItemBuildStage = STAGE_INITIALIZING;
        // The superclass accessor may call other accessors, which re-enter this shim. A null
        // result throws.
        this.selectedItem = requireNonNull(ImmutableTabNavigatorWidgetElement.super.selectedItem(), "selectedItem");
        selectedItemBuildStage = STAGE_INITIALIZED;
      }
      return this.selectedItem;
    }

    /**
     * Values from the builder are marked as initialized directly, so the superclass default is
     * never consulted for them.
     */
    void selectedItem(Integer selectedItem) {
      this.selectedItem = selectedItem;
      selectedItemBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableTabNavigatorWidgetElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The superclass list is defensively copied. A null element throws, and a null list fails
        // on iteration.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableTabNavigatorWidgetElement.super.onViewed(), true, false));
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
      if (selectedItemBuildStage == STAGE_INITIALIZING) attributes.add("selectedItem");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      // For example, if selectedItem and widgetId are both mid-initialization, the message ends
      // with "[selectedItem, widgetId]".
      return "Cannot build TabNavigatorWidgetElement, attribute initializers form cycle" + attributes;
    }
  }
}
