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

/**
 * Immutable value with the same shape and rules as the managed variant: template and queue are
 * required, and forced is optional with a superclass-supplied default.
 */
public final class ImmutableCreateStandaloneContainerMethod extends CreateStandaloneContainerMethod {

  private final Template template;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableCreateStandaloneContainerMethod(
      Template template,
      Queue queue,
      Boolean forced) {
    this.template = template;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableCreateStandaloneContainerMethod(ImmutableCreateStandaloneContainerMethod.Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // An unset forced takes the superclass default, read through super.forced() during
    // construction; if that default is null, construction throws NullPointerException("forced").
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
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
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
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
   * Copy the current immutable object by setting a value for the {@link CreateStandaloneContainerMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateStandaloneContainerMethod withForced(Boolean value) {
    // Uses value equality: an equal Boolean returns this. A null value is not equal to the
    // non-null field, so it reaches requireNonNull and throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableCreateStandaloneContainerMethod(this.template, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateStandaloneContainerMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateStandaloneContainerMethod withQueue(Queue value) {
    // Uses reference identity only; a distinct but equal Queue still creates a copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableCreateStandaloneContainerMethod(this.template, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateStandaloneContainerMethod#template() template} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for template
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateStandaloneContainerMethod withTemplate(Template value) {
    // Same identity shortcut as withQueue; an equal but distinct Template still yields a new
    // instance.
    if (this.template == value) return this;
    Template newValue = requireNonNull(value, "template");
    return new ImmutableCreateStandaloneContainerMethod(newValue, this.queue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCreateStandaloneContainerMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Equality needs the exact immutable type; other CreateStandaloneContainerMethod
    // implementations never compare equal.
    if (this == another) return true;
    return another instanceof ImmutableCreateStandaloneContainerMethod
        && equalTo((ImmutableCreateStandaloneContainerMethod) another);
  }

  private boolean equalTo(ImmutableCreateStandaloneContainerMethod another) {
    return template.equals(another.template)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code template}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + fieldHash for template, queue and forced in that order, starting at
    // 5381; int overflow simply wraps.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CreateStandaloneContainerMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CreateStandaloneContainerMethod{"
        + "template=" + template
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CreateStandaloneContainerMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CreateStandaloneContainerMethod instance
   */
  public static ImmutableCreateStandaloneContainerMethod copyOf(CreateStandaloneContainerMethod instance) {
    // Already-immutable inputs are shared, not copied.
    if (instance instanceof ImmutableCreateStandaloneContainerMethod) {
      return (ImmutableCreateStandaloneContainerMethod) instance;
    }
    return ImmutableCreateStandaloneContainerMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCreateStandaloneContainerMethod ImmutableCreateStandaloneContainerMethod}.
   * <pre>
   * ImmutableCreateStandaloneContainerMethod.builder()
   *    .forced(Boolean) // optional {@link CreateStandaloneContainerMethod#forced() forced}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link CreateStandaloneContainerMethod#queue() queue}
   *    .template(CoreInterface.v1_0.Template) // required {@link CreateStandaloneContainerMethod#template() template}
   *    .build();
   * </pre>
   * @return A new ImmutableCreateStandaloneContainerMethod builder
   */
  public static ImmutableCreateStandaloneContainerMethod.Builder builder() {
    return new ImmutableCreateStandaloneContainerMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCreateStandaloneContainerMethod ImmutableCreateStandaloneContainerMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit flags for the required attributes: template is 0x1 and queue is 0x2. forced is optional,
     * so it has no bit.
     */
    private static final long INIT_BIT_QUEUE = 0x2L;
    private static final long INIT_BIT_TEMPLATE = 0x1L;
    /**
     * 0x3 means both required attributes are still unset; each setter clears its own bit.
     */
    private long initBits = 0x3L;

    private Template template;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Inherited attributes from superclasses will not be copied.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateStandaloneContainerMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DrabeDex.v1_0.CreateStandaloneContainerMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateStandaloneContainerMethod.Builder from(CreateStandaloneContainerMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Here template is copied before the Method attributes, the reverse of the managed variant.
      // The fields are independent, so the outcome is the same.
      if (object instanceof CreateStandaloneContainerMethod) {
        CreateStandaloneContainerMethod instance = (CreateStandaloneContainerMethod) object;
        template(instance.template());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    /**
     * Initializes the value for the {@link CreateStandaloneContainerMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableCreateStandaloneContainerMethod.Builder forced(Boolean forced) {
      // Rejects null outright; to keep the default, do not call this setter.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Initializes the value for the {@link CreateStandaloneContainerMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableCreateStandaloneContainerMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit, so build() no longer reports queue as missing; calling the setter
      // again just overwrites the value.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link CreateStandaloneContainerMethod#template() template} attribute.
     * @param template The value for template 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("template")
    public final ImmutableCreateStandaloneContainerMethod.Builder template(Template template) {
      this.template = requireNonNull(template, "template");
      initBits &= ~INIT_BIT_TEMPLATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCreateStandaloneContainerMethod ImmutableCreateStandaloneContainerMethod}.
     * @return An immutable instance of CreateStandaloneContainerMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCreateStandaloneContainerMethod build() {
      // A nonzero mask means a required attribute is missing; IllegalStateException names the
      // missing ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCreateStandaloneContainerMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build CreateStandaloneContainerMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Throws NullPointerException whose message is the attribute name, so the failing field is
   * identified.
   */
  private static <T> T requireNonNull(T obj, String key) {
    if (obj == null) throw new NullPointerException(key);
    return obj;
  }

  /**
   * @deprecated Do not use this Json DTO class in your code. It is only for Json serialization.
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CreateStandaloneContainerMethod {
    Boolean forced;
    Queue queue;
    Template template;
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("template")
    public void setTemplate(Template template) {
      this.template = template;
    }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Template template() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCreateStandaloneContainerMethod fromJson(Json json) {
    // Null or missing properties are not passed to the builder; the forced default then applies,
    // and a missing queue or template fails at build().
    ImmutableCreateStandaloneContainerMethod.Builder builder = ImmutableCreateStandaloneContainerMethod.builder();
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.template != null) {
      builder.template(json.template);
    }
    return builder.build();
  }
}
