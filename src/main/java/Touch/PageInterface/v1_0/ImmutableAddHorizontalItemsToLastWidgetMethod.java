package Touch.PageInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import Touch.WidgetsInterface.v1_0.HorizontalItemElement;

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
 * Immutable implementation of {@link AddHorizontalItemsToLastWidgetMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAddHorizontalItemsToLastWidgetMethod.builder()}.
 */
public final class ImmutableAddHorizontalItemsToLastWidgetMethod
    extends AddHorizontalItemsToLastWidgetMethod {

  private final List<HorizontalItemElement> items;
  private final Queue queue;

  /**
   * This is non-null only while the builder constructor runs. Both constructors set it to null
   * once every field is assigned, and the accessors then read the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Computes the defaults for onEndOfWidget, onViewed and forced lazily from the superclass
   * accessors. Each attribute has a stage so that defaults which depend on each other get the
   * right order, and a loop between them fails fast.
   */
  private final class InitShim {
    private List<Method> onEndOfWidget;
    private int onEndOfWidgetBuildStage;

    List<Method> onEndOfWidget() {
      // The attribute is read again while its own default is still being computed. That means the
      // defaults form a loop, so this throws instead of recursing without end.
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // The superclass default must not be null and must not contain null elements. The fresh
        // list is wrapped without a second copy.
        this.onEndOfWidget = createUnmodifiableList(false, createSafeList(ImmutableAddHorizontalItemsToLastWidgetMethod.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }

    /**
     * A value taken from the builder wins over the superclass default, which is then never called.
     */
    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }
    private List<Method> onViewed;
    private int onViewedBuildStage;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableAddHorizontalItemsToLastWidgetMethod.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    private Boolean forced;
    private int forcedBuildStage;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A superclass default of null for forced is rejected with a NullPointerException naming
        // "forced".
        this.forced = requireNonNull(ImmutableAddHorizontalItemsToLastWidgetMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still marked as initializing, which are the members of the loop.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build AddHorizontalItemsToLastWidgetMethod, attribute initializers form cycle" + attributes;
    }
  }
  private final List<Method> onEndOfWidget;
  private final List<Method> onViewed;
  private final Boolean forced;

  /**
   * Used by the with-methods. The values passed in are already checked and unmodifiable, so no
   * defaults are computed and no shim is needed.
   */
  private ImmutableAddHorizontalItemsToLastWidgetMethod(
      List<HorizontalItemElement> items,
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

  private ImmutableAddHorizontalItemsToLastWidgetMethod(ImmutableAddHorizontalItemsToLastWidgetMethod.Builder builder) {
    // Copied, so that later changes to the builder cannot reach this instance.
    this.items = createUnmodifiableList(true, builder.items);
    this.queue = builder.queue;
    // The builder list is used only if an add or replace method was called on it. Otherwise the
    // superclass default applies, even though the builder's own list is empty.
    if (builder.onEndOfWidgetIsSet()) {
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // A null forced means it was never set, because the builder's forced method rejects null.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // The order matters here: values set on the builder go into the shim first, and only then are
    // the three attributes read. A superclass default that calls another accessor during
    // construction then sees the builder's value, or that attribute's own default, instead of an
    // unset field.
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.onViewed = initShim.onViewed();
    this.forced = initShim.forced();
    this.initShim = null;
  }

  /**
   * Build stages for each attribute in InitShim: unset is 0, being computed is -1, and done is 1.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Creates a builder for {@link ImmutableAddHorizontalItemsToLastWidgetMethod ImmutableAddHorizontalItemsToLastWidgetMethod}.
   * <pre>
   * ImmutableAddHorizontalItemsToLastWidgetMethod.builder()
   *    .addAllItems(List&lt;? extends Touch.WidgetsInterface.v1_0.HorizontalItemElement&gt;) // {@link AddHorizontalItemsToLastWidgetMethod#items() items} list
   *    .onEndOfWidget(List&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link AddHorizontalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list
   *    .addAllOnViewed(List&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link AddHorizontalItemsToLastWidgetMethod#onViewed() onViewed} list
   *    .queue(CoreInterface.v1_0.Queue) // required {@link AddHorizontalItemsToLastWidgetMethod#queue() queue}
   *    .forced(Boolean) // optional {@link AddHorizontalItemsToLastWidgetMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableAddHorizontalItemsToLastWidgetMethod builder
   */
  public static ImmutableAddHorizontalItemsToLastWidgetMethod.Builder builder() {
    return new ImmutableAddHorizontalItemsToLastWidgetMethod.Builder();
  }

  /**
   * Creates an immutable copy of a {@link AddHorizontalItemsToLastWidgetMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AddHorizontalItemsToLastWidgetMethod instance
   */
  public static ImmutableAddHorizontalItemsToLastWidgetMethod copyOf(AddHorizontalItemsToLastWidgetMethod instance) {
    // An instance of this class is returned as it is, with no copy made.
    if (instance instanceof ImmutableAddHorizontalItemsToLastWidgetMethod) {
      return (ImmutableAddHorizontalItemsToLastWidgetMethod) instance;
    }
    return ImmutableAddHorizontalItemsToLastWidgetMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Copies the elements into a new list. An empty collection gives the shared empty list. With
   * checkNulls, a null element throws a NullPointerException. With skipNulls, nulls are dropped
   * before that check.
   */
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

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /** 
   * Builds instances of type {@link ImmutableAddHorizontalItemsToLastWidgetMethod ImmutableAddHorizontalItemsToLastWidgetMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits in initBits mark required attributes that are still missing. Only queue is required, so
     * the starting value 0x1 means queue is not set yet.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * optBits is a separate word from initBits, so sharing the value 0x1 with INIT_BIT_QUEUE does
     * not clash.
     */
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long initBits = 0x1L;
    private long optBits;

    private List<HorizontalItemElement> items = new ArrayList<HorizontalItemElement>();
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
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
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddHorizontalItemsToLastWidgetMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AddHorizontalItemsToLastWidgetMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * The Method part sets forced and queue, and a null from either accessor throws here. The
     * AddHorizontalItemsToLastWidgetMethod part appends its lists to what the builder already
     * holds.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof AddHorizontalItemsToLastWidgetMethod) {
        AddHorizontalItemsToLastWidgetMethod instance = (AddHorizontalItemsToLastWidgetMethod) object;
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllItems(instance.items());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return (Builder) this;
    }

    /**
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement... elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link AddHorizontalItemsToLastWidgetMethod#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value="items")
    public final Builder items(Iterable<? extends HorizontalItemElement> elements) {
      // Replace means clear and then add. A null iterable still clears the list before the loop
      // throws.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link AddHorizontalItemsToLastWidgetMethod#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends HorizontalItemElement> elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return (Builder) this;
    }

    /**
     * @param element A onEndOfWidget element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method element) {
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      // The bit is set even when no element is added, so an explicitly empty list still overrides
      // the default.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return (Builder) this;
    }

    /**
     * @param elements An array of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link AddHorizontalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value="onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> elements) {
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(elements);
    }

    /**
     * Adds elements to {@link AddHorizontalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget} list.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      // The bit is set even for an empty iterable, so an explicitly empty list still replaces the
      // superclass default.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return (Builder) this;
    }

    /**
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link AddHorizontalItemsToLastWidgetMethod#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value="onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link AddHorizontalItemsToLastWidgetMethod#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link AddHorizontalItemsToLastWidgetMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value="queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the required bit. Calling this again keeps the bit clear and replaces the value.
      initBits &= ~INIT_BIT_QUEUE;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link AddHorizontalItemsToLastWidgetMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value="forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableAddHorizontalItemsToLastWidgetMethod ImmutableAddHorizontalItemsToLastWidgetMethod}.
     * @return An immutable instance of AddHorizontalItemsToLastWidgetMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAddHorizontalItemsToLastWidgetMethod build() {
      // Fails with IllegalStateException while queue is unset, and the message names the missing
      // attribute.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddHorizontalItemsToLastWidgetMethod(this);
    }

    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddHorizontalItemsToLastWidgetMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A mutable holder for JSON input only. It records which list properties were present so that
   * fromJson can tell an absent list from an empty one. Its accessors throw because only its
   * fields are read.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends AddHorizontalItemsToLastWidgetMethod {
    List<HorizontalItemElement> items = Collections.emptyList();
    boolean onEndOfWidgetIsSet;
    List<Method> onEndOfWidget = Collections.emptyList();
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    Queue queue;
    Boolean forced;
    @Override
    public List<HorizontalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty(value="items")
    public void setItems(List<HorizontalItemElement> items) {
      this.items = items;
    }
    @JsonProperty(value="onEndOfWidget")
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
      // An explicit JSON value, even an empty list, marks the attribute as set and so replaces the
      // default.
      this.onEndOfWidgetIsSet = onEndOfWidget != null;
      this.onEndOfWidget = onEndOfWidget;
    }
    @JsonProperty(value="onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewedIsSet = onViewed != null;
      this.onViewed = onViewed;
    }
    @JsonProperty(value="queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty(value="forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }

  /**
   * Turns the JSON holder into an instance through the builder, so the same null checks and the
   * same required-queue check apply.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAddHorizontalItemsToLastWidgetMethod fromJson(Json json) {
    ImmutableAddHorizontalItemsToLastWidgetMethod.Builder builder = ImmutableAddHorizontalItemsToLastWidgetMethod.builder();
    // A JSON null for items is treated as absent, and the result is an empty list.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.onEndOfWidgetIsSet) {
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    // A missing queue is left unset, and build then throws IllegalStateException.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * With clone false, the given list itself is trimmed and wrapped. Callers pass only lists made
   * just for this, so nothing else holds a reference to it. Sizes 0 and 1 give compact immutable
   * lists instead.
   */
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

  /**
   * This instance is equal to all instances of {@code ImmutableAddHorizontalItemsToLastWidgetMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddHorizontalItemsToLastWidgetMethod
        && equalTo((ImmutableAddHorizontalItemsToLastWidgetMethod) another);
  }

  /**
   * queue and forced are dereferenced without a null check. Every path that builds an instance
   * rejects null for them.
   */
  private boolean equalTo(ImmutableAddHorizontalItemsToLastWidgetMethod another) {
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
    // Each step computes h = h * 33 + x, starting from 5381. For example, the first step gives
    // 5381 * 33 + items.hashCode(), which is 177573 + items.hashCode().
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfWidget.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AddHorizontalItemsToLastWidgetMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddHorizontalItemsToLastWidgetMethod{"
        + "items=" + items
        + ", onEndOfWidget=" + onEndOfWidget
        + ", onViewed=" + onViewed
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty(value="items")
  @Override
  public List<HorizontalItemElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code onEndOfWidget} attribute
   */
  @JsonProperty(value="onEndOfWidget")
  @Override
  public List<Method> onEndOfWidget() {
    // The shim is non-null only during construction, for example when a superclass default reads
    // this attribute.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidget()
        : this.onEndOfWidget;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty(value="onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty(value="queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty(value="forced")
  @Override
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddHorizontalItemsToLastWidgetMethod#items() items} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withItems(HorizontalItemElement... elements) {
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(newValue, this.onEndOfWidget, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddHorizontalItemsToLastWidgetMethod#items() items} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withItems(Iterable<? extends HorizontalItemElement> elements) {
    // Only the same list object skips the copy. An equal but different list still produces a new
    // instance.
    if (this.items == elements) return this;
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(newValue, this.onEndOfWidget, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddHorizontalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withOnEndOfWidget(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, newValue, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddHorizontalItemsToLastWidgetMethod#onEndOfWidget() onEndOfWidget}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEndOfWidget elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withOnEndOfWidget(Iterable<? extends Method> elements) {
    if (this.onEndOfWidget == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, newValue, this.onViewed, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddHorizontalItemsToLastWidgetMethod#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddHorizontalItemsToLastWidgetMethod#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddHorizontalItemsToLastWidgetMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withQueue(Queue value) {
    // A reference check. A null value differs from the stored non-null queue and then fails the
    // null check below.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, this.onViewed, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddHorizontalItemsToLastWidgetMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddHorizontalItemsToLastWidgetMethod withForced(Boolean value) {
    // A value check. equals(null) is false, so a null value reaches requireNonNull and throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddHorizontalItemsToLastWidgetMethod(this.items, this.onEndOfWidget, this.onViewed, this.queue, newValue);
  }
}
