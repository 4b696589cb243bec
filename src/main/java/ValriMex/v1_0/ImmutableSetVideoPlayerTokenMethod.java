package ValriMex.v1_0;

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
 * Immutable implementation of {@link SetVideoPlayerTokenMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSetVideoPlayerTokenMethod.builder()}.
 */
public final class ImmutableSetVideoPlayerTokenMethod extends SetVideoPlayerTokenMethod {
  private final String token;
  private final String header;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Takes the builder's values; when forced was never given it falls back to the inherited
   * default, which must not be null or construction throws.
   */
  private ImmutableSetVideoPlayerTokenMethod(Builder builder) {
    this.token = builder.token;
    this.header = builder.header;
    this.queue = builder.queue;
    this.forced = builder.forced != null
        ? builder.forced
        : Objects.requireNonNull(super.forced(), "forced");
  }

  /**
   * Used by the with-methods, which pass already-checked values and skip the default lookup for
   * forced.
   */
  private ImmutableSetVideoPlayerTokenMethod(
      String token,
      String header,
      Queue queue,
      Boolean forced) {
    this.token = token;
    this.header = header;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * @return The value of the {@code token} attribute
   */
  @JsonProperty("token")
  @Override
  public String token() {
    return token;
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @JsonProperty("header")
  @Override
  public String header() {
    return header;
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
   * Copy the current immutable object by setting a value for the {@link SetVideoPlayerTokenMethod#token() token} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVideoPlayerTokenMethod withToken(String value) {
    // Uses the null-tolerant equals, since token is optional; null is accepted as the new value.
    if (equals(this.token, value)) return this;
    return new ImmutableSetVideoPlayerTokenMethod(value, this.header, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVideoPlayerTokenMethod#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVideoPlayerTokenMethod withHeader(String value) {
    // Header is optional, so null is allowed and compared without throwing.
    if (equals(this.header, value)) return this;
    return new ImmutableSetVideoPlayerTokenMethod(this.token, value, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVideoPlayerTokenMethod#queue() queue} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVideoPlayerTokenMethod withQueue(Queue value) {
    // Compares by reference only, so an equal but distinct queue still produces a copy; null
    // throws on the next line.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableSetVideoPlayerTokenMethod(this.token, this.header, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVideoPlayerTokenMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVideoPlayerTokenMethod withForced(Boolean value) {
    // forced is never null here, so equals is safe; a null argument is then rejected by
    // requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableSetVideoPlayerTokenMethod(this.token, this.header, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetVideoPlayerTokenMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetVideoPlayerTokenMethod
        && equalTo((ImmutableSetVideoPlayerTokenMethod) another);
  }

  /**
   * token and header may be null and use the null-tolerant helper; queue and forced are never null
   * and are compared directly.
   */
  private boolean equalTo(ImmutableSetVideoPlayerTokenMethod another) {
    return
        equals(token, another.token)
        && equals(header, another.header)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * True when both are null or the same object, otherwise defers to a.equals(b).
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code header}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h * 33 + fieldHash, starting from 5381; with all field hashes 0 it gives 5381 *
    // 33^4.
    int h = 5381;
    h += (h << 5) + hashCode(token);
    h += (h << 5) + hashCode(header);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Null optional fields contribute 0 to the hash.
   */
  private static int hashCode(Object a) {
    return a == null ? 0 : a.hashCode();
  }

  /**
   * Prints the immutable value {@code SetVideoPlayerTokenMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetVideoPlayerTokenMethod{"
        + "token=" + token
        + ", header=" + header
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Only properties present in the JSON reach the builder; a missing queue makes build() throw,
   * and a missing forced takes the inherited default.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSetVideoPlayerTokenMethod fromJson(Json json) {
    Builder builder = ImmutableSetVideoPlayerTokenMethod.builder();
    if (json.token != null) {
      builder.token(json.token);
    }
    if (json.header != null) {
      builder.header(json.header);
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
   * Local null check, used for forced and the from-methods' argument.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates an immutable copy of a {@link SetVideoPlayerTokenMethod} value.
   * Returns the given instance if it is already immutable.
   * @param instance The instance to copy
   * @return A copied immutable SetVideoPlayerTokenMethod instance
   */
  public static ImmutableSetVideoPlayerTokenMethod copyOf(SetVideoPlayerTokenMethod instance) {
    // Already-immutable instances are returned unchanged.
    if (instance instanceof ImmutableSetVideoPlayerTokenMethod) {
      return (ImmutableSetVideoPlayerTokenMethod) instance;
    }
    // The source must supply a non-null queue and forced, otherwise the builder throws.
    return ImmutableSetVideoPlayerTokenMethod.builder().from(instance).build();
  }

  /**
   * Creates a builder for {@link ImmutableSetVideoPlayerTokenMethod ImmutableSetVideoPlayerTokenMethod}.
   * <pre>
   * ImmutableSetVideoPlayerTokenMethod.builder()
   *    .token(String) // optional {@link SetVideoPlayerTokenMethod#token() token}
   *    .header(String) // optional {@link SetVideoPlayerTokenMethod#header() header}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetVideoPlayerTokenMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetVideoPlayerTokenMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetVideoPlayerTokenMethod builder
   */
  public static ImmutableSetVideoPlayerTokenMethod.Builder builder() {
    return new ImmutableSetVideoPlayerTokenMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetVideoPlayerTokenMethod ImmutableSetVideoPlayerTokenMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * queue is the only required attribute; forced has a default and token and header are
     * optional.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private long initBits = 0x1L;

    private String token;
    private String header;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      // Both overloads share one copier so that an object of both types is read through a single
      // path.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ValriMex.v1_0.SetVideoPlayerTokenMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetVideoPlayerTokenMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    // Copies the attributes of every supertype the given object implements; null optional values are skipped.
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetVideoPlayerTokenMethod) {
        SetVideoPlayerTokenMethod instance = (SetVideoPlayerTokenMethod) object;
        // Null header and token are skipped, so values already in the builder survive.
        String headerValue = instance.header();
        if (headerValue != null) {
          header(headerValue);
        }
        String tokenValue = instance.token();
        if (tokenValue != null) {
          token(tokenValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link SetVideoPlayerTokenMethod#token() token} attribute.
     * @param token The value for token (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("token")
    public final Builder token(String token) {
      // No bit to clear: token is optional and may be reset to null.
      this.token = token;
      return this;
    }

    /**
     * Initializes the value for the {@link SetVideoPlayerTokenMethod#header() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Initializes the value for the {@link SetVideoPlayerTokenMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      // Rejects null and clears the only required bit.
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetVideoPlayerTokenMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Rejects null, but leaving forced unset is allowed and means the inherited default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetVideoPlayerTokenMethod ImmutableSetVideoPlayerTokenMethod}.
     * @return An immutable instance of SetVideoPlayerTokenMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetVideoPlayerTokenMethod build() {
      // Throws when queue was never given, for example a builder filled only with token.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetVideoPlayerTokenMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetVideoPlayerTokenMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Generated DTO for deserialization in combination with {@code @JsonCreator}
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SetVideoPlayerTokenMethod {
    /**
     * Holds raw parsed values; nulls here mean absent in the JSON.
     */
    String token;
    String header;
    Queue queue;
    Boolean forced;
    /**
     * Accessors on this holder are never meant to be called; only its fields are read.
     */
    @Override
    public String token() { throw new UnsupportedOperationException(); }
    @JsonProperty("token")
    public void setToken(String token) {
      this.token = token;
    }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }
}
