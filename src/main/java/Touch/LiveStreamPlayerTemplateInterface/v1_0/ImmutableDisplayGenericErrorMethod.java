package Touch.LiveStreamPlayerTemplateInterface.v1_0;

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
 * Immutable implementation of {@link DisplayGenericErrorMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDisplayGenericErrorMethod.builder()}.
 */
public final class ImmutableDisplayGenericErrorMethod extends DisplayGenericErrorMethod {
  /**
   * Queue is required; forced is resolved to non-null at construction.
   */
  private final Queue queue;
  private final Boolean forced;

  /**
   * Unchecked; only the with-methods call it with already validated values.
   */
  private ImmutableDisplayGenericErrorMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableDisplayGenericErrorMethod(Builder builder) {
    this.queue = builder.queue;
    // Without a forced value, the inherited forced() must be non-null or construction throws.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DisplayGenericErrorMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDisplayGenericErrorMethod withForced(Boolean value) {
    // A null argument returns nothing here because equals is false, then requireNonNull throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableDisplayGenericErrorMethod(this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DisplayGenericErrorMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDisplayGenericErrorMethod withQueue(Queue value) {
    // Only the same instance short-circuits; a different but equal queue still makes a copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableDisplayGenericErrorMethod(newValue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDisplayGenericErrorMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDisplayGenericErrorMethod
        && equalTo((ImmutableDisplayGenericErrorMethod) another);
  }

  private boolean equalTo(ImmutableDisplayGenericErrorMethod another) {
    // Both fields must be non-null, which the builder and with-methods ensure.
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Field order matters: queue is folded in before forced.
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DisplayGenericErrorMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DisplayGenericErrorMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link DisplayGenericErrorMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DisplayGenericErrorMethod instance
   */
  public static ImmutableDisplayGenericErrorMethod copyOf(DisplayGenericErrorMethod instance) {
    if (instance instanceof ImmutableDisplayGenericErrorMethod) {
      return (ImmutableDisplayGenericErrorMethod) instance;
    }
    return ImmutableDisplayGenericErrorMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDisplayGenericErrorMethod ImmutableDisplayGenericErrorMethod}.
   * <pre>
   * ImmutableDisplayGenericErrorMethod.builder()
   *    .forced(Boolean) // optional {@link DisplayGenericErrorMethod#forced() forced}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link DisplayGenericErrorMethod#queue() queue}
   *    .build();
   * </pre>
   * @return A new ImmutableDisplayGenericErrorMethod builder
   */
  public static ImmutableDisplayGenericErrorMethod.Builder builder() {
    return new ImmutableDisplayGenericErrorMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDisplayGenericErrorMethod ImmutableDisplayGenericErrorMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Only queue is required; forced has no bit because a missing value falls back to the
     * inherited default.
     */
    private long initBits = 0x1L;

    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DisplayGenericErrorMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DisplayGenericErrorMethod instance) {
      requireNonNull(instance, "instance");
      // Both overloads share one path so an instance matching either type copies the same fields.
      from((Object) instance);
      return this;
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

    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced() on the source must not be null or this throws.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the optional value {@link DisplayGenericErrorMethod#forced() forced} to forced.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Null is rejected even though the attribute is optional; leaving it unset is the way to use
      // the default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Initializes the value for the {@link DisplayGenericErrorMethod#queue() queue} attribute.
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
     * Builds a new {@link ImmutableDisplayGenericErrorMethod ImmutableDisplayGenericErrorMethod}.
     * @return An immutable instance of DisplayGenericErrorMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDisplayGenericErrorMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDisplayGenericErrorMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build DisplayGenericErrorMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Supports Json deserialization with builder.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends DisplayGenericErrorMethod {
    Boolean forced;
    Queue queue;
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    public Queue queue() { throw new UnsupportedOperationException(); }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
  }

  /**
   * Creates an immutable instance of {@link DisplayGenericErrorMethod} using {@code Json}
   * representation.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for Jackson, not meant to be used by end users
   */
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableDisplayGenericErrorMethod fromJson(Json json) {
    ImmutableDisplayGenericErrorMethod.Builder builder = ImmutableDisplayGenericErrorMethod.builder();
    // A JSON null or absent forced leaves the default in effect; a missing queue makes build
    // throw.
    if (json.forced != null) {
        builder.forced(json.forced);
    }
    if (json.queue != null) {
        builder.queue(json.queue);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
