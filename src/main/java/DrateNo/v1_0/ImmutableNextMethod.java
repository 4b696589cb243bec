package DrateNo.v1_0;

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

@SuppressWarnings("all")
public final class ImmutableNextMethod extends NextMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutableNextMethod(
      Queue queue,
      Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableNextMethod(ImmutableNextMethod.Builder builder) {
    this.queue = builder.queue;
    // An unset forced takes the superclass default, which must be non-null or construction throws
    // here.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The queue value
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The forced value
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableNextMethod withQueue(Queue value) {
    // Reference comparison only: a Queue that is equal but is a different instance still produces
    // a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableNextMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #forced() forced} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableNextMethod withForced(Boolean value) {
    // Boolean.equals is false for null, so a null argument reaches requireNonNull and throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableNextMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNextMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNextMethod
        && equalTo((ImmutableNextMethod) another);
  }

  private boolean equalTo(ImmutableNextMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the djb2-style fold h = h * 33 + fieldHash. With the seed 5381, h first becomes 5381
    // * 33 + queueHash.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NextMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "NextMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Creates an immutable copy of a {@link NextMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NextMethod instance
   */
  public static ImmutableNextMethod copyOf(NextMethod instance) {
    if (instance instanceof ImmutableNextMethod) {
      return (ImmutableNextMethod) instance;
    }
    return ImmutableNextMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNextMethod ImmutableNextMethod}.
   * <pre>
   * ImmutableNextMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link NextMethod#queue() queue}
   *    .forced(Boolean) // optional {@link NextMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableNextMethod builder
   */
  public static ImmutableNextMethod.Builder builder() {
    return new ImmutableNextMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNextMethod ImmutableNextMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * queue is the only required attribute, so build() succeeds once queue(...) has cleared bit 1.
     */
    private long initBits = 0x1;

    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DrateNo.v1_0.NextMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNextMethod.Builder from(NextMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNextMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * NextMethod adds no attributes of its own, so both from overloads copy only the two Method
     * attributes.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link NextMethod#queue() queue} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableNextMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link NextMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NextMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableNextMethod.Builder forced(Boolean forced) {
      // Passing null throws instead of applying the default. To get the default, leave forced
      // unset.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableNextMethod ImmutableNextMethod}.
     * @return An immutable instance of NextMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNextMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableNextMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build NextMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json-binding type for Jackson. Use the builder instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends NextMethod {
    Queue queue;
    Boolean forced;
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point: copies the values read into {@link Json} onto a builder,
   * leaving unset attributes to the builder's defaults and required checks.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the Jackson-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNextMethod fromJson(Json json) {
    ImmutableNextMethod.Builder builder = ImmutableNextMethod.builder();
    // If queue is absent from the JSON, build() throws IllegalStateException. If forced is absent,
    // it falls back to the superclass default.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
