package DrateNo.v1_0;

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
 * Immutable value of ToggleButtonsMethod. The queue is required; methods and forced fall back to
 * the defaults of the abstract type when the builder leaves them unset. Instances are built only
 * through the builder, the with* copy methods or JSON.
 */
public final class ImmutableToggleButtonsMethod extends ToggleButtonsMethod {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the builder constructor runs, so defaults that call back into these
   * accessors resolve lazily. It is set to null once the fields are assigned, and after that the
   * accessors read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final List<ToggleButtonMethod> methods;
  private final Queue queue;
  private final Boolean forced;

  /**
   * The order matters here. Builder values are pushed into the shim first, and only then are the
   * shim getters read. A getter whose value was never pushed computes its default from the
   * superclass, and that default may itself call this class's overridden accessors.
   */
  private ImmutableToggleButtonsMethod(Builder builder) {
    this.queue = builder.queue;
    if (builder.methodsIsSet()) {
      // The builder keeps its own list, so it is cloned here. Later builder calls then cannot
      // change this instance.
      initShim.methods(createUnmodifiableList(true, builder.methods));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // When the builder set no methods, this call runs the superclass initializer, which may return
    // null. That list is then copied and checked for null elements.
    this.methods = initShim.methods();
    this.forced = initShim.forced();
    // This clears the shim, so methods() and forced() return the fields directly from now on.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Callers pass values that are already checked and unmodifiable, so
   * the constructor does no copying or validation.
   */
  private ImmutableToggleButtonsMethod(
      List<ToggleButtonMethod> methods,
      Queue queue,
      Boolean forced) {
    this.methods = methods;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * Resolves attribute values during construction, falling back to the defaults of the
   * abstract type and detecting initializer cycles.
   */
  private final class InitShim {
    private int methodsBuildStage = STAGE_UNINITIALIZED;
    private List<ToggleButtonMethod> methods;

    List<ToggleButtonMethod> methods() {
      // A stage of INITIALIZING means this attribute's default is being computed and has asked for
      // itself again. For example, a superclass methods() that reads methods() lands here.
      // Throwing stops endless recursion.
      if (methodsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (methodsBuildStage == STAGE_UNINITIALIZED) {
        methodsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied and rejects null elements. The copy is wrapped without
        // a second clone because it is a new list owned only by this instance.
        this.methods = createUnmodifiableList(false, createSafeList(ImmutableToggleButtonsMethod.super.methods(), true, false));
        methodsBuildStage = STAGE_INITIALIZED;
      }
      return this.methods;
    }

    /**
     * Called with a builder-supplied value, so no default is computed later for this attribute.
     */
    void methods(List<ToggleButtonMethod> methods) {
      this.methods = methods;
      methodsBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A default of null for forced is rejected here, so the final field is never null.
        this.forced = requireNonNull(ImmutableToggleButtonsMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * The message lists every attribute whose stage is still INITIALIZING, which is the chain that
     * forms the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (methodsBuildStage == STAGE_INITIALIZING) attributes.add("methods");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build ToggleButtonsMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code methods} attribute
   */
  @JsonProperty("methods")
  @Override
  public List<ToggleButtonMethod> methods() {
    // The field is read once into a local so the null check and the call use the same reference.
    // Another thread may see the field set to null in between.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.methods()
        : this.methods;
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
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonsMethod withForced(Boolean value) {
    // The value is compared before the null check, so passing null when forced already holds a
    // value reaches requireNonNull and throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableToggleButtonsMethod(this.methods, this.queue, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleButtonsMethod#methods() methods}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleButtonsMethod withMethods(ToggleButtonMethod... elements) {
    // Arrays.asList only wraps the varargs array. The safe-list copy keeps later changes to the
    // caller's array out of this instance.
    List<ToggleButtonMethod> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableToggleButtonsMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleButtonsMethod#methods() methods}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of methods elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleButtonsMethod withMethods(Iterable<? extends ToggleButtonMethod> elements) {
    // Reference equality only, so a different list with equal contents still makes a new copy.
    if (this.methods == elements) return this;
    List<ToggleButtonMethod> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableToggleButtonsMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonsMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableToggleButtonsMethod(this.methods, newValue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableToggleButtonsMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableToggleButtonsMethod
        && equalTo((ImmutableToggleButtonsMethod) another);
  }

  private boolean equalTo(ImmutableToggleButtonsMethod another) {
    // Every field is non-null here because the builder, the shim and the with* methods all enforce
    // it. That means equals can be called on each field directly.
    return methods.equals(another.methods)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code methods}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2-style seed 5381, and each step computes h*33 + field hash. Overflow just
    // wraps, which is fine for a hash value.
    int h = 5381;
    h += (h << 5) + methods.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the readable and concise string representation with type name and attribute values.
   * @return A string representation
   */
  @Override
  public String toString() {
    return "ToggleButtonsMethod{"
        + "methods=" + methods
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ToggleButtonsMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ToggleButtonsMethod instance
   */
  public static ImmutableToggleButtonsMethod copyOf(ToggleButtonsMethod instance) {
    // Already immutable, so returning the same instance is enough.
    if (instance instanceof ImmutableToggleButtonsMethod) {
      return (ImmutableToggleButtonsMethod) instance;
    }
    return ImmutableToggleButtonsMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableToggleButtonsMethod ImmutableToggleButtonsMethod}.
   * <pre>
   * ImmutableToggleButtonsMethod.builder()
   *    .methods(List&lt;DrateNo.v1_0.ToggleButtonMethod&gt;) // optional {@link ToggleButtonsMethod#methods() methods}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link ToggleButtonsMethod#queue() queue}
   *    .forced(Boolean) // optional {@link ToggleButtonsMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableToggleButtonsMethod builder
   */
  public static ImmutableToggleButtonsMethod.Builder builder() {
    return new ImmutableToggleButtonsMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableToggleButtonsMethod ImmutableToggleButtonsMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Both masks are 0x1 but they act on different words. initBits tracks required attributes
     * still missing, and optBits records whether methods was ever touched.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private static final long OPT_BIT_METHODS = 0x1L;
    /**
     * Starts with the queue bit set, and queue() clears it. build() fails while any bit is left.
     */
    private long initBits = 0x1L;
    private long optBits;

    private List<ToggleButtonMethod> methods = new ArrayList<ToggleButtonMethod>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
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
     * Fill a builder with attribute values from the provided {@code DrateNo.v1_0.ToggleButtonsMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ToggleButtonsMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Takes Object so that a value which is both a Method and a ToggleButtonsMethod gets both
     * groups of attributes copied in one pass.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof ToggleButtonsMethod) {
        ToggleButtonsMethod instance = (ToggleButtonsMethod) object;
        // Appends rather than replaces, so calling from() twice joins the two method lists.
        addAllMethods(instance.methods());
      }
    }

    private boolean methodsIsSet() {
      return ((optBits & OPT_BIT_METHODS) != 0);
    }

    /**
     * Initializes the value for the {@link ToggleButtonsMethod#methods() methods} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ToggleButtonsMethod#methods() methods}.</em>
     * @param methods The elements for methods
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methods")
    public final Builder methods(Iterable<? extends ToggleButtonMethod> methods) {
      // Replacing the list still marks methods as set, even when the new list is empty. An
      // explicitly empty list therefore wins over the superclass default.
      this.methods.clear();
      return addAllMethods(methods);
    }

    /**
     * Adds an element to {@link ToggleButtonsMethod#methods() methods} list.
     * @param element A methods element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(ToggleButtonMethod element) {
      this.methods.add(requireNonNull(element, "methods element"));
      optBits |= OPT_BIT_METHODS;
      return this;
    }

    /**
     * Adds elements to {@link ToggleButtonsMethod#methods() methods} list.
     * @param elements An array of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(ToggleButtonMethod... elements) {
      for (ToggleButtonMethod element : elements) {
        this.methods.add(requireNonNull(element, "methods element"));
      }
      optBits |= OPT_BIT_METHODS;
      return this;
    }


    /**
     * Adds elements to {@link ToggleButtonsMethod#methods() methods} list.
     * @param elements An iterable of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllMethods(Iterable<? extends ToggleButtonMethod> elements) {
      for (ToggleButtonMethod element : elements) {
        this.methods.add(requireNonNull(element, "methods element"));
      }
      optBits |= OPT_BIT_METHODS;
      return this;
    }

    /**
     * Initializes the value for the {@link ToggleButtonsMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link ToggleButtonsMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Unlike methods, a forced value of null is rejected rather than meaning "use the default".
      // To get the default, leave forced unset.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableToggleButtonsMethod ImmutableToggleButtonsMethod}.
     * @return An immutable instance of ToggleButtonsMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableToggleButtonsMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableToggleButtonsMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ToggleButtonsMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson fills this mutable holder through its setters, and fromJson then converts it. Its
   * accessors throw because it is never meant to be used as a value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(
      use = JsonTypeInfo.Id.NONE
    )
  @JsonDeserialize
  @Deprecated
  static final class Json extends ToggleButtonsMethod {
    /**
     * Records that "methods" appeared in the input. This keeps an explicit empty list apart from
     * an absent one, and only an absent one gets the default.
     */
    boolean methodsIsSet;
    List<ToggleButtonMethod> methods = Collections.emptyList();
    Queue queue;
    Boolean forced;

    @Override
    public List<ToggleButtonMethod> methods() {throw new UnsupportedOperationException();}

    @Override
    public Queue queue() {throw new UnsupportedOperationException();}

    @Override
    public Boolean forced() {throw new UnsupportedOperationException();}

    @JsonProperty("methods")
    public void setMethods(List<ToggleButtonMethod> methods) {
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
  }

  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
    )
  @Deprecated
  static ImmutableToggleButtonsMethod fromJson(Json json) {
    Builder builder = ImmutableToggleButtonsMethod.builder();
    // Absent JSON fields are left unset, so the builder applies its defaults. A missing queue
    // makes build() throw IllegalStateException.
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
   * Copies the iterable into a new mutable list. An empty Collection returns the shared immutable
   * empty list right away. With checkNulls, a null element throws NullPointerException; with
   * skipNulls, it is dropped first.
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
   * Returns unmodifiable list instance.
   * The instance may or may not be a copy depending on input and size:
   * <ul>
   *   <li>returns empty list for empty input</li>
   *   <li>returns single element list for single element list input</li>
   *   <li>returns copied list for any other input (depends on {@code clone} parameter)</li>
   * </ul>
   * @param clone clone if not immutable list
   * @param list the list to process
   * @return unmodifiable list
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // For sizes 0 and 1, the input list is never kept. Other sizes are wrapped, without a copy
    // when clone is false, so the caller must hand over sole ownership of the list.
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

  private static <T> T requireNonNull(T instance, String name) {
    Objects.requireNonNull(instance, name);
    return instance;
  }
}
