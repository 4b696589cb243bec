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

/** Instances of this class are immutable, allowing them to be freely shared between threads. */
public final class ImmutableSetOnTetheredModeTurnedOnMethod extends SetOnTetheredModeTurnedOnMethod {
  private final List<Method> onTetheredModeTurnedOn;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableSetOnTetheredModeTurnedOnMethod(Builder builder) {
    // The builder's list is copied, so later builder edits never reach this instance; zero or one
    // element gives a shared empty or singleton list.
    this.onTetheredModeTurnedOn = createUnmodifiableList(true, builder.onTetheredModeTurnedOn);
    this.queue = builder.queue;
    // When the builder got no forced value, the superclass default is used instead; that default
    // must be non-null, or building fails with a NullPointerException naming "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Stores the values as given without copying or null checks, so every caller must pass a list
   * that is already unmodifiable and non-null queue and forced values.
   */
  private ImmutableSetOnTetheredModeTurnedOnMethod(
      List<Method> onTetheredModeTurnedOn,
      Queue queue,
      Boolean forced) {
    this.onTetheredModeTurnedOn = onTetheredModeTurnedOn;
    this.queue = queue;
    this.forced = forced;
  }

  @JsonProperty("onTetheredModeTurnedOn")
  @Override
  public List<Method> onTetheredModeTurnedOn() {
    return onTetheredModeTurnedOn;
  }

  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onTetheredModeTurnedOn elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetOnTetheredModeTurnedOnMethod withOnTetheredModeTurnedOn(Iterable<? extends Method> elements) {
    // Returns this only when the very same list object is passed back; an equal but distinct
    // iterable still makes a new copy.
    if (this.onTetheredModeTurnedOn == elements) return this;
    // Null elements throw a NullPointerException here; the list made by createSafeList is fresh,
    // so it can be wrapped without a second copy.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSetOnTetheredModeTurnedOnMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetOnTetheredModeTurnedOnMethod withOnTetheredModeTurnedOn(Method... elements) {
    // Arrays.asList wraps the caller's array, but createSafeList copies the elements out, so later
    // changes to the array do not leak in.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetOnTetheredModeTurnedOnMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetOnTetheredModeTurnedOnMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetOnTetheredModeTurnedOnMethod withQueue(Queue value) {
    // Identity check only; a null value differs from the current non-null queue and is then
    // rejected.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetOnTetheredModeTurnedOnMethod(this.onTetheredModeTurnedOn, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetOnTetheredModeTurnedOnMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetOnTetheredModeTurnedOnMethod withForced(Boolean value) {
    // Value equality, not identity, so passing an equal Boolean returns this; a null value fails
    // the check and is then rejected by requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetOnTetheredModeTurnedOnMethod(this.onTetheredModeTurnedOn, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetOnTetheredModeTurnedOnMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetOnTetheredModeTurnedOnMethod
        && equalTo((ImmutableSetOnTetheredModeTurnedOnMethod) another);
  }

  private boolean equalTo(ImmutableSetOnTetheredModeTurnedOnMethod another) {
    return onTetheredModeTurnedOn.equals(another.onTetheredModeTurnedOn)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code onTetheredModeTurnedOn}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Each step multiplies the running value by 33 and adds the next hash, so order matters: the
    // first step gives 5381 * 33 + listHash = 177573 + listHash, with int overflow wrapping
    // silently.
    h += (h << 5) + onTetheredModeTurnedOn.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetOnTetheredModeTurnedOnMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetOnTetheredModeTurnedOnMethod{"
        + "onTetheredModeTurnedOn=" + onTetheredModeTurnedOn
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared empty list at once, before any element is read.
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
   * With clone false the given list is wrapped without copying, so the caller must not keep or
   * change it; only the builder path passes true.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming drops spare capacity, since the backing list will never grow again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T instance, String message) {
    Objects.requireNonNull(instance, message);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link SetOnTetheredModeTurnedOnMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetOnTetheredModeTurnedOnMethod instance
   */
  public static ImmutableSetOnTetheredModeTurnedOnMethod copyOf(SetOnTetheredModeTurnedOnMethod instance) {
    // An instance that is already immutable is returned unchanged, since it cannot be changed
    // later.
    if (instance instanceof ImmutableSetOnTetheredModeTurnedOnMethod) {
      return (ImmutableSetOnTetheredModeTurnedOnMethod) instance;
    }
    return ImmutableSetOnTetheredModeTurnedOnMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetOnTetheredModeTurnedOnMethod ImmutableSetOnTetheredModeTurnedOnMethod}.
   * <pre>
   * ImmutableSetOnTetheredModeTurnedOnMethod.builder()
   *    .addOnTetheredModeTurnedOn|addAllOnTetheredModeTurnedOn(Method) // {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn} elements
   *    .queue(Queue) // required {@link SetOnTetheredModeTurnedOnMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetOnTetheredModeTurnedOnMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetOnTetheredModeTurnedOnMethod builder
   */
  public static ImmutableSetOnTetheredModeTurnedOnMethod.Builder builder() {
    return new ImmutableSetOnTetheredModeTurnedOnMethod.Builder();
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  @SuppressWarnings("deprecation")
  static ImmutableSetOnTetheredModeTurnedOnMethod fromJson(Json json) {
    ImmutableSetOnTetheredModeTurnedOnMethod.Builder builder = ImmutableSetOnTetheredModeTurnedOnMethod.builder();
    // Absent JSON fields stay null in the holder and are skipped, so forced then falls back to the
    // superclass default.
    if (json.onTetheredModeTurnedOn != null) {
      builder.addAllOnTetheredModeTurnedOn(json.onTetheredModeTurnedOn);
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
   * Builds instances of type {@link ImmutableSetOnTetheredModeTurnedOnMethod ImmutableSetOnTetheredModeTurnedOnMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Each set bit marks a required attribute still missing; only queue is required, and queue()
     * clears its bit.
     */
    private long initBits = 0x1L;

    private List<Method> onTetheredModeTurnedOn = new ArrayList<Method>();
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
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetOnTetheredModeTurnedOnMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetOnTetheredModeTurnedOnMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both checks run on purpose, so an object that is both a Method and a
     * SetOnTetheredModeTurnedOnMethod gives its queue, forced and list elements.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced and queue from the source must be non-null, or a NullPointerException is thrown
        // partway and the builder stays partly filled.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetOnTetheredModeTurnedOnMethod) {
        SetOnTetheredModeTurnedOnMethod instance = (SetOnTetheredModeTurnedOnMethod) object;
        // Elements are appended to the builder's current list, not swapped in.
        addAllOnTetheredModeTurnedOn(instance.onTetheredModeTurnedOn());
      }
    }

    /**
     * Adds one element to {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn} list.
     * @param element A onTetheredModeTurnedOn element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTetheredModeTurnedOn(Method element) {
      this.onTetheredModeTurnedOn.add(requireNonNull(element, "onTetheredModeTurnedOn element"));
      return this;
    }

    /**
     * Adds elements to {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn} list.
     * @param elements An array of onTetheredModeTurnedOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTetheredModeTurnedOn(Method... elements) {
      for (Method element : elements) {
        this.onTetheredModeTurnedOn.add(requireNonNull(element, "onTetheredModeTurnedOn element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn} list.
     * @param elements An iterable of onTetheredModeTurnedOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onTetheredModeTurnedOn")
    public final Builder onTetheredModeTurnedOn(Iterable<? extends Method> elements) {
      // Clearing first makes this a replace, unlike addAll, which appends; a null element midway
      // leaves the list partly filled.
      this.onTetheredModeTurnedOn.clear();
      return addAllOnTetheredModeTurnedOn(elements);
    }

    /**
     * Adds elements to {@link SetOnTetheredModeTurnedOnMethod#onTetheredModeTurnedOn() onTetheredModeTurnedOn} list.
     * @param elements An iterable of onTetheredModeTurnedOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnTetheredModeTurnedOn(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onTetheredModeTurnedOn.add(requireNonNull(element, "onTetheredModeTurnedOn element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SetOnTetheredModeTurnedOnMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link SetOnTetheredModeTurnedOnMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetOnTetheredModeTurnedOnMethod ImmutableSetOnTetheredModeTurnedOnMethod}.
     * @return An immutable instance of SetOnTetheredModeTurnedOnMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetOnTetheredModeTurnedOnMethod build() {
      // Any set bit means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetOnTetheredModeTurnedOnMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetOnTetheredModeTurnedOnMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Only used as a Jackson target; its getters throw, so it must never be treated as a real value.
   */
  @SuppressWarnings("deprecation") // only Json class for this and nested are deprecated, supress is convenient here
  @JsonDeserialize @JsonTypeInfo(use=JsonTypeInfo.Id.NONE) @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends SetOnTetheredModeTurnedOnMethod {
    /**
     * Starts empty, so a JSON body without this field gives an empty list rather than null.
     */
    List<Method> onTetheredModeTurnedOn = Collections.emptyList();
    Queue queue;
    Boolean forced;
    @JsonProperty("onTetheredModeTurnedOn")
    public void setOnTetheredModeTurnedOn(List<Method> onTetheredModeTurnedOn) {
      this.onTetheredModeTurnedOn = onTetheredModeTurnedOn;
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
    public List<Method> onTetheredModeTurnedOn() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
