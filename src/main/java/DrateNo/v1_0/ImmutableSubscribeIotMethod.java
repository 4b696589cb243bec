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
 * Immutable value form of SubscribeIotMethod. TargetId, queueId and queue are required, and forced
 * is always non-null once built.
 */
@SuppressWarnings({"all"})
public final class ImmutableSubscribeIotMethod extends SubscribeIotMethod {
  private final String targetId;
  private final String queueId;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableSubscribeIotMethod(
      String targetId,
      String queueId,
      Queue queue,
      Boolean forced) {
    this.targetId = targetId;
    this.queueId = queueId;
    this.queue = queue;
    this.forced = forced;
  }

  // TargetId, queueId and queue are non-null here because build() checks initBits first. Forced
  // falls back to the default from SubscribeIotMethod's forced() when it was never set.
  private ImmutableSubscribeIotMethod(ImmutableSubscribeIotMethod.Builder builder) {
    this.targetId = builder.targetId;
    this.queueId = builder.queueId;
    this.queue = builder.queue;
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The value of the {@code targetId} attribute
   */
  @JsonProperty("targetId")
  @Override
  public String targetId() {
    return targetId;
  }

  /**
   * @return The value of the {@code queueId} attribute
   */
  @JsonProperty("queueId")
  @Override
  public String queueId() {
    return queueId;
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
   * Copy the current immutable object by setting a value for the {@link SubscribeIotMethod#targetId() targetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for targetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubscribeIotMethod withTargetId(String value) {
    // Equals is called on the current value before the null check. The stored value is non-null,
    // so a null argument fails the comparison and is then rejected by requireNonNull.
    if (this.targetId.equals(value)) return this;
    String newValue = requireNonNull(value, "targetId");
    return new ImmutableSubscribeIotMethod(newValue, this.queueId, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubscribeIotMethod#queueId() queueId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queueId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubscribeIotMethod withQueueId(String value) {
    if (this.queueId.equals(value)) return this;
    String newValue = requireNonNull(value, "queueId");
    return new ImmutableSubscribeIotMethod(this.targetId, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubscribeIotMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubscribeIotMethod withQueue(Queue value) {
    // Identity check only: an equal but different Queue instance still produces a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSubscribeIotMethod(this.targetId, this.queueId, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SubscribeIotMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSubscribeIotMethod withForced(Boolean value) {
    // Null is rejected before the comparison, so withForced(null) throws even when the stored
    // value could never be null.
    Boolean newValue = requireNonNull(value, "forced");
    if (this.forced.equals(newValue)) return this;
    return new ImmutableSubscribeIotMethod(this.targetId, this.queueId, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSubscribeIotMethod
        && equalTo((ImmutableSubscribeIotMethod) another);
  }

  private boolean equalTo(ImmutableSubscribeIotMethod other) {
    // All four fields are non-null once built, so equals is called on them directly without null
    // guards.
    return targetId.equals(other.targetId)
        && queueId.equals(other.queueId)
        && queue.equals(other.queue)
        && forced.equals(other.forced);
  }

  /**
   * Computes a hash code from attributes: {@code targetId}, {@code queueId}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is h = 33 * h + field hash, applied in field order: targetId, queueId, queue,
    // forced. Changing that order changes every hash value, although equality stays the same.
    int h = 5381;
    h += (h << 5) + targetId.hashCode();
    h += (h << 5) + queueId.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SubscribeIotMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SubscribeIotMethod{"
        + "targetId=" + targetId
        + ", queueId=" + queueId
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SubscribeIotMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SubscribeIotMethod instance
   */
  public static ImmutableSubscribeIotMethod copyOf(SubscribeIotMethod instance) {
    // Immutable instances are returned unchanged. Other implementations are copied through their
    // accessors, so every required accessor must return a non-null value.
    if (instance instanceof ImmutableSubscribeIotMethod) {
      return (ImmutableSubscribeIotMethod) instance;
    }
    return ImmutableSubscribeIotMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSubscribeIotMethod ImmutableSubscribeIotMethod}.
   * @return A new ImmutableSubscribeIotMethod builder
   */
  public static ImmutableSubscribeIotMethod.Builder builder() {
    return new ImmutableSubscribeIotMethod.Builder();
  }

  /**
   * Builds instances of {@code ImmutableSubscribeIotMethod}.
   * Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    private static final long INIT_BIT_TARGET_ID = 0x1L;
    private static final long INIT_BIT_QUEUE_ID = 0x2L;
    private static final long INIT_BIT_QUEUE = 0x4L;
    /**
     * 0x7 sets all three required bits (0x1 | 0x2 | 0x4). For example, after only targetId() is
     * called, 0x6 remains and build() reports queueId and queue.
     */
    private long initBits = 0x7L;

    private String targetId;
    private String queueId;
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
     * Fill a builder with attribute values from the provided {@code SubscribeIotMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SubscribeIotMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * These are two separate ifs, not else-if: a SubscribeIotMethod is also a Method, so the
     * common fields and the specific fields are both copied. Any null value from the source throws
     * NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SubscribeIotMethod) {
        SubscribeIotMethod instance = (SubscribeIotMethod) object;
        targetId(instance.targetId());
        queueId(instance.queueId());
      }
    }

    /**
     * Initializes the value for the {@link SubscribeIotMethod#targetId() targetId} attribute.
     * @param targetId The value for targetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("targetId")
    public final Builder targetId(String targetId) {
      // Setting a value clears its bit. Setting it again overwrites the value, and the bit stays
      // cleared.
      this.targetId = requireNonNull(targetId, "targetId");
      initBits &= ~INIT_BIT_TARGET_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SubscribeIotMethod#queueId() queueId} attribute.
     * @param queueId The value for queueId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queueId")
    public final Builder queueId(String queueId) {
      this.queueId = requireNonNull(queueId, "queueId");
      initBits &= ~INIT_BIT_QUEUE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link SubscribeIotMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link SubscribeIotMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSubscribeIotMethod ImmutableSubscribeIotMethod}.
     * @return An immutable instance of SubscribeIotMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSubscribeIotMethod build() {
      // Build fails with IllegalStateException while any required bit is still set. The builder
      // keeps its state after build(), so a later call can build again.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSubscribeIotMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // The checks run in bit order, so missing names are always listed as targetId, queueId,
      // queue.
      if ((initBits & INIT_BIT_TARGET_ID) != 0) attributes.add("targetId");
      if ((initBits & INIT_BIT_QUEUE_ID) != 0) attributes.add("queueId");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SubscribeIotMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates an immutable instance of {@link SubscribeIotMethod} using the static factory method.
   * <p>Note that the result of this constructor can be correctly deserialized with Jackson library.
   * @deprecated This constructor is non-public and is generated only to be used by the Jackson library.
   * @return An immutable SubscribeIotMethod instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSubscribeIotMethod fromJson(Json json) {
    ImmutableSubscribeIotMethod.Builder builder = ImmutableSubscribeIotMethod.builder();
    // Null or absent JSON values are skipped, because the builder setters reject null. Missing
    // required keys are then reported by build() as IllegalStateException.
    if (json.targetId != null) {
      builder.targetId(json.targetId);
    }
    if (json.queueId != null) {
      builder.queueId(json.queueId);
    }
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
   * JSON representation of {@link SubscribeIotMethod} for Jackson library.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SubscribeIotMethod {
    String targetId;
    String queueId;
    Queue queue;
    Boolean forced;
    @JsonProperty("targetId")
    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }
    @JsonProperty("queueId")
    public void setQueueId(String queueId) {
      this.queueId = queueId;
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
    public String targetId() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public String queueId() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
  }
}
