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
 * Immutable value for the update-volume method. queue and forced are never null once built.
 */
public final class ImmutableUpdateVolumeMethod extends UpdateVolumeMethod {
  private final Queue queue;
  private final Boolean forced;

  /**
   * Copy constructor for the with* methods; the arguments are already checked for null.
   */
  private ImmutableUpdateVolumeMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableUpdateVolumeMethod(ImmutableUpdateVolumeMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When the builder got no forced value, the superclass default is used, and it must not be
      // null.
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
   * Copy the current immutable object by setting a value for the {@link UpdateVolumeMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpdateVolumeMethod withQueue(Queue value) {
    // Only a reference check is done; an equal but different Queue still makes a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableUpdateVolumeMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UpdateVolumeMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpdateVolumeMethod withForced(Boolean value) {
    // forced is never null, so equals is safe; a null value fails in requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableUpdateVolumeMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUpdateVolumeMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUpdateVolumeMethod
        && equalTo((ImmutableUpdateVolumeMethod) another);
  }

  private boolean equalTo(ImmutableUpdateVolumeMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash is h = h * 33 + field for each field, starting at 5381; overflow wraps.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Prints the immutable value {@code UpdateVolumeMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UpdateVolumeMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link UpdateVolumeMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UpdateVolumeMethod instance
   */
  public static ImmutableUpdateVolumeMethod copyOf(UpdateVolumeMethod instance) {
    // Instances of this class are immutable, so they are returned as they are.
    if (instance instanceof ImmutableUpdateVolumeMethod) {
      return (ImmutableUpdateVolumeMethod) instance;
    }
    return ImmutableUpdateVolumeMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUpdateVolumeMethod ImmutableUpdateVolumeMethod}.
   * <pre>
   * ImmutableUpdateVolumeMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link UpdateVolumeMethod#queue() queue}
   *    .forced(Boolean) // optional {@link UpdateVolumeMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableUpdateVolumeMethod builder
   */
  public static ImmutableUpdateVolumeMethod.Builder builder() {
    return new ImmutableUpdateVolumeMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUpdateVolumeMethod ImmutableUpdateVolumeMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  public static final class Builder {
    /**
     * One bit for the required queue; build() refuses while it is set.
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
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUpdateVolumeMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code UpdateVolumeMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUpdateVolumeMethod.Builder from(UpdateVolumeMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Only Method carries the attributes of this type. A null forced or queue from the source
     * throws.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link UpdateVolumeMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableUpdateVolumeMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so build() can pass.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link UpdateVolumeMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableUpdateVolumeMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableUpdateVolumeMethod ImmutableUpdateVolumeMethod}.
     * @return An immutable instance of UpdateVolumeMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableUpdateVolumeMethod build() {
      // A set bit means queue was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUpdateVolumeMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build UpdateVolumeMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON data type.
   * @deprecated Use {@link ImmutableUpdateVolumeMethod} instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends UpdateVolumeMethod {
    Queue queue;
    Boolean forced;

    Json() {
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
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON-binding only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUpdateVolumeMethod fromJson(Json json) {
    ImmutableUpdateVolumeMethod.Builder builder = ImmutableUpdateVolumeMethod.builder();
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
