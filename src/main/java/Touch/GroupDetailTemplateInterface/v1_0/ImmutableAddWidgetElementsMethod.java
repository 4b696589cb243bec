package Touch.GroupDetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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

/**
 * Immutable implementation of {@link AddWidgetElementsMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAddWidgetElementsMethod.builder()}.
 */
@SuppressWarnings("all")
public final class ImmutableAddWidgetElementsMethod extends AddWidgetElementsMethod {
  /**
   * After construction every field is set and non-null, so equals, hashCode and the with-methods
   * can dereference them without checks.
   */
  private final List<WidgetElement> elements;
  private final List<Method> onEndOfList;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Copy constructor for the with-methods: values arrive already validated and unmodifiable, so
   * the init shim is cleared at once.
   */
  private ImmutableAddWidgetElementsMethod(List<WidgetElement> elements, List<Method> onEndOfList, Queue queue, Boolean forced) {
    this.elements = elements;
    this.onEndOfList = onEndOfList;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * Build order matters: values set on the builder go into the shim first, and the shim supplies
   * defaults for the rest, possibly by calling the superclass accessors.
   */
  private ImmutableAddWidgetElementsMethod(ImmutableAddWidgetElementsMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.elementsIsSet()) {
      // The builder's list is cloned so later changes to the builder cannot reach this instance.
      initShim.elements(createUnmodifiableList(true, builder.elements));
    }
    if (builder.onEndOfListIsSet()) {
      initShim.onEndOfList(createUnmodifiableList(true, builder.onEndOfList));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading through the shim makes any unset attribute fall back to its superclass default here.
    this.elements = initShim.elements();
    this.onEndOfList = initShim.onEndOfList();
    this.forced = initShim.forced();
    // Clearing the shim switches the public accessors over to the final fields; the field is
    // volatile so other threads see the switch.
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Present only while the constructor runs; it detects defaults that depend on each other in a
   * cycle.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final class InitShim {
    private int elementsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> elements;

    List<WidgetElement> elements() {
      // Reaching INITIALIZING again means a default accessor has called back into itself through
      // another attribute.
      if (elementsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (elementsBuildStage == STAGE_UNINITIALIZED) {
        elementsBuildStage = STAGE_INITIALIZING;
        // The superclass default is null-checked, copied and wrapped, so a subclass default cannot
        // smuggle in nulls or a mutable list.
        this.elements = createUnmodifiableList(false, createSafeList(ImmutableAddWidgetElementsMethod.super.elements(), true, false));
        elementsBuildStage = STAGE_INITIALIZED;
      }
      return this.elements;
    }

    void elements(List<WidgetElement> elements) {
      this.elements = elements;
      elementsBuildStage = STAGE_INITIALIZED;
    }

    private int onEndOfListBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfList;

    List<Method> onEndOfList() {
      if (onEndOfListBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfListBuildStage == STAGE_UNINITIALIZED) {
        onEndOfListBuildStage = STAGE_INITIALIZING;
        this.onEndOfList = createUnmodifiableList(false, createSafeList(ImmutableAddWidgetElementsMethod.super.onEndOfList(), true, false));
        onEndOfListBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfList;
    }

    void onEndOfList(List<Method> onEndOfList) {
      this.onEndOfList = onEndOfList;
      onEndOfListBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // Method supplies the default for forced; a null default fails construction here.
        this.forced = requireNonNull(ImmutableAddWidgetElementsMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (elementsBuildStage == STAGE_INITIALIZING) attributes.add("elements");
      if (onEndOfListBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfList");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      // Lists every attribute still being initialized, e.g. "...form cycle[elements, forced]".
      return "Cannot build AddWidgetElementsMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The elements.
   * The default is an empty list.
   * @return the elements.
   */
  @JsonProperty("elements")
  @Override
  public List<WidgetElement> elements() {
    // Read once into a local so the null check and the call use the same reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.elements()
        : this.elements;
  }

  /**
   * The methods to execute on end of list.
   * The default is an empty list.
   * @return the on end of list.
   */
  @JsonProperty("onEndOfList")
  @Override
  public List<Method> onEndOfList() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfList()
        : this.onEndOfList;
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
   * Copy the current immutable object by setting a value for the {@link AddWidgetElementsMethod#elements() elements} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for elements
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withElements(Iterable<? extends WidgetElement> value) {
    // Reference check only: an equal but different list still produces a new copy.
    if (this.elements == value) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableAddWidgetElementsMethod(newValue, this.onEndOfList, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link AddWidgetElementsMethod#elements() elements} attribute with the specified elements.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withElements(WidgetElement... elements) {
    // A null array element throws NullPointerException named "element".
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetElementsMethod(newValue, this.onEndOfList, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onEndOfList
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withOnEndOfList(Iterable<? extends Method> value) {
    if (this.onEndOfList == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableAddWidgetElementsMethod(this.elements, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} attribute with the specified elements.
   * @param elements The onEndOfList elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withOnEndOfList(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetElementsMethod(this.elements, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddWidgetElementsMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    // Null is rejected only after the identity check, so withQueue(null) on an instance whose
    // queue is null cannot occur because queue is required.
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddWidgetElementsMethod(this.elements, this.onEndOfList, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AddWidgetElementsMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddWidgetElementsMethod withForced(Boolean value) {
    // Uses equals, so passing an equal Boolean returns this; a null value fails in requireNonNull,
    // not here.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddWidgetElementsMethod(this.elements, this.onEndOfList, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddWidgetElementsMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddWidgetElementsMethod
        && equalTo((ImmutableAddWidgetElementsMethod) another);
  }

  private boolean equalTo(ImmutableAddWidgetElementsMethod another) {
    // Fields are all non-null after construction, so no null guards are needed.
    return elements.equals(another.elements)
        && onEndOfList.equals(another.onEndOfList)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code elements}, {@code onEndOfList}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and folds each field as h = h*33 + field hash.
    int h = 5381;
    h += (h << 5) + elements.hashCode();
    h += (h << 5) + onEndOfList.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AddWidgetElementsMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddWidgetElementsMethod{"
        + "elements=" + elements
        + ", onEndOfList=" + onEndOfList
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AddWidgetElementsMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AddWidgetElementsMethod instance
   */
  public static ImmutableAddWidgetElementsMethod copyOf(AddWidgetElementsMethod instance) {
    // Already immutable instances are returned unchanged, with no copy.
    if (instance instanceof ImmutableAddWidgetElementsMethod) {
      return (ImmutableAddWidgetElementsMethod) instance;
    }
    return ImmutableAddWidgetElementsMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddWidgetElementsMethod ImmutableAddWidgetElementsMethod}.
   * <pre>
   * ImmutableAddWidgetElementsMethod.builder()
   *    .addAllElements(Iterable&lt;? extends Touch.WidgetsInterface.v1_0.WidgetElement&gt;) // {@link AddWidgetElementsMethod#elements() elements} elements
   *    .addAllOnEndOfList(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} elements
   *    .queue(CoreInterface.v1_0.Queue) // {@link AddWidgetElementsMethod#queue() queue} 
   *    .forced(Boolean) // {@link AddWidgetElementsMethod#forced() forced} 
   *    .build();
   * </pre>
   * @return A new ImmutableAddWidgetElementsMethod builder
   */
  public static ImmutableAddWidgetElementsMethod.Builder builder() {
    return new ImmutableAddWidgetElementsMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAddWidgetElementsMethod ImmutableAddWidgetElementsMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only queue is required; a set bit means it is still missing.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Opt bits share values with init bits but live in a separate field, so they do not clash.
     */
    private static final long OPT_BIT_ELEMENTS = 0x1L;
    private static final long OPT_BIT_ON_END_OF_LIST = 0x2L;
    private long initBits = INIT_BIT_QUEUE;
    private long optBits;

    private Queue queue;
    private Boolean forced;
    /**
     * Builder lists are mutable and get copied when built.
     */
    private List<WidgetElement> elements = new ArrayList<WidgetElement>();
    private List<Method> onEndOfList = new ArrayList<Method>();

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
      // Delegates to the Object overload so an instance that is both types is read once per
      // attribute group.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddWidgetElementsMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AddWidgetElementsMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Lists are appended to, not replaced, so calling from twice duplicates elements.
      if (object instanceof AddWidgetElementsMethod) {
        AddWidgetElementsMethod instance = (AddWidgetElementsMethod) object;
        addAllElements(instance.elements());
        addAllOnEndOfList(instance.onEndOfList());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Throws NullPointerException if the source returns null for forced or queue.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    private boolean elementsIsSet() {
      return (optBits & OPT_BIT_ELEMENTS) != 0;
    }

    /**
     * Adds one element to {@link AddWidgetElementsMethod#elements() elements} list.
     * @param element A elements element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addElements(WidgetElement element) {
      this.elements.add(requireNonNull(element, "elements element"));
      // Marks the list as set even if it stays empty, so build uses it rather than the default.
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }

    /**
     * Adds elements to {@link AddWidgetElementsMethod#elements() elements} list.
     * @param elements An array of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addElements(WidgetElement... elements) {
      for (WidgetElement element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AddWidgetElementsMethod#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("elements")
    public final Builder elements(Iterable<? extends WidgetElement> elements) {
      // Clears first so this replaces, unlike addAllElements which appends.
      this.elements.clear();
      return addAllElements(elements);
    }

    /**
     * Adds elements to {@link AddWidgetElementsMethod#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllElements(Iterable<? extends WidgetElement> elements) {
      // A null entry aborts with NullPointerException, leaving earlier entries already added.
      for (WidgetElement element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }

    private boolean onEndOfListIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_LIST) != 0;
    }

    /**
     * Adds one element to {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} list.
     * @param element A onEndOfList element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfList(Method element) {
      this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Adds elements to {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} list.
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
     * Sets or replaces all elements for {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} list.
     * @param elements An iterable of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfList")
    public final Builder onEndOfList(Iterable<? extends Method> elements) {
      this.onEndOfList.clear();
      return addAllOnEndOfList(elements);
    }

    /**
     * Adds elements to {@link AddWidgetElementsMethod#onEndOfList() onEndOfList} list.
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
     * Initializes the value for the {@link AddWidgetElementsMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the required bit; build fails while it is still set.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link AddWidgetElementsMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Forced is optional; when never set, the Method default is used at build time.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableAddWidgetElementsMethod ImmutableAddWidgetElementsMethod}.
     * @return An immutable instance of AddWidgetElementsMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableAddWidgetElementsMethod build() {
      // Fails with a message naming each missing required attribute, e.g. "[queue]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddWidgetElementsMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddWidgetElementsMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies into a new list, rejecting or skipping nulls as asked; an empty Collection
   * short-circuits to the shared empty list.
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
   * Zero and one element lists use compact immutable forms; larger ones are wrapped, cloned first
   * when the caller still holds the source.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming is done only for lists this class made itself, so no caller-visible list is
        // changed.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableAddWidgetElementsMethod ImmutableAddWidgetElementsMethod} from JSON properties.
   * Not available for direct use; used only by Jackson.
   * @deprecated This class is not meant to be used directly from code.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @SuppressWarnings("DeprecatedIsStillUsed")
  @Deprecated
  static final class Json extends AddWidgetElementsMethod {
    /**
     * The IsSet flags distinguish a missing JSON property from an explicit empty list, so defaults
     * apply only when the property is absent.
     */
    boolean elementsIsSet;
    List<WidgetElement> elements = Collections.emptyList();
    boolean onEndOfListIsSet;
    List<Method> onEndOfList = Collections.emptyList();
    Queue queue;
    Boolean forced;
    Json() {
    }
    @JsonProperty("elements")
    public void setElements(List<WidgetElement> elements) {
      this.elements = elements;
      this.elementsIsSet = elements != null;
    }
    @JsonProperty("onEndOfList")
    public void setOnEndOfList(List<Method> onEndOfList) {
      this.onEndOfList = onEndOfList;
      this.onEndOfListIsSet = onEndOfList != null;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @Override
    public List<WidgetElement> elements() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfList() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced()  { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This method is not meant to be used directly from code.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  @SuppressWarnings("Immutable")
  static ImmutableAddWidgetElementsMethod fromJson(Json json) {
    // Funnels JSON through the builder so the same null checks and required-attribute rules apply.
    ImmutableAddWidgetElementsMethod.Builder builder = ImmutableAddWidgetElementsMethod.builder();
    if (json.elementsIsSet) {
      builder.elements(json.elements);
    }
    if (json.onEndOfListIsSet) {
      builder.onEndOfList(json.onEndOfList);
    }
    // A missing or null queue leaves the required bit set, so build throws IllegalStateException.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
