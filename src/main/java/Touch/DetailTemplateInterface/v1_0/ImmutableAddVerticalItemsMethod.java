package Touch.DetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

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
 * Immutable implementation of AddVerticalItemsMethod. All attributes except queue fall back to the
 * initializers of the abstract class when they are not set.
 */
public final class ImmutableAddVerticalItemsMethod extends AddVerticalItemsMethod {
  /**
   * Exists only while the builder constructor runs, so default initializers that call other
   * accessors see consistent values; it is set to null once construction finishes.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final List<VerticalItemElement> items;
  private final List<Method> onEndOfList;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Explicitly set values are written into the shim first, and unset ones are then pulled through
   * it, so each default initializer runs at most once.
   */
  private ImmutableAddVerticalItemsMethod(Builder builder) {
    this.queue = builder.queue;
    if (builder.itemsIsSet()) {
      // The builder's list is copied here, so later changes to the builder cannot leak into this
      // instance.
      initShim.items(createUnmodifiableList(true, builder.items));
    }
    if (builder.onEndOfListIsSet()) {
      initShim.onEndOfList(createUnmodifiableList(true, builder.onEndOfList));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading through the shim triggers the default initializer for any attribute that was not
    // set.
    this.items = initShim.items();
    this.onEndOfList = initShim.onEndOfList();
    this.forced = initShim.forced();
    // From this point on the accessors read the final fields directly.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. The arguments are stored as given, so callers must pass lists
   * that are already unmodifiable and non-null values.
   */
  private ImmutableAddVerticalItemsMethod(
      List<VerticalItemElement> items,
      List<Method> onEndOfList,
      Queue queue,
      Boolean forced) {
    this.items = items;
    this.onEndOfList = onEndOfList;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  @JsonProperty("items")
  public List<VerticalItemElement> items() {
    // While construction is still running, the read is routed through the shim; afterwards the
    // field is read directly.
    InitShim shim = this.initShim;
    return shim != null ? shim.items() : this.items;
  }

  /**
   * @return The value of the {@code onEndOfList} attribute
   */
  @Override
  @JsonProperty("onEndOfList")
  public List<Method> onEndOfList() {
    InitShim shim = this.initShim;
    return shim != null ? shim.onEndOfList() : this.onEndOfList;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    // forced has no default in this class, so the value comes from Method.forced(); a null result
    // there fails with a NullPointerException.
    InitShim shim = this.initShim;
    return shim != null ? shim.forced() : this.forced;
  }

  /**
   * Tracks each lazily computed attribute as uninitialized, initializing or initialized. Reading
   * an attribute again while it is still being initialized means the initializers call each other
   * in a loop.
   */
  private final class InitShim {
    private List<VerticalItemElement> items;
    private int itemsBuildStage;

    List<VerticalItemElement> items() {
      // Reentering during initialization means a cycle; an exception is thrown instead of
      // recursing without end.
      if (itemsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (itemsBuildStage == STAGE_UNINITIALIZED) {
        itemsBuildStage = STAGE_INITIALIZING;
        // The default list is checked for null elements and wrapped unmodifiable. For example, an
        // empty default becomes Collections.emptyList().
        this.items = createUnmodifiableList(false, createSafeList(ImmutableAddVerticalItemsMethod.super.items(), true, false));
        itemsBuildStage = STAGE_INITIALIZED;
      }
      return this.items;
    }

    void items(List<VerticalItemElement> items) {
      this.items = items;
      itemsBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onEndOfList;
    private int onEndOfListBuildStage;

    List<Method> onEndOfList() {
      if (onEndOfListBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfListBuildStage == STAGE_UNINITIALIZED) {
        onEndOfListBuildStage = STAGE_INITIALIZING;
        this.onEndOfList = createUnmodifiableList(false, createSafeList(ImmutableAddVerticalItemsMethod.super.onEndOfList(), true, false));
        onEndOfListBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfList;
    }

    void onEndOfList(List<Method> onEndOfList) {
      this.onEndOfList = onEndOfList;
      onEndOfListBuildStage = STAGE_INITIALIZED;
    }

    private Boolean forced;
    private int forcedBuildStage;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        this.forced = requireNonNull(ImmutableAddVerticalItemsMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the initializing stage, so the message names all the members
     * of the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (itemsBuildStage == STAGE_INITIALIZING) attributes.add("items");
      if (onEndOfListBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfList");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build AddVerticalItemsMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddVerticalItemsMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddVerticalItemsMethod
        && equalTo((ImmutableAddVerticalItemsMethod) another);
  }

  /**
   * Compares the final fields directly. This is valid only on a fully built instance, where none
   * of them is null.
   */
  private boolean equalTo(ImmutableAddVerticalItemsMethod another) {
    return items.equals(another.items)
        && onEndOfList.equals(another.onEndOfList)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code onEndOfList}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2-style seed 5381 and the step h = h*33 + field hash; the sum is allowed to
    // overflow int.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfList.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AddVerticalItemsMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddVerticalItemsMethod{"
        + "items=" + items
        + ", onEndOfList=" + onEndOfList
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AddVerticalItemsMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AddVerticalItemsMethod instance
   */
  public static ImmutableAddVerticalItemsMethod copyOf(AddVerticalItemsMethod instance) {
    // Returns an instance that is already immutable as is, since it cannot change.
    if (instance instanceof ImmutableAddVerticalItemsMethod) {
      return (ImmutableAddVerticalItemsMethod) instance;
    }
    return ImmutableAddVerticalItemsMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddVerticalItemsMethod ImmutableAddVerticalItemsMethod}.
   * <pre>
   * ImmutableAddVerticalItemsMethod.builder()
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.VerticalItemElement) // {@link AddVerticalItemsMethod#items() items} elements
   *    .addOnEndOfList|addAllOnEndOfList(CoreInterface.v1_0.Method) // {@link AddVerticalItemsMethod#onEndOfList() onEndOfList} elements
   *    .queue(CoreInterface.v1_0.Queue) // required {@link AddVerticalItemsMethod#queue() queue}
   *    .forced(Boolean) // {@link AddVerticalItemsMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableAddVerticalItemsMethod builder
   */
  public static ImmutableAddVerticalItemsMethod.Builder builder() {
    return new ImmutableAddVerticalItemsMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAddVerticalItemsMethod ImmutableAddVerticalItemsMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit 1 of initBits marks queue as still missing. It starts set and is cleared only by
     * queue().
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Bits in optBits record which lists were touched, so a list explicitly set to empty still
     * counts as set and overrides the default.
     */
    private static final long OPT_BIT_ITEMS = 0x1L;
    private static final long OPT_BIT_ON_END_OF_LIST = 0x2L;
    private long optBits;

    private long initBits = 0x1L;

    private List<VerticalItemElement> items = new ArrayList<VerticalItemElement>();
    private List<Method> onEndOfList = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    private boolean itemsIsSet() {
      return (optBits & OPT_BIT_ITEMS) != 0;
    }

    private boolean onEndOfListIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_LIST) != 0;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddVerticalItemsMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AddVerticalItemsMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Handles both overloads. Method supplies forced and queue, and AddVerticalItemsMethod adds
     * its lists on top of the existing entries rather than replacing them.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced() rejects null, so copying from a Method whose forced is null throws.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof AddVerticalItemsMethod) {
        AddVerticalItemsMethod instance = (AddVerticalItemsMethod) object;
        addAllItems(instance.items());
        addAllOnEndOfList(instance.onEndOfList());
      }
    }

    /**
     * Adds one element to {@link AddVerticalItemsMethod#items() items} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#items() items}.</em>
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link AddVerticalItemsMethod#items() items} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#items() items}.</em>
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement... elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AddVerticalItemsMethod#items() items} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#items() items}.</em>
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends VerticalItemElement> elements) {
      // Clears the list first, so this call replaces the previous contents, unlike addAllItems.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link AddVerticalItemsMethod#items() items} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#items() items}.</em>
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends VerticalItemElement> elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds one element to {@link AddVerticalItemsMethod#onEndOfList() onEndOfList} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#onEndOfList() onEndOfList}.</em>
     * @param element A onEndOfList element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfList(Method element) {
      this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Adds elements to {@link AddVerticalItemsMethod#onEndOfList() onEndOfList} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#onEndOfList() onEndOfList}.</em>
     * @param elements An array of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfList(Method... elements) {
      for (Method element : elements) {
        this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AddVerticalItemsMethod#onEndOfList() onEndOfList} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#onEndOfList() onEndOfList}.</em>
     * @param elements An iterable of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfList")
    public final Builder onEndOfList(Iterable<? extends Method> elements) {
      this.onEndOfList.clear();
      return addAllOnEndOfList(elements);
    }

    /**
     * Adds elements to {@link AddVerticalItemsMethod#onEndOfList() onEndOfList} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#onEndOfList() onEndOfList}.</em>
     * @param elements An iterable of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfList(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Initializes the value for the {@link AddVerticalItemsMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link AddVerticalItemsMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AddVerticalItemsMethod#forced() forced}.</em>
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Rejects null. Not calling this at all is different: the value then falls back to the
      // initializer inherited from Method.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableAddVerticalItemsMethod ImmutableAddVerticalItemsMethod}.
     * @return An immutable instance of AddVerticalItemsMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAddVerticalItemsMethod build() {
      // A nonzero initBits means queue was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddVerticalItemsMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddVerticalItemsMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Collection utility that also checks supplied elements for nulls.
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
   * Collection utility to create a copy of passed collection.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 use compact JDK lists. Larger lists are either copied when clone is true, or
    // trimmed and wrapped in place.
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

  /**
   * The default value 0 of an int field means uninitialized, so a new shim needs no setup.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * JSON-bindable form used by the delegating creator; tracks which lists were set.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends AddVerticalItemsMethod {
    Queue queue;
    Boolean forced;
    List<VerticalItemElement> items = Collections.emptyList();
    boolean itemsIsSet;
    List<Method> onEndOfList = Collections.emptyList();
    boolean onEndOfListIsSet;

    /**
     * This holder exists only to collect JSON values, so its accessors are never meant to be
     * called.
     */
    @Override
    public List<VerticalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfList() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

    @JsonProperty("queue")
    public void setQueue(Queue queue) { this.queue = queue; }

    @JsonProperty("forced")
    public void setForced(Boolean forced) { this.forced = forced; }

    @JsonProperty("items")
    public void setItems(List<VerticalItemElement> items) { this.items = items; this.itemsIsSet = items != null; }

    @JsonProperty("onEndOfList")
    public void setOnEndOfList(List<Method> onEndOfList) { this.onEndOfList = onEndOfList; this.onEndOfListIsSet = onEndOfList != null; }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAddVerticalItemsMethod fromJson(Json json) {
    ImmutableAddVerticalItemsMethod.Builder builder = ImmutableAddVerticalItemsMethod.builder();
    if (json.itemsIsSet) {
      builder.items(json.items);
    }
    if (json.onEndOfListIsSet) {
      builder.onEndOfList(json.onEndOfList);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T instance, String additionalMessage) {
    Objects.requireNonNull(instance, additionalMessage);
    return instance;
  }

  /**
   * Copies this instance with the given {@code items} elements.
   * @return A new {@code AddVerticalItemsMethod} instance, or {@code this} if the same list is passed
   */

  public final ImmutableAddVerticalItemsMethod withItems(Iterable<? extends VerticalItemElement> elements) {
    // Skips the copy only when the same list object is passed; an equal list that is a different
    // object is still copied.
    if (this.items == elements) return this;
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddVerticalItemsMethod(newValue, this.onEndOfList, this.queue, this.forced);
  }

  /**
   * Copies this instance with the given {@code items} elements.
   * @return A new {@code AddVerticalItemsMethod} instance
   */

  public final ImmutableAddVerticalItemsMethod withItems(VerticalItemElement... elements) {
    // Copies the varargs, so later changes to the caller's array do not affect the new instance.
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddVerticalItemsMethod(newValue, this.onEndOfList, this.queue, this.forced);
  }

  /**
   * Copies this instance with the given {@code onEndOfList} elements.
   * @return A new {@code AddVerticalItemsMethod} instance, or {@code this} if the same list is passed
   */

  public final ImmutableAddVerticalItemsMethod withOnEndOfList(Iterable<? extends Method> elements) {
    if (this.onEndOfList == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddVerticalItemsMethod(this.items, newValue, this.queue, this.forced);
  }

  /**
   * Copies this instance with the given {@code onEndOfList} elements.
   * @return A new {@code AddVerticalItemsMethod} instance
   */

  public final ImmutableAddVerticalItemsMethod withOnEndOfList(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddVerticalItemsMethod(this.items, newValue, this.queue, this.forced);
  }

  /**
   * Copies this instance with the given {@code queue} value.
   * @return A new {@code AddVerticalItemsMethod} instance, or {@code this} if the same value is passed
   */

  public final ImmutableAddVerticalItemsMethod withQueue(Queue value) {
    // Compares identity before the null check, so withQueue(null) throws when the current queue is
    // set.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddVerticalItemsMethod(this.items, this.onEndOfList, newValue, this.forced);
  }

  /**
   * Copies this instance with the given {@code forced} value.
   * @return A new {@code AddVerticalItemsMethod} instance, or {@code this} if an equal value is passed
   */

  public final ImmutableAddVerticalItemsMethod withForced(Boolean value) {
    // Equal values return this, and a null value throws a NullPointerException in requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddVerticalItemsMethod(this.items, this.onEndOfList, this.queue, newValue);
  }
}
