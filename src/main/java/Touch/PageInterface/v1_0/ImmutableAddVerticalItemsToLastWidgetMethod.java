package Touch.PageInterface.v1_0;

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

public final class ImmutableAddVerticalItemsToLastWidgetMethod
    extends AddVerticalItemsToLastWidgetMethod {
  /**
   * Non-null only while the builder constructor runs; the accessors for onEndOfWidget, onViewed
   * and forced go through it until it is cleared, so a superclass default that reads another
   * attribute sees the value already resolved for this build.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final Boolean forced;
  private final List<VerticalItemElement> items;
  private final List<Method> onEndOfWidget;
  private final List<Method> onViewed;
  private final Queue queue;

  private ImmutableAddVerticalItemsToLastWidgetMethod(Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.queue = builder.queue;
    // Only lists the builder explicitly touched replace the superclass default; an untouched list
    // falls through to the superclass value, even when an explicitly set list is empty.
    if (builder.onEndOfWidgetIsSet()) {
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // When the builder was given no forced value, the shim falls back to the superclass default,
    // which must itself be non-null or construction fails with "forced".
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.onViewed = initShim.onViewed();
    this.forced = initShim.forced();
    // Clearing the shim switches the accessors to the final fields; it must come after all three
    // fields are copied out of it, or a later read would return null.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods, which pass values that are already unmodifiable and
   * null-checked, so nothing is copied or validated here.
   */
  private ImmutableAddVerticalItemsToLastWidgetMethod(
      List<VerticalItemElement> items,
      List<Method> onEndOfWidget,
      List<Method> onViewed,
      Queue queue,
      Boolean forced) {
    this.items = items;
    this.onEndOfWidget = onEndOfWidget;
    this.onViewed = onViewed;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Resolves attribute values during construction, falling back to the superclass defaults
   * and detecting initializers that depend on each other in a cycle.
   */
  private final class InitShim {
    private int onEndOfWidgetBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfWidget;

    List<Method> onEndOfWidget() {
      // Reaching this accessor while its own initializer is still running means the superclass
      // default for onEndOfWidget depends, directly or indirectly, on itself; failing here stops
      // endless recursion.
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        // The stage is set before calling the superclass so a re-entrant read is caught by the
        // check above.
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // The default list is copied and null-checked, so a superclass returning a list with a
        // null element fails here rather than later.
        this.onEndOfWidget = createUnmodifiableList(false, createSafeList(ImmutableAddVerticalItemsToLastWidgetMethod.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }

    /**
     * A value from the builder counts as fully initialized, so the superclass default is never
     * consulted for this attribute.
     */
    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableAddVerticalItemsToLastWidgetMethod.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A null default for forced is rejected, which keeps equals and hashCode free of null
        // checks on this field.
        this.forced = requireNonNull(ImmutableAddVerticalItemsToLastWidgetMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute whose initializer is still running, which names all members of the
     * cycle that were entered.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build AddVerticalItemsToLastWidgetMethod, attribute initializers form cycle" + attributes;
    }
  }

  @JsonProperty("items")
  @Override
  public List<VerticalItemElement> items() {
    return items;
  }

  @JsonProperty("onEndOfWidget")
  @Override
  public List<Method> onEndOfWidget() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onEndOfWidget()
        : this.onEndOfWidget;
  }

  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onViewed()
        : this.onViewed;
  }

  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by replacing the {@link AddVerticalItemsToLastWidgetMethod#forced() forced} attribute.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withForced(Boolean value) {
    // Compared by value, so passing an equal Boolean returns this instance unchanged; a null
    // argument falls through to the null check below.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, this.onViewed, this.queue, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#items() items}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withItems(Iterable<? extends VerticalItemElement> elements) {
    // Identity check only: passing the very list this object holds returns this, while an equal
    // but distinct list still produces a copy.
    if (this.items == elements) return this;
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(newValue, this.onEndOfWidget, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withItems(VerticalItemElement... elements) {
    // Unlike the Iterable overload there is no shortcut, so this always yields a new instance even
    // for identical elements.
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(newValue, this.onEndOfWidget, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget}.
   * @param elements An iterable of onEndOfWidget elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withOnEndOfWidget(Iterable<? extends Method> elements) {
    if (this.onEndOfWidget == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, newValue, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withOnEndOfWidget(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, newValue, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddVerticalItemsToLastWidgetMethod#queue() queue} attribute.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddVerticalItemsToLastWidgetMethod withQueue(Queue value) {
    // Identity comparison; an equal but distinct queue still yields a new instance.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddVerticalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, this.onViewed, newValue, this.forced);
  }

  /**
   * Utility type used to read the immutable object from its JSON representation.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends AddVerticalItemsToLastWidgetMethod {
    Boolean forced;
    /**
     * Lists default to empty so a JSON document that omits them still produces an empty list
     * rather than null.
     */
    List<VerticalItemElement> items = Collections.emptyList();
    List<Method> onEndOfWidget = Collections.emptyList();
    /**
     * Tracks whether the key was present at all, so an absent key keeps the superclass default
     * while an explicit empty array overrides it.
     */
    boolean onEndOfWidgetIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    Queue queue;
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @JsonProperty("items")
    public void setItems(List<VerticalItemElement> items) {
      this.items = items;
    }
    @JsonProperty("onEndOfWidget")
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      this.onEndOfWidgetIsSet = onEndOfWidget != null;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @Override
    public List<VerticalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the JSON-bound delegate.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAddVerticalItemsToLastWidgetMethod fromJson(Json json) {
    // A missing or null queue leaves the builder's required bit set, so build() throws
    // IllegalStateException naming queue.
    ImmutableAddVerticalItemsToLastWidgetMethod.Builder builder = ImmutableAddVerticalItemsToLastWidgetMethod.builder();
    // An explicit JSON null for items is skipped and yields an empty list, while a null
    // onEndOfWidget or onViewed leaves its flag unset and keeps the default.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.onEndOfWidgetIsSet) {
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddVerticalItemsToLastWidgetMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddVerticalItemsToLastWidgetMethod
        && equalTo((ImmutableAddVerticalItemsToLastWidgetMethod) another);
  }

  /**
   * Fields are read directly because every constructed instance holds non-null values for all five
   * attributes.
   */
  private boolean equalTo(ImmutableAddVerticalItemsToLastWidgetMethod another) {
    return items.equals(another.items)
        && onEndOfWidget.equals(another.onEndOfWidget)
        && onViewed.equals(another.onViewed)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code onEndOfWidget}, {@code onViewed}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 5381 and each step computes h * 33 + field hash, so attribute order affects the
    // result; overflow simply wraps.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfWidget.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AddVerticalItemsToLastWidgetMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddVerticalItemsToLastWidgetMethod{"
        + "items=" + items
        + ", onEndOfWidget=" + onEndOfWidget
        + ", onViewed=" + onViewed
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AddVerticalItemsToLastWidgetMethod} value.
   * @param instance The instance to copy
   * @return A copied immutable AddVerticalItemsToLastWidgetMethod instance
   */
  public static ImmutableAddVerticalItemsToLastWidgetMethod copyOf(AddVerticalItemsToLastWidgetMethod instance) {
    // An existing immutable instance is returned as is, without copying.
    if (instance instanceof ImmutableAddVerticalItemsToLastWidgetMethod) {
      return (ImmutableAddVerticalItemsToLastWidgetMethod) instance;
    }
    return ImmutableAddVerticalItemsToLastWidgetMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddVerticalItemsToLastWidgetMethod ImmutableAddVerticalItemsToLastWidgetMethod}.
   * @return A new builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of the type {@link ImmutableAddVerticalItemsToLastWidgetMethod ImmutableAddVerticalItemsToLastWidgetMethod}.
   */
  public static final class Builder {
    /**
     * Both kinds of bits start at 0x1 but live in separate words: initBits marks required
     * attributes not yet set, optBits marks optional lists that were touched.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the queue bit set, meaning queue is required until queue() clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private Boolean forced;
    private List<VerticalItemElement> items = new ArrayList<VerticalItemElement>();
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private Queue queue;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddVerticalItemsToLastWidgetMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AddVerticalItemsToLastWidgetMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Accepting Object lets one routine handle both overloads; an instance of the subtype
     * satisfies both checks and gets its lists and its forced and queue values copied.
     */
    private void from(Object object) {
      if (object instanceof AddVerticalItemsToLastWidgetMethod) {
        AddVerticalItemsToLastWidgetMethod instance = (AddVerticalItemsToLastWidgetMethod) object;
        // The lists are appended to what the builder already holds, not replaced, and mark them as
        // explicitly set.
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllItems(instance.items());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Both setters reject null, so a source whose forced or queue is null makes this throw.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link AddVerticalItemsToLastWidgetMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Adds one element to {@link AddVerticalItemsToLastWidgetMethod#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement... elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AddVerticalItemsToLastWidgetMethod#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends VerticalItemElement> elements) {
      // Clearing first gives replace semantics; the list still counts as set afterwards, even if
      // the new content is empty.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends VerticalItemElement> elements) {
      // A null element throws partway through, leaving the elements added before it in the
      // builder.
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param element A onEndOfWidget element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method element) {
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param elements An array of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      // The flag is set even for an empty array, so an empty call still overrides the superclass
      // default.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> elements) {
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(elements);
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Adds one element to {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link AddVerticalItemsToLastWidgetMethod#onViewed() onViewed} list.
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
     * Initializes the value for the {@link AddVerticalItemsToLastWidgetMethod#queue() queue} attribute.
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
     * Builds a new {@link ImmutableAddVerticalItemsToLastWidgetMethod ImmutableAddVerticalItemsToLastWidgetMethod}.
     * @return An immutable instance of AddVerticalItemsToLastWidgetMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableAddVerticalItemsToLastWidgetMethod build() {
      // Any remaining bit means a required attribute was never given; here that can only be queue.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddVerticalItemsToLastWidgetMethod(this);
    }

    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddVerticalItemsToLastWidgetMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls set a null element throws NullPointerException("element"); with skipNulls set
   * it is dropped instead, and skipping wins when both are set.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection short-circuits to the shared immutable empty list; non-collection
      // iterables are always copied.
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
   * clone=true copies the list so later builder mutations cannot reach the instance; clone=false
   * wraps the caller's list directly and is only used on lists freshly made by createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // Zero and one element lists use the compact immutable forms; for example a one-element list
    // becomes a singletonList whatever clone says.
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming releases spare capacity, since the wrapped list will never grow again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Local variant that throws NullPointerException carrying the attribute name as its message.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
