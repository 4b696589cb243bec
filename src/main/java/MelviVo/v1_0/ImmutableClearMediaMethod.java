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
import java.util.Objects;

/**
 * Immutable value for ClearMediaMethod, with a required queue and a forced flag that is never
 * null. Unlike BufferMediaMethod, no initialization shim is used, since forced is its only
 * defaulted attribute.
 */
public final class ImmutableClearMediaMethod extends ClearMediaMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutableClearMediaMethod(ImmutableClearMediaMethod.Builder builder) {
    this.queue = builder.queue;
    // When forced is unset, the superclass default is read during construction and must not be
    // null, or build throws NullPointerException.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Used by the with* methods. The values are stored as given, with no defaults and no checks.
   */
  private ImmutableClearMediaMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Returns the value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Returns the value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClearMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue (should not be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   * @throws java.lang.NullPointerException if {@code null} value is passed as the attribute value
   */
  public final ImmutableClearMediaMethod withQueue(Queue value) {
    // This is a reference check only. An equal but distinct Queue still produces a copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableClearMediaMethod(newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClearMediaMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced (should not be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   * @throws java.lang.NullPointerException if {@code null} value is passed as the attribute value
   */
  public final ImmutableClearMediaMethod withForced(Boolean value) {
    // forced is never null on a built instance. A null argument is unequal, so requireNonNull
    // rejects it.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableClearMediaMethod(this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClearMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClearMediaMethod
        && equalTo((ImmutableClearMediaMethod) another);
  }

  private boolean equalTo(ImmutableClearMediaMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h*33 + x scheme as the other value types, with int overflow wrapping.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Prints the immutable value {@code ClearMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClearMediaMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Construct a new immutable {@code ClearMediaMethod} instance.
   * @return An immutable instance of ClearMediaMethod
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableClearMediaMethod fromJson(Json json) {
    // Missing or null properties are skipped. A missing queue makes build throw
    // IllegalStateException, and a missing forced falls back to the default.
    ImmutableClearMediaMethod.Builder builder = ImmutableClearMediaMethod.builder();
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ClearMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClearMediaMethod instance
   */
  public static ImmutableClearMediaMethod copyOf(ClearMediaMethod instance) {
    // An existing immutable instance is returned itself with no copy.
    if (instance instanceof ImmutableClearMediaMethod) {
      return (ImmutableClearMediaMethod) instance;
    }
    return ImmutableClearMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableClearMediaMethod ImmutableClearMediaMethod}.
   * <pre>
   * ImmutableClearMediaMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link ClearMediaMethod#queue() queue}
   *    .forced(Boolean) // optional {@link ClearMediaMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableClearMediaMethod builder
   */
  public static ImmutableClearMediaMethod.Builder builder() {
    return new ImmutableClearMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableClearMediaMethod ImmutableClearMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Bit 0x1 stays set until queue is supplied, and build fails while it is set.
     */
    private long initBits = 0x1L;

    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return this {@code Builder} instance
     */
    public final ImmutableClearMediaMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return this {@code Builder} instance
     */
    public final ImmutableClearMediaMethod.Builder from(ClearMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * ClearMediaMethod adds no attributes beyond Method, so only the Method branch exists. A null
     * forced or queue from the source throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link ClearMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableClearMediaMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link ClearMediaMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableClearMediaMethod.Builder forced(Boolean forced) {
      // Null is rejected. To get the default forced, leave it unset.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableClearMediaMethod ImmutableClearMediaMethod}.
     * @return An immutable instance of ClearMediaMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableClearMediaMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClearMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ClearMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends ClearMediaMethod {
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
}
