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
 * Immutable value form of StopMethod. Queue is required and forced is always non-null once built;
 * instances are shared and compared by value.
 */
@SuppressWarnings({"all"})
public final class ImmutableStopMethod extends StopMethod {
  private final Queue queue;
  private final Boolean forced;

  // Used by the with-methods only; callers have already checked the arguments for null, so no
  // checks are repeated here.
  private ImmutableStopMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableStopMethod(ImmutableStopMethod.Builder builder) {
    this.queue = builder.queue;
    // When the builder never received forced, the value comes from the default that StopMethod's
    // forced() supplies. A null default makes construction fail with NullPointerException.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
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
   * Copy the current immutable object by setting a value for the {@link StopMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStopMethod withQueue(Queue value) {
    // A reference check, not equals, so an equal but distinct Queue still produces a new copy.
    // Passing the current queue, even as null, returns this without a null check.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableStopMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StopMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStopMethod withForced(Boolean value) {
    // The null check comes first, so withForced(null) always throws, even though the stored value
    // is never null.
    Boolean newValue = requireNonNull(value, "forced");
    if (this.forced.equals(newValue)) return this;
    return new ImmutableStopMethod(this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStopMethod
        && equalTo((ImmutableStopMethod) another);
  }

  private boolean equalTo(ImmutableStopMethod other) {
    return queue.equals(other.queue)
        && forced.equals(other.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + field hash. The first step gives 5381 * 33 = 177573 plus the
    // queue hash. Overflow wraps silently, as int arithmetic allows.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code StopMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StopMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link StopMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StopMethod instance
   */
  public static ImmutableStopMethod copyOf(StopMethod instance) {
    // An existing immutable instance is returned as is, because it cannot change; copying it would
    // only allocate a duplicate.
    if (instance instanceof ImmutableStopMethod) {
      return (ImmutableStopMethod) instance;
    }
    return ImmutableStopMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStopMethod ImmutableStopMethod}.
   * @return A new ImmutableStopMethod builder
   */
  public static ImmutableStopMethod.Builder builder() {
    return new ImmutableStopMethod.Builder();
  }

  /**
   * Builds instances of {@code ImmutableStopMethod}.
   * Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * One bit per required attribute. Only queue is required, so build() fails until queue()
     * clears bit 0x1. Forced has no bit because the constructor supplies a default.
     */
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
     * Fill a builder with attribute values from the provided {@code StopMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(StopMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // A StopMethod is itself a Method, so both public from overloads end up here. A null queue
      // or forced on the source throws NullPointerException.
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link StopMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link StopMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableStopMethod ImmutableStopMethod}.
     * @return An immutable instance of StopMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableStopMethod build() {
      // Any bit still set means a required attribute was never given. The message lists those
      // attributes, for example "[queue]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStopMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build StopMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates an immutable instance of {@link StopMethod} using the static factory method.
   * <p>Note that the result of this constructor can be correctly deserialized with Jackson library.
   * @deprecated This constructor is non-public and is generated only to be used by the Jackson library.
   * @return An immutable StopMethod instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStopMethod fromJson(Json json) {
    ImmutableStopMethod.Builder builder = ImmutableStopMethod.builder();
    // JSON keys that are absent or null are skipped rather than passed to the setters, which
    // reject null. A missing queue then surfaces as IllegalStateException from build(), and a
    // missing forced takes the default.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * JSON representation of {@link StopMethod} for Jackson library.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends StopMethod {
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
    public Queue queue() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
  }
}
