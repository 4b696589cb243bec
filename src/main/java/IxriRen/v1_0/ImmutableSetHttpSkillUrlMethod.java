package IxriRen.v1_0;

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

public final class ImmutableSetHttpSkillUrlMethod extends SetHttpSkillUrlMethod {
  private final String url;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableSetHttpSkillUrlMethod(Builder builder) {
    this.url = builder.url;
    this.queue = builder.queue;
    // A null builder value falls back to the superclass default, which must itself be non-null or
    // construction fails with a NullPointerException.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Used by the with* copies, whose arguments are already checked, so no defaults or null checks
   * are applied here.
   */
  private ImmutableSetHttpSkillUrlMethod(
      String url,
      Queue queue,
      Boolean forced) {
    this.url = url;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @JsonProperty("url")
  @Override
  public String url() {
    return url;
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
   * Copy the current immutable object with a new value for the {@code forced} attribute.
   * Returns {@code this} if the new value equals the current one.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetHttpSkillUrlMethod withForced(Boolean value) {
    // Compared before the null check, so withForced(null) reaches requireNonNull and throws rather
    // than returning this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetHttpSkillUrlMethod(this.url, this.queue, newValue);
  }

  /**
   * Copy the current immutable object with a new value for the {@code queue} attribute.
   * Returns {@code this} if the same reference is passed.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetHttpSkillUrlMethod withQueue(Queue value) {
    // Identity, not equals, so an equal but distinct queue still yields a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetHttpSkillUrlMethod(this.url, newValue, this.forced);
  }

  /**
   * Copy the current immutable object with a new value for the {@code url} attribute.
   * Returns {@code this} if the new value equals the current one.
   * @param value A new value for url (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetHttpSkillUrlMethod withUrl(String value) {
    // url is nullable, so the null-tolerant helper is used and null is accepted without a check.
    if (equals(this.url, value)) return this;
    return new ImmutableSetHttpSkillUrlMethod(value, this.queue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetHttpSkillUrlMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetHttpSkillUrlMethod
        && equalTo((ImmutableSetHttpSkillUrlMethod) another);
  }

  private boolean equalTo(ImmutableSetHttpSkillUrlMethod another) {
    // queue and forced are never null once built, so they are compared directly; only url needs
    // the null-tolerant helper.
    return equals(url, another.url)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code url}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and adds h*32 plus each attribute hash in turn, so attribute order changes
    // the result; a null url contributes 0.
    int h = 5381;
    h += (h << 5) + hashCode(url);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * Prints the immutable value {@code SetHttpSkillUrlMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetHttpSkillUrlMethod{"
        + "url=" + url
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Mutable holder Jackson fills from JSON before fromJson converts it; its accessors throw
   * because it is never meant to be used as a value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetHttpSkillUrlMethod {
    String url;
    Queue queue;
    Boolean forced;
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @Override public String url() { throw new UnsupportedOperationException(); }
    @Override public Queue queue() { throw new UnsupportedOperationException(); }
    @Override public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSetHttpSkillUrlMethod fromJson(Json json) {
    Builder builder = builder();
    // Absent JSON fields are skipped so the builder keeps its defaults; a missing queue then fails
    // in build().
    if (json.url != null) {
      builder.url(json.url);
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
   * Creates an immutable copy of a {@link SetHttpSkillUrlMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetHttpSkillUrlMethod instance
   */
  public static ImmutableSetHttpSkillUrlMethod copyOf(SetHttpSkillUrlMethod instance) {
    // Already immutable instances are returned unchanged instead of copied.
    if (instance instanceof ImmutableSetHttpSkillUrlMethod) {
      return (ImmutableSetHttpSkillUrlMethod) instance;
    }
    return ImmutableSetHttpSkillUrlMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetHttpSkillUrlMethod ImmutableSetHttpSkillUrlMethod}.
   * <pre>
   * ImmutableSetHttpSkillUrlMethod.builder()
   *    .url(String) // nullable {@link SetHttpSkillUrlMethod#url() url}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetHttpSkillUrlMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetHttpSkillUrlMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetHttpSkillUrlMethod builder
   */
  public static ImmutableSetHttpSkillUrlMethod.Builder builder() {
    return new ImmutableSetHttpSkillUrlMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetHttpSkillUrlMethod ImmutableSetHttpSkillUrlMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * One bit per required attribute, set until assigned; only queue is required, so the starting
     * value is 0x1.
     */
    private long initBits = 0x1L;

    private String url;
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
     * Fill a builder with attribute values from the provided {@code SetHttpSkillUrlMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetHttpSkillUrlMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Attributes declared on Method are copied first, then the url specific to this type.
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Both calls reject null, so a source returning null forced or queue throws here.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetHttpSkillUrlMethod) {
        SetHttpSkillUrlMethod instance = (SetHttpSkillUrlMethod) object;
        String urlValue = instance.url();
        // A null url is not copied, leaving any url already set on the builder in place.
        if (urlValue != null) {
          url(urlValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link SetHttpSkillUrlMethod#url() url} attribute.
     * @param url The value for url
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Initializes the value for the {@link SetHttpSkillUrlMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clearing the bit records that queue is set; build() succeeds only when every bit is
      // cleared.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetHttpSkillUrlMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SetHttpSkillUrlMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Null is rejected here; leaving forced unset is how the default is chosen.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetHttpSkillUrlMethod ImmutableSetHttpSkillUrlMethod}.
     * @return An immutable instance of SetHttpSkillUrlMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetHttpSkillUrlMethod build() {
      // Any bit still set names a required attribute never given, and the message lists them, e.g.
      // [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetHttpSkillUrlMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetHttpSkillUrlMethod, some of required attributes are not set " + attributes;
    }
  }
}
