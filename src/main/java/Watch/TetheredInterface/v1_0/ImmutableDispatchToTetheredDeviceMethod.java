package Watch.TetheredInterface.v1_0;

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
 * Value type for DispatchToTetheredDeviceMethod; all five attributes are non-null in every
 * instance, and both lists are unmodifiable.
 */
@SuppressWarnings({ "all", "unchecked" })
public final class ImmutableDispatchToTetheredDeviceMethod extends DispatchToTetheredDeviceMethod {
  private final String methodsString;
  private final List<String> clientInformation;
  private final List<Method> onTetheredDeviceUnreachable;
  private final Queue queue;
  private final Boolean forced;

  // Used by the with* copy methods, which prepare already validated and unmodifiable values before
  // calling here.
  private ImmutableDispatchToTetheredDeviceMethod(
      String methodsString,
      List<String> clientInformation,
      List<Method> onTetheredDeviceUnreachable,
      Queue queue,
      Boolean forced) {
    this.methodsString = methodsString;
    this.clientInformation = clientInformation;
    this.onTetheredDeviceUnreachable = onTetheredDeviceUnreachable;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableDispatchToTetheredDeviceMethod(ImmutableDispatchToTetheredDeviceMethod.Builder builder) {
    this.methodsString = builder.methodsString;
    // Clones the builder's lists so that later use of the builder cannot change this instance.
    this.clientInformation = createUnmodifiableList(true, builder.clientInformation);
    this.onTetheredDeviceUnreachable = createUnmodifiableList(true, builder.onTetheredDeviceUnreachable);
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // Applies the superclass default when forced was not supplied; that default must not be
      // null.
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  /**
   * @return The value of the {@code methodsString} attribute
   */
  @JsonProperty("methodsString")
  @Override
  public String methodsString() {
    return methodsString;
  }

  /**
   * @return The value of the {@code clientInformation} attribute
   */
  @JsonProperty("clientInformation")
  @Override
  public List<String> clientInformation() {
    return clientInformation;
  }

  /**
   * @return The value of the {@code onTetheredDeviceUnreachable} attribute
   */
  @JsonProperty("onTetheredDeviceUnreachable")
  @Override
  public List<Method> onTetheredDeviceUnreachable() {
    return onTetheredDeviceUnreachable;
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
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DispatchToTetheredDeviceMethod#methodsString() methodsString} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for methodsString
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withMethodsString(String value) {
    // A null value makes equals return false, and then the null check below throws.
    if (this.methodsString.equals(value)) return this;
    String newValue = requireNonNull(value, "methodsString");
    return new ImmutableDispatchToTetheredDeviceMethod(
        newValue,
        this.clientInformation,
        this.onTetheredDeviceUnreachable,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} attribute with the specified elements.
   * @param elements An array of clientInformation elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withClientInformation(String... elements) {
    // Rejects null elements; a fresh list needs no clone before it is wrapped.
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDispatchToTetheredDeviceMethod(this.methodsString, newValue, this.onTetheredDeviceUnreachable, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} attribute with the specified elements.
   * A shallow reference equality check on the elements is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of clientInformation elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withClientInformation(Iterable<String> elements) {
    // Returns this only for the identical list object, not for an equal one.
    if (this.clientInformation == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDispatchToTetheredDeviceMethod(this.methodsString, newValue, this.onTetheredDeviceUnreachable, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} attribute with the specified elements.
   * @param elements An array of onTetheredDeviceUnreachable elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withOnTetheredDeviceUnreachable(Method... elements) {
    // Same handling as the array form of clientInformation: nulls are rejected and the result is
    // unmodifiable.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDispatchToTetheredDeviceMethod(this.methodsString, this.clientInformation, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by replacing the {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} attribute with the specified elements.
   * A shallow reference equality check on the elements is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onTetheredDeviceUnreachable elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withOnTetheredDeviceUnreachable(Iterable<? extends Method> elements) {
    // Only a reference match with the stored unmodifiable list skips the copy.
    if (this.onTetheredDeviceUnreachable == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDispatchToTetheredDeviceMethod(this.methodsString, this.clientInformation, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withQueue(Queue value) {
    // Reference check only; an equal but different queue still creates a copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableDispatchToTetheredDeviceMethod(
        this.methodsString,
        this.clientInformation,
        this.onTetheredDeviceUnreachable,
        newValue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDispatchToTetheredDeviceMethod withForced(Boolean value) {
    // Uses Boolean.equals, so the same true or false value returns this unchanged.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableDispatchToTetheredDeviceMethod(
        this.methodsString,
        this.clientInformation,
        this.onTetheredDeviceUnreachable,
        this.queue,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDispatchToTetheredDeviceMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDispatchToTetheredDeviceMethod
        && equalTo((ImmutableDispatchToTetheredDeviceMethod) another);
  }

  // Lists are compared element by element in order, so the same items in a different order are not
  // equal.
  private boolean equalTo(ImmutableDispatchToTetheredDeviceMethod another) {
    return methodsString.equals(another.methodsString)
        && clientInformation.equals(another.clientInformation)
        && onTetheredDeviceUnreachable.equals(another.onTetheredDeviceUnreachable)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code methodsString}, {@code clientInformation}, {@code onTetheredDeviceUnreachable}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // DJB-style mixing, h = h * 33 + hash, over the five attributes in declaration order.
    int h = 5381;
    h += (h << 5) + methodsString.hashCode();
    h += (h << 5) + clientInformation.hashCode();
    h += (h << 5) + onTetheredDeviceUnreachable.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DispatchToTetheredDeviceMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DispatchToTetheredDeviceMethod{"
        + "methodsString=" + methodsString
        + ", clientInformation=" + clientInformation
        + ", onTetheredDeviceUnreachable=" + onTetheredDeviceUnreachable
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link DispatchToTetheredDeviceMethod} value.
   * An existing immutable instance is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DispatchToTetheredDeviceMethod instance
   */
  public static ImmutableDispatchToTetheredDeviceMethod copyOf(DispatchToTetheredDeviceMethod instance) {
    // Immutable instances are returned as is rather than copied.
    if (instance instanceof ImmutableDispatchToTetheredDeviceMethod) {
      return (ImmutableDispatchToTetheredDeviceMethod) instance;
    }
    return ImmutableDispatchToTetheredDeviceMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDispatchToTetheredDeviceMethod ImmutableDispatchToTetheredDeviceMethod}.
   * <pre>
   * ImmutableDispatchToTetheredDeviceMethod.builder()
   *    .addClientInformation|addAllClientInformation(String) // {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} elements
   *    .addOnTetheredDeviceUnreachable|addAllOnTetheredDeviceUnreachable(Method) // {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} elements
   *    .methodsString(String) // required {@link DispatchToTetheredDeviceMethod#methodsString() methodsString}
   *    .forced(Boolean) // optional {@link Method#forced() forced}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link Method#queue() queue}
   *    .build();
   * </pre>
   * @return A new ImmutableDispatchToTetheredDeviceMethod builder
   */
  public static ImmutableDispatchToTetheredDeviceMethod.Builder builder() {
    return new ImmutableDispatchToTetheredDeviceMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDispatchToTetheredDeviceMethod ImmutableDispatchToTetheredDeviceMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Two required attributes, each with its own bit; build() needs both bits cleared.
     */
    private static final long INIT_BIT_METHODS_STRING = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * 0x3 means both methodsString (0x1) and queue (0x2) are still missing.
     */
    private long initBits = 0x3L;

    private String methodsString;
    private List<String> clientInformation = new ArrayList<String>();
    private List<Method> onTetheredDeviceUnreachable = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Both branches run for a DispatchToTetheredDeviceMethod source; the lists are appended to,
     * not replaced.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof DispatchToTetheredDeviceMethod) {
        DispatchToTetheredDeviceMethod instance = (DispatchToTetheredDeviceMethod) object;
        // Adds to any elements already present in the builder, so calling from() twice duplicates
        // them.
        addAllClientInformation(instance.clientInformation());
        methodsString(instance.methodsString());
        addAllOnTetheredDeviceUnreachable(instance.onTetheredDeviceUnreachable());
      }
    }

    /**
     * Initializes the value for the {@link DispatchToTetheredDeviceMethod#methodsString() methodsString} attribute.
     * @param methodsString The value for methodsString 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methodsString")
    public final ImmutableDispatchToTetheredDeviceMethod.Builder methodsString(String methodsString) {
      this.methodsString = requireNonNull(methodsString, "methodsString");
      initBits &= ~INIT_BIT_METHODS_STRING;
      return this;
    }

    /**
     * Adds one element to {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} list.
     * @param element A clientInformation element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addClientInformation(String element) {
      // Null elements throw NullPointerException; elements added before the null stay in the list.
      this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      return this;
    }

    /**
     * Adds elements to {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} list.
     * @param elements An array of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addClientInformation(String... elements) {
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("clientInformation")
    public final ImmutableDispatchToTetheredDeviceMethod.Builder clientInformation(Iterable<String> elements) {
      // Clears first, so this replaces the list, while the add methods accumulate; Jackson uses
      // this form.
      this.clientInformation.clear();
      return addAllClientInformation(elements);
    }

    /**
     * Adds elements to {@link DispatchToTetheredDeviceMethod#clientInformation() clientInformation} list.
     * @param elements An iterable of clientInformation elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addAllClientInformation(Iterable<String> elements) {
      // A null iterable throws when iterated; duplicate elements are kept.
      for (String element : elements) {
        this.clientInformation.add(requireNonNull(element, "clientInformation element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} list.
     * @param element A onTetheredDeviceUnreachable element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addOnTetheredDeviceUnreachable(Method element) {
      this.onTetheredDeviceUnreachable.add(requireNonNull(element, "onTetheredDeviceUnreachable element"));
      return this;
    }

    /**
     * Adds elements to {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} list.
     * @param elements An array of onTetheredDeviceUnreachable elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addOnTetheredDeviceUnreachable(Method... elements) {
      for (Method element : elements) {
        this.onTetheredDeviceUnreachable.add(requireNonNull(element, "onTetheredDeviceUnreachable element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} list.
     * @param elements An iterable of onTetheredDeviceUnreachable elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onTetheredDeviceUnreachable")
    public final ImmutableDispatchToTetheredDeviceMethod.Builder onTetheredDeviceUnreachable(Iterable<? extends Method> elements) {
      // Replaces rather than appends, matching the clientInformation setter.
      this.onTetheredDeviceUnreachable.clear();
      return addAllOnTetheredDeviceUnreachable(elements);
    }

    /**
     * Adds elements to {@link DispatchToTetheredDeviceMethod#onTetheredDeviceUnreachable() onTetheredDeviceUnreachable} list.
     * @param elements An iterable of onTetheredDeviceUnreachable elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder addAllOnTetheredDeviceUnreachable(Iterable<? extends Method> elements) {
      // Each element is checked for null; a failure part way through keeps the elements added
      // before it.
      for (Method element : elements) {
        this.onTetheredDeviceUnreachable.add(requireNonNull(element, "onTetheredDeviceUnreachable element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Method#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableDispatchToTetheredDeviceMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so that build() may proceed.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link Method#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link Method#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableDispatchToTetheredDeviceMethod.Builder forced(Boolean forced) {
      // Optional; leaving it unset gives the superclass default at build time.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DispatchToTetheredDeviceMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableDispatchToTetheredDeviceMethod.Builder from(DispatchToTetheredDeviceMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDispatchToTetheredDeviceMethod ImmutableDispatchToTetheredDeviceMethod}.
     * @return An immutable instance of DispatchToTetheredDeviceMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDispatchToTetheredDeviceMethod build() {
      // Throws when either methodsString or queue is still missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDispatchToTetheredDeviceMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names every missing attribute, for example "[methodsString, queue]" when neither is set.
      if ((initBits & INIT_BIT_METHODS_STRING) != 0) attributes.add("methodsString");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build DispatchToTetheredDeviceMethod, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  // Copies the iterable into a new list, checking for nulls or skipping them as the flags ask; an
  // empty Collection short-circuits to the shared empty list.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // For an empty collection, returns the shared empty list and allocates nothing.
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

  // Picks the smallest unmodifiable form: the empty list, a singleton, or a wrapped list.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Callers that pass the builder's live list ask for a clone so that later builder changes
      // cannot leak in.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // A list that is not cloned is already private, so it is wrapped directly after trimming
        // its spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends DispatchToTetheredDeviceMethod {
    String methodsString;
    /**
     * Defaults to empty lists so that missing JSON keys give empty lists rather than null.
     */
    List<String> clientInformation = Collections.emptyList();
    List<Method> onTetheredDeviceUnreachable = Collections.emptyList();
    Queue queue;
    Boolean forced;
    /**
     * The setters store the values as received; all checks are done later, in fromJson through the
     * builder.
     */
    @JsonProperty("methodsString")
    public void setMethodsString(String methodsString) {
      this.methodsString = methodsString;
    }
    @JsonProperty("clientInformation")
    public void setClientInformation(List<String> clientInformation) {
      this.clientInformation = clientInformation;
    }
    @JsonProperty("onTetheredDeviceUnreachable")
    public void setOnTetheredDeviceUnreachable(List<Method> onTetheredDeviceUnreachable) {
      this.onTetheredDeviceUnreachable = onTetheredDeviceUnreachable;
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
     * Only a holder for Jackson; these accessors always throw.
     */
    @Override
    public String methodsString() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> clientInformation() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onTetheredDeviceUnreachable() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDispatchToTetheredDeviceMethod fromJson(Json json) {
    // Routes the values through the builder so that null-element checks and required-attribute
    // checks apply.
    ImmutableDispatchToTetheredDeviceMethod.Builder builder = ImmutableDispatchToTetheredDeviceMethod.builder();
    if (json.methodsString != null) {
      builder.methodsString(json.methodsString);
    }
    // An explicit JSON null for the list is skipped, leaving the list empty.
    if (json.clientInformation != null) {
      builder.addAllClientInformation(json.clientInformation);
    }
    if (json.onTetheredDeviceUnreachable != null) {
      builder.addAllOnTetheredDeviceUnreachable(json.onTetheredDeviceUnreachable);
    }
    // A missing methodsString or queue leaves its bit set, so build() throws.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
