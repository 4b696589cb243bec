package Watch.TetheredInterface.v1_0;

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
 * Immutable value holding a queue and a forced flag; instances come only from the builder, copyOf,
 * the with-methods or JSON, and both fields are non-null once built.
 */
public final class ImmutableStartSyncMediaMetadataMethod
    extends StartSyncMediaMetadataMethod {
  private final Queue queue;
  private final Boolean forced;

  private ImmutableStartSyncMediaMetadataMethod(Queue queue, Boolean forced) {
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableStartSyncMediaMetadataMethod(ImmutableStartSyncMediaMetadataMethod.Builder builder) {
    this.queue = builder.queue;
    // When the builder has no forced value, the default from the abstract superclass is used and
    // must be non-null, so forced is never null afterwards.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * An instance that is already immutable is returned as is, without copying.
   */
  public static ImmutableStartSyncMediaMetadataMethod copyOf(StartSyncMediaMetadataMethod instance) {
    if (instance instanceof ImmutableStartSyncMediaMetadataMethod) {
      return (ImmutableStartSyncMediaMetadataMethod) instance;
    }
    return ImmutableStartSyncMediaMetadataMethod.builder()
        .from(instance)
        .build();
  }

  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    return forced;
  }

  public final ImmutableStartSyncMediaMetadataMethod withQueue(Queue value) {
    // Reference comparison only: passing the same queue object returns this unchanged, while an
    // equal but distinct queue still creates a new instance.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableStartSyncMediaMetadataMethod(newValue, this.forced);
  }

  public final ImmutableStartSyncMediaMetadataMethod withForced(Boolean value) {
    // Calling equals on the stored value lets a null argument fall through to requireNonNull,
    // which throws instead of returning this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableStartSyncMediaMetadataMethod(this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStartSyncMediaMetadataMethod
        && equalTo((ImmutableStartSyncMediaMetadataMethod) another);
  }

  private boolean equalTo(ImmutableStartSyncMediaMetadataMethod another) {
    return queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Hash starts at 5381 and each field adds h shifted left by 5, so the result is h * 33 + field
    // hash; overflow just wraps.
    int h = 5381;
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "StartSyncMediaMetadataMethod{"
        + "queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStartSyncMediaMetadataMethod fromJson(ImmutableStartSyncMediaMetadataMethod.Json json) {
    ImmutableStartSyncMediaMetadataMethod.Builder builder = builder();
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
   * Creates a builder for {@link ImmutableStartSyncMediaMetadataMethod ImmutableStartSyncMediaMetadataMethod}.
   * <pre>
   * ImmutableStartSyncMediaMetadataMethod.builder()
   *    .queue(CoreInterface.v1_0.Queue) // required {@link StartSyncMediaMetadataMethod#queue() queue}
   *    .forced(Boolean) // optional {@link StartSyncMediaMetadataMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableStartSyncMediaMetadataMethod builder
   */
  public static ImmutableStartSyncMediaMetadataMethod.Builder builder() {
    return new ImmutableStartSyncMediaMetadataMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStartSyncMediaMetadataMethod ImmutableStartSyncMediaMetadataMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * One bit per required attribute; build refuses to run until queue clears its bit.
     */
    private long initBits = 0x1L;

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
    public final ImmutableStartSyncMediaMetadataMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableStartSyncMediaMetadataMethod.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code StartSyncMediaMetadataMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableStartSyncMediaMetadataMethod.Builder from(StartSyncMediaMetadataMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (ImmutableStartSyncMediaMetadataMethod.Builder) this;
    }

    /**
     * Both public from overloads end here so that a value which is both a Method and this type is
     * copied only once. forced is copied before queue, and a null from either getter throws
     * NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link StartSyncMediaMetadataMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableStartSyncMediaMetadataMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clearing the bit marks queue as set; setting it again keeps the bit clear.
      initBits &= ~INIT_BIT_QUEUE;
      return (ImmutableStartSyncMediaMetadataMethod.Builder) this;
    }

    /**
     * Initializes the value for the {@link StartSyncMediaMetadataMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableStartSyncMediaMetadataMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return (ImmutableStartSyncMediaMetadataMethod.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableStartSyncMediaMetadataMethod ImmutableStartSyncMediaMetadataMethod}.
     * @return An immutable instance of StartSyncMediaMetadataMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableStartSyncMediaMetadataMethod build() {
      // Any bit still set names a required attribute that was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStartSyncMediaMetadataMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build StartSyncMediaMetadataMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder Jackson fills through setters only; its getters throw, so it is never meant to be read
   * as a value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends StartSyncMediaMetadataMethod {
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
