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

/**
 * Immutable implementation of {@link PauseMediaMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePauseMediaMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutablePauseMediaMethod extends PauseMediaMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutablePauseMediaMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutablePauseMediaMethod(ImmutablePauseMediaMethod.Builder builder) {
    this.queue = builder.queue;
    // Falls back to the default from PauseMediaMethod.forced() only when the builder never
    // received a value; a null default fails here with "forced", so every built instance holds a
    // non-null forced.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Creates an immutable copy of a {@link PauseMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PauseMediaMethod instance
   */
  public static ImmutablePauseMediaMethod copyOf(PauseMediaMethod instance) {
    // Instances of this class are returned as is, with no copy, since they cannot change.
    if (instance instanceof ImmutablePauseMediaMethod) {
      return (ImmutablePauseMediaMethod) instance;
    }
    return ImmutablePauseMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePauseMediaMethod ImmutablePauseMediaMethod}.
   * <pre>
   * ImmutablePauseMediaMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link PauseMediaMethod#queue() queue}
   *    .forced(Boolean) // optional {@link PauseMediaMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutablePauseMediaMethod builder
   */
  public static ImmutablePauseMediaMethod.Builder builder() {
    return new ImmutablePauseMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePauseMediaMethod ImmutablePauseMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit; initBits starts with all of them set, and build()
     * throws until every setter has cleared its bit.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private long initBits = 0x1L;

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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PauseMediaMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PauseMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both public overloads end here, so a PauseMediaMethod is copied through its Method
     * accessors; forced is set before queue, and a null from either accessor throws
     * NullPointerException from the setter.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link PauseMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so build() accepts the builder; forced has no bit because it has a
      // default.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link PauseMediaMethod#forced() forced} attribute.
     * <em>If not set, this attribute will have a default value as returned by the initializer of {@link PauseMediaMethod#forced() forced}.</em>  
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutablePauseMediaMethod ImmutablePauseMediaMethod}.
     * @return An immutable instance of PauseMediaMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePauseMediaMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePauseMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      // Lists the names of all required attributes whose bits are still set, e.g. "[queue]".
      return "Cannot build PauseMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  // Both attributes are non-null in every constructed instance, so equals is called on them
  // without null checks.
  private boolean equalTo(ImmutablePauseMediaMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and each step computes h*33 plus the attribute hash, so the order queue
    // then forced is part of the result; overflow just wraps.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PauseMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PauseMediaMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePauseMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePauseMediaMethod
        && equalTo((ImmutablePauseMediaMethod) another);
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return this.queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return this.forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PauseMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePauseMediaMethod withQueue(Queue value) {
    // Compares by reference only, so an equal but distinct Queue still yields a new instance; a
    // null value fails the non-null check because the stored queue is never null.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutablePauseMediaMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PauseMediaMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePauseMediaMethod withForced(Boolean value) {
    // Unlike withQueue this compares by value, so passing an equal Boolean returns this; a null
    // value is unequal and then fails the non-null check.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutablePauseMediaMethod(this.queue, newValue);
  }

  /**
   * Creates an immutable instance from its JSON form.
   * @return an immutable instance of PauseMediaMethod
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePauseMediaMethod fromJson(Json json) {
    // Fields missing from the JSON stay unset in the builder, so an absent queue makes build()
    // throw IllegalStateException and an absent forced takes the default.
    ImmutablePauseMediaMethod.Builder builder = ImmutablePauseMediaMethod.builder();
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  // Serves only as a mutable holder for Jackson to fill through the setters; the accessors throw
  // because values are read straight from the fields in fromJson.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings("Immutable")
  static final class Json extends PauseMediaMethod {
    Queue queue;
    Boolean forced;
    @Override
    public Queue queue() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @Override
    public Boolean forced() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }

  // Throws NullPointerException with just the attribute name as its message, as relied on by every
  // setter and copy method here.
  private static <T> T requireNonNull(T object, String name) {
    if (object == null)
      throw new NullPointerException(name);
    return object;
  }
}
