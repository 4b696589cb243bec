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
 * Immutable value for the update-playback-speed method. queue and forced are never null once
 * built.
 */
public final class ImmutableUpdatePlaybackSpeedMethod extends UpdatePlaybackSpeedMethod {
  private final Queue queue;
  private final Boolean forced;

  /**
   * Copy constructor for the with* methods; the arguments are already checked for null.
   */
  private ImmutableUpdatePlaybackSpeedMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableUpdatePlaybackSpeedMethod(ImmutableUpdatePlaybackSpeedMethod.Builder builder) {
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When the builder got no forced value, the superclass default is used, and it must not be
      // null or construction fails.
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
   * Copy the current immutable object by setting a value for the {@link UpdatePlaybackSpeedMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpdatePlaybackSpeedMethod withQueue(Queue value) {
    // Only a reference check is done; an equal but different Queue still makes a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableUpdatePlaybackSpeedMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UpdatePlaybackSpeedMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpdatePlaybackSpeedMethod withForced(Boolean value) {
    // forced is never null, so equals is safe; a null value fails in requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableUpdatePlaybackSpeedMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUpdatePlaybackSpeedMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUpdatePlaybackSpeedMethod
        && equalTo((ImmutableUpdatePlaybackSpeedMethod) another);
  }

  private boolean equalTo(ImmutableUpdatePlaybackSpeedMethod another) {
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
   * Prints the immutable value {@code UpdatePlaybackSpeedMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UpdatePlaybackSpeedMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link UpdatePlaybackSpeedMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UpdatePlaybackSpeedMethod instance
   */
  public static ImmutableUpdatePlaybackSpeedMethod copyOf(UpdatePlaybackSpeedMethod instance) {
    // Instances of this class are immutable, so they are returned as they are.
    if (instance instanceof ImmutableUpdatePlaybackSpeedMethod) {
      return (ImmutableUpdatePlaybackSpeedMethod) instance;
    }
    return ImmutableUpdatePlaybackSpeedMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUpdatePlaybackSpeedMethod ImmutableUpdatePlaybackSpeedMethod}.
   * <pre>
   * ImmutableUpdatePlaybackSpeedMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link UpdatePlaybackSpeedMethod#queue() queue}
   *    .forced(Boolean) // optional {@link UpdatePlaybackSpeedMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableUpdatePlaybackSpeedMethod builder
   */
  public static ImmutableUpdatePlaybackSpeedMethod.Builder builder() {
    return new ImmutableUpdatePlaybackSpeedMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUpdatePlaybackSpeedMethod ImmutableUpdatePlaybackSpeedMethod}.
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
    public final ImmutableUpdatePlaybackSpeedMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code UpdatePlaybackSpeedMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUpdatePlaybackSpeedMethod.Builder from(UpdatePlaybackSpeedMethod instance) {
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
     * Initializes the value for the {@link UpdatePlaybackSpeedMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableUpdatePlaybackSpeedMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so build() can pass.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link UpdatePlaybackSpeedMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableUpdatePlaybackSpeedMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableUpdatePlaybackSpeedMethod ImmutableUpdatePlaybackSpeedMethod}.
     * @return An immutable instance of UpdatePlaybackSpeedMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableUpdatePlaybackSpeedMethod build() {
      // A set bit means queue was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUpdatePlaybackSpeedMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build UpdatePlaybackSpeedMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON data type.
   * @deprecated Use {@link ImmutableUpdatePlaybackSpeedMethod} instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends UpdatePlaybackSpeedMethod {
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
  static ImmutableUpdatePlaybackSpeedMethod fromJson(Json json) {
    ImmutableUpdatePlaybackSpeedMethod.Builder builder = ImmutableUpdatePlaybackSpeedMethod.builder();
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
