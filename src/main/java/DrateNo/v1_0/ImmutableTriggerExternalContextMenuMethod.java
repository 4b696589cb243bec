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

/**
 * Immutable implementation of {@link TriggerExternalContextMenuMethod}.
 */
@SuppressWarnings("all")
public final class ImmutableTriggerExternalContextMenuMethod
    extends TriggerExternalContextMenuMethod {
  private final PlayableContent playableContent;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableTriggerExternalContextMenuMethod(Builder builder) {
    this.playableContent = builder.playableContent;
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When forced was never set, the superclass forced() default is used, and it must not be
      // null or building fails with NullPointerException("forced").
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  /**
   * Used only by the with* methods, which pass already-checked values. It runs no checks, so
   * callers must supply a non-null queue and forced.
   */
  private ImmutableTriggerExternalContextMenuMethod(
      PlayableContent playableContent,
      Queue queue,
      Boolean forced) {
    this.playableContent = playableContent;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Creates an immutable copy of a {@link TriggerExternalContextMenuMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerExternalContextMenuMethod instance
   */
  public static ImmutableTriggerExternalContextMenuMethod copyOf(TriggerExternalContextMenuMethod instance) {
    if (instance instanceof ImmutableTriggerExternalContextMenuMethod) {
      return (ImmutableTriggerExternalContextMenuMethod) instance;
    }
    return ImmutableTriggerExternalContextMenuMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTriggerExternalContextMenuMethod ImmutableTriggerExternalContextMenuMethod}.
   * @return A new ImmutableTriggerExternalContextMenuMethod builder
   */
  public static ImmutableTriggerExternalContextMenuMethod.Builder builder() {
    return new ImmutableTriggerExternalContextMenuMethod.Builder();
  }

  /**
   * queue and forced are dereferenced directly because every constructor path keeps them non-null.
   * playableContent may be null, so it goes through the null-tolerant helper.
   */
  private boolean equalTo(ImmutableTriggerExternalContextMenuMethod another) {
    return equals(playableContent, another.playableContent)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * @return The value of the {@code playableContent} attribute
   */
  @JsonProperty("playableContent")
  @Override
  public PlayableContent playableContent() {
    return playableContent;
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
   * Copy the current immutable object by setting a value for the {@link TriggerExternalContextMenuMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalContextMenuMethod withForced(Boolean value) {
    // Comparing on this.forced first means a null argument returns false here, then fails with
    // NullPointerException on the next line.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableTriggerExternalContextMenuMethod(this.playableContent, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalContextMenuMethod#playableContent() playableContent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playableContent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalContextMenuMethod withPlayableContent(PlayableContent value) {
    // Only reference identity is checked, so an equal but distinct value still produces a new
    // copy. Null is accepted because playableContent is optional.
    if (this.playableContent == value) return this;
    PlayableContent newValue = value;
    return new ImmutableTriggerExternalContextMenuMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalContextMenuMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalContextMenuMethod withQueue(Queue value) {
    // Only reference identity is checked. Null is rejected because queue is required.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableTriggerExternalContextMenuMethod(this.playableContent, newValue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerExternalContextMenuMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerExternalContextMenuMethod
        && equalTo((ImmutableTriggerExternalContextMenuMethod) another);
  }

  /**
   * Computes a hash code from attributes: {@code playableContent}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style fold: each step computes h = h * 33 + attributeHash, and int overflow
    // wraps silently. With all attribute hashes 0, the first step gives 5381 * 33 = 177573.
    int h = 5381;
    // A null playableContent adds 0 and does not throw.
    h += (h << 5) + hashCode(playableContent);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Prints the immutable value {@code TriggerExternalContextMenuMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TriggerExternalContextMenuMethod{"
        + "playableContent=" + playableContent
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Builds an instance from the Jackson-bound data structure; used only by Jackson.
   * @param json The deserialized data structure
   * @return An immutable TriggerExternalContextMenuMethod instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableTriggerExternalContextMenuMethod fromJson(Json json) {
    ImmutableTriggerExternalContextMenuMethod.Builder builder = ImmutableTriggerExternalContextMenuMethod.builder();
    // JSON fields that are absent or null leave the builder untouched. A missing queue then makes
    // build() throw IllegalStateException, and a missing forced falls back to the superclass
    // default.
    if (json.playableContent != null) {
      builder.playableContent(json.playableContent);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerExternalContextMenuMethod ImmutableTriggerExternalContextMenuMethod}. Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with every required bit set, and
     * build() accepts only 0.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private long initBits = 0x1L;

    private PlayableContent playableContent;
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
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TriggerExternalContextMenuMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TriggerExternalContextMenuMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // An object may be both a Method and a TriggerExternalContextMenuMethod, so both branches
      // can run. forced(...) and queue(...) throw NullPointerException if the source returns null.
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof TriggerExternalContextMenuMethod) {
        TriggerExternalContextMenuMethod instance = (TriggerExternalContextMenuMethod) object;
        PlayableContent playableContentValue = instance.playableContent();
        // A null playableContent is skipped, so it never clears a value already set on this
        // builder.
        if (playableContentValue != null) {
          playableContent(playableContentValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link TriggerExternalContextMenuMethod#playableContent() playableContent} attribute.
     * @param playableContent The value for playableContent (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playableContent")
    public final Builder playableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalContextMenuMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clearing the bit records that the required queue has been supplied. Setting it again keeps
      // the bit cleared.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalContextMenuMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Null is rejected here even though forced is optional overall. Leaving it unset is the only
      // way to get the default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerExternalContextMenuMethod ImmutableTriggerExternalContextMenuMethod}.
     * @return An immutable instance of TriggerExternalContextMenuMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerExternalContextMenuMethod build() {
      // A non-zero initBits means at least one required attribute, currently only queue, was never
      // set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerExternalContextMenuMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // The message lists the names of the attributes whose bits are still set, e.g. "[queue]".
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build TriggerExternalContextMenuMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * For Jackson deserialization only.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json
      extends TriggerExternalContextMenuMethod {
    /**
     * These fields only collect setter input for fromJson. They may hold nulls, which fromJson
     * filters out.
     */
    PlayableContent playableContent;
    Queue queue;
    Boolean forced;
    @JsonProperty("playableContent")
    public void setPlayableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    /**
     * The accessors throw because this holder is never used as a real value. Only its fields are
     * read.
     */
    @Override
    public PlayableContent playableContent() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
