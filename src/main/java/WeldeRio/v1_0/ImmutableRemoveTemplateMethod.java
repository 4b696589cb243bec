package WeldeRio.v1_0;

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
 * Immutable value holding a queue and a forced flag. Both fields are non-null once built, which
 * equals, hashCode and withForced rely on.
 */
public final class ImmutableRemoveTemplateMethod extends RemoveTemplateMethod {
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with* methods, which have already checked the new value for null.
   */
  private ImmutableRemoveTemplateMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Builder path. build() has already confirmed queue is set. When forced was never given, the
   * superclass accessor supplies it, and a null there throws NullPointerException("forced").
   */
  private ImmutableRemoveTemplateMethod(ImmutableRemoveTemplateMethod.Builder builder) {
    this.queue = builder.queue;
    this.forced = builder.forced != null ? builder.forced : ImmutableRemoveTemplateMethod.requireNonNull(super.forced(), "forced");
  }

  /**
   * Creates an immutable copy of a {@link Method} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Method instance
   */
  public static ImmutableRemoveTemplateMethod copyOf(RemoveTemplateMethod instance) {
    // Returns an existing immutable instance unchanged, since it cannot be modified and needs no
    // copy.
    if (instance instanceof ImmutableRemoveTemplateMethod) {
      return (ImmutableRemoveTemplateMethod) instance;
    }
    // Other subclasses are read through their accessors. A null queue or forced throws
    // NullPointerException.
    return ImmutableRemoveTemplateMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRemoveTemplateMethod ImmutableRemoveTemplateMethod}.
   * @return A new ImmutableRemoveTemplateMethod builder
   */
  public static ImmutableRemoveTemplateMethod.Builder builder() {
    return new ImmutableRemoveTemplateMethod.Builder();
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
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemoveTemplateMethod withQueue(Queue value) {
    // Identity check only. An equal but distinct Queue still yields a new instance.
    if (this.queue == value) return this;
    Queue newValue = ImmutableRemoveTemplateMethod.requireNonNull(value, "queue");
    return new ImmutableRemoveTemplateMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemoveTemplateMethod withForced(Boolean value) {
    // A null argument makes equals false, and the following null check then throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = ImmutableRemoveTemplateMethod.requireNonNull(value, "forced");
    return new ImmutableRemoveTemplateMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRemoveTemplateMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRemoveTemplateMethod
        && equalTo((ImmutableRemoveTemplateMethod) another);
  }

  private boolean equalTo(ImmutableRemoveTemplateMethod another) {
    // Both fields are non-null after construction, so no null guards are needed.
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h * 33 + x per field. With a queue hash of 0 and forced FALSE (hash 1237):
    // 177573*33 + 1237 = 5861146. Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RemoveTemplateMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the abstract type name, not this class name.
    return "RemoveTemplateMethod"
        + "{queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends RemoveTemplateMethod {
    /**
     * Filled by Jackson setters. Fields stay null for properties absent from the JSON.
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
     * Accessors throw because this type only carries parsed values into fromJson.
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
  static ImmutableRemoveTemplateMethod fromJson(Json json) {
    ImmutableRemoveTemplateMethod.Builder builder = ImmutableRemoveTemplateMethod.builder();
    // A missing queue leaves the init bit set, so build() throws IllegalStateException.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // A missing forced falls back to super.forced() in the constructor.
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Throws with the attribute name as the message.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }

    return object;
  }

  /**
   * Builds instances of type {@link ImmutableRemoveTemplateMethod ImmutableRemoveTemplateMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only queue is required. Forced has a constructor fallback, so it gets no bit.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * The queue bit starts set and is cleared only by queue(...).
     */
    private long initBits = 0x1L;

    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final ImmutableRemoveTemplateMethod.Builder from(Method instance) {
      ImmutableRemoveTemplateMethod.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableRemoveTemplateMethod.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RemoveTemplateMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final ImmutableRemoveTemplateMethod.Builder from(RemoveTemplateMethod instance) {
      ImmutableRemoveTemplateMethod.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableRemoveTemplateMethod.Builder) this;
    }

    /**
     * Caches attribute values from the provided {@code instance}.
     * It used {@code if} statements to properly handle abstract value types.
     */
    private void from(Object object) {
      // Forced is copied first. A null queue then throws with the builder's forced already
      // changed.
      if (object instanceof Method) {
        Method instance = (Method) object;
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
    public final ImmutableRemoveTemplateMethod.Builder queue(Queue queue) {
      this.queue = ImmutableRemoveTemplateMethod.requireNonNull(queue, "queue");
      // Clearing the bit marks queue as supplied. Repeated calls keep it cleared.
      initBits &= ~INIT_BIT_QUEUE;
      return (ImmutableRemoveTemplateMethod.Builder) this;
    }

    /**
     * Initializes the value for the {@link Method#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableRemoveTemplateMethod.Builder forced(Boolean forced) {
      // Null is rejected so that only an unset field reaches the constructor fallback.
      this.forced = ImmutableRemoveTemplateMethod.requireNonNull(forced, "forced");
      return (ImmutableRemoveTemplateMethod.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableRemoveTemplateMethod ImmutableRemoveTemplateMethod}.
     * @return An immutable instance of RemoveTemplateMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableRemoveTemplateMethod build() {
      // A nonzero value means queue is missing. The message then lists [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRemoveTemplateMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build RemoveTemplateMethod, some of required attributes are not set " + attributes;
    }
  }
}
