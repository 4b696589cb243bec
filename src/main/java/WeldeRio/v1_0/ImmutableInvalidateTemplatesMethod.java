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
public final class ImmutableInvalidateTemplatesMethod extends InvalidateTemplatesMethod {
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with* methods, which have already checked the new value for null, so no checks are
   * repeated here.
   */
  private ImmutableInvalidateTemplatesMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Builder path. build() has already confirmed queue is set. When forced was never given, the
   * value comes from the superclass accessor, and a null there throws
   * NullPointerException("forced").
   */
  private ImmutableInvalidateTemplatesMethod(ImmutableInvalidateTemplatesMethod.Builder builder) {
    this.queue = builder.queue;
    // The builder's value wins over the inherited one; only an unset builder field reaches
    // super.forced().
    this.forced = builder.forced != null ? builder.forced : ImmutableInvalidateTemplatesMethod.requireNonNull(super.forced(), "forced");
  }

  /**
   * Creates an immutable copy of a {@link Method} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Method instance
   */
  public static ImmutableInvalidateTemplatesMethod copyOf(InvalidateTemplatesMethod instance) {
    // Returns an existing immutable instance unchanged, since it cannot be modified and needs no
    // copy.
    if (instance instanceof ImmutableInvalidateTemplatesMethod) {
      return (ImmutableInvalidateTemplatesMethod) instance;
    }
    // Any other subclass is read through its accessors. A null queue or forced from it throws
    // NullPointerException.
    return ImmutableInvalidateTemplatesMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInvalidateTemplatesMethod ImmutableInvalidateTemplatesMethod}.
   * @return A new ImmutableInvalidateTemplatesMethod builder
   */
  public static ImmutableInvalidateTemplatesMethod.Builder builder() {
    return new ImmutableInvalidateTemplatesMethod.Builder();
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
  public final ImmutableInvalidateTemplatesMethod withQueue(Queue value) {
    // Identity check only. An equal but distinct Queue still produces a new instance.
    if (this.queue == value) return this;
    Queue newValue = ImmutableInvalidateTemplatesMethod.requireNonNull(value, "queue");
    return new ImmutableInvalidateTemplatesMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInvalidateTemplatesMethod withForced(Boolean value) {
    // A null argument makes equals false and falls through to the null check, which throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = ImmutableInvalidateTemplatesMethod.requireNonNull(value, "forced");
    return new ImmutableInvalidateTemplatesMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableInvalidateTemplatesMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInvalidateTemplatesMethod
        && equalTo((ImmutableInvalidateTemplatesMethod) another);
  }

  private boolean equalTo(ImmutableInvalidateTemplatesMethod another) {
    // Both fields are non-null after construction, so no null guards are needed here.
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Multiply-by-33 hash, where h += (h << 5) + x equals h * 33 + x. With a queue hash of 0 and
    // forced TRUE (hash 1231): 5381*33 = 177573, then 177573*33 + 1231 = 5861140. Int overflow
    // wraps silently.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code InvalidateTemplatesMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The name printed is the abstract type, not this class.
    return "InvalidateTemplatesMethod"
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
  static final class Json extends InvalidateTemplatesMethod {
    /**
     * Mutable holder filled by Jackson setters. Fields stay null when a property is absent from
     * the JSON.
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
     * Accessors throw because this type only carries parsed values into fromJson and is never used
     * as a value itself.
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
  static ImmutableInvalidateTemplatesMethod fromJson(Json json) {
    ImmutableInvalidateTemplatesMethod.Builder builder = ImmutableInvalidateTemplatesMethod.builder();
    // An absent queue is left unset, so build() then throws IllegalStateException naming "queue".
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // An absent forced is left unset, so the constructor falls back to super.forced().
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Throws with the attribute name as the message, so the failing field can be identified.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }

    return object;
  }

  /**
   * Builds instances of type {@link ImmutableInvalidateTemplatesMethod ImmutableInvalidateTemplatesMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only queue is tracked as required. Forced has a fallback in the constructor, so it has no
     * init bit.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Starts with the queue bit set. build() succeeds only after queue(...) clears it.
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
    public final ImmutableInvalidateTemplatesMethod.Builder from(Method instance) {
      ImmutableInvalidateTemplatesMethod.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableInvalidateTemplatesMethod.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code InvalidateTemplatesMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final ImmutableInvalidateTemplatesMethod.Builder from(InvalidateTemplatesMethod instance) {
      ImmutableInvalidateTemplatesMethod.requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableInvalidateTemplatesMethod.Builder) this;
    }

    /**
     * Caches attribute values from the provided {@code instance}.
     * It used {@code if} statements to properly handle abstract value types.
     */
    private void from(Object object) {
      // Forced is set before queue. If queue() then throws on null, this builder is left holding
      // the copied forced value.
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
    public final ImmutableInvalidateTemplatesMethod.Builder queue(Queue queue) {
      this.queue = ImmutableInvalidateTemplatesMethod.requireNonNull(queue, "queue");
      // Clearing the bit marks queue as supplied. Calling queue again leaves the bit cleared.
      initBits &= ~INIT_BIT_QUEUE;
      return (ImmutableInvalidateTemplatesMethod.Builder) this;
    }

    /**
     * Initializes the value for the {@link Method#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableInvalidateTemplatesMethod.Builder forced(Boolean forced) {
      // Rejects null rather than storing it, so an explicit null cannot reach the fallback in the
      // constructor.
      this.forced = ImmutableInvalidateTemplatesMethod.requireNonNull(forced, "forced");
      return (ImmutableInvalidateTemplatesMethod.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableInvalidateTemplatesMethod ImmutableInvalidateTemplatesMethod}.
     * @return An immutable instance of InvalidateTemplatesMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableInvalidateTemplatesMethod build() {
      // A nonzero value means queue was never set. Example: initBits 0x1 yields the message
      // listing [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInvalidateTemplatesMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build InvalidateTemplatesMethod, some of required attributes are not set " + attributes;
    }
  }
}
