package StorageInterface.Persistent.v1_0;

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
 * Delete all mapping for the interface
 */
public final class ImmutableClearAllStorageMethod
    extends ClearAllStorageMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutableClearAllStorageMethod(
      Queue queue,
      Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * When the builder got no forced value, the default from Method.forced() is used and must not be
   * null.
   */
  private ImmutableClearAllStorageMethod(ImmutableClearAllStorageMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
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
   * @param value A new value for queue (can not be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableClearAllStorageMethod withQueue(Queue value) {
    // Reference check only: an equal but distinct queue still makes a copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableClearAllStorageMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Method#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced (can not be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableClearAllStorageMethod withForced(Boolean value) {
    // Compared before the null check, so a null value returns a copy attempt that then throws from
    // requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableClearAllStorageMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClearAllStorageMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClearAllStorageMethod
        && equalTo((ImmutableClearAllStorageMethod) another);
  }

  private boolean equalTo(ImmutableClearAllStorageMethod another) {
    // Both fields are assumed non-null here; build() guarantees queue and forced are set.
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and each step computes h*33 plus the field hash, so field order matters.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClearAllStorageMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClearAllStorageMethod"
        + "{queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableClearAllStorageMethod ImmutableClearAllStorageMethod}.
   * <pre>
   * ImmutableClearAllStorageMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link Method#queue() queue}
   *    .forced(Boolean) // optional {@link Method#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableClearAllStorageMethod builder
   */
  public static ImmutableClearAllStorageMethod.Builder builder() {
    return new ImmutableClearAllStorageMethod.Builder();
  }

  /**
   * Returns the given instance if it is already immutable, otherwise copies its attribute values into a new one.
   * @param instance The instance to copy
   * @return An immutable ClearAllStorageMethod instance
   */
  public static ImmutableClearAllStorageMethod copyOf(ClearAllStorageMethod instance) {
    // Already-immutable input is returned as is, with no copy.
    if (instance instanceof ImmutableClearAllStorageMethod) {
      return (ImmutableClearAllStorageMethod) instance;
    }
    return ImmutableClearAllStorageMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableClearAllStorageMethod ImmutableClearAllStorageMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * One bit per required attribute; only queue is required, so it starts at 0x1 and queue()
     * clears it.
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
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClearAllStorageMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClearAllStorageMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClearAllStorageMethod.Builder from(ClearAllStorageMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Shared by both public from overloads; forced is copied before queue, and a null in either
     * makes requireNonNull throw.
     */
    private void from(Object object) {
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
    public final ImmutableClearAllStorageMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clearing the bit marks queue as set; build() fails while any bit remains.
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
    public final ImmutableClearAllStorageMethod.Builder forced(Boolean forced) {
      // Optional: forced sets no bit, and when left null the constructor falls back to the
      // default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableClearAllStorageMethod ImmutableClearAllStorageMethod}.
     * @return An immutable instance of ClearAllStorageMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableClearAllStorageMethod build() {
      // Non-zero means queue was never set; the message lists the missing names.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClearAllStorageMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // Example: with initBits 0x1 the message ends with "[queue]".
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ClearAllStorageMethod, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Holder used by Jackson to collect attribute values before building the immutable instance.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ClearAllStorageMethod {
    /**
     * Jackson fills these through the setters; the getters throw because this holder is only read
     * by fromJson.
     */
    Queue queue;
    Boolean forced;
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }

  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableClearAllStorageMethod fromJson(Json json) {
    ImmutableClearAllStorageMethod.Builder builder = ImmutableClearAllStorageMethod.builder();
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
