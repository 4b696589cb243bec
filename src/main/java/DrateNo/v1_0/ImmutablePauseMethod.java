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

/**
 * Immutable implementation of {@link PauseMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePauseMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutablePauseMethod extends PauseMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutablePauseMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutablePauseMethod(ImmutablePauseMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // Without an explicit value, the superclass default is used, so the default is fixed once at
      // build time; a null default fails here with "forced".
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  /**
   * Returns a modified copy of the this object with queue set to the specified value.
   * This instance is left unchanged, if it already has the same value
   * @param value A value for queue
   * @return A modified copy of the this object
   */
  public final ImmutablePauseMethod withQueue(Queue value) {
    // This is an identity check, so an equal but distinct queue still yields a new copy; null is
    // rejected only when it differs from the current queue.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutablePauseMethod(newValue, this.forced);
  }

  /**
   * Returns a modified copy of the this object with forced set to the specified value.
   * This instance is left unchanged, if it already has the same value
   * @param value A value for forced
   * @return A modified copy of the this object
   */
  public final ImmutablePauseMethod withForced(Boolean value) {
    // This compares by value, so withForced(TRUE) on an instance that is already TRUE returns this
    // same object.
    if (Objects.equals(this.forced, value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutablePauseMethod(this.queue, newValue);
  }

  /**
   * Identifies a queue.
   * @return QueueId object
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Specifies if the method is forced or not.
   * @return bool specifying if the method is forced
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePauseMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePauseMethod
        && equalTo((ImmutablePauseMethod) another);
  }

  // Both fields are non-null in every built instance, so no null guards are needed.
  private boolean equalTo(ImmutablePauseMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33*h + x. With a queue hash of 0, h becomes 5381*33 = 177573 before
    // forced is mixed in. Integer overflow wraps silently.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PauseMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PauseMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PauseMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PauseMethod instance
   */
  public static ImmutablePauseMethod copyOf(PauseMethod instance) {
    // The instance is returned as is, not copied, because it cannot change.
    if (instance instanceof ImmutablePauseMethod) {
      return (ImmutablePauseMethod) instance;
    }
    return ImmutablePauseMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePauseMethod ImmutablePauseMethod}.
   * <pre>
   * ImmutablePauseMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link PauseMethod#queue() queue}
   *    .forced(Boolean) // optional {@link PauseMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutablePauseMethod builder
   */
  public static ImmutablePauseMethod.Builder builder() {
    return new ImmutablePauseMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePauseMethod ImmutablePauseMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Starts with the queue bit set; queue(...) clears it, and build() refuses to run until every
     * bit is cleared.
     */
    private long initBits = 0x1L;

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
     * Fill a builder with attribute values from the provided {@code PauseMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PauseMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Copies from any Method, not only a PauseMethod. forced is read first, so a null forced
      // throws before queue is touched.
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link PauseMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link PauseMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link PauseMethod#forced() forced}.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Null is rejected rather than treated as "use the default". Callers who want the default
      // must simply not call this.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutablePauseMethod ImmutablePauseMethod}.
     * @return An immutable instance of PauseMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutablePauseMethod build() {
      // A missing queue is reported as IllegalStateException, while a null queue passed to the
      // setter fails earlier with NullPointerException.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePauseMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build PauseMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Builds instances of type {@code ImmutablePauseMethod} strict json data binding.
   * <p><em>{@code Json} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends PauseMethod {
    /**
     * These plain fields hold raw JSON values, which may be null until fromJson decides which ones
     * reach the builder.
     */
    Queue queue;
    Boolean forced;

    /**
     * Default constructor
     */
    public Json() {}

    /**
     * Sets the value for the {@link PauseMethod#queue() queue} attribute.
     * @param queue The value for queue
     */
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    /**
     * Sets the value for the {@link PauseMethod#forced() forced} attribute.
     * @param forced The value for forced (can be {@code null})
     */
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    /**
     * The accessors throw because this holder is only read through its fields in fromJson, never
     * used as a PauseMethod.
     */
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /*
   * Construct the value object from the parsed json representation
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePauseMethod fromJson(Json json) {
    ImmutablePauseMethod.Builder builder = ImmutablePauseMethod.builder();
    // Absent or null JSON members are skipped, so a missing queue surfaces as
    // IllegalStateException from build() and a missing forced takes the default.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  // The message is the attribute name, so the exception says which field was null.
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}
