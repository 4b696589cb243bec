package DrabeDex.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for the create-and-bind-standalone-container method, holding a template, a queue
 * and a forced flag, all non-null once built. Instances come from the builder, copyOf, JSON, or
 * the with* copy methods.
 */
public final class ImmutableCreateAndBindStandaloneContainerMethod
    extends CreateAndBindStandaloneContainerMethod {
  private final Template template;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Stores values without checks, so callers must pass non-null values. The with* methods do the
   * null check before calling here.
   */
  private ImmutableCreateAndBindStandaloneContainerMethod(
      Template template,
      Queue queue,
      Boolean forced) {
    this.template = template;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableCreateAndBindStandaloneContainerMethod(ImmutableCreateAndBindStandaloneContainerMethod.Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // When the builder never got a forced value, the default comes from the superclass forced().
    // Calling it during construction runs the superclass code before this object's forced field is
    // set, so that default must not read this instance's state. A null default fails here with
    // "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  public static ImmutableCreateAndBindStandaloneContainerMethod.Builder builder() {
    return new ImmutableCreateAndBindStandaloneContainerMethod.Builder();
  }

  /**
   * Returns the argument itself when it is already this immutable type, so no copy is made. Any
   * other implementation is copied through the builder and must supply template and queue, or
   * build throws.
   */
  public static ImmutableCreateAndBindStandaloneContainerMethod copyOf(CreateAndBindStandaloneContainerMethod instance) {
    if (instance instanceof ImmutableCreateAndBindStandaloneContainerMethod) {
      return (ImmutableCreateAndBindStandaloneContainerMethod) instance;
    }
    return ImmutableCreateAndBindStandaloneContainerMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Plain equals on every field is safe only because the builder and the with* methods never let a
   * null through.
   */
  private boolean equalTo(ImmutableCreateAndBindStandaloneContainerMethod another) {
    return template.equals(another.template)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Jackson fills the Json holder first, and this method then copies only the non-null values into
   * a builder. A missing or null template or queue makes build throw IllegalStateException. A
   * missing forced falls back to the superclass default.
   */
  @Deprecated
  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCreateAndBindStandaloneContainerMethod fromJson(ImmutableCreateAndBindStandaloneContainerMethod.Json json) {
    ImmutableCreateAndBindStandaloneContainerMethod.Builder builder = ImmutableCreateAndBindStandaloneContainerMethod.builder();
    if (json.template != null) {
      builder.template(json.template);
    }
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

  /**
   * @return The value of the {@code template} attribute
   */
  @JsonProperty("template")
  @Override
  public Template template() {
    return template;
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
   * Copy the current immutable object by setting a value for the {@link CreateAndBindStandaloneContainerMethod#template() template} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for template
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCreateAndBindStandaloneContainerMethod withTemplate(Template value) {
    // Only a reference check happens here, so an equal but distinct template still yields a new
    // instance. A null value still reaches requireNonNull, because built instances never hold a
    // null template.
    if (this.template == value) {
      return this;
    }
    Template newValue = requireNonNull(value, "template");
    return new ImmutableCreateAndBindStandaloneContainerMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateAndBindStandaloneContainerMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCreateAndBindStandaloneContainerMethod withQueue(Queue value) {
    if (this.queue == value) {
      return this;
    }
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableCreateAndBindStandaloneContainerMethod(this.template, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateAndBindStandaloneContainerMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCreateAndBindStandaloneContainerMethod withForced(Boolean value) {
    // This uses equals rather than ==, because Boolean values are compared by content. A null
    // argument makes equals false and then fails in requireNonNull with "forced".
    if (this.forced.equals(value)) {
      return this;
    }
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableCreateAndBindStandaloneContainerMethod(this.template, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCreateAndBindStandaloneContainerMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCreateAndBindStandaloneContainerMethod
        && equalTo((ImmutableCreateAndBindStandaloneContainerMethod) another);
  }

  /**
   * Computes a hash code from attributes: {@code template}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash with seed 5381, where each step is h = h*33 + fieldHash, using shifting and int
    // overflow. Example: with all field hashes 0, the steps go 5381 → 177573 → 5859909 →
    // 193376997. The field order must stay consistent with equalTo.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CreateAndBindStandaloneContainerMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CreateAndBindStandaloneContainerMethod{"
        + "template=" + template
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends CreateAndBindStandaloneContainerMethod {
    Template template;
    Queue queue;
    Boolean forced;
    @JsonProperty("template")
    public void setTemplate(Template template) {
      this.template = template;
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
    public Template template() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds instances of type {@link ImmutableCreateAndBindStandaloneContainerMethod ImmutableCreateAndBindStandaloneContainerMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEMPLATE = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * Both bits start set, 0x1 for template and 0x2 for queue. Each setter clears its own bit, and
     * build needs the value to be 0. forced has no bit, since it is optional.
     */
    private long initBits = 0x3L;

    private Template template;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreateAndBindStandaloneContainerMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateAndBindStandaloneContainerMethod.Builder from(CreateAndBindStandaloneContainerMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateAndBindStandaloneContainerMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * forced and queue are copied from any Method, and template only from a
     * CreateAndBindStandaloneContainerMethod. An instance of both types has all three copied. A
     * null getter result throws NullPointerException in the setter.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        this.forced(instance.forced());
        this.queue(instance.queue());
      }
      if (object instanceof CreateAndBindStandaloneContainerMethod) {
        CreateAndBindStandaloneContainerMethod instance = (CreateAndBindStandaloneContainerMethod) object;
        this.template(instance.template());
      }
    }

    /**
     * Initializes the value for the {@link CreateAndBindStandaloneContainerMethod#template() template} attribute.
     * @param template The value for template 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("template")
    public final ImmutableCreateAndBindStandaloneContainerMethod.Builder template(Template template) {
      this.template = requireNonNull(template, "template");
      initBits &= ~INIT_BIT_TEMPLATE;
      return this;
    }

    /**
     * Initializes the value for the {@link CreateAndBindStandaloneContainerMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableCreateAndBindStandaloneContainerMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link CreateAndBindStandaloneContainerMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableCreateAndBindStandaloneContainerMethod.Builder forced(Boolean forced) {
      // This setter leaves initBits alone, because leaving forced unset is allowed.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableCreateAndBindStandaloneContainerMethod ImmutableCreateAndBindStandaloneContainerMethod}.
     * @return An immutable instance of CreateAndBindStandaloneContainerMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCreateAndBindStandaloneContainerMethod build() {
      // A non-zero initBits means template or queue was never set, so the error names the missing
      // ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCreateAndBindStandaloneContainerMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Example: with only template set, initBits is 0x2 and the message lists [queue].
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build CreateAndBindStandaloneContainerMethod, some of required attributes are not set " + attributes;
    }
  }
}
