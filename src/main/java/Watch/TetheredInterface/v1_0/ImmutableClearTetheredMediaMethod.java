package Watch.TetheredInterface.v1_0;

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
 * Value type for ClearTetheredMediaMethod; every instance holds a non-null queue and forced, so
 * equals and hashCode dereference them directly.
 */
@SuppressWarnings({ "all", "unchecked" })
public final class ImmutableClearTetheredMediaMethod extends ClearTetheredMediaMethod {
  private final Queue queue;
  private final Boolean forced;

  // Used by the with* copy methods, which check their new value for null before calling here.
  private ImmutableClearTetheredMediaMethod(
      Queue queue,
      Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  // The builder has already verified queue through initBits, so only forced needs a fallback.
  private ImmutableClearTetheredMediaMethod(ImmutableClearTetheredMediaMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // An unset forced takes the default from the superclass accessor, which must not return null
      // or construction fails with a NullPointerException.
      this.forced = requireNonNull(super.forced(), "forced");
    }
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
   * Copy the current immutable object by setting a value for the {@link Method#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClearTetheredMediaMethod withQueue(Queue value) {
    // Returns this only when it is the same reference; an equal but distinct queue still produces
    // a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableClearTetheredMediaMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClearTetheredMediaMethod withForced(Boolean value) {
    // A null argument returns false here and then fails on the null check below rather than
    // returning this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableClearTetheredMediaMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClearTetheredMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClearTetheredMediaMethod
        && equalTo((ImmutableClearTetheredMediaMethod) another);
  }

  // Direct calls are safe because the builder and the with* methods never store a null attribute.
  private boolean equalTo(ImmutableClearTetheredMediaMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and mixes each attribute as h * 33 + attribute hash, so the order of the
    // attributes changes the result.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClearTetheredMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClearTetheredMediaMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ClearTetheredMediaMethod} value.
   * An existing immutable instance is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClearTetheredMediaMethod instance
   */
  public static ImmutableClearTetheredMediaMethod copyOf(ClearTetheredMediaMethod instance) {
    // Instances are immutable, so sharing the same object is equivalent to copying it.
    if (instance instanceof ImmutableClearTetheredMediaMethod) {
      return (ImmutableClearTetheredMediaMethod) instance;
    }
    return ImmutableClearTetheredMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableClearTetheredMediaMethod ImmutableClearTetheredMediaMethod}.
   * <pre>
   * ImmutableClearTetheredMediaMethod.builder()
   *    .forced(Boolean) // optional {@link Method#forced() forced}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link Method#queue() queue}
   *    .build();
   * </pre>
   * @return A new ImmutableClearTetheredMediaMethod builder
   */
  public static ImmutableClearTetheredMediaMethod.Builder builder() {
    return new ImmutableClearTetheredMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableClearTetheredMediaMethod ImmutableClearTetheredMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute; build() refuses to run while any bit is still set.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Starts with the queue bit set, meaning queue has not been supplied yet.
     */
    private long initBits = 0x1L;

    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Reads the inherited Method attributes only; a non-Method argument is silently ignored.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced() and queue() on the source must not return null, because the setters reject
        // null.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link Method#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableClearTetheredMediaMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so that build() may proceed; calling this again just replaces the
      // value.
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
    public final ImmutableClearTetheredMediaMethod.Builder forced(Boolean forced) {
      // No init bit, because forced is optional and falls back to the superclass default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClearTetheredMediaMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClearTetheredMediaMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClearTetheredMediaMethod.Builder from(ClearTetheredMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableClearTetheredMediaMethod ImmutableClearTetheredMediaMethod}.
     * @return An immutable instance of ClearTetheredMediaMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableClearTetheredMediaMethod build() {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClearTetheredMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists only the attributes whose bit is still set, for example "[queue]".
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ClearTetheredMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  // Returns its argument so that checks can be written inline in assignments.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends ClearTetheredMediaMethod {
    /**
     * Fields stay null when the JSON omits a key, so fromJson can tell absent from present.
     */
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
    /**
     * Only a holder for Jackson; the accessors are never meant to be called.
     */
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
  static ImmutableClearTetheredMediaMethod fromJson(Json json) {
    // Runs the JSON values through the builder so that the same required and default rules apply
    // as in code.
    ImmutableClearTetheredMediaMethod.Builder builder = ImmutableClearTetheredMediaMethod.builder();
    // A missing queue leaves its bit set, making build() throw IllegalStateException.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // A missing forced leaves the superclass default in effect.
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
