package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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
 * <p>Immutable implementation of {@link AddWidgetsToEndOfListMethod}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableAddWidgetsToEndOfListMethod.builder()}.
 * <p>Use the static factory method to create immutable instances:
 * {@code ImmutableAddWidgetsToEndOfListMethod.copyOf()}.
 */
public final class ImmutableAddWidgetsToEndOfListMethod extends AddWidgetsToEndOfListMethod {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the constructor runs; accessors called meanwhile (for example by a
   * superclass default that reads another attribute) are answered through the shim, and clearing
   * it afterwards makes them read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final List<WidgetElement> widgets;
  private final Queue queue;
  private final List<Method> onEndOfWidgetsReached;
  private final Boolean forced;

  private ImmutableAddWidgetsToEndOfListMethod(Builder builder) {
    // Cloned because the builder's list stays mutable and can be reused after build.
    this.widgets = createUnmodifiableList(true, builder.widgets);
    this.queue = builder.queue;
    // The optional bit distinguishes "never touched" from "explicitly set to empty"; only when
    // untouched does the superclass default apply, so an explicit empty list overrides a non-empty
    // default.
    if (builder.onEndOfWidgetsReachedIsSet()) {
      initShim.onEndOfWidgetsReached(createUnmodifiableList(true, builder.onEndOfWidgetsReached));
    }
    // A null forced in the builder means not set, so the superclass default is used and must
    // itself be non-null.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading back through the shim resolves defaults now, so every built instance holds non-null
    // final values and equals, hashCode and toString can dereference them directly.
    this.onEndOfWidgetsReached = initShim.onEndOfWidgetsReached();
    this.forced = initShim.forced();
    // After this point onEndOfWidgetsReached() and forced() read the fields instead of the shim.
    this.initShim = null;
  }

  /**
   * Used by the with* copies; the arguments must already be unmodifiable and non-null, as no
   * defaults or checks run here.
   */
  private ImmutableAddWidgetsToEndOfListMethod(List<WidgetElement> widgets, List<Method> onEndOfWidgetsReached, Queue queue, Boolean forced) {
    this.widgets = widgets;
    this.onEndOfWidgetsReached = onEndOfWidgetsReached;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code widgets} attribute
   */
  @JsonProperty("widgets")
  @Override
  public List<WidgetElement> widgets() {
    return widgets;
  }

  /**
   * @return The value of the {@code onEndOfWidgetsReached} attribute
   */
  @JsonProperty("onEndOfWidgetsReached")
  @Override
  public List<Method> onEndOfWidgetsReached() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidgetsReached()
        : this.onEndOfWidgetsReached;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddWidgetsToEndOfListMethod#widgets() widgets}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withWidgets(WidgetElement... elements) {
    // Passing false to createUnmodifiableList is fine since createSafeList already made a fresh
    // list that nothing else holds.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetsToEndOfListMethod(newValue, this.onEndOfWidgetsReached, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddWidgetsToEndOfListMethod#widgets() widgets}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of widgets elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withWidgets(Iterable<? extends WidgetElement> elements) {
    // Reference check only; an equal but distinct iterable still yields a new instance.
    if (this.widgets == elements) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddWidgetsToEndOfListMethod(newValue, this.onEndOfWidgetsReached, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withOnEndOfWidgetsReached(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetsToEndOfListMethod(this.widgets, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEndOfWidgetsReached elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withOnEndOfWidgetsReached(Iterable<? extends Method> elements) {
    if (this.onEndOfWidgetsReached == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddWidgetsToEndOfListMethod(this.widgets, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddWidgetsToEndOfListMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddWidgetsToEndOfListMethod(this.widgets, this.onEndOfWidgetsReached, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddWidgetsToEndOfListMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetsToEndOfListMethod withForced(Boolean value) {
    // Evaluated before the null check, so withForced(null) returns a copy attempt that fails with
    // NullPointerException("forced") rather than matching; forced is never null here after
    // construction.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddWidgetsToEndOfListMethod(this.widgets, this.onEndOfWidgetsReached, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddWidgetsToEndOfListMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddWidgetsToEndOfListMethod
        && equalTo((ImmutableAddWidgetsToEndOfListMethod) another);
  }

  private boolean equalTo(ImmutableAddWidgetsToEndOfListMethod another) {
    return widgets.equals(another.widgets)
        && onEndOfWidgetsReached.equals(another.onEndOfWidgetsReached)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code widgets}, {@code onEndOfWidgetsReached}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and adds h*33 plus each attribute hash, so attribute order matters: swapping
    // widgets and onEndOfWidgetsReached values changes the result.
    int h = 5381;
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + onEndOfWidgetsReached.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AddWidgetsToEndOfListMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddWidgetsToEndOfListMethod{"
        + "widgets=" + widgets
        + ", onEndOfWidgetsReached=" + onEndOfWidgetsReached
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends AddWidgetsToEndOfListMethod {
    /**
     * Absent widgets in JSON stay empty; an explicit JSON null leaves null, which fromJson skips.
     */
    List<WidgetElement> widgets = Collections.emptyList();
    /**
     * Tracks presence separately so an explicit empty JSON array still overrides the superclass
     * default, matching the builder's optional bit.
     */
    boolean onEndOfWidgetsReachedIsSet;
    List<Method> onEndOfWidgetsReached = Collections.emptyList();
    Queue queue;
    Boolean forced;
    /**
     * Json only carries values for fromJson; its accessors are never meant to be read.
     */
    @Override
    public List<WidgetElement> widgets() { throw new UnsupportedOperationException(); }
    @JsonProperty("widgets")
    public void setWidgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
    }
    @Override
    public List<Method> onEndOfWidgetsReached() { throw new UnsupportedOperationException(); }
    @JsonProperty("onEndOfWidgetsReached")
    public void setOnEndOfWidgetsReached(List<Method> onEndOfWidgetsReached) {
      this.onEndOfWidgetsReached = onEndOfWidgetsReached;
      this.onEndOfWidgetsReachedIsSet = onEndOfWidgetsReached != null;
    }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAddWidgetsToEndOfListMethod fromJson(Json json) {
    // A missing queue in JSON leaves the required bit set, so build() throws IllegalStateException
    // listing "queue".
    Builder builder = ImmutableAddWidgetsToEndOfListMethod.builder();
    if (json.widgets != null) {
      builder.addAllWidgets(json.widgets);
    }
    if (json.onEndOfWidgetsReachedIsSet) {
      builder.onEndOfWidgetsReached(json.onEndOfWidgetsReached);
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
   * Creates an immutable copy of a {@link AddWidgetsToEndOfListMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AddWidgetsToEndOfListMethod instance
   */
  public static ImmutableAddWidgetsToEndOfListMethod copyOf(AddWidgetsToEndOfListMethod instance) {
    // Already-immutable instances are returned unchanged instead of copied, so the result may be
    // the same reference as the argument.
    if (instance instanceof ImmutableAddWidgetsToEndOfListMethod) {
      return (ImmutableAddWidgetsToEndOfListMethod) instance;
    }
    return ImmutableAddWidgetsToEndOfListMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddWidgetsToEndOfListMethod ImmutableAddWidgetsToEndOfListMethod}.
   * <pre>
   * ImmutableAddWidgetsToEndOfListMethod.builder()
   *    .addAllWidgets(Iterable&amp;lt;? extends WidgetElement&amp;gt; elements) // {@link AddWidgetsToEndOfListMethod#widgets() widgets} elements
   *    .addAllOnEndOfWidgetsReached(Iterable&amp;lt;? extends Method&amp;gt; elements) // {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached} elements
   *    .queue(Queue) // required {@link AddWidgetsToEndOfListMethod#queue() queue}
   *    .forced(Boolean) // optional {@link AddWidgetsToEndOfListMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableAddWidgetsToEndOfListMethod builder
   */
  public static ImmutableAddWidgetsToEndOfListMethod.Builder builder() {
    return new ImmutableAddWidgetsToEndOfListMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAddWidgetsToEndOfListMethod ImmutableAddWidgetsToEndOfListMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts with this bit set and queue() clears it; build() succeeds only at zero.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Shares the value 0x1 with INIT_BIT_QUEUE but lives in the separate optBits word, so the two
     * never collide.
     */
    private static final long OPT_BIT_ON_END_OF_WIDGETS_REACHED = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private List<WidgetElement> widgets = new ArrayList<WidgetElement>();
    private List<Method> onEndOfWidgetsReached = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddWidgetsToEndOfListMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AddWidgetsToEndOfListMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Taking Object lets an instance that is both Method and AddWidgetsToEndOfListMethod fill all
     * four attributes in one pass; list attributes are appended, not replaced.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced(null) throws, so copying from a Method whose forced() is null fails here.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof AddWidgetsToEndOfListMethod) {
        AddWidgetsToEndOfListMethod instance = (AddWidgetsToEndOfListMethod) object;
        addAllWidgets(instance.widgets());
        addAllOnEndOfWidgetsReached(instance.onEndOfWidgetsReached());
      }
    }

    /**
     * Adds one element to {@link AddWidgetsToEndOfListMethod#widgets() widgets} list.
     * @param element A widgets element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgets(WidgetElement element) {
      this.widgets.add(requireNonNull(element, "widgets element"));
      return this;
    }

    /**
     * Adds elements to {@link AddWidgetsToEndOfListMethod#widgets() widgets} list.
     * @param elements An array of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgets(WidgetElement... elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AddWidgetsToEndOfListMethod#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgets")
    public final Builder widgets(Iterable<? extends WidgetElement> elements) {
      // Clears first, so this replaces rather than appends; the setter name is the JSON binding
      // target.
      this.widgets.clear();
      return addAllWidgets(elements);
    }

    /**
     * Adds elements to {@link AddWidgetsToEndOfListMethod#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllWidgets(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param element A onEndOfWidgetsReached element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidgetsReached(Method element) {
      this.onEndOfWidgetsReached.add(requireNonNull(element, "onEndOfWidgetsReached element"));
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }

    /**
     * Adds elements to {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param elements An array of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidgetsReached(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidgetsReached.add(requireNonNull(element, "onEndOfWidgetsReached element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param elements An iterable of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidgetsReached")
    public final Builder onEndOfWidgetsReached(Iterable<? extends Method> elements) {
      // Clearing then adding still sets the optional bit, so passing an empty iterable marks the
      // list as explicitly empty.
      this.onEndOfWidgetsReached.clear();
      return addAllOnEndOfWidgetsReached(elements);
    }

    /**
     * Adds elements to {@link AddWidgetsToEndOfListMethod#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param elements An iterable of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidgetsReached(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidgetsReached.add(requireNonNull(element, "onEndOfWidgetsReached element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }

    /**
     * Initializes the value for the {@link AddWidgetsToEndOfListMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link AddWidgetsToEndOfListMethod#forced() forced} attribute.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableAddWidgetsToEndOfListMethod ImmutableAddWidgetsToEndOfListMethod}.
     * @return An immutable instance of AddWidgetsToEndOfListMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAddWidgetsToEndOfListMethod build() {
      // Any remaining bit means a required attribute, currently only queue, was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddWidgetsToEndOfListMethod(this);
    }

    private boolean onEndOfWidgetsReachedIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGETS_REACHED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddWidgetsToEndOfListMethod, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty Collection short-circuits to the shared empty list; other iterables are always
    // walked.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Skipping is tested before checking, so with both flags true nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // Zero- and one-element results use the compact Collections forms regardless of clone.
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming mutates the passed list, so callers pass clone=false only for lists they
        // exclusively own.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private final class InitShim {
    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // Marking INITIALIZING before calling the superclass default means a default that reads
        // forced again, directly or through another attribute, throws IllegalStateException
        // instead of recursing forever.
        this.forced = ImmutableAddWidgetsToEndOfListMethod.super.forced();
        this.forced = requireNonNull(this.forced, "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private int onEndOfWidgetsReachedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfWidgetsReached;

    List<Method> onEndOfWidgetsReached() {
      // Same cycle guard as forced: re-entry while the default is being computed reports every
      // attribute still INITIALIZING.
      if (onEndOfWidgetsReachedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetsReachedBuildStage == STAGE_UNINITIALIZED) {
        onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZING;
        // The superclass default list is copied with nulls rejected, so a default returning a list
        // with a null element fails construction with NullPointerException("element").
        this.onEndOfWidgetsReached = createUnmodifiableList(false, createSafeList(ImmutableAddWidgetsToEndOfListMethod.super.onEndOfWidgetsReached(), true, false));
        onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidgetsReached;
    }

    void onEndOfWidgetsReached(List<Method> onEndOfWidgetsReached) {
      this.onEndOfWidgetsReached = onEndOfWidgetsReached;
      onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onEndOfWidgetsReachedBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidgetsReached");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build AddWidgetsToEndOfListMethod, attribute initializers form cycle" + attributes;
    }
  }
}
