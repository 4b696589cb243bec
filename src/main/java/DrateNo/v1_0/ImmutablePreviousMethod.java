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
 * Immutable previous-track command; queue is required and must not be null, while forced is
 * optional and takes the abstract type's default when unset.
 */
public final class ImmutablePreviousMethod
    extends PreviousMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutablePreviousMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutablePreviousMethod(ImmutablePreviousMethod.Builder builder) {
    this.queue = builder.queue;
    // An unset forced value falls back to the default of the abstract type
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
   * Copy the current immutable object by setting a value for the {@link PreviousMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviousMethod withQueue(Queue value) {
    // Reference comparison comes first, so passing the current queue returns this without any null
    // check; any other value has to be non-null.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutablePreviousMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PreviousMethod#forced() forced} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePreviousMethod withForced(Boolean value) {
    // Null is rejected before comparing, so a null argument always throws even though forced
    // itself is never null.
    Boolean newValue = requireNonNull(value, "forced");
    if (this.forced.equals(newValue)) return this;
    return new ImmutablePreviousMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePreviousMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePreviousMethod
        && equalTo((ImmutablePreviousMethod) another);
  }

  private boolean equalTo(ImmutablePreviousMethod another) {
    // Both fields are non-null by construction, so equals and hashCode can call them directly
    // without null guards.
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
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PreviousMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PreviousMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PreviousMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PreviousMethod instance
   */
  public static ImmutablePreviousMethod copyOf(PreviousMethod instance) {
    if (instance instanceof ImmutablePreviousMethod) {
      return (ImmutablePreviousMethod) instance;
    }
    return ImmutablePreviousMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePreviousMethod ImmutablePreviousMethod}.
   * <pre>
   * ImmutablePreviousMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link PreviousMethod#queue() queue}
   *    .forced(Boolean) // optional {@link PreviousMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutablePreviousMethod builder
   */
  public static ImmutablePreviousMethod.Builder builder() {
    return new ImmutablePreviousMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePreviousMethod ImmutablePreviousMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Only queue is tracked; forced has no bit because a missing value falls back to the default
     * during construction.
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
      // Both overloads go through one Object-typed helper, so the copying logic exists in one
      // place for every supertype.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PreviousMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PreviousMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Copies forced from the instance as well, so a source whose forced() returns null makes
        // this call throw NullPointerException.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link PreviousMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link PreviousMethod#forced() forced} attribute.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutablePreviousMethod ImmutablePreviousMethod}.
     * @return An immutable instance of PreviousMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePreviousMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePreviousMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build PreviousMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json representation for {@link ImmutablePreviousMethod ImmutablePreviousMethod}
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json
      extends PreviousMethod {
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

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePreviousMethod fromJson(Json json) {
    ImmutablePreviousMethod.Builder builder = ImmutablePreviousMethod.builder();
    // A JSON null or a missing property both leave the field null; it is skipped here, so a
    // missing queue surfaces as the build() error and a missing forced takes the default.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
