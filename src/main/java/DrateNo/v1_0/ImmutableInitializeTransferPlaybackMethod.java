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

@SuppressWarnings("all")
public final class ImmutableInitializeTransferPlaybackMethod extends InitializeTransferPlaybackMethod {
  private final String sessionId;
  private final String queueId;
  private final String entityId;
  private final String entityType;
  private final String entityReferenceId;
  private final Double startAt;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableInitializeTransferPlaybackMethod(
      String sessionId,
      String queueId,
      String entityId,
      String entityType,
      String entityReferenceId,
      Double startAt,
      Queue queue,
      Boolean forced) {
    this.sessionId = sessionId;
    this.queueId = queueId;
    this.entityId = entityId;
    this.entityType = entityType;
    this.entityReferenceId = entityReferenceId;
    this.startAt = startAt;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableInitializeTransferPlaybackMethod(ImmutableInitializeTransferPlaybackMethod.Builder builder) {
    this.sessionId = builder.sessionId;
    this.queueId = builder.queueId;
    this.entityId = builder.entityId;
    this.entityType = builder.entityType;
    this.entityReferenceId = builder.entityReferenceId;
    this.startAt = builder.startAt;
    this.queue = builder.queue;
    // When the builder never received forced, the default comes from the superclass accessor,
    // which must not return null or construction fails here.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The sessionId value
   */
  @JsonProperty("sessionId")
  @Override
  public String sessionId() {
    return sessionId;
  }

  /**
   * @return The queueId value
   */
  @JsonProperty("queueId")
  @Override
  public String queueId() {
    return queueId;
  }

  /**
   * @return The entityId value
   */
  @JsonProperty("entityId")
  @Override
  public String entityId() {
    return entityId;
  }

  /**
   * @return The entityType value
   */
  @JsonProperty("entityType")
  @Override
  public String entityType() {
    return entityType;
  }

  /**
   * @return The entityReferenceId value
   */
  @JsonProperty("entityReferenceId")
  @Override
  public String entityReferenceId() {
    return entityReferenceId;
  }

  /**
   * @return The startAt value
   */
  @JsonProperty("startAt")
  @Override
  public Double startAt() {
    return startAt;
  }

  /**
   * @return The queue value
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The forced value
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #sessionId() sessionId} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for sessionId
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withSessionId(String value) {
    // The null check sits after equals, so a null argument reaches requireNonNull and throws
    // NullPointerException naming sessionId.
    if (this.sessionId.equals(value)) return this;
    String newValue = requireNonNull(value, "sessionId");
    return new ImmutableInitializeTransferPlaybackMethod(
        newValue,
        this.queueId,
        this.entityId,
        this.entityType,
        this.entityReferenceId,
        this.startAt,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #queueId() queueId} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for queueId
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withQueueId(String value) {
    if (this.queueId.equals(value)) return this;
    String newValue = requireNonNull(value, "queueId");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        newValue,
        this.entityId,
        this.entityType,
        this.entityReferenceId,
        this.startAt,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #entityId() entityId} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for entityId
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withEntityId(String value) {
    if (this.entityId.equals(value)) return this;
    String newValue = requireNonNull(value, "entityId");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        newValue,
        this.entityType,
        this.entityReferenceId,
        this.startAt,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #entityType() entityType} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for entityType
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withEntityType(String value) {
    if (this.entityType.equals(value)) return this;
    String newValue = requireNonNull(value, "entityType");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        this.entityId,
        newValue,
        this.entityReferenceId,
        this.startAt,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #entityReferenceId() entityReferenceId} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for entityReferenceId
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withEntityReferenceId(String value) {
    if (this.entityReferenceId.equals(value)) return this;
    String newValue = requireNonNull(value, "entityReferenceId");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        this.entityId,
        this.entityType,
        newValue,
        this.startAt,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #startAt() startAt} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for startAt (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withStartAt(Double value) {
    // startAt is the only optional attribute, so it uses the null-tolerant equals helper and
    // accepts null without a requireNonNull check.
    if (equals(this.startAt, value)) return this;
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        this.entityId,
        this.entityType,
        this.entityReferenceId,
        value,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withQueue(Queue value) {
    // Reference comparison only: a Queue that is equal but is a different instance still produces
    // a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        this.entityId,
        this.entityType,
        this.entityReferenceId,
        this.startAt,
        newValue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link #forced() forced} attribute.
   * An equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public final ImmutableInitializeTransferPlaybackMethod withForced(Boolean value) {
    // Boolean.equals is false for null, so a null argument falls through to requireNonNull and
    // throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableInitializeTransferPlaybackMethod(
        this.sessionId,
        this.queueId,
        this.entityId,
        this.entityType,
        this.entityReferenceId,
        this.startAt,
        this.queue,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableInitializeTransferPlaybackMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInitializeTransferPlaybackMethod
        && equalTo((ImmutableInitializeTransferPlaybackMethod) another);
  }

  /**
   * Every attribute except startAt is dereferenced directly, which relies on them being non-null
   * in every instance built through the builder or the with methods.
   */
  private boolean equalTo(ImmutableInitializeTransferPlaybackMethod another) {
    return sessionId.equals(another.sessionId)
        && queueId.equals(another.queueId)
        && entityId.equals(another.entityId)
        && entityType.equals(another.entityType)
        && entityReferenceId.equals(another.entityReferenceId)
        && equals(startAt, another.startAt)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code sessionId}, {@code queueId}, {@code entityId}, {@code entityType}, {@code entityReferenceId}, {@code startAt}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style fold: each step computes h = h * 33 + fieldHash, since (h << 5) + h
    // equals 33h, and int overflow simply wraps. The order of the lines decides the result.
    int h = 5381;
    h += (h << 5) + sessionId.hashCode();
    h += (h << 5) + queueId.hashCode();
    h += (h << 5) + entityId.hashCode();
    h += (h << 5) + entityType.hashCode();
    h += (h << 5) + entityReferenceId.hashCode();
    // A null startAt contributes 0, which matches the null handling in equalTo.
    h += (h << 5) + hashCode(startAt);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code InitializeTransferPlaybackMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "InitializeTransferPlaybackMethod{"
        + "sessionId=" + sessionId
        + ", queueId=" + queueId
        + ", entityId=" + entityId
        + ", entityType=" + entityType
        + ", entityReferenceId=" + entityReferenceId
        + ", startAt=" + startAt
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * This wraps Objects.requireNonNull so the argument can be returned and assigned inline.
   */
  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Creates an immutable copy of a {@link InitializeTransferPlaybackMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InitializeTransferPlaybackMethod instance
   */
  public static ImmutableInitializeTransferPlaybackMethod copyOf(InitializeTransferPlaybackMethod instance) {
    // Instances of this class are immutable, so copyOf returns them unchanged without copying.
    if (instance instanceof ImmutableInitializeTransferPlaybackMethod) {
      return (ImmutableInitializeTransferPlaybackMethod) instance;
    }
    return ImmutableInitializeTransferPlaybackMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInitializeTransferPlaybackMethod ImmutableInitializeTransferPlaybackMethod}.
   * <pre>
   * ImmutableInitializeTransferPlaybackMethod.builder()
   *    .sessionId(String) // required {@link InitializeTransferPlaybackMethod#sessionId() sessionId}
   *    .queueId(String) // required {@link InitializeTransferPlaybackMethod#queueId() queueId}
   *    .entityId(String) // required {@link InitializeTransferPlaybackMethod#entityId() entityId}
   *    .entityType(String) // required {@link InitializeTransferPlaybackMethod#entityType() entityType}
   *    .entityReferenceId(String) // required {@link InitializeTransferPlaybackMethod#entityReferenceId() entityReferenceId}
   *    .startAt(Double) // optional {@link InitializeTransferPlaybackMethod#startAt() startAt}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link InitializeTransferPlaybackMethod#queue() queue}
   *    .forced(Boolean) // optional {@link InitializeTransferPlaybackMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableInitializeTransferPlaybackMethod builder
   */
  public static ImmutableInitializeTransferPlaybackMethod.Builder builder() {
    return new ImmutableInitializeTransferPlaybackMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInitializeTransferPlaybackMethod ImmutableInitializeTransferPlaybackMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has its own bit, and a setter clears it. For example, 0x3f is 63,
     * which is 1+2+4+8+16+32, the six required bits. startAt and forced have no bit because
     * build() does not require them.
     */
    private static final long INIT_BIT_ENTITY_ID = 4L;
    private static final long INIT_BIT_ENTITY_REFERENCE_ID = 16L;
    private static final long INIT_BIT_ENTITY_TYPE = 8L;
    private static final long INIT_BIT_QUEUE = 32L;
    private static final long INIT_BIT_QUEUE_ID = 2L;
    private static final long INIT_BIT_SESSION_ID = 1L;
    private String sessionId;
    private String queueId;
    private String entityId;
    private String entityType;
    private String entityReferenceId;
    private Double startAt;
    private Queue queue;
    private Boolean forced;
    /**
     * All six required bits start set, and build() succeeds only after every one has been cleared.
     */
    private long initBits = 0x3f;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DrateNo.v1_0.InitializeTransferPlaybackMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableInitializeTransferPlaybackMethod.Builder from(InitializeTransferPlaybackMethod instance) {
      // The cast to Object sends the call to the private from(Object). That method checks both
      // interfaces, so one object can supply fields from either type.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableInitializeTransferPlaybackMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The checks are independent ifs, not else-if, so an InitializeTransferPlaybackMethod that is
     * also a Method fills all eight attributes.
     */
    private void from(Object object) {
      if (object instanceof InitializeTransferPlaybackMethod) {
        InitializeTransferPlaybackMethod instance = (InitializeTransferPlaybackMethod) object;
        queueId(instance.queueId());
        entityId(instance.entityId());
        sessionId(instance.sessionId());
        entityReferenceId(instance.entityReferenceId());
        entityType(instance.entityType());
        Double startAtValue = instance.startAt();
        // A null startAt from the source does not overwrite a value already set on this builder.
        if (startAtValue != null) {
          startAt(startAtValue);
        }
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced() and queue() on the source must be non-null, because these setters throw on
        // null.
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#sessionId() sessionId} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param sessionId The value for sessionId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sessionId")
    public final ImmutableInitializeTransferPlaybackMethod.Builder sessionId(String sessionId) {
      this.sessionId = requireNonNull(sessionId, "sessionId");
      initBits &= ~INIT_BIT_SESSION_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#queueId() queueId} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param queueId The value for queueId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queueId")
    public final ImmutableInitializeTransferPlaybackMethod.Builder queueId(String queueId) {
      this.queueId = requireNonNull(queueId, "queueId");
      initBits &= ~INIT_BIT_QUEUE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#entityId() entityId} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param entityId The value for entityId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityId")
    public final ImmutableInitializeTransferPlaybackMethod.Builder entityId(String entityId) {
      this.entityId = requireNonNull(entityId, "entityId");
      initBits &= ~INIT_BIT_ENTITY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#entityType() entityType} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param entityType The value for entityType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityType")
    public final ImmutableInitializeTransferPlaybackMethod.Builder entityType(String entityType) {
      this.entityType = requireNonNull(entityType, "entityType");
      initBits &= ~INIT_BIT_ENTITY_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#entityReferenceId() entityReferenceId} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param entityReferenceId The value for entityReferenceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityReferenceId")
    public final ImmutableInitializeTransferPlaybackMethod.Builder entityReferenceId(String entityReferenceId) {
      this.entityReferenceId = requireNonNull(entityReferenceId, "entityReferenceId");
      initBits &= ~INIT_BIT_ENTITY_REFERENCE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#startAt() startAt} attribute.
     * @param startAt The value for startAt (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startAt")
    public final ImmutableInitializeTransferPlaybackMethod.Builder startAt(Double startAt) {
      this.startAt = startAt;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#queue() queue} attribute.
     * <p><em>This attribute is required, which means that there is no default value and the {@code build()} method will fail if it was not specified.</em>
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableInitializeTransferPlaybackMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link InitializeTransferPlaybackMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link InitializeTransferPlaybackMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableInitializeTransferPlaybackMethod.Builder forced(Boolean forced) {
      // Passing null throws instead of reverting to the default. To get the default, leave forced
      // unset.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableInitializeTransferPlaybackMethod ImmutableInitializeTransferPlaybackMethod}.
     * @return An immutable instance of InitializeTransferPlaybackMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableInitializeTransferPlaybackMethod build() {
      // A nonzero value means at least one required setter was never called, and the message lists
      // each missing attribute.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInitializeTransferPlaybackMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SESSION_ID) != 0) attributes.add("sessionId");
      if ((initBits & INIT_BIT_QUEUE_ID) != 0) attributes.add("queueId");
      if ((initBits & INIT_BIT_ENTITY_ID) != 0) attributes.add("entityId");
      if ((initBits & INIT_BIT_ENTITY_TYPE) != 0) attributes.add("entityType");
      if ((initBits & INIT_BIT_ENTITY_REFERENCE_ID) != 0) attributes.add("entityReferenceId");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build InitializeTransferPlaybackMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json-binding type for Jackson. Use the builder instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends InitializeTransferPlaybackMethod {
    String sessionId;
    String queueId;
    String entityId;
    String entityType;
    String entityReferenceId;
    Double startAt;
    Queue queue;
    Boolean forced;
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
    }
    @JsonProperty("queueId")
    public void setQueueId(String queueId) {
      this.queueId = queueId;
    }
    @JsonProperty("entityId")
    public void setEntityId(String entityId) {
      this.entityId = entityId;
    }
    @JsonProperty("entityType")
    public void setEntityType(String entityType) {
      this.entityType = entityType;
    }
    @JsonProperty("entityReferenceId")
    public void setEntityReferenceId(String entityReferenceId) {
      this.entityReferenceId = entityReferenceId;
    }
    @JsonProperty("startAt")
    public void setStartAt(Double startAt) {
      this.startAt = startAt;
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
    public String sessionId() { throw new UnsupportedOperationException(); }
    @Override
    public String queueId() { throw new UnsupportedOperationException(); }
    @Override
    public String entityId() { throw new UnsupportedOperationException(); }
    @Override
    public String entityType() { throw new UnsupportedOperationException(); }
    @Override
    public String entityReferenceId() { throw new UnsupportedOperationException(); }
    @Override
    public Double startAt() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point: copies the values read into {@link Json} onto a builder,
   * leaving unset attributes to the builder's defaults and required checks.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the Jackson-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableInitializeTransferPlaybackMethod fromJson(Json json) {
    ImmutableInitializeTransferPlaybackMethod.Builder builder = ImmutableInitializeTransferPlaybackMethod.builder();
    // Each null or absent JSON property is skipped, so a missing required property leaves its bit
    // set, and build() throws IllegalStateException. A missing forced takes the superclass
    // default.
    if (json.sessionId != null) {
      builder.sessionId(json.sessionId);
    }
    if (json.queueId != null) {
      builder.queueId(json.queueId);
    }
    if (json.entityId != null) {
      builder.entityId(json.entityId);
    }
    if (json.entityType != null) {
      builder.entityType(json.entityType);
    }
    if (json.entityReferenceId != null) {
      builder.entityReferenceId(json.entityReferenceId);
    }
    if (json.startAt != null) {
      builder.startAt(json.startAt);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
