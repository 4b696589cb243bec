package Touch.SelectionTemplateInterface.v1_0;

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
import java.util.Objects;

/**
 * Immutable OpenSelectionMethod whose methods and forced values may come from the superclass
 * defaults when the builder leaves them unset; instances are built only through the builder, the
 * with-methods or JSON.
 */
public final class ImmutableOpenSelectionMethod extends OpenSelectionMethod {
  /**
   * Exists only during construction so attribute defaults can be computed lazily; it is nulled at
   * the end of each constructor, after which accessors read the final fields.
   */
  private transient volatile ImmutableOpenSelectionMethod.InitShim initShim = new ImmutableOpenSelectionMethod.InitShim();

  private ImmutableOpenSelectionMethod(ImmutableOpenSelectionMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.methodsIsSet()) {
      // The builder's list is cloned so later changes to that builder cannot reach this instance.
      initShim.methods(createUnmodifiableList(true, builder.methods));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading through the shim here pulls in the superclass default for any attribute the builder
    // did not set.
    this.methods = initShim.methods();
    this.forced = initShim.forced();
    // Cleared last so accessors called by superclass defaults during construction still go through
    // the shim.
    this.initShim = null;
  }

  /**
   * Used by the with-methods, which pass values already checked, so no shim or validation is
   * needed.
   */
  private ImmutableOpenSelectionMethod(
      List<Method> methods,
      Queue queue,
      Boolean forced) {
    this.methods = methods;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  private final class InitShim {
    private int methodsBuildStage = STAGE_UNINITIALIZED;
    private List<Method> methods;

    List<Method> methods() {
      // Re-entering while this attribute is still being computed means a default initializer
      // depends on itself, which would otherwise loop forever.
      if (methodsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (methodsBuildStage == STAGE_UNINITIALIZED) {
        methodsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, null elements rejected, and the result made
        // unmodifiable.
        this.methods = createUnmodifiableList(false, createSafeList(ImmutableOpenSelectionMethod.super.methods(), true, false));
        methodsBuildStage = STAGE_INITIALIZED;
      }
      return this.methods;
    }

    void methods(List<Method> methods) {
      this.methods = methods;
      methodsBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A superclass default of null is rejected here, so forced is never null once built.
        this.forced = requireNonNull(ImmutableOpenSelectionMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> initializing = new ArrayList<String>();
      if (methodsBuildStage == STAGE_INITIALIZING) initializing.add("methods");
      if (forcedBuildStage == STAGE_INITIALIZING) initializing.add("forced");
      return "Cannot build OpenSelectionMethod, attribute initializers form cycle" + initializing;
    }
  }

  private final List<Method> methods;
  
  @Override
  @JsonProperty("methods")
  public List<Method> methods() {
    // The field is read once into a local so a concurrent clear of the shim cannot be seen between
    // the check and the use.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.methods()
        : this.methods;
  }
  
  private final Queue queue;
  
  @Override
  @JsonProperty("queue")
  public Queue queue() { return queue; }
  
  private final Boolean forced;
  
  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }
  
  public final ImmutableOpenSelectionMethod withMethods(Method... elements) {
    // The varargs array is copied, so changing it afterwards does not affect the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableOpenSelectionMethod(newValue, this.queue, this.forced);
  }
  
  public final ImmutableOpenSelectionMethod withMethods(Iterable<? extends Method> elements) {
    // Identity check only: an equal but distinct list still yields a new instance.
    if (this.methods == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableOpenSelectionMethod(newValue, this.queue, this.forced);
  }
  
  public final ImmutableOpenSelectionMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableOpenSelectionMethod(this.methods, newValue, this.forced);
  }
  
  public final ImmutableOpenSelectionMethod withForced(Boolean value) {
    // Uses equals rather than identity because Boolean values may be distinct objects; a null
    // argument is not equal and then fails the null check below.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableOpenSelectionMethod(this.methods, this.queue, newValue);
  }
  
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOpenSelectionMethod
        && equalTo((ImmutableOpenSelectionMethod) another);
  }
  
  private boolean equalTo(ImmutableOpenSelectionMethod another) {
    return methods.equals(another.methods)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }
  
  @Override
  public int hashCode() {
    // djb2-style mixing: each step computes h * 33 + field hash, so field order matters.
    int h = 5381;
    h += (h << 5) + methods.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }
  
  @Override
  public String toString() {
    return "OpenSelectionMethod{"
        + "methods=" + methods
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }
  
  /**
   * Jackson entry point: properties are first bound into the Json holder, then copied into a
   * builder so the same null checks and defaults apply.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableOpenSelectionMethod fromJson(Json json) {
    ImmutableOpenSelectionMethod.Builder builder = ImmutableOpenSelectionMethod.builder();
    if (json.methodsIsSet) {
      builder.methods(json.methods);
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
   * Creates an immutable copy of a {@link OpenSelectionMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OpenSelectionMethod instance
   */
  public static ImmutableOpenSelectionMethod copyOf(OpenSelectionMethod instance) {
    if (instance instanceof ImmutableOpenSelectionMethod) {
      return (ImmutableOpenSelectionMethod) instance;
    }
    return ImmutableOpenSelectionMethod.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableOpenSelectionMethod ImmutableOpenSelectionMethod}.
   * @return A new ImmutableOpenSelectionMethod builder
   */
  public static ImmutableOpenSelectionMethod.Builder builder() {
    return new ImmutableOpenSelectionMethod.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableOpenSelectionMethod ImmutableOpenSelectionMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * queue is the only required attribute; forced may be left unset and falls back to the
     * superclass default.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private static final long OPT_BIT_METHODS = 0x1L;
    private long optBits;
    /**
     * Starts with the queue bit set; build fails until queue() clears it.
     */
    private long initBits = 0x1L;
    
    private List<Method> methods = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;
    
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code OpenSelectionMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(OpenSelectionMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
    
    private void from(Object object) {
      if (object instanceof OpenSelectionMethod) {
        OpenSelectionMethod instance = (OpenSelectionMethod) object;
        // Methods are appended to any already in the builder, not replaced.
        addAllMethods(instance.methods());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        // A Method instance supplies forced and queue; an OpenSelectionMethod passes both checks,
        // so all three attributes are copied.
        forced(instance.forced());
        queue(instance.queue());
      }
    }
    
    /**
     * Adds one element to {@link OpenSelectionMethod#methods() methods} list.
     * @param element A methods element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(Method element) {
      this.methods.add(requireNonNull(element, "methods element"));
      optBits |= OPT_BIT_METHODS;
      return this;
    }
    
    /**
     * Adds elements to {@link OpenSelectionMethod#methods() methods} list.
     * @param elements An array of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(Method... elements) {
      for (Method element : elements) {
        this.methods.add(requireNonNull(element, "methods element"));
      }
      optBits |= OPT_BIT_METHODS;
      return this;
    }
    
    
    /**
     * Sets or replaces all elements for {@link OpenSelectionMethod#methods() methods} list.
     * @param elements An iterable of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methods")
    public final Builder methods(Iterable<? extends Method> elements) {
      // Clearing first makes this a replace, unlike addAllMethods; the methods-set bit is still
      // raised, so an empty iterable counts as explicitly set.
      this.methods.clear();
      return addAllMethods(elements);
    }
    
    /**
     * Adds elements to {@link OpenSelectionMethod#methods() methods} list.
     * @param elements An iterable of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllMethods(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.methods.add(requireNonNull(element, "methods element"));
      }
      optBits |= OPT_BIT_METHODS;
      return this;
    }
    
    /**
     * Initializes the value for the {@link OpenSelectionMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link OpenSelectionMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }
    
    /**
     * Distinguishes an explicitly empty list from an unset one, which instead falls back to the
     * superclass default.
     */
    private boolean methodsIsSet() {
      return (optBits & OPT_BIT_METHODS) != 0;
    }
    
    /**
     * Builds a new {@link ImmutableOpenSelectionMethod ImmutableOpenSelectionMethod}.
     * @return An immutable instance of OpenSelectionMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableOpenSelectionMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableOpenSelectionMethod(this);
    }
    
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build OpenSelectionMethod, some of required attributes are not set " + attributes;
    }
  }
  
  /**
   * Collects deprecated Json-binding aware builder. Not intended for direct use.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends OpenSelectionMethod {
    /**
     * Defaults to empty, but methodsIsSet stays false until the setter runs, so an absent property
     * still falls back to the superclass default.
     */
    List<Method> methods = Collections.emptyList();
    boolean methodsIsSet;
    Queue queue;
    Boolean forced;
    @JsonProperty("methods")
    public void setMethods(List<Method> methods) {
      this.methods = methods;
      this.methodsIsSet = methods != null;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    /**
     * The holder only carries bound values; its accessors are never meant to be read.
     */
    @Override
    public List<Method> methods() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
  
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared empty list without allocating.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // With skipNulls false and checkNulls true, as at every call here, a null element throws
      // instead of being dropped.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
  
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // One element becomes a singleton list, e.g. [m] becomes singletonList(m), with no backing
    // array.
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Clone when the caller may still hold and change the list; otherwise the list is wrapped in
      // place after trimming spare capacity.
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
  
  private static <T> T requireNonNull(T instance, String name) {
    return Objects.requireNonNull(instance, name);
  }
}
