package MelviVo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for moving a queue item from one index to another; queue and forced are never
 * null once built, while the two indexes are plain ints with no range check, so negative or
 * out-of-range positions are accepted here.
 */
public final class ImmutableReorderMediaMethod extends ReorderMediaMethod {
  private final int fromIndex;
  private final int toIndex;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Copy constructor for the with-methods; the arguments are already validated, so no default
   * lookup is needed.
   */
  private ImmutableReorderMediaMethod(int fromIndex, int toIndex, Queue queue, Boolean forced) {
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableReorderMediaMethod(Builder builder) {
    this.fromIndex = builder.fromIndex;
    this.toIndex = builder.toIndex;
    this.queue = builder.queue;
    // An unset forced takes the superclass default through super, because this class's field is
    // still null during construction; a null default throws a NullPointerException naming
    // "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : Objects.requireNonNull(super.forced(), "forced");
  }

  /**
   * Initial position of item to be moved.
   * @return The value of the {@code fromIndex} attribute
   */
  @JsonProperty("fromIndex")
  @Override
  public int fromIndex() {
    return fromIndex;
  }

  /**
   * Destination to move item to.
   * @return The value of the {@code toIndex} attribute
   */
  @JsonProperty("toIndex")
  @Override
  public int toIndex() {
    return toIndex;
  }

  /**
   * Queue object to reorder media in.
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
   * Copy the current immutable object with a different value for {@code fromIndex} attribute
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fromIndex
   * @return A new {@code ImmutableReorderMediaMethod} with an updated value
   */
  public final ImmutableReorderMediaMethod withFromIndex(int value) {
    // A primitive comparison is enough here; returning this avoids allocating an identical copy.
    if (this.fromIndex == value) return this;
    return new ImmutableReorderMediaMethod(value, this.toIndex, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with a different value for {@code toIndex} attribute
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for toIndex
   * @return A new {@code ImmutableReorderMediaMethod} with an updated value
   */
  public final ImmutableReorderMediaMethod withToIndex(int value) {
    if (this.toIndex == value) return this;
    return new ImmutableReorderMediaMethod(this.fromIndex, value, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReorderMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableReorderMediaMethod withQueue(Queue value) {
    // Reference comparison only, so an equal but distinct Queue still produces a new instance with
    // equal value semantics.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableReorderMediaMethod(this.fromIndex, this.toIndex, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ReorderMediaMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableReorderMediaMethod withForced(Boolean value) {
    // withForced(null) compares false and then fails in requireNonNull, so null is rejected rather
    // than stored.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableReorderMediaMethod(this.fromIndex, this.toIndex, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableReorderMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableReorderMediaMethod
        && equalTo((ImmutableReorderMediaMethod) another);
  }

  private boolean equalTo(ImmutableReorderMediaMethod another) {
    return fromIndex == another.fromIndex
        && toIndex == another.toIndex
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code fromIndex}, {@code toIndex}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // The int indexes feed the hash directly as h*33 plus the value; with fromIndex 2 the step
    // gives 5381*33 + 2 = 177575, and overflow wraps silently.
    h += (h << 5) + fromIndex;
    h += (h << 5) + toIndex;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ReorderMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ReorderMediaMethod{"
        + "fromIndex=" + fromIndex
        + ", toIndex=" + toIndex
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ReorderMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ReorderMediaMethod instance
   */
  public static ImmutableReorderMediaMethod copyOf(ReorderMediaMethod instance) {
    if (instance instanceof ImmutableReorderMediaMethod) {
      return (ImmutableReorderMediaMethod) instance;
    }
    return ImmutableReorderMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableReorderMediaMethod ImmutableReorderMediaMethod}.
   * <pre>
   * ImmutableReorderMediaMethod.builder()
   *    .fromIndex(int) // required {@link ReorderMediaMethod#fromIndex() fromIndex}
   *    .toIndex(int) // required {@link ReorderMediaMethod#toIndex() toIndex}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link ReorderMediaMethod#queue() queue}
   *    .forced(Boolean) // optional {@link ReorderMediaMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableReorderMediaMethod builder
   */
  public static ImmutableReorderMediaMethod.Builder builder() {
    return new ImmutableReorderMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableReorderMediaMethod ImmutableReorderMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_FROM_INDEX = 0x1L;
    private static final long INIT_BIT_TO_INDEX = 0x2L;
    private static final long INIT_BIT_QUEUE = 0x4L;
    /**
     * 0x7 marks fromIndex 0x1, toIndex 0x2 and queue 0x4 as unset. The int fields default to 0, so
     * these bits, not the values, tell an explicit 0 from a missing index.
     */
    private long initBits = 0x7L;

    private int fromIndex;
    private int toIndex;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ReorderMediaMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ReorderMediaMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two checks are separate, so a ReorderMediaMethod that is also a Method contributes queue
     * and forced as well as both indexes. forced is copied first and rejects a null value.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof ReorderMediaMethod) {
        ReorderMediaMethod instance = (ReorderMediaMethod) object;
        fromIndex(instance.fromIndex());
        toIndex(instance.toIndex());
      }
    }

    /**
     * Initializes the value for the {@link ReorderMediaMethod#fromIndex() fromIndex} attribute.
     * @param fromIndex The value for fromIndex 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fromIndex")
    public final Builder fromIndex(int fromIndex) {
      this.fromIndex = fromIndex;
      // Clearing the bit records that fromIndex was set even when the value is 0.
      initBits &= ~INIT_BIT_FROM_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link ReorderMediaMethod#toIndex() toIndex} attribute.
     * @param toIndex The value for toIndex 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("toIndex")
    public final Builder toIndex(int toIndex) {
      this.toIndex = toIndex;
      initBits &= ~INIT_BIT_TO_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link ReorderMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link ReorderMediaMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Sets no init bit because forced is optional and defaulted at build time.
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableReorderMediaMethod ImmutableReorderMediaMethod}.
     * @return An immutable instance of ReorderMediaMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableReorderMediaMethod build() {
      // Fails if any of fromIndex, toIndex or queue was never set, listing the missing names in
      // bit order.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableReorderMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FROM_INDEX) != 0) attributes.add("fromIndex");
      if ((initBits & INIT_BIT_TO_INDEX) != 0) attributes.add("toIndex");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ReorderMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * For internal results deserialization, to convert into immutables.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ReorderMediaMethod {
    int fromIndex;
    /**
     * Primitive ints cannot be null, so these flags record whether JSON supplied the index;
     * without them a missing index would silently become 0.
     */
    boolean fromIndexIsSet;
    int toIndex;
    boolean toIndexIsSet;
    Queue queue;
    Boolean forced;
    @JsonProperty("fromIndex")
    public void setFromIndex(int fromIndex) {
      this.fromIndex = fromIndex;
      this.fromIndexIsSet = true;
    }
    @JsonProperty("toIndex")
    public void setToIndex(int toIndex) {
      this.toIndex = toIndex;
      this.toIndexIsSet = true;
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
    public int fromIndex() { throw new UnsupportedOperationException(); }
    @Override
    public int toIndex() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableReorderMediaMethod fromJson(Json json) {
    ImmutableReorderMediaMethod.Builder builder = ImmutableReorderMediaMethod.builder();
    // The index is passed on only when present, so an absent index makes build throw instead of
    // defaulting to position 0.
    if (json.fromIndexIsSet) {
      builder.fromIndex(json.fromIndex);
    }
    if (json.toIndexIsSet) {
      builder.toIndex(json.toIndex);
    }
    // A null or absent queue is left unset so build reports it; a null forced falls through to the
    // superclass default.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
