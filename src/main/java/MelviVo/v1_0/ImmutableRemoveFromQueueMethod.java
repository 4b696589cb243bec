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
 * Immutable value for removing a media item from a queue; mediaId, queue and forced are never null
 * once built, so equals, hashCode and the with-methods dereference them without null checks.
 */
public final class ImmutableRemoveFromQueueMethod extends RemoveFromQueueMethod {
  private final String mediaId;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableRemoveFromQueueMethod(Builder builder) {
    this.mediaId = builder.mediaId;
    this.queue = builder.queue;
    // An unset forced falls back to the superclass default, read through super so this class's own
    // accessor, whose field is still null here, is not called; a null default fails the build with
    // a NullPointerException naming "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : Objects.requireNonNull(super.forced(), "forced");
  }

  /**
   * Copy constructor for the with-methods; it skips the default lookup because every argument is
   * already checked and non-null.
   */
  private ImmutableRemoveFromQueueMethod(String mediaId, Queue queue, Boolean forced) {
    this.mediaId = mediaId;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Identifier of media item to be removed from the queue.
   * @return The value of the {@code mediaId} attribute
   */
  @JsonProperty("mediaId")
  @Override
  public String mediaId() {
    return mediaId;
  }

  /**
   * Queue object to remove media from.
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
   * Copy the current immutable object by setting a value for the {@link RemoveFromQueueMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemoveFromQueueMethod withForced(Boolean value) {
    // The equality check runs before the null check, so withForced(null) on an instance still
    // throws, since Boolean.equals(null) is false and requireNonNull then rejects it.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableRemoveFromQueueMethod(this.mediaId, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemoveFromQueueMethod#mediaId() mediaId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemoveFromQueueMethod withMediaId(String value) {
    // Same order as withForced: equals on the held non-null id is false for null, so a null
    // argument reaches requireNonNull and throws.
    if (this.mediaId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "mediaId");
    return new ImmutableRemoveFromQueueMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemoveFromQueueMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemoveFromQueueMethod withQueue(Queue value) {
    // Reference comparison only: an equal but distinct Queue still yields a new copy, which is
    // harmless because equals treats the two as the same value.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableRemoveFromQueueMethod(this.mediaId, newValue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRemoveFromQueueMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRemoveFromQueueMethod
        && equalTo((ImmutableRemoveFromQueueMethod) another);
  }

  /**
   * All three fields are non-null by construction, so calling equals on them directly cannot
   * throw.
   */
  private boolean equalTo(ImmutableRemoveFromQueueMethod another) {
    return mediaId.equals(another.mediaId)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and each step computes h*33 plus the next field hash, with int overflow
    // wrapping; for example, a field hash of 0 after the seed gives 5381*33 = 177573.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RemoveFromQueueMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RemoveFromQueueMethod{"
        + "mediaId=" + mediaId
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link RemoveFromQueueMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RemoveFromQueueMethod instance
   */
  public static ImmutableRemoveFromQueueMethod copyOf(RemoveFromQueueMethod instance) {
    // An instance of this class is already immutable, so it is returned as is instead of being
    // rebuilt.
    if (instance instanceof ImmutableRemoveFromQueueMethod) {
      return (ImmutableRemoveFromQueueMethod) instance;
    }
    return ImmutableRemoveFromQueueMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRemoveFromQueueMethod ImmutableRemoveFromQueueMethod}.
   * <pre>
   * ImmutableRemoveFromQueueMethod.builder()
   *    .mediaId(String) // required {@link RemoveFromQueueMethod#mediaId() mediaId}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link RemoveFromQueueMethod#queue() queue}
   *    .forced(Boolean) // optional {@link RemoveFromQueueMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableRemoveFromQueueMethod builder
   */
  public static ImmutableRemoveFromQueueMethod.Builder builder() {
    return new ImmutableRemoveFromQueueMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRemoveFromQueueMethod ImmutableRemoveFromQueueMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * One bit per required attribute, mediaId being 0x1 and queue 0x2; each setter clears its bit
     * and build requires all bits clear. forced has no bit because it is optional.
     */
    private long initBits = 0x3L;

    private String mediaId;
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RemoveFromQueueMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RemoveFromQueueMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both checks run independently, so a RemoveFromQueueMethod that is also a Method supplies
     * forced and queue from the first block and mediaId from the second. forced is copied first
     * and rejects a null value before queue is read.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof RemoveFromQueueMethod) {
        RemoveFromQueueMethod instance = (RemoveFromQueueMethod) object;
        mediaId(instance.mediaId());
      }
    }

    /**
     * Initializes the value for the {@link RemoveFromQueueMethod#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final Builder mediaId(String mediaId) {
      // Setting a value again replaces it; the bit stays cleared.
      this.mediaId = Objects.requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RemoveFromQueueMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link RemoveFromQueueMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Clears no init bit; leaving forced unset makes the build constructor use the superclass
      // default.
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableRemoveFromQueueMethod ImmutableRemoveFromQueueMethod}.
     * @return An immutable instance of RemoveFromQueueMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableRemoveFromQueueMethod build() {
      // Any remaining bit means a required attribute was never set; the message lists which ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableRemoveFromQueueMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build RemoveFromQueueMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * For internal results deserialization, to convert into immutables.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends RemoveFromQueueMethod {
    String mediaId;
    Queue queue;
    Boolean forced;
    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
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
    public String mediaId() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableRemoveFromQueueMethod fromJson(Json json) {
    ImmutableRemoveFromQueueMethod.Builder builder = ImmutableRemoveFromQueueMethod.builder();
    // Absent or null JSON properties are skipped so the builder reports them as missing, or in the
    // case of forced, applies the default, rather than failing with a NullPointerException.
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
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
